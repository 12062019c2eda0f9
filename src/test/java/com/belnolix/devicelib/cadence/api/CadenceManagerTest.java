/*
 * Connects the cadence manager to a simulated sensor through the inherited connect helper. It
 * registers a listener that records crank revolutions and the computed cadence, then notifies two
 * CSC Measurements on 2A5B and checks what the second one yields.
 */
package com.belnolix.devicelib.cadence.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.cadence.api.entity.CadencePrimitivEntity;
import com.belnolix.devicelib.cadence.api.entity.CadenceSportEntity;
import com.belnolix.devicelib.cadence.api.interfaces.CadenceListener;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The cadence sensor: two CSC Measurements on 2A5B reach the listener with the revolutions they carry
 * and the cadence computed between them.
 */
public class CadenceManagerTest extends BleJobTest {

    private static final String CSC_MEASUREMENT = "00002a5b-0000-1000-8000-00805f9b34fb";

    @Test
    public void cscMeasurementsReachTheListener() {
        BlePeripheral sensor = new BlePeripheral(DeviceType.Cadence, "CAD-1", MAC, -65);
        List<int[]> received = new ArrayList<>();
        CadenceManager manager = CadenceManager.getInstance();
        manager.setCadenceDataListener(new CadenceListener() {
            @Override
            public void onCadenceData(CadencePrimitivEntity primitive, CadenceSportEntity sport) {
                received.add(new int[]{primitive.getCrankRevolutions(), sport.getCadence()});
            }
        });
        connect(manager, DeviceType.Cadence, null);
        assertTrue(manager.isChannelOpened());

        // crank data only (flags 0x02): revolutions, then event time in 1/1024 s, both little-endian
        assertTrue(sensor.notify(CSC_MEASUREMENT, new byte[]{0x02, 10, 0, 0x00, 0x04}));
        assertTrue(sensor.notify(CSC_MEASUREMENT, new byte[]{0x02, 12, 0, 0x00, 0x08}));
        idle(0);
        // The crank count goes from 10 to 12 while the event time goes from 0x0400 = 1024 (1 s) to
        // 0x0800 = 2048 (2 s). That is 2 revolutions in 1 s, or 120 per minute.
        assertEquals(2, received.size());
        assertEquals(12, received.get(1)[0]);
        assertEquals(120, received.get(1)[1]);
    }
}
