/*
 * Parses heart-rate notifications, routing each one by its characteristic UUID. Live packets on
 * 2a37 become one RTHeartRate, reported as device 2002, type 1. Packets on fa20 are first answered
 * by replyHeartRateBelt and then passed to handleNRTHeartRateDatas for a history sync. In that
 * sync, collectHistoryData builds each group of data packets in tempHeartRateData and stores it in
 * heartRateDataCollection when sub-package 5 arrives. The end command then converts all groups
 * into one list, reported as type 2, and clears the collection. Both buffers persist between
 * calls, so packets must arrive in device order.
 */
package com.belnolix.devicelib.heartrate.protocol;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.TimeUtils;
import com.belnolix.devicelib.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * @function 心率带协议解析
 */
public class HeartRateMonitorProtocol extends CommonProtocol {
    private static final String TAG = "HeartRateMonitorProtocol";
    /**
     * 心率历史数据解析
     */
    public static final int HEARTRATE_HISTORY_SUBPACKAGE_START = 0x01;      //心率历史数据分包开始标识
    public static final int HEARTRATE_HISTORY_SUBPACKAGE_END = 0x05;        //心率历史数据分包结束标识
    public static final int HEARTRATE_HISTORY_DATA_START = 0x08;            //心率历史数据开始标识
    public static final int HEARTRATE_HISTORY_DATA_END = 0x06;              //心率历史数据结束标识
    private List<String> heartRateDataCollection = new ArrayList<>();       // 心率 历史数据列表
    private StringBuffer  tempHeartRateData  =new StringBuffer();      //  心率 历史数据缓存数据

    @Override
    public void initProtocol() {

    }

    @Override
    public void onDataToApp(byte[] value, UUID uuids, String macAddress) {
        // UUIDs are matched as full lowercase 128-bit strings; notifications from any other
        // characteristic are ignored.
        switch (uuids.toString()) {
            case "00002a37-0000-1000-8000-00805f9b34fb":
                // 实时心率数据
                handleRealTimeHeartRate(macAddress, value);
                break;
            case "0000fa20-0000-1000-8000-00805f9b34fb":
                // The reply is sent before parsing, so push and time-sync requests are answered
                // even when the packet carries no history.
                replyHeartRateBelt(value);
                String heartRateDataHexString = HexUtil.encodeHexStr(value);
                // 历史心率数据
                handleNRTHeartRateDatas(macAddress, value, heartRateDataHexString);
                break;
        }
    }

    @Override
    public void pushAPPDataToAnalyzer(int device, int type, Object yourData) {

    }

    /**
     * 解析实时心率数据
     *
     * @param macAddress
     * @param receive
     */
    private void handleRealTimeHeartRate(String macAddress, byte[] receive) {
        if (receive == null) {
            return;
        }
        // This reads byte 1, the byte after the flags byte in the standard Heart Rate Measurement
        // layout, so the packet must be at least two bytes long; the timestamp is the time of
        // receipt, not a time from the device.
        int heartRateValue = HexUtil.byteArrayToInt(receive[1]); // 心率值
        long heartrateTime = TimeUtils.getNowTimeUtc();
        onAnalyzedData(macAddress, 2002, 1, new RTHeartRate(macAddress, heartRateValue, heartrateTime));
    }

    /**
     * 解析历史心率数据
     *
     * @param macAddress
     * @param receive
     * @param receiveStr
     */
    protected void handleNRTHeartRateDatas(String macAddress, byte[] receive, String receiveStr) {
        // The low nibble of byte 0 selects the command; the high nibble is the sequence number
        // that getReplyX0E0 echoes back.
        int controlCmd = Utils.getLowBit4(receive[0]);
        switch (controlCmd) {
            case HEARTRATE_HISTORY_DATA_END:
                // The steps run in order: acknowledge, close the fa20 notifications, report the
                // parsed list, then replace the collection so the next sync starts empty;
                // tempHeartRateData is not reset here.
                onDataToDevice(this.getReplyX0E0(receive), "ID_FA00_FA21"); // 回复数据接收成功
                String log = "同步历史数据完成，关闭通道并解析数据";
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, log);
                log = "心率带关闭历史数据通道";
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, log);
                DeviceUUID uuid = new DeviceUUID("0000fa00-0000-1000-8000-00805f9b34fb", "0000fa20-0000-1000-8000-00805f9b34fb");
                controllerOperation.notifyByUUID(uuid, false); // 关闭历史数据的通道
                onAnalyzedData(macAddress, 2002, 2, this.analysisHeartRateHistoryData(macAddress));
                heartRateDataCollection = new ArrayList<>();
                break;
            case HEARTRATE_HISTORY_DATA_START:
                // With two hex characters per byte, this drops the first two bytes (command and
                // sub-package index) and the last byte; for example, "0802aabbccdd" leaves
                // "aabbcc".
                String data = receiveStr.substring(4, receiveStr.length()-2);
                collectHistoryData(receive, data);
                break;
        }
    }

    /**
     * 解析历史心率数据
     *
     * @param
     * @return
     */
    private List<RTHeartRate> analysisHeartRateHistoryData(String macAddress) {
        List<RTHeartRate> heartRateEntities = new ArrayList<>();
        /// 收集数据的集合，一组包含 F1包括之后，F2、F3...F5之前的所有数据
        for (int i = 0; i < heartRateDataCollection.size(); i++) {
            String log = "第" + (i + 1) + "组：" + heartRateDataCollection.get(i);
            LogUtils.w(TAG, BleConstanst.SDK_PROTOCOL, log);
            // 处理我们的数据，一组数据包含一类心率值，其中的前四个字节是心率开始时间，
            // 当然我们要把它转化为我们所需要的
            String str = heartRateDataCollection.get(i).replace(" ", "");
            byte[] data = HexUtil.hexStringToBytes(str);
            // The default zone offset in seconds is subtracted; in a UTC+8 zone, for example,
            // 28800 is taken off the device's time.
            long timestamp = HexUtil.byteArrayToLong(data[0], data[1], data[2], data[3]) - getZome(); // 开始时间时间戳  作为 精度补偿
            for (int j = 4; j < data.length; j++) {
                int heartValue = HexUtil.byteArrayToInt(data[j]);  //心率值
                RTHeartRate heartRateEntity = new RTHeartRate(macAddress, heartValue, timestamp + (j - 4) * 0);
                heartRateEntities.add(heartRateEntity);
            }
        }
        return heartRateEntities;
    }

    /**
     * 时区处理
     *
     * @return
     */
    private int getZome() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // ZONE_OFFSET is the raw zone offset in milliseconds and leaves out daylight saving time;
        // dividing by 1000 gives seconds.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        return zoneOffset / 1000;
    }

    /**
     * 回复心率数据
     */
    private void replyHeartRateBelt(byte[] receive) {
        int requestType = receive[0];
        // The whole first byte must equal 0x01 for the fixed reply, while the time-sync check
        // below looks only at the low nibble, so it matches any sequence number.
        if (requestType == 0x01) {// 心率带数据推送的请求
            String value = "E1 00 03 4A 1E AA 14 01 00 27 10 42";
            value = value.replace(" ", "");
            byte[] data = HexUtil.hexStringToBytes(value);
            onDataToDevice(data, "ID_FA00_FA21");
        }
        // 表明需要给心率带同步时间
        if ((receive[0] & 0x0F) == 0x02) {
            long timeInterval = TimeUtils.getLocalUTC();
            // The time is split into four big-endian bytes, A being the most significant; for
            // example, 0x5F3A1B2C gives 5F, 3A, 1B and 2C.
            long timeA = timeInterval / (256 * 256 * 256);
            long timeB = (timeInterval % (256 * 256 * 256)) / (256 * 256);
            long timeC = (timeInterval % (256 * 256)) / 256;
            long timeD = timeInterval % 256;

            //分配内存的存放时间
            byte[] packge = new byte[7];

            packge[0] = (byte) 0xE2;
            packge[1] = 0x01;
            packge[2] = (byte) timeA;
            packge[3] = (byte) timeB;
            packge[4] = (byte) timeC;
            packge[5] = (byte) timeD;
            int checkSum = 0;
            for (int i = 0; i <= 5; i++) {
                // Both branches give the unsigned value 0–255; the checksum is the low eight bits
                // of the sum of bytes 0–5, stored in byte 6.
                int data = packge[i] >= 0 ? packge[i] & 0xFF : 256 + packge[i];
                checkSum = checkSum + data;
            }
            packge[6] = (byte) (checkSum & 0xFF);

            onDataToDevice(packge, "ID_FA00_FA21");
        }
    }

    /**
     * 收集 历史心率数据
     *
     * @param receive
     * @param receiveSimple
     */
    private void collectHistoryData(byte[] receive, String receiveSimple) {

        // Byte 1 is the sub-package index. Index 1 starts a fresh buffer and still appends its own
        // data. Index 5 sends an acknowledgement and closes the group without appending its own
        // payload. Any other index only appends.
        int subPackageIndex = HexUtil.byteArrayToInt(receive[1]);
        if (subPackageIndex == HEARTRATE_HISTORY_SUBPACKAGE_START) {
            tempHeartRateData = new StringBuffer();

        }
        if (subPackageIndex == HEARTRATE_HISTORY_SUBPACKAGE_END) {
            onDataToDevice(this.getReplyX0E0(receive), "ID_FA00_FA21");   // 回复数据接收成功
            heartRateDataCollection.add(tempHeartRateData.toString());
        } else {
            tempHeartRateData.append(receiveSimple);
        }
    }

    /**
     * 数据回复
     *
     * @return
     */
    private byte[] getReplyX0E0(byte[] receive) {
        // The high nibble of the received command byte becomes the acknowledged sequence number;
        // byte 3 is computed over the array while it still holds 0.
        int sn = (receive[0] & 0xF0) >> 4;
        byte[] temp = new byte[4];
        temp[0] = (byte) 0xE0;
        temp[1] = (byte) sn;
        temp[2] = 0X00;
        temp[3] = Utils.getSumFromByteArray(temp);
        return temp;
    }

}
