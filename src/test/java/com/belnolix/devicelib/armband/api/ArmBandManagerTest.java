package com.belnolix.devicelib.armband.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.armband.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.armband.api.entity.StepFrequencyEntity;
import com.belnolix.devicelib.armband.api.interfaces.RealTimeDataListener;
import com.belnolix.devicelib.armband.api.interfaces.SynchHistoryDataCallBack;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The arm band on the new protocol: real-time heart rate (2A37) and step frequency (cmd 1 key 2),
 * and the history sync that the version, support and last-sync handshake opens.
 */
public class ArmBandManagerTest extends BleJobTest {

    private static final String HEART_RATE = "00002a37-0000-1000-8000-00805f9b34fb";

    private final List<Object> received = new ArrayList<>();
    private BlePeripheral band;
    private ArmBandManager manager;

    @Before
    public void setUp() {
        band = new BlePeripheral(DeviceType.ArmBand, "AB-7", MAC, -60);
        manager = ArmBandManager.getInstance();
        connect(manager, DeviceType.ArmBand, null);
    }

    @Test
    public void realTimeHeartRateAndStepFrequencyReachTheListener() {
        manager.registerRealTimeDataListner(new RealTimeDataListener() {
            @Override
            public void onGotBatteryLevel(int level) {
                received.add(level);
            }

            @Override
            public void onRealTimeHeartRateData(RTHeartRate rtHeartRate) {
                received.add(rtHeartRate.toString().replaceAll(", time=.*", ""));
            }

            @Override
            public void onRealTimeStepFrequencyData(StepFrequencyEntity stepFrequency) {
                received.add(stepFrequency.toString());
            }
        });
        assertTrue(band.notify(HEART_RATE, (byte) 0x00, (byte) 72));
        // cmd 1 key 2: total steps (3 bytes) and steps per minute
        assertTrue(band.sendMessage(0x01, 0x10, 0x02, 0x00, 0x04, 0x00, 0x10, 0x00, 120));
        idle(0);
        assertEquals(List.of("RTHeartRate{mac=" + MAC + ", heartRate=72",
                "StepFrequencyEntity{currentTotalSteps=4096, stepFrequency=120}"), received);
    }

    @Test
    public void historyIsSynchedOnceTheHandshakeMarksTheBandReady() {
        assertTrue(band.sendMessage(0x05, 0x10, 0x01, 0x00, 0x01, 0x02));             // transport-layer version 2
        idle(0);
        // the band is asked for what it supports and when it last synced
        assertArrayEquals(new byte[]{0x03, 0x10, 0x01, 0x01, 0x00, 0x02, 0x01, 0x00}, band.messages().get(0));
        band.sendMessage(0x03, 0x10, 0x01, 0x00, 0x03, 0x00, 0x00, 0x03);            // support: step and heart-rate history
        band.sendMessage(0x03, 0x10, 0x02, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00);      // never synced
        idle(0);
        List<Integer> statuses = new ArrayList<>();
        assertEquals(8, manager.synchHistoryData(new SynchHistoryDataCallBack() {
            @Override
            public void onSynchStateChange(int status) {
                statuses.add(status);
            }

            @Override
            public void onSynchAllHistoryData(HistoryDataEntity history) {
                received.add(history);
            }
        }));
        idle(0);
        // the last-sync reply switched real-time data on and set the time; then the history request
        assertArrayEquals(new byte[]{0x01, 0x10, 0x04, 0x01, 0x01, 0x01, 0x08}, Arrays.copyOf(band.messages().get(1), 7));
        assertArrayEquals(new byte[]{0x04, 0x10, 0x00, 0x01, 0x00}, band.messages().get(2));

        // key 9: 4 bytes of steps in 15-minute slots from 2021-01-01 08:00, the last slot 10 minutes long
        band.sendMessage(0x04, 0x10, 0x09, 0x00, 0x0A, 0x04, 0x5F, 0xEE, 0xD6, 0x80, 10, 0x01, 0x2C, 0x00, 0x64);
        // key 2: heart rate every 600 s from 2021-01-01 08:00
        band.sendMessage(0x04, 0x10, 0x02, 0x00, 0x07, 0x02, 0x5F, 0xEE, 0xD6, 0x80, 70, 75);
        band.sendMessage(0x04, 0x10, 0xFF, 0x01, 0x00);
        idle(0);

        assertEquals(List.of(8, 9), statuses);
        HistoryDataEntity history = (HistoryDataEntity) received.get(0);
        assertEquals("[PureStepHistoryData{startTime=2021-01-01 08:00:00, steps=300, durationInMinutes=15}, "
                + "PureStepHistoryData{startTime=2021-01-01 08:15:00, steps=100, durationInMinutes=10}]",
                history.getPureStepHistoryDataList().toString());
        assertEquals("[HeartRateData{time=2021-01-01 08:00:00, heartRate=70}, "
                + "HeartRateData{time=2021-01-01 08:10:00, heartRate=75}]", history.getListHeartRateData().toString());

        // a later sync, asked for by another screen, is no longer reported to this one
        manager.synchHistoryData(new SynchHistoryDataCallBack() {
            @Override
            public void onSynchStateChange(int status) { }

            @Override
            public void onSynchAllHistoryData(HistoryDataEntity history) { }
        });
        assertEquals(List.of(8, 9), statuses);
    }
}
