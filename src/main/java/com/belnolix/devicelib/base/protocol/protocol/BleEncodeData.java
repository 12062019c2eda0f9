/*
 * Turns an app command into the bytes of one outgoing packet. Each public method fixes its cmdId
 * and converts the app's value into value bytes, and encode prepends the five header bytes. The
 * result is a one-element list, or null when the key is unsupported or the value bytes are null or
 * longer than 95; every header carries the public version byte and the ack request.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.EncodeDataType;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙应用层数据编码.
 * <p>
 * 每条指令：cmdId(1) + version(1) + key(1) + 应答标志(1) + 值长度(1) + 值，
 * 与 BleDecodeRtData / BleDecodeNrtData 解析的格式相同。version 高4位为版本号，bit3 为客户定制，公共指令为 0x10；
 * 应答标志低2位非0表示需要设备在传输层回复ACK。
 */
public class BleEncodeData {
    private static final String TAG = "BleEncodeData";

    private static final byte VERSION_PUBLIC = 0x10;
    private static final byte CONFIRM_ACK = 0x01;
    /**
     * Longest value accepted; with the 5 header bytes a packet is at most 100 bytes.
     */
    private static final int MAX_VALUE_LEN = 95;

    /**
     * 公共控制类型 cmdId 1
     * key 4 实时数据开关、16 配对模式(Array.UploadCtrlSwitch)，8 设置UTC(Long 本地时间秒数)，
     * 17 配对确认(Integer)，18 配对密码(String)
     */
    public List<EncodeDataType> encodePublicCtrlData(int key, Object value) {
        byte[] keyValue;
        switch (key) {
            case 4:
                // Key 4 sends only the realtime-data switch field of UploadCtrlSwitch, and key 16
                // only its pairing field, each as one byte.
                keyValue = new byte[]{(byte) ((Array.UploadCtrlSwitch) value).RtDatSetting};
                break;
            case 16:
                keyValue = new byte[]{(byte) ((Array.UploadCtrlSwitch) value).PairSetting};
                break;
            case 8:
                long utc = (Long) value;
                // Writes the low 32 bits big-endian, so 0x5F5E1000 becomes 5F 5E 10 00; higher
                // bits of the long are dropped.
                keyValue = new byte[]{(byte) (utc >> 24), (byte) (utc >> 16), (byte) (utc >> 8), (byte) utc};
                break;
            case 17:
                // Only the low byte is sent, so 256 goes out as 0.
                keyValue = new byte[]{(byte) ((Integer) value).intValue()};
                break;
            case 18:
                // US-ASCII gives one byte per character; String.getBytes replaces characters
                // outside ASCII with '?'.
                keyValue = ((String) value).getBytes(StandardCharsets.US_ASCII);
                break;
            default:
                LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, "不支持的控制指令 key==" + key);
                return null;
        }
        return encode(1, key, keyValue);
    }

    /**
     * 公共Android信息类型 cmdId 2，key 1 来电提醒(Array.AndroidCallInfo)
     */
    public List<EncodeDataType> encodePublicAndroidInfoData(int key, Object value) {
        if (key != 1) {
            LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, "不支持的Android信息 key==" + key);
            return null;
        }
        return encode(2, key, new byte[]{(byte) ((Array.AndroidCallInfo) value).ctrlCode});
    }

    /**
     * 公共读数据类型 cmdId 3，key 1 设备支持类型，2 上次同步时间
     */
    public List<EncodeDataType> encodePublicGetData(int key) {
        // A zero-length value makes the packet just the 5 header bytes, with length byte 0.
        return encode(3, key, new byte[0]);
    }

    /**
     * 公共获取历史数据 cmdId 4，key 0 全部历史数据
     */
    public List<EncodeDataType> encodePublicGetNrtData(int key) {
        return encode(4, key, new byte[0]);
    }

    /**
     * 公共秤控制 cmdId 5，值为 ScaleProtocolDecode 生成的字节
     */
    public List<EncodeDataType> encodePublicScaleCommandData(int key, Object value) {
        // A null value reaches encode as null and is refused; any other value that is not a byte[]
        // throws ClassCastException.
        return encode(5, key, (byte[]) value);
    }

    /**
     * 公共文件访问 cmdId 6，值为空、Integer(文件序号，4字节)或 byte[]
     */
    public List<EncodeDataType> encodePublicAccessFileData(int key, Object value) {
        return encode(6, key, toBytes(value, 4));
    }

    /**
     * HUB访问 cmdId 7，值为空、Integer(1字节)、String 或 byte[]
     */
    public List<EncodeDataType> encodePublicAccessHubData(int key, Object value) {
        return encode(7, key, toBytes(value, 1));
    }

    /**
     * Picks the conversion by runtime type: null gives no bytes, a byte[] passes through, a String
     * becomes UTF-8, and anything else is cast to Integer and written big-endian in intLen bytes,
     * so 258 gives 00 00 01 02 with intLen 4 and 02 with intLen 1.
     */
    private byte[] toBytes(Object value, int intLen) {
        if (value == null) {
            return new byte[0];
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        int intValue = (Integer) value;
        byte[] bytes = new byte[intLen];
        for (int i = 0; i < intLen; i++) {
            bytes[i] = (byte) (intValue >> ((intLen - 1 - i) * 8));
        }
        return bytes;
    }

    private List<EncodeDataType> encode(int cmdId, int key, byte[] keyValue) {
        // Checked after conversion, so a 96-byte value is refused whole rather than truncated.
        if (keyValue == null || keyValue.length > MAX_VALUE_LEN) {
            LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, "数据长度错误 cmdId==" + cmdId + " key==" + key);
            return null;
        }
        byte[] bytes = new byte[5 + keyValue.length];
        bytes[0] = (byte) cmdId;
        bytes[1] = VERSION_PUBLIC;
        bytes[2] = (byte) key;
        bytes[3] = CONFIRM_ACK;
        // At most 95 after the check above, so the cast keeps the exact length.
        bytes[4] = (byte) keyValue.length;
        System.arraycopy(keyValue, 0, bytes, 5, keyValue.length);
        List<EncodeDataType> list = new ArrayList<>();
        list.add(new EncodeDataType(bytes));
        return list;
    }
}
