/*
 * Drives the singleton TrackerManager against a simulated tracker on the old protocol, using the
 * connect helper, state list and idle inherited from BleJobTest. The tests cover disconnect with
 * and without reconnect, and a peripheral that never completes service discovery. They also cover
 * Bluetooth being switched off, a history sync over FC20 with the app's reply on FC21, and
 * real-time steps on FC22 alongside a battery read.
 */
package com.belnolix.devicelib.tracker.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;
import com.belnolix.devicelib.tracker.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.tracker.api.entity.RealTimeData;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.interfaces.RealTimeDataListner;
import com.belnolix.devicelib.tracker.api.interfaces.SynchHistoryDataCallBack;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker as the app drives it (protocol type 2, the old protocol): connecting through the
 * channel states and back, a connection whose channels never open, Bluetooth switched off, history
 * on FC20 and real-time data on FC22.
 */
public class TrackerManagerTest extends BleJobTest {

    private static final String FC20 = "0000fc20-0000-1000-8000-00805f9b34fb";
    private static final String FC21 = "0000fc21-0000-1000-8000-00805f9b34fb";
    private static final String FC22 = "0000fc22-0000-1000-8000-00805f9b34fb";

    /**
     * Collects what the history and real-time callbacks deliver, in order.
     */
    private final List<Object> received = new ArrayList<>();
    private TrackerManager manager;

    @Before
    public void setUp() {
        // The same singleton serves every test, so its protocol type is set again before each one.
        manager = TrackerManager.getInstance();
        manager.setProtocolType(2);
    }

    @Test
    public void connectsThroughTheStatesToOpenChannelsThenDisconnectsAndCloses() {
        BlePeripheral tracker = new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60);
        connect(manager, DeviceType.Tracker, null);
        assertTrue(manager.isChannelOpened());
        assertTrue(tracker.isNotifying(FC22));

        // disconnect(false) asks for no reconnect, and closeDevice releases the device. Thirty
        // seconds later the peripheral must still count a single connection.
        manager.disconnect(false);
        manager.closeDevice();
        idle(1000);
        assertEquals(0, (int) states.get(states.size() - 1));
        assertEquals(0, manager.getConnectState());
        assertFalse(tracker.isConnected());
        idle(30000);
        assertEquals(1, tracker.getConnectionCount());
    }

    @Test
    public void disconnectAskingToReconnectConnectsAgain() {
        BlePeripheral tracker = new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60);
        connect(manager, DeviceType.Tracker, null);
        // disconnect(true) makes the library connect again by itself within 30 seconds, giving the
        // peripheral its second connection.
        manager.disconnect(true);
        idle(30000);
        assertEquals(2, tracker.getConnectionCount());
        manager.disconnect(false);
    }

    @Test
    public void connectionWhoseServicesNeverAnswerIsDroppedAfterThreeDiscoveries() {
        // The peripheral accepts the connection but never answers discovery, so after 16 s only
        // states 2 and 3 have been reported and state 4 never arrives.
        new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60).withoutDiscovery();
        manager.registerStateChangeCallback(stateCallback);
        // Connects directly instead of through the helper, because the helper requires the full
        // state sequence.
        manager.connectDevice(new BaseDevice(DeviceType.Tracker, "PT-100", MAC));
        idle(16000);
        assertEquals(List.of(2, 3), states);
        idle(2000);
        // Dropped before its channels opened: the app is not told, and the library connects again.
        assertEquals(List.of(2, 3, 3), states.subList(0, 3));
        assertFalse(manager.isChannelOpened());
        manager.disconnect(false);
    }

    @Test
    public void bluetoothSwitchedOffIsReportedAndTearsTheConnectionDown() {
        new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60);
        List<String> system = new ArrayList<>();
        manager.registerCheckSystemBleCallback(new CheckSystemBleCallback() {
            @Override
            public void onBleSwitchedBySystem(boolean on) {
                system.add("switched " + on);
            }

            @Override
            public void onRequestSwitchOnBle(String mac) {
                system.add("switch on " + mac);
            }
        });
        connect(manager, DeviceType.Tracker, null);

        switchBluetooth(false);
        // Turning Bluetooth off is reported once to the system callback, and the last state
        // becomes 0.
        assertEquals(List.of("switched false"), system);
        assertEquals(0, (int) states.get(states.size() - 1));
        // With Bluetooth off, a read fails and the library asks the app to switch it on for this
        // device's MAC.
        assertFalse(manager.readData(new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", BlePeripheral.BATTERY_LEVEL)));
        assertEquals(List.of("switched false", "switch on " + MAC), system);
    }

    @Test
    public void historySentOnFc20ReachesTheSyncCallback() {
        BlePeripheral tracker = new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60);
        connect(manager, DeviceType.Tracker, null);
        List<Integer> statuses = new ArrayList<>();
        manager.synchHistoryData(new SynchHistoryDataCallBack() {
            @Override
            public void onSynchStateChange(int status) {
                statuses.add(status);
            }

            @Override
            public void onSynchAllHistoryData(HistoryDataEntity history) {
                received.add(history);
            }
        });
        idle(0);

        // one block in two packets: key 1, start 2021-01-01 08:00 (device local time), steps per minute
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x21, 0x01, 0x5F, 0xEE, 0xD6, 0x80, 12)));
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x22, 30, 7)));
        idle(0);
        // 0x5FEED680 is 28800 s (8 h) after 2021-01-01 00:00:00 UTC, and 12, 30, 7 are three
        // minutes of steps, so the third minute falls at 08:02:00. After the block's second
        // packet, the app's first write on FC21 is its reply.
        assertArrayEquals(BlePeripheral.oldFrame(6, 0x11, 0x04, 0x22), tracker.written(FC21).get(0));
        // Key 0xFF ends the sync. The statuses run 7, 8, 9, the history is delivered as one
        // entity, and FC20 notifications are switched off.
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x11, 0xFF)));
        idle(0);

        assertEquals(List.of(7, 8, 9), statuses);
        List<StepData> steps = ((HistoryDataEntity) received.get(0)).getListstep();
        assertEquals(3, steps.size());
        assertEquals("2021-01-01 08:02:00", steps.get(2).getSteptime());
        assertEquals(30, steps.get(1).getStepdata());
        assertFalse(tracker.isNotifying(FC20));
    }

    @Test
    public void realTimeListenerGetsStepsFromFc22AndTheBatteryLevel() {
        BlePeripheral tracker = new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -60);
        // Set on the peripheral before connecting; the later battery read returns it.
        tracker.setValue(BlePeripheral.BATTERY_LEVEL, (byte) 87);
        manager.registerRealTimeDataListner(new RealTimeDataListner() {
            @Override
            public void onRealTimeData(RealTimeData realTimeData) {
                received.add(realTimeData.toString());
            }

            @Override
            public void onGotBatteryLevel(int level) {
                received.add(level);
            }
        });
        TrackerUser user = new TrackerUser();
        user.setHeight(180);
        user.setWeight(70);
        connect(manager, DeviceType.Tracker, user);

        // 0x0003E8 is 1000 steps. The frame has no distance or calorie bytes, so 747 and 54 are
        // worked out by the library.
        assertTrue(tracker.notify(FC22, BlePeripheral.oldFrame(1, 0x11, 0x00, 0x03, 0xE8)));
        assertTrue(manager.readData(new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", BlePeripheral.BATTERY_LEVEL)));
        idle(0);
        // The real-time data is reported before the battery level, as the list order shows.
        assertEquals(List.of("RealTimeData{totalSteps=1000, totalDistance=747, totalCalorie=54}", 87), received);
    }
}
