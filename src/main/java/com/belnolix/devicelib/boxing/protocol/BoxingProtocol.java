/*
 * Boxing-device protocol layer that gates outgoing app commands, passes raw device bytes to a
 * ProtocolManager, and turns parsed results into punch records before handing them to the
 * CommonProtocol base. Outgoing commands are blocked until a device-support reply (cmdid 3, key 1)
 * marks the protocol ready. The exceptions are week 1 keys 17/18 and week 3 keys 1/2, which are
 * needed to reach that state. Sending week 1 key 17, or receiving a transport version report,
 * triggers the support and last-sync queries. Real-time punches are parsed one per packet, while
 * history punches build up in a shared list that clearHistoryCache empties.
 */
package com.belnolix.devicelib.boxing.protocol;

import android.util.Log;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.entity.DeviceSupportEntity;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.protocol.ProtocolManager;
import com.belnolix.devicelib.boxing.protocol.entity.FistInfoBase;
import com.belnolix.devicelib.boxing.protocol.entity.FistType;
import com.belnolix.devicelib.boxing.protocol.entity.RealTimeFistInfo;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds readiness state shared by the outgoing gate and the incoming handlers; initProtocol must
 * run before any push or receive, since both use protocolManager.
 */
public class BoxingProtocol extends CommonProtocol {

    private final static String TAG = "BoxingProtocol";

    private ProtocolManager protocolManager;
    private DeviceSupportEntity deviceSupport = null;
    /**
     * Set by the first cmdid 3 key 1 reply, whether or not that reply carries a
     * DeviceSupportEntity; nothing in this class resets it.
     */
    private boolean isProtocolReady = false;

    /**
     * Decides whether a transport version report triggers the support and last-sync queries; it
     * starts true and is set true again when the app sends week 1 key 17.
     */
    private boolean isPairedSuccess = true;

    /**
     * Real-time packets start with a two-value punch count, so punch fields begin at index 2; 15 =
     * 2 + 13 and 21 = 2 + 19.
     */
    private final static int REAL_TIME_DATA_FIST_CNT_BYTE_CNT = 2;

    private final static int REAL_TIME_DATA_WITHOUT_UTC_LENGTH = 15;
    private final static int REAL_TIME_DATA_WITH_UTC_LENGTH = 21;

    /**
     * History packets start with one count value, followed by that many 19-value records.
     */
    private final static int HISTORY_DATA_FIST_CNT_BYTE_CNT = 1;

    /**
     * A 13-value record holds type, out and in times, power, speed and distance; the 19-value form
     * adds 4 seconds values and 2 millisecond values.
     */
    private final static int COMMON_DATA_WITHOUT_UTC_LENGTH = 13;
    private final static int COMMON_DATA_WITH_UTC_LENGTH = 19;


    /**
     * Used only to log parsed timestamps, formatted in the default time zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * History records build up here across chunks until clearHistoryCache empties it; the same
     * list object is handed to the base class each time.
     */
    private List<FistInfoBase> fistInfoBaseList = new ArrayList<>();


    public BoxingProtocol() {
        super();
    }

    public BoxingProtocol(ProtocolDataCallback dataToAppAction, DataChangeCallBack dataChangeAction) {
        super(dataToAppAction, dataChangeAction);
    }

    @Override
    public void initProtocol() {
        protocolManager = new ProtocolManager(this, this);
        protocolManager.setControllerOperation(controllerOperation);
        protocolManager.initProtocol();

        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "拳击创建协议对象");
    }

    @Override
    public void pushAPPDataToAnalyzer(int dataweek, int protocolNo, Object objectData) {
        // The gate runs first, so a blocked command reaches neither the base class nor the
        // manager.
        if (isInterceptCommand(dataweek, protocolNo)) {
            return;
        }
        super.pushAPPDataToAnalyzer(dataweek, protocolNo, objectData);
        protocolManager.pushAPPDataToAnalyzer(dataweek, protocolNo, objectData);

        // After the app sends week 1 key 17, queue the support and last-sync queries; these are
        // week 3 keys 1 and 2, which the gate lets through even before readiness.
        if (dataweek == 1) {
            if (protocolNo == 17) {
                LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取设备支持类型");
                isPairedSuccess = true;

                this.getDeviceoriginalData(); // 获取设备原始数据
            }
        }
    }

    @Override
    protected void clearHistoryCache(int cmdid, int key, Object data) {
        // The base cache is cleared first, then the punch list, so the next history run starts
        // empty.
        super.clearHistoryCache(cmdid, key, data);
        fistInfoBaseList.clear();
        Log.i(TAG, "clearHistoryCache after clear fistInfoBaseList:" + fistInfoBaseList);
    }

    @Override
    public void onDataToApp(byte[] resultCode, UUID characteristicUUID, String macAddress) {
        // Raw bytes are forwarded unparsed; no decoding happens in this class at this point.
        protocolManager.onDataToApp(resultCode, characteristicUUID, macAddress);
    }

    // 解析结果
    @Override
    public void onAnalyzedData(String macAddress, int cmdid, int key, Object data) {
        // Handlers for cmdid 1 and 4 replace data with the parsed result, or with null on a
        // mismatch, while cmdid 3 and 5 only update state and leave data as it arrived.
        switch (cmdid) {
            case 3:
                onParseRecieveGetRtDataHandle(cmdid, key, data);
                break;
            case 5:
                onParseRecieveVersionHandle(key, data);
                break;
            case 1:// 实时拳击数据
                data = onParseReceiveRtDataHandle(macAddress, cmdid, key, data);
                break;
            case 4:// 非实时数据
                data = onParseReceiveNrtDataHandle(macAddress, cmdid, key, data);
                break;
        }
        // Every cmdid, including unknown ones, still reaches the base class.
        super.onAnalyzedData(macAddress, cmdid, key, data);
    }

    // 判定获取设备支持类型情况
    private void onParseRecieveGetRtDataHandle(int dataWeek, int dataKey, Object data) {
        switch (dataKey) {
            case 1: {
                if (data instanceof DeviceSupportEntity) {
                    deviceSupport = (DeviceSupportEntity) data;
                }
                // Readiness is granted even if data is not a DeviceSupportEntity, in which case
                // deviceSupport keeps its earlier value.
                isProtocolReady = true;
            }
            break;
        }
    }

    // 判断命令是不是无效
    private boolean isInterceptCommand(int dataWeek, int dataKey) {

        LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, BleConstanst.BLE_APP_LAYER_RAW_DATA + "      cmdid==" + dataWeek + "  Key==" + dataKey);

        // Readiness is checked before support, so a command sent while not ready that is not one
        // of the allowed startup commands is logged as not ready.
        if (checkIsIntercept(dataWeek, dataKey)) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备通信未准备就绪，无法下发数据");
            return true;
        }

        if (!checkDeviceIsSupport(dataWeek, dataKey)) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备不支持");
            return true;
        }
        return false;
    }

    private boolean checkDeviceIsSupport(int dataWeek, int dataKey) {
        // Before any support entity arrives, every command is treated as supported.
        if (deviceSupport == null) {
            return true;
        }
        switch (dataWeek) {
            case 1: {
                return checkRemindSupport(dataKey);
            }

            case 2: {
                return checkAndroidSupport(dataKey);
            }

            default: {
                return true;
            }
        }
    }

    private boolean checkAndroidSupport(int dataKey) {
        return true;
    }

    private boolean checkRemindSupport(int dataKey) {
        return true;
    }


    // 检测拦截命令；协议未就绪时只放行连接和获取设备信息的命令
    private boolean checkIsIntercept(int dataWeek, int key) {
        // Example: before readiness, week 2 key 5 stays intercepted while week 3 key 2 is
        // released; after readiness nothing is intercepted by this method.
        boolean isIntercept = !isProtocolReady;
        switch (dataWeek) {
            case 1: {
                switch (key) {
                    case 18:
                    case 17:
                        isIntercept = false;
                        break;

                    default:
                        break;
                }
            }
            break;

            case 3: {
                switch (key) {
                    case 2:
                    case 1:
                        isIntercept = false;
                        break;
                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }
        return isIntercept;
    }

    // 获取设备传输层版本号
    private void onParseRecieveVersionHandle(int dataKey, Object data) {
        int version;
        switch (dataKey) {
            case 1: // 设备上传传输层版本号
            {
                // data must be an Integer here; the cast unboxes it.
                version = (int) data;
            }
            LogUtils.w(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备上传传输层版本号==" +version);
            if (isPairedSuccess) {
                this.getDeviceoriginalData(); // 获取设备原始数据
            }
                break;

            default:
                break;
        }
    }

    private void getDeviceoriginalData() {
        // 获取设备支持类型命令
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取设备支持类型");
        // Both queries go through pushAPPDataToAnalyzer, so they pass the same gate as app
        // commands.
        this.getSupport();

        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取上次同步是时间");
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取上次同步是时间");
        this.getSyncLastUtc();
    }

    /**
     * 获取设备支持类型
     */
    public void getSupport() {
        this.pushAPPDataToAnalyzer(3, 1, null);
    }

    /**
     * 获取上次同步时间
     */
    public void getSyncLastUtc() {
        this.pushAPPDataToAnalyzer(3, 2, null);
    }


    /**
     * 实时拳击数据
     */
    private Object onParseReceiveRtDataHandle(String macAddress, int dataWeek, int dataKey, Object data) {
        RealTimeFistInfo realTimeFistInfo = null;
        int[] fistData;
        switch (dataKey) {
            case 3: {
                if (data instanceof int[]) {
                    fistData = (int[]) data;
                    do {
                        // Example: a 21-value packet yields a 19-value record with a UTC stamp,
                        // and 15 values yield a 13-value record without one; any other length
                        // returns null.
                        if (fistData.length != REAL_TIME_DATA_WITHOUT_UTC_LENGTH &&
                                fistData.length != REAL_TIME_DATA_WITH_UTC_LENGTH) {
                            return null;
                        }

                        int startIndex = REAL_TIME_DATA_FIST_CNT_BYTE_CNT;
                        int fistInfoLength = fistData.length - startIndex;
                        realTimeFistInfo = parseRealTimeFistInfo(fistData, startIndex, fistInfoLength);
                        if (realTimeFistInfo != null) {
                            // The first two values hold the punch count, combined by HexUtil.
                            realTimeFistInfo.setFistNum(HexUtil.byteIntArrayToInt(fistData[0], fistData[1]));
                            LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "onParseReceiveRtDataHandle mac:" + macAddress + " 实时拳击数据" + "\ndata:" + Arrays.toString(fistData)
                                    + "\nrealTimeFistInfo:" + realTimeFistInfo);
                        }
                    } while (false);
                }
            }
            break;

            default:
                // Real-time keys other than 3 hand null to the base class.
                return null;
        }
        return realTimeFistInfo;
    }

    private RealTimeFistInfo parseRealTimeFistInfo(int[] data, int startIndex, int length) {

        RealTimeFistInfo realTimeFistInfo = null;
        do {
            // startIndex must be at least 1 and the record must fit inside the array; otherwise
            // null is returned.
            if (data == null || startIndex <= 0 || length <= 0 || data.length < (startIndex + length)) {
                break;
            }

            if (length != COMMON_DATA_WITHOUT_UTC_LENGTH &&
                    length != COMMON_DATA_WITH_UTC_LENGTH) {
                break;
            }

            // Record layout from startIndex: value 0 is the type, 1-2 the out time, 3-4 the in
            // time, 5-6 power in hundredths (a combined 1234 gives 12.34), 7-9 speed and 10-12
            // distance in thousandths (a combined 2500 gives 2.5).
            realTimeFistInfo = new RealTimeFistInfo();
            // 拳击类型
            realTimeFistInfo.setFistType(FistType.getInstance(HexUtil.byteIntArrayToInt(data[startIndex])));

            // 发力时间
            realTimeFistInfo.setFistOutTime(HexUtil.byteIntArrayToInt(data[startIndex + 1], data[startIndex + 2]));

            // 回拳时间
            realTimeFistInfo.setFistInTime(HexUtil.byteIntArrayToInt(data[startIndex + 3], data[startIndex + 4]));

            // 功率
            realTimeFistInfo.setFistPower(HexUtil.byteIntArrayToInt(data[startIndex + 5], data[startIndex + 6]) / 100.0);

            // 速度
            realTimeFistInfo.setFistSpeed(HexUtil.byteIntArrayToInt(data[startIndex + 7], data[startIndex + 8],
                    data[startIndex + 9]) / 1000.0);

            // 距离
            realTimeFistInfo.setFistDistance(HexUtil.byteIntArrayToInt(data[startIndex + 10], data[startIndex + 11],
                    data[startIndex + 12]) / 1000.0);

            // 带UTC时间戳的数据
            if (length == COMMON_DATA_WITH_UTC_LENGTH) {
                // Timestamp = 4-value seconds × 1000 + 2-value milliseconds − the raw zone offset.
                // For example, seconds 100000 and ms 250 in a UTC+8 zone give 100,000,250 −
                // 28,800,000 = 71,200,250. ZONE_OFFSET does not include daylight saving.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());

                // 时间戳时间
                long timeStamp = HexUtil.byteIntArrayToLong(
                        data[startIndex + 13],
                        data[startIndex + 14],
                        data[startIndex + 15],
                        data[startIndex + 16]) * 1000L +
                        HexUtil.byteIntArrayToLong(
                                data[startIndex + 17],
                                data[startIndex + 18]) - calendar.get(Calendar.ZONE_OFFSET);

                LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "parseRealTimeFistInfo timeStamp:" + timeStamp + " time:" + simpleDateFormat.format(timeStamp));

                realTimeFistInfo.setUtc(timeStamp);
            }
        } while (false);
        // Null on any rejected input; a 13-value record leaves the UTC unset.
        return realTimeFistInfo;
    }

    private Object onParseReceiveNrtDataHandle(String macAddress, int dataWeek, int dataKey, Object data) {
        switch (dataKey) {
            case 255: {
                LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, " 解析拳击历史数据结束 object:" + data);
                // The end marker (key 255) returns the accumulated list only when data is an
                // NrtDataTypeModel; otherwise the base class receives null.
                if (data instanceof NrtDataTypeModel) {
                    LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "onParseReceiveNrtDataHandle mac:" + macAddress + " 拳击历史数据:\n" + fistInfoBaseList);
                    return fistInfoBaseList;
                }
            }
            break;

            case 11: {
                int FixedByteCnt = HISTORY_DATA_FIST_CNT_BYTE_CNT;
                if (!(data instanceof int[])) {
                    LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, " 不合法的拳击历史数据:" + data);
                    return null;
                }
                int[] dataCache = (int[]) data;
                LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, " 合法的拳击历史数据:" + Arrays.toString(dataCache));
                // Example: 39 values with a first value of 2 pass, since (39 − 1) / 19 = 2 with no
                // remainder. Fewer than 20 values, a count of zero or a mismatched count is
                // rejected with null.
                if (dataCache.length < COMMON_DATA_WITH_UTC_LENGTH + FixedByteCnt || (dataCache.length - FixedByteCnt) / COMMON_DATA_WITH_UTC_LENGTH != dataCache[0]
                        || (dataCache.length - FixedByteCnt) % COMMON_DATA_WITH_UTC_LENGTH != 0) {
                    return null;
                }
                RealTimeFistInfo realTimeFistInfo;
                int fistCnt = dataCache[0];
                int startIndex = FixedByteCnt;
                // Records are appended to the shared list rather than replacing earlier chunks, so
                // each chunk's return includes every record since the last clearHistoryCache.
                for (int count = 0; count < fistCnt; count++) {
                    realTimeFistInfo = parseRealTimeFistInfo(dataCache, startIndex, COMMON_DATA_WITH_UTC_LENGTH);
                    if (realTimeFistInfo != null) {
                        fistInfoBaseList.add(realTimeFistInfo);
                        LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "onParseReceiveNrtDataHandle mac:" + macAddress + " 拳击历史数据单项:" + realTimeFistInfo);
                    }
                    // The offset advances by 19 even when a record fails to parse, keeping later
                    // records aligned.
                    startIndex += COMMON_DATA_WITH_UTC_LENGTH;
                }
                return fistInfoBaseList;
            }

            default:
                break;
        }

        // Keys other than 11 and 255, and an end marker without an NrtDataTypeModel, give null.
        return null;
    }
}
