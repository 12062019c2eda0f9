/*
 * Connects the heart-rate manager to a simulated belt and checks that one Heart Rate Measurement
 * reaches the real-time listener with its value and the device MAC.
 */
package com.belnolix.devicelib.heartrate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.heartrate.api.interfaces.HeartRateListener;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The heart-rate belt: a standard Heart Rate Measurement on 2A37 reaches the listener as its value.
 */
public class HeartRateMonitorManagerTest extends BleJobTest {

    @Test
    public void heartRateMeasurementReachesTheListener() {
        BlePeripheral belt = new BlePeripheral(DeviceType.HRMonitor, "HRM-2", MAC, -55);
        List<String> received = new ArrayList<>();
        HeartRateMonitorManager manager = HeartRateMonitorManager.getInstance();
        manager.setHeartRateListener(new HeartRateListener() {
            @Override
            public void onRealTimeHeartRateValue(RTHeartRate rtHeartRate) {
                // The regex cuts everything from ", time=" to the end, closing brace included, so
                // the changing timestamp drops out of the comparison.
                received.add(rtHeartRate.toString().replaceAll(", time=.*", ""));
            }

            @Override
            public void onHeartRateValueChange(List<RTHeartRate> history) {
            }
        });
        connect(manager, DeviceType.HRMonitor, null);
        assertTrue(manager.isChannelOpened());

        // flags 0x06: 8-bit value, sensor contact detected
        assertTrue(belt.notify("00002a37-0000-1000-8000-00805f9b34fb", (byte) 0x06, (byte) 128));
        // 128 does not fit a signed Java byte, so the asserted 128 shows the value is read
        // unsigned.
        idle(0);
        assertEquals(List.of("RTHeartRate{mac=" + MAC + ", heartRate=128"), received);
    }
}
