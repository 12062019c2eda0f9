/*
 * Drives ProtocolManager from both sides without a BLE stack. App commands pushed through
 * pushAPPDataToAnalyzer are captured as framed bytes from onDataToDevice. Device messages are
 * built by a second TransLayerDataProcess acting as the device and fed to onDataToApp. Decoded
 * results are recorded as cmdId/key/type in analyzed, with the objects kept alongside in the same
 * order. Results and writes appear only after the main looper is idled, and the default time zone
 * is UTC for each test and restored afterwards.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.entity.SendDataContainer;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.transportlayer.TransLayerDataProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * New protocol through ProtocolManager: app commands encoded into the app layer and framed; device
 * messages of each kind reassembled, acknowledged and decoded to their cmdId and key.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private static final UUID FD19 = UUID.fromString("0000fd19-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> written = new ArrayList<>();
    private final List<String> analyzed = new ArrayList<>();
    private final List<Object> objects = new ArrayList<>();
    private ProtocolManager protocolManager;
    /**
     * Low byte of the sequence the simulated device puts on each message. It starts at 0x10 and
     * rises by one per deviceSends call, so a test's seventh message carries 0x16.
     */
    private int deviceSeq = 0x10;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        timeZone = TimeZone.getDefault();
        // Forced to UTC so the formatted step times and dates in the history test are fixed.
        // tearDown restores the previous default because the setting is JVM-wide.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A static field keeps its value from one test to the next unless it is reset here.
        Array.deviceSurport.SaveDataField = 0;
        protocolManager = new ProtocolManager(new ProtocolDataCallback() {
            @Override
            public void onDeviceData(byte[] data, UUID characteristicUUID, String mac) {
            }

            @Override
            public void onAnalyzedData(String mac, int cmdId, int key, Object object) {
                assertEquals(MAC, mac);
                analyzed.add(cmdId + "/" + key + "/" + object.getClass().getSimpleName());
                objects.add(object);
            }

            @Override
            public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {
            }
        }, new DataChangeCallBack() {
            @Override
            public void onDataToApp(byte[] data, UUID characteristicUUID, String mac) {
            }

            @Override
            public boolean onDataToDevice(byte[] data, String uuidKey) {
                assertEquals("ID_FD00_FD1A", uuidKey);
                written.add(data);
                return true;
            }
        });
        protocolManager.initProtocol();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void commandsOfOneCmdIdAreGroupedIntoOneFrame() {
        Array.UploadCtrlSwitch rtSwitch = new Array.UploadCtrlSwitch();
        rtSwitch.RtDatSetting = 1;
        // Both commands have cmdId 1 and are pushed before the looper is idled, and they end up in
        // one frame. 0x5FEE6600 is 2021-01-01 00:00:00 UTC, the same four bytes the history test
        // uses as its start time.
        protocolManager.pushAPPDataToAnalyzer(1, 8, 0x5FEE6600L);
        protocolManager.pushAPPDataToAnalyzer(1, 4, rtSwitch);
        idle();

        // header, single-packet flag, length, app sequence 2, then cmdId 1, version 0x10 and two keys:
        // key, ack flag, value length, value
        byte[] expected = {(byte) 0xFF, 0x00, 19, 0x00, 0x02, 0x01, 0x10,
                0x08, 0x01, 0x04, 0x5F, (byte) 0xEE, 0x66, 0x00,
                0x04, 0x01, 0x01, 0x01, 0};
        // The last byte is the low byte of the unsigned sum of the 18 bytes before it. At 19 bytes
        // the whole frame stays within one 20-byte packet, hence the single-packet flag 0x00.
        int sum = 0;
        for (int i = 0; i < 18; i++) {
            sum += expected[i] & 0xFF;
        }
        expected[18] = (byte) sum;
        assertEquals(1, written.size());
        assertArrayEquals(expected, written.get(0));
    }

    @Test
    public void eachKindOfDeviceMessageReachesItsKey() {
        deviceSends(0x05, 0x10, 0x01, 0x00, 0x01, 0x02);                                   // transport version
        deviceSends(0x03, 0x10, 0x01, 0x00, 0x03, 0x00, 0xFF, 0x01);                       // support
        deviceSends(0x03, 0x10, 0x02, 0x00, 0x04, 0x00, 0x00, 0x01, 0x00);                 // last sync
        deviceSends(0x01, 0x10, 0x01, 0x00, 0x09, 0, 1, 2, 0, 3, 0, 0, 4, 0xD2,            // steps, distance, calorie
                0x03, 0x00, 0x02, 0x07, 0x08);                                             // + unknown key 3
        deviceSends(0x02, 0x10, 0x01, 0x00, 0x01, 0x01);                                   // find phone
        deviceSends(0x06, 0x10, 0x01, 0x00, 0x09, 0x19, 0x82, 0x01, 0x14, 0x00, 0, 0, 0x10, 0x02); // stable weight
        deviceSends(0x08, 0x10, 0x0A, 0x00, 0x02, 0x01, 0x01);                             // hub Wi-Fi status
        idle();

        assertEquals(List.of("5/1/Integer", "3/1/DeviceSupportEntity", "3/2/Long", "1/1/RtData",
                "1/3/int[]", "2/1/Integer", "6/1/ScaleStableData", "8/10/WifiStatus"), analyzed);
        // Values are big-endian. Last sync 00 00 01 00 is 256. The steps record gives 0x000102 =
        // 258 steps, 0x000300 = 768 distance, and 0x0004D2 = 1234, reported as calorie 123. Key 3
        // is unknown for cmdId 1, so its two value bytes come back as int[] {7, 8}.
        assertEquals(2, objects.get(0));
        assertEquals(256L, objects.get(2));
        Array.RtData rtData = (Array.RtData) objects.get(3);
        assertEquals(258, rtData.totalSteps);
        assertEquals(768, rtData.totalDistance);
        assertEquals(123, rtData.totalCalorie);
        assertArrayEquals(new int[]{7, 8}, (int[]) objects.get(4));
        // every message is acknowledged with its own app sequence
        assertEquals(7, written.size());
        // Byte 4 of an ack is the low sequence byte, and the seventh message was sent with 0x10 +
        // 6 = 0x16.
        assertEquals(0x16, written.get(6)[4]);
    }

    @Test
    public void historyIsCollectedUntilTheEndKey() {
        deviceSends(0x03, 0x10, 0x01, 0x00, 0x03, 0x00, 0x00, 0x01);                       // support: step history
        protocolManager.pushAPPDataToAnalyzer(4, 0, null);                                 // request history
        idle();
        // The support message sent first produces its own entry, so the list is emptied before the
        // history records arrive.
        analyzed.clear();
        // key 1: record length, start time 2021-01-01 00:00:00 (device local), then steps and calories per minute
        deviceSends(0x04, 0x10, 0x01, 0x00, 0x09, 0x04, 0x5F, 0xEE, 0x66, 0x00, 16, 2, 32, 3);
        // The first record's four bytes give two minutes, 16/2 and 32/3. The second record starts
        // at 0x5FEE7410, which is 0x0E10 = 3600 s later, so its single minute is 01:00:00.
        deviceSends(0x04, 0x10, 0x01, 0x00, 0x07, 0x02, 0x5F, 0xEE, 0x74, 0x10, 5, 1);
        idle();
        // Key 1 records are only collected; nothing is reported for them on their own.
        assertEquals(List.of(), analyzed);

        // Key 0xFF, with ack flag 1 and an empty value, ends the history, and all three collected
        // minutes are reported once under key 255.
        deviceSends(0x04, 0x10, 0xFF, 0x01, 0x00);
        idle();
        assertEquals(List.of("4/255/NrtDataTypeModel"), analyzed);
        List<StepData> steps = ((NrtDataTypeModel) objects.get(objects.size() - 1)).getListstep();
        assertEquals(3, steps.size());
        assertEquals("2021-01-01 00:01:00", steps.get(1).getSteptime());
        assertEquals(32, steps.get(1).getStepdata());
        assertEquals(3, steps.get(1).getCaloriedata());
        assertEquals("2021-01-01", steps.get(1).getMarktime());
        // The second minute is 60 s after 1609459200 (2021-01-01 00:00:00 UTC), hence 1609459260.
        // Its date is also kept as the mark time.
        assertEquals(1609459260, steps.get(1).getUtctime());
        assertEquals("2021-01-01 01:00:00", steps.get(2).getSteptime());
    }

    /** The device's side: one app-layer message framed by a transport layer and notified on FD19. */
    private void deviceSends(int... appBytes) {
        List<byte[]> frames = new ArrayList<>();
        // A separate transport layer plays the device, so the frames fed to ProtocolManager carry
        // real headers, flags and checksums. Its writes are collected in frames instead of going
        // anywhere.
        TransLayerDataProcess device = new TransLayerDataProcess(new DataChangeCallBack() {
            @Override
            public void onDataToApp(byte[] data, UUID characteristicUUID, String mac) {
            }

            @Override
            public boolean onDataToDevice(byte[] data, String uuidKey) {
                frames.add(data);
                return true;
            }
        }, null);
        SendDataContainer container = new SendDataContainer();
        // The first two bytes are the sequence, high then low, which the transport layer reads
        // from every app-layer container.
        container.getByteList().add((byte) 0);
        container.getByteList().add((byte) deviceSeq++);
        for (int b : appBytes) {
            container.getByteList().add((byte) b);
        }
        device.transLayerReceiveAppLayerData(container);
        device.transLayerSendData(false);
        for (byte[] frame : frames) {
            // Each frame is delivered as a notification on FD19, and the looper is idled after it
            // so the work it posts runs before the next frame.
            protocolManager.onDataToApp(frame, FD19, MAC);
            idle();
        }
    }

    private static void idle() {
        // Runs the tasks due on the main looper; ProtocolManager's decoded results and
        // acknowledgements appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
