/*
 * Feeds hand-built old-protocol frames to OldProtocolDataAnalyze and checks what it reports
 * through its two callbacks. setUp wires a ProtocolDataCallback that records each analyzed result
 * as {cmdId, key, object}, and a DataChangeCallBack that records each write to the device as
 * "key:bytes". The tests then assert on the two lists, written and analyzed. The default time zone
 * is switched to UTC for each test and restored afterwards, which keeps the expected time strings
 * and epoch seconds in step. frame builds every input with a valid checksum, so a test can change
 * one byte to make a frame fail the check.
 */
package com.belnolix.devicelib.tracker.protocol.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.entity.UserSleepTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Old tracker protocol: FC20 history blocks become steps (sleep inside the sleep window), each
 * block is acknowledged on FC21, and the end key hands over the collected data as (4, 0xFF).
 */
@RunWith(RobolectricTestRunner.class)
public class OldProtocolDataAnalyzeTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";

    /**
     * Each device write is stored as the characteristic key, a colon and the frame bytes.
     * onDataToDevice returns true, so the analyzer sees every write succeed.
     */
    private final List<String> written = new ArrayList<>();
    /**
     * One entry per onAnalyzedData call, in call order; the tests read index 0 as cmdId, 1 as key
     * and 2 as the reported object.
     */
    private final List<Object[]> analyzed = new ArrayList<>();
    private OldProtocolDataAnalyze analyzer;
    private UserSleepTime sleepTime;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        timeZone = TimeZone.getDefault();
        // With UTC as the default, 06:00 in the time strings is the epoch second 1609480800
        // asserted below; any other zone would shift one against the other.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        sleepTime = new UserSleepTime();
        // The sleep window runs from 22:00 to 06:00, so the history test's minutes before 06:00
        // fall inside it.
        sleepTime.setStartTime("22:00");
        sleepTime.setNormalGetUpTime("06:00");
        analyzer = new OldProtocolDataAnalyze(new ProtocolDataCallback() {
            @Override
            public void onDeviceData(byte[] data, UUID characteristicUUID, String mac) {
            }

            @Override
            public void onAnalyzedData(String mac, int cmdId, int key, Object object) {
                analyzed.add(new Object[]{cmdId, key, object});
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
                written.add(uuidKey + ":" + Arrays.toString(data));
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void historyBlocksBecomeStepDataUntilTheEndFrame() {
        // Empties the analyzer's collected data, so nothing from earlier calls ends up in the
        // model handed over at the end frame.
        analyzer.clearData();
        // one block in two packets: key 1, start 2021-01-01 05:58:00, steps of four minutes
        analyzer.analyzeData(MAC, frame(0x04, 0x21, 0x01, 0x5F, 0xEE, 0xB9, 0xE8), sleepTime, new TrackerUser());
        // The first packet of the two-packet block (packet byte 0x21, then 0x22) is not
        // acknowledged on its own.
        assertTrue(written.isEmpty());
        analyzer.analyzeData(MAC, frame(0x04, 0x22, 3, 5, 100, 40), sleepTime, new TrackerUser());
        // Once the second packet arrives, one acknowledgement goes to FC21 as command 0x06,
        // echoing the block's command 0x04 and packet byte 0x22; nothing is reported yet.
        assertEquals(List.of("ID_FC00_FC21:" + Arrays.toString(frame(0x06, 0x11, 0x04, 0x22))), written);
        assertTrue(analyzed.isEmpty());

        // Command 0x04 with data 0xFF is the end frame. It is 6 bytes long, and its checksum is
        // 0xA5 + 6 + 0x04 + 0x11 + 0xFF = 447, whose low byte 0xBF closes the frame.
        analyzer.analyzeData(MAC, frame(0x04, 0x11, 0xFF), sleepTime, new TrackerUser());
        assertEquals(1, analyzed.size());
        assertEquals(4, analyzed.get(0)[0]);
        assertEquals(0xFF, analyzed.get(0)[1]);
        NrtDataTypeModel model = (NrtDataTypeModel) analyzed.get(0)[2];
        // 05:58 and 05:59 fall in the sleep window
        assertEquals(2, model.getListsleep().size());
        List<StepData> steps = model.getListstep();
        assertEquals(2, steps.size());
        StepData first = steps.get(0);
        // The first step entry is stamped 06:00, the first minute past the sleep window, and
        // carries the data byte 100.
        assertEquals("2021-01-01 06:00:00", first.getSteptime());
        assertEquals(100, first.getStepdata());
        // 100 steps × 1.70 m × 0.415 = 70.55 m; 60 kg × 0.07055 km × 1.036 = 4.4 kcal
        assertEquals(4, first.getCaloriedata());
        assertEquals("2021-01-01", first.getMarktime());
        // 2021-01-01 06:00:00 UTC as epoch seconds, matching the step time string only because the
        // default zone is UTC.
        assertEquals(1609480800, first.getUtctime());
        // The second step entry carries the next data byte, 40.
        assertEquals(40, steps.get(1).getStepdata());
    }

    @Test
    public void realTimeFrameGivesStepsAndACorruptFrameIsDropped() {
        byte[] realTime = frame(0x01, 0x11, 0x00, 0x03, 0xE8);
        byte[] corrupt = realTime.clone();
        // Raising the last byte breaks the checksum, so the analyzer must drop the frame and
        // report nothing.
        corrupt[corrupt.length - 1]++;
        analyzer.analyzeData(MAC, corrupt, sleepTime, new TrackerUser());
        assertTrue(analyzed.isEmpty());

        analyzer.analyzeData(MAC, realTime, sleepTime, new TrackerUser());
        assertEquals(1, analyzed.get(0)[0]);
        assertEquals(1, analyzed.get(0)[1]);
        Array.RtData rtData = (Array.RtData) analyzed.get(0)[2];
        assertEquals(1000, rtData.totalSteps);
        // The data bytes 0x00 0x03 0xE8 give 1000 steps, and the same default user as the history
        // test is used. Distance: 1000 × 1.70 m × 0.415 = 705.5, rounded to 706 m. Calories: 60 kg
        // × 0.7055 km × 1.036 = 43.85, rounded to 44 kcal.
        assertEquals(706, rtData.totalDistance);
        assertEquals(44, rtData.totalCalorie);
    }

    /** Old protocol frame: 0xA5, length, command, packet (total/index), data, sum of the bytes before. */
    private static byte[] frame(int cmd, int pkt, int... data) {
        // Four framing bytes (start, length, command, packet), plus the data, plus the checksum
        // byte; frame(0x04, 0x11, 0xFF) is therefore 6 bytes.
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xA5;
        // The length byte counts the whole frame, checksum included.
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        frame[3] = (byte) pkt;
        // Summed over the int arguments and cut to the low byte only when stored, so a sum past
        // 255 just wraps.
        int sum = 0xA5 + frame.length + cmd + pkt;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
            sum += data[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
