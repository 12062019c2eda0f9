/*
 * Builds and parses frames for the older scale protocol and supplies the raw payloads for
 * newer-protocol scale commands. Every outgoing old-protocol frame passes through buildFrame.
 * Single-packet replies are sliced by frameData, while multi-packet results are parsed from data
 * the caller has already joined, with no header or checksum. Parsers return null or an empty
 * result when too few bytes arrive.
 */
package com.belnolix.devicelib.scale.protocol.protocol;

import com.belnolix.devicelib.scale.protocol.entity.BHistoryDataInfo;
import com.belnolix.devicelib.scale.protocol.entity.BUserFatInfo;
import com.belnolix.devicelib.scale.protocol.entity.BUserInfo;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.TimeUtils;
import com.belnolix.devicelib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧秤协议的编码与解析，以及新协议秤控制指令的数据.
 * <p>
 * 旧协议帧：帧头 0xA5(1) + 帧长(1，整帧字节数) + 命令(1) + 分包(1，高4位总包数、低4位当前包号，从1开始，相等为最后一包)
 * + 数据 + 校验和(1，前面各字节之和的低8位)。
 * APP下发：1 同步时间，2 同步用户，3 设置单位，5 编辑用户，6 应答设备上传的数据。
 * 设备上传：2 稳定体重，3 体脂(多包)，4 设备信息，5 用户信息(多包)，6 设备时间，7 历史数据(多包)，9 设置结果应答。
 * 多值字段高位在前；时间为设备本地时间秒数。
 */
public class ScaleProtocolDecode {

    public static final byte FRAME_HEAD = (byte) 0xA5;
    /**
     * Index of the first data byte. The head, length, command and packet bytes come before it.
     */
    private static final int DATA_Pos = 4;
    private static final int USER_INFO_LEN = 4;
    /**
     * One user-number byte, four two-byte values and one bone byte.
     */
    private static final int FAT_INFO_LEN = 10;
    private static final int HISTORY_INFO_LEN = 9;

    /** 新协议秤控制(cmdId 5, key 1)的子命令 */
    private static final int NEW_CMD_SET_UNIT = 3;
    private static final int NEW_CMD_SET_WEIGHT_MODE = 40;
    private static final int NEW_CMD_GET_HISTORY = 41;

    /**
     * 同步时间
     *
     * @param localSeconds 本地时间秒数
     */
    public static byte[] protocol_1_1_setTime(Long localSeconds) {
        // Unboxing throws on null. Only the low 32 bits are sent, highest byte first, and packet
        // byte 0x11 marks packet 1 of 1.
        long time = localSeconds;
        return buildFrame(1, 0x11, new byte[]{(byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time});
    }

    /**
     * 同步用户，每个用户一包
     */
    public static List<byte[]> protocol_1_2_synUserInfo(List<BUserInfo> userInfos) {
        List<byte[]> frames = new ArrayList<>();
        int total = userInfos.size();
        for (int i = 0; i < total; i++) {
            // The packet byte holds the total in its high nibble and a 1-based index in its low
            // nibble, so three users give 0x31, 0x32 and 0x33. An empty list yields no frames.
            frames.add(buildFrame(2, (total << 4) | (i + 1), userBytes(userInfos.get(i))));
        }
        return frames;
    }

    /**
     * 设置单位
     */
    public static byte[] protocol_1_3_setDeviceParam(int unit) {
        return buildFrame(3, 0x11, new byte[]{(byte) unit});
    }

    /**
     * 编辑用户
     */
    public static byte[] protocol_1_5_ediitUserNumberData(BUserInfo userInfo, int editState) {
        byte[] user = userBytes(userInfo);
        byte[] data = new byte[user.length + 1];
        // The payload is the edit type followed by the four user bytes, which gives a 10-byte
        // frame.
        data[0] = (byte) editState;
        System.arraycopy(user, 0, data, 1, user.length);
        return buildFrame(5, 0x11, data);
    }

    /**
     * 应答设备上传的一包：回送收到的命令和分包字节
     *
     * @param receivedHex 收到的整帧
     */
    public static byte[] protocol_1_6_getActionData(String receivedHex) {
        byte[] received = HexUtil.hexStringToBytes(receivedHex);
        // Bytes 2 and 3 of the received frame are its command and packet bytes, so the input must
        // decode to at least four bytes.
        return buildFrame(6, 0x11, new byte[]{received[2], received[3]});
    }

    /**
     * @return 稳定体重 kg(数据为百分之一kg)，数据不足时为null
     */
    public static Float protocol_2_2_getStableWeightData(String frameHex) {
        int[] data = frameData(frameHex);
        if (data.length < 2) {
            return null;
        }
        // Example: a combined value of 6523 gives 65.23 kg.
        return HexUtil.byteIntArrayToInt(data[0], data[1]) / 100F;
    }

    /**
     * @param dataHex 各包数据拼接后的十六进制
     * @return 用户编号、体重、体脂率、水分、肌肉(十分之一)、骨量(十分之一kg)，数据不足时为null
     */
    public static BUserFatInfo protocol_2_3_getFatInfo(String dataHex) {
        // The input has no header, so the fields start at index 0.
        int[] data = toInts(HexUtil.hexStringToBytes(dataHex));
        if (data.length < FAT_INFO_LEN) {
            return null;
        }
        return new BUserFatInfo(data[0],
                HexUtil.byteIntArrayToInt(data[1], data[2]) / 100F,
                HexUtil.byteIntArrayToInt(data[3], data[4]) / 10F,
                HexUtil.byteIntArrayToInt(data[5], data[6]) / 10F,
                HexUtil.byteIntArrayToInt(data[7], data[8]) / 10F,
                data[9] / 10F);
    }

    /**
     * @return 设备信息(型号与版本的ASCII字符串)
     */
    public static String protocol_2_4_getDeviceInfo(String frameHex) {
        byte[] frame = HexUtil.hexStringToBytes(frameHex);
        // Takes the same slice as frameData but keeps the raw bytes. A frame of five bytes or
        // fewer gives an empty array.
        byte[] info = new byte[Math.max(0, frame.length - DATA_Pos - 1)];
        System.arraycopy(frame, DATA_Pos, info, 0, info.length);
        return HexUtil.getASCIIString(info);
    }

    /**
     * @param dataHex 各包数据拼接后的十六进制，每个用户4字节
     */
    public static List<BUserInfo> protocol_2_5_getUserInfo(String dataHex) {
        int[] data = toInts(HexUtil.hexStringToBytes(dataHex));
        List<BUserInfo> users = new ArrayList<>();
        // Only whole 4-byte records are read. For example, 9 bytes give two users and the last
        // byte is ignored.
        for (int i = 0; i + USER_INFO_LEN <= data.length; i += USER_INFO_LEN) {
            users.add(new BUserInfo(data[i], data[i + 1], data[i + 2], data[i + 3]));
        }
        return users;
    }

    /**
     * @return 设备时间，UTC毫秒；数据不足时为null
     */
    public static Long protocol_2_6_getDeviceTime(String frameHex) {
        int[] data = frameData(frameHex);
        if (data.length < 4) {
            return null;
        }
        // Subtracts the zone offset from the device's local seconds, then scales to milliseconds.
        return (HexUtil.byteIntArrayToLong(data[0], data[1], data[2], data[3]) - TimeUtils.getZoneOffset()) * 1000L;
    }

    /**
     * @param dataHex 各包数据拼接后的十六进制：时间(4)、用户编号(1)、体重(2，百分之一kg)、体脂率(2，十分之一)
     * @return 数据不足时为null
     */
    public static BHistoryDataInfo protocol_2_7_getHistoryData(String dataHex) {
        int[] data = toInts(HexUtil.hexStringToBytes(dataHex));
        if (data.length < HISTORY_INFO_LEN) {
            return null;
        }
        // Only the first record is parsed; bytes past the ninth are ignored.
        long time = (HexUtil.byteIntArrayToLong(data[0], data[1], data[2], data[3]) - TimeUtils.getZoneOffset()) * 1000L;
        return new BHistoryDataInfo(time, data[4],
                HexUtil.byteIntArrayToInt(data[5], data[6]) / 100F,
                HexUtil.byteIntArrayToInt(data[7], data[8]) / 10F);
    }

    /**
     * @return 设置结果应答(命令9)的应答码，其他帧返回 -1
     */
    public static int protocol_2_2_9_getDeviceResponse(String frameHex) {
        byte[] frame = HexUtil.hexStringToBytes(frameHex);
        // A matching frame must have command byte 9 and at least one data byte before the
        // checksum.
        if (frame.length <= DATA_Pos + 1 || frame[2] != 9) {
            return -1;
        }
        // The mask keeps the code in 0 to 255, so a real code never equals -1.
        return frame[DATA_Pos] & 0xFF;
    }

    /**
     * 新协议：设置单位
     */
    public static byte[] setDeviceUnit(int unit) {
        // These are raw payloads with no frame around them. The int constants fit in a byte, so
        // they narrow inside the array literal.
        return new byte[]{NEW_CMD_SET_UNIT, (byte) unit};
    }

    /**
     * 新协议：设置称重模式
     */
    public static byte[] setWeightMode(int mode) {
        return new byte[]{NEW_CMD_SET_WEIGHT_MODE, (byte) mode};
    }

    /**
     * 新协议：获取历史数据
     */
    public static byte[] historyBytes() {
        return new byte[]{NEW_CMD_GET_HISTORY};
    }

    private static byte[] userBytes(BUserInfo userInfo) {
        // Each field keeps only its low 8 bits. For example, a height of 180 is stored as byte -76
        // and sent as 0xB4.
        return new byte[]{(byte) userInfo.getUserNumber(), (byte) userInfo.getSex(), (byte) userInfo.getAge(), (byte) userInfo.getHeight()};
    }

    private static byte[] buildFrame(int cmd, int pkt, byte[] data) {
        byte[] frame = new byte[DATA_Pos + data.length + 1];
        frame[0] = FRAME_HEAD;
        // The length counts the whole frame: 4 header bytes, 1 data byte and 1 checksum byte give
        // 6.
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        frame[3] = (byte) pkt;
        System.arraycopy(data, 0, frame, DATA_Pos, data.length);
        // Written last, once every other byte is in place.
        frame[frame.length - 1] = Utils.getSumFromByteArray(frame);
        return frame;
    }

    /**
     * 单包帧的数据部分
     */
    private static int[] frameData(String frameHex) {
        byte[] frame = HexUtil.hexStringToBytes(frameHex);
        // Drops the 4 header bytes and the trailing checksum byte; the checksum is not compared.
        int[] data = new int[Math.max(0, frame.length - DATA_Pos - 1)];
        for (int i = 0; i < data.length; i++) {
            data[i] = frame[DATA_Pos + i] & 0xFF;
        }
        return data;
    }

    private static int[] toInts(byte[] bytes) {
        int[] data = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns signed bytes into 0 to 255, so 0xFF reads as 255 rather than -1.
            data[i] = bytes[i] & 0xFF;
        }
        return data;
    }
}
