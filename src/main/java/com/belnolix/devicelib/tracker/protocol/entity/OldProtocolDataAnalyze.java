/*
 * Parses old-protocol band frames. Each frame must pass the length and checksum checks before it
 * is handled. A real-time frame is converted on the spot into steps, distance and calorie and
 * reported. History frames are added as hex text to a group buffer. On the last packet of a group
 * the parser acknowledges the group to the device, decodes it, and files each minute as sleep or
 * step data in a model that lasts across groups. The end key reports that model and starts a new
 * one, and clearData should be called before a new sync so that leftovers from an earlier sync are
 * dropped.
 */
package com.belnolix.devicelib.tracker.protocol.entity;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.entity.SleepData;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.entity.UserSleepTime;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.TimeUtils;
import com.belnolix.devicelib.utils.Util;
import com.belnolix.devicelib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 旧协议手环数据解析(FC22 实时数据，FC20 历史数据).
 * <p>
 * 帧格式与旧秤相同：帧头 0xA5(1) + 帧长(1) + 命令(1) + 分包(1，高4位总包数、低4位当前包号，相等为最后一包)
 * + 数据 + 校验和(1，前面各字节之和的低8位)。
 * <ul>
 * <li>命令 0x01 实时数据：总步数(3字节)，距离和卡路里按用户身高体重计算，上报 cmd 1, key 1 (Array.RtData)</li>
 * <li>命令 0x04 历史数据：一组分包的数据拼接后首字节为 key。key 0x01 为每分钟步数：开始时间(4字节，设备本地时间秒数)
 * + 每分钟步数各1字节；key 0xFF 为历史数据结束，上报 cmd 4, key 0xFF (NrtDataTypeModel)</li>
 * </ul>
 * 每组历史数据的最后一包，在 FC21 上回复 命令 0x06 + 收到的命令和分包字节，设备收到后发送下一组。
 * 用户睡眠时段内的分钟记为睡眠数据(值为该分钟的活动步数)，其余记为计步数据。
 */
public class OldProtocolDataAnalyze {
    private static final String TAG = "OldProtocolDataAnalyze";

    static final byte FRAME_HEAD = (byte) 0xA5;
    /**
     * Byte offsets inside a frame: command at 2, packet byte at 3, payload from 4 up to the byte
     * before the checksum.
     */
    private static final int CMD_Pos = 2;
    private static final int PKT_Pos = 3;
    private static final int DATA_Pos = 4;

    private static final int CMD_REAL_TIME = 0x01;
    private static final int CMD_HISTORY = 0x04;
    private static final int CMD_ACK = 0x06;
    private static final int KEY_STEP = 0x01;
    private static final int KEY_END = 0xFF;

    private ProtocolDataCallback protocolDataCallback;
    private DataChangeCallBack dataChangeCallBack;

    /**
     * Hex text of the payloads of the current group, in arrival order; it is emptied once that
     * group's last packet has been handled.
     */
    private StringBuffer historyDataCollection = new StringBuffer();
    /**
     * Collects the sleep and step minutes from every group until the end key hands the model to
     * the callback.
     */
    private NrtDataTypeModel nrtDataTypeModel = new NrtDataTypeModel();

    public OldProtocolDataAnalyze(ProtocolDataCallback protocolDataCallback, DataChangeCallBack dataChangeCallBack) {
        this.protocolDataCallback = protocolDataCallback;
        this.dataChangeCallBack = dataChangeCallBack;
    }

    /**
     * 开始同步历史数据前清空缓存
     */
    public void clearData() {
        historyDataCollection = new StringBuffer();
        nrtDataTypeModel = new NrtDataTypeModel();
    }

    public void analyzeData(String mac, byte[] data, UserSleepTime sleepTime, TrackerUser userInfo) {
        // A frame needs at least 5 bytes (head, length, command, packet, checksum), and its length
        // byte must equal the real array length, so a frame that is cut short or joined to another
        // is dropped.
        if (data == null || data.length < DATA_Pos + 1 || data[0] != FRAME_HEAD
                || (data[1] & 0xFF) != data.length) {
            LogUtils.e(TAG, BleConstanst.SDK_PROTOCOL, "旧手环数据格式错误");
            return;
        }
        // The last byte must equal the low 8 bits of the sum of all earlier bytes; for example A5
        // 06 03 11 01 sums to 0xC0.
        if (data[data.length - 1] != (byte) Util.get_checksum(0, data, 0, data.length - 1)) {
            LogUtils.e(TAG, BleConstanst.SDK_PROTOCOL, "旧手环数据校验和错误");
            return;
        }
        String dataHex = HexUtil.encodeHexStr(data);
        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧手环上传数据==" + dataHex);
        switch (data[CMD_Pos] & 0xFF) {
            case CMD_REAL_TIME:
                handleRealTimeData(mac, data, userInfo);
                break;
            case CMD_HISTORY:
                // Cuts off the 4 header bytes (8 hex characters) and the checksum (2 characters);
                // in a 7-byte frame the 14-character hex becomes substring(8, 12), which is the
                // two payload bytes.
                historyDataCollection.append(dataHex.substring(DATA_Pos * 2, dataHex.length() - 2));
                // The high nibble is the packet count and the low nibble is this packet's number,
                // so 0x33 ends a three-packet group and 0x31 does not.
                if (Utils.High4BitEqualLow4Bit(data[PKT_Pos])) {
                    // The acknowledgement echoes the received command and packet bytes. It is sent
                    // before decoding, and the device sends the next group only after it gets this
                    // reply.
                    dataChangeCallBack.onDataToDevice(buildFrame(CMD_ACK, 0x11, new byte[]{data[CMD_Pos], data[PKT_Pos]}), "ID_FC00_FC21");
                    byte[] history = HexUtil.hexStringToBytes(historyDataCollection.toString());
                    // The buffer is reset before decoding so that the next group starts empty even
                    // if decoding throws.
                    historyDataCollection = new StringBuffer();
                    handleHistoryData(mac, history, sleepTime, userInfo);
                }
                break;
            default:
                break;
        }
    }

    private void handleRealTimeData(String mac, byte[] data, TrackerUser userInfo) {
        // Needs three step bytes plus the checksum, so 8 bytes at least.
        if (data.length < DATA_Pos + 3 + 1) {
            return;
        }
        Array.RtData rtData = new Array.RtData();
        // Reads a 24-bit big-endian count by putting a zero in front as the top byte; 00 27 10
        // gives 10000.
        rtData.totalSteps = (int) HexUtil.byteArrayToLong((byte) 0, data[DATA_Pos], data[DATA_Pos + 1], data[DATA_Pos + 2]);
        // For 10000 steps at 170 cm, 10000 × 170 × 0.415 / 100 = 7055 m, and with 60 kg the
        // calorie is round(60 × 7.055 × 1.036) = 439.
        rtData.totalDistance = Math.round(getDistance(rtData.totalSteps, userInfo));
        rtData.totalCalorie = getCalorie(rtData.totalSteps, userInfo);
        protocolDataCallback.onAnalyzedData(mac, 1, 1, rtData);
    }

    private void handleHistoryData(String mac, byte[] history, UserSleepTime sleepTime, TrackerUser userInfo) {
        // A group with no payload is ignored and adds nothing to the model.
        if (history.length == 0) {
            return;
        }
        switch (history[0] & 0xFF) {
            case KEY_STEP:
                // Needs the key byte and the four-byte start time before any minute byte.
                if (history.length < 5) {
                    return;
                }
                // The device counts seconds in local time, so subtracting the zone offset gives
                // UTC seconds; the offset leaves out daylight saving.
                long time = HexUtil.byteArrayToLong(history[1], history[2], history[3], history[4]) - TimeUtils.getZoneOffset();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Each byte after the header is one minute, so the timestamp moves forward 60
                // seconds for each byte.
                for (int i = 5; i < history.length; i++, time += 60) {
                    int steps = history[i] & 0xFF;
                    // SimpleDateFormat uses the default time zone, so timeStamp shows local
                    // wall-clock time, and substring(11, 13) below reads its hour.
                    String timeStamp = sdf.format(new Date(time * 1000L));
                    if (isInSleepTime(time, sleepTime)) {
                        SleepData sleepData = new SleepData();
                        sleepData.setSleeptime(time);
                        sleepData.setSleepdata(steps);
                        // 中午以后的睡眠算作第二天
                        long nightTime = Integer.parseInt(timeStamp.substring(11, 13)) <= 12 ? time : time + 43200;
                        sleepData.setMarktime(sdf.format(new Date(nightTime * 1000L)).substring(0, 10));
                        nrtDataTypeModel.getListsleep().add(sleepData);
                    } else {
                        StepData stepData = new StepData();
                        stepData.setSteptime(timeStamp);
                        stepData.setStepdata(steps);
                        // Calorie for this minute alone; 100 steps at 170 cm and 60 kg gives
                        // round(60 × 0.07055 × 1.036) = 4, and a minute with few steps rounds to
                        // 0.
                        stepData.setCaloriedata(getCalorie(steps, userInfo));
                        stepData.setMarktime(timeStamp.substring(0, 10));
                        stepData.setUtctime((int) time);
                        nrtDataTypeModel.getListstep().add(stepData);
                    }
                }
                break;
            case KEY_END:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧手环历史数据结束 " + nrtDataTypeModel);
                // The model is handed off and then replaced, so the object passed to the callback
                // is never filled by a later sync.
                NrtDataTypeModel model = nrtDataTypeModel;
                nrtDataTypeModel = new NrtDataTypeModel();
                protocolDataCallback.onAnalyzedData(mac, 4, KEY_END, model);
                break;
            default:
                break;
        }
    }

    /**
     * 是否在用户睡眠时段内，时段可跨越零点，如 22:00 到 07:00
     */
    private boolean isInSleepTime(long utcSeconds, UserSleepTime sleepTime) {
        // With no window, or with either time missing, no minute is treated as sleep.
        if (sleepTime == null || sleepTime.getStartTime() == null || sleepTime.getNormalGetUpTime() == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utcSeconds * 1000L);
        // Calendar uses the default time zone, so the minute of the day is local, the same as the
        // timeStamp used for the date above.
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = toMinuteOfDay(sleepTime.getStartTime());
        int end = toMinuteOfDay(sleepTime.getNormalGetUpTime());
        // If start is not after end, the window is [start, end), and equal times match no minute;
        // otherwise it runs past midnight. For 22:00 to 07:00 (1320 and 420), 23:00 (1380) and
        // 06:59 (419) count as sleep, and 07:00 does not.
        if (start <= end) {
            return minute >= start && minute < end;
        }
        return minute >= start || minute < end;
    }

    private int toMinuteOfDay(String hhmm) {
        String[] parts = hhmm.split(":");
        // Each part is trimmed, so " 7:05" gives 425; a missing colon throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * 距离(m)：步长按身高的0.415倍计算
     */
    private float getDistance(int steps, TrackerUser userInfo) {
        // The step length is 0.415 × height in cm, and dividing by 100 turns the result into
        // metres.
        return steps * userInfo.getHeight() * 0.415F / 100F;
    }

    /**
     * 卡路里(kcal)：体重(kg) × 距离(km) × 1.036
     */
    private int getCalorie(int steps, TrackerUser userInfo) {
        return Math.round(userInfo.getWeight() * getDistance(steps, userInfo) / 1000F * 1.036F);
    }

    /**
     * 组一帧旧协议数据
     */
    static byte[] buildFrame(int cmd, int pkt, byte[] data) {
        // Frame size is 4 header bytes + data + 1 checksum. The length byte keeps only the low 8
        // bits of that size, so a frame must stay at or below 255 bytes to pass the receiver's
        // length check.
        byte[] frame = new byte[DATA_Pos + data.length + 1];
        frame[0] = FRAME_HEAD;
        frame[1] = (byte) frame.length;
        frame[CMD_Pos] = (byte) cmd;
        frame[PKT_Pos] = (byte) pkt;
        System.arraycopy(data, 0, frame, DATA_Pos, data.length);
        // The checksum is summed while the last byte is still 0, so it equals the sum of the bytes
        // before it.
        frame[frame.length - 1] = Utils.getSumFromByteArray(frame);
        return frame;
    }
}
