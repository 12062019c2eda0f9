/*
 * Sits between the app and ProtocolManager as the armband-specific protocol layer. Outgoing app
 * commands go through pushAPPDataToAnalyzer, which blocks them if the device is not ready or lacks
 * the feature, and forwards the rest to ProtocolManager. Incoming bytes from the standard
 * heart-rate characteristic are decoded here; all other bytes go to ProtocolManager, whose parsed
 * results come back through onAnalyzedData. The reply to the support query (cmd 3, key 1) fills
 * deviceSupport and sets isProtocolReady, and these two fields decide which later commands pass.
 * initProtocol must run before any data is pushed or received, because it creates protocolManager.
 */
package com.belnolix.devicelib.armband.protocol;

import android.util.Log;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.entity.DeviceSupportEntity;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.protocol.ProtocolManager;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.TimeUtils;

import java.util.UUID;

public class ArmBandProtocol extends CommonProtocol {

    private static final String TAG = ArmBandProtocol.class.getSimpleName();
    private ProtocolManager protocolManager; //协议管理类
    /**
     * Stays null until the device answers the support query, and while it is null
     * checkDeviceIsSupport lets every command through.
     */
    private DeviceSupportEntity deviceSupport = null;
    /**
     * Only set to true, when the support reply is parsed, and never reset in this class. Until
     * then checkIsIntercept blocks everything except the handshake commands.
     */
    private boolean isProtocolReady = false; //是否可与设备通信
    /**
     * Starts true and is only ever assigned true, so in this class the check in
     * onParseRecieveVersionHandle always passes.
     */
    private boolean isPairedSuccess = true; //是否配对成功

    public ArmBandProtocol() {
    }
    public ArmBandProtocol(ProtocolDataCallback dataCallback, DataChangeCallBack controllerOperation) {
        super(dataCallback, controllerOperation);
    }
    /**
     * 初始化协议
     */
    @Override
    public void initProtocol() {
        // Creates a new manager on each call. Any pushAPPDataToAnalyzer or onDataToApp call made
        // before the first initProtocol would hit a null protocolManager.
        protocolManager = new ProtocolManager(this, this);
        protocolManager.setControllerOperation(controllerOperation);
        protocolManager.initProtocol();
        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "手环创建协议对象");
    }
    /**
     * APP将数据交给协议，由协议决定是直接发给设备还是发给传输层解析
     *
     * @param cmdId cmdId
     * @param key   key
     * @param value 待解析的数据
     */
    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {
        // A blocked command is dropped, with only a log line as the trace. Nothing tells the app
        // it was not sent.
        if (isInterceptCommand(cmdId, key)) {
            return;
        }
        protocolManager.pushAPPDataToAnalyzer(cmdId, key, value);
        //cmdId 1, key 17：获取设备支持类型
        if (cmdId == 1 && key == 17) {
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取设备支持类型");
            isPairedSuccess = true;
            //获取设备其它信息
            getDeviceoriginalData();
        }
    }


    /**
     * 控制层收到数据上来
     */
    @Override
    public void onDataToApp(byte[] data, UUID characteristicUUID, String macAddress) {
        // This is the standard Bluetooth Heart Rate Measurement characteristic (0x2A37 on the base
        // UUID). Its notifications skip ProtocolManager and are decoded directly.
        if ("00002a37-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characteristicUUID.toString())) {
            handleRealTimeHeartRate(macAddress, data);
            return;
        }
        protocolManager.onDataToApp(data, characteristicUUID, macAddress);
    }

    /**
     * 数据传输层解析后，回调到协议层，协议层需要自己重新处理，解析的数据，并回调给APP
     *
     * @param macAddress mac地址
     * @param cmdId      cmdid
     * @param key        key
     * @param info       解析后的数据
     */
    @Override
    public void onAnalyzedData(String macAddress, int cmdId, int key, Object info) {
        // The parent class handles the result first; after that, only real-time data (cmd 3) and
        // version data (cmd 5) get armband-specific handling.
        super.onAnalyzedData(macAddress, cmdId, key, info);
        switch (cmdId) {
            case 3: //实时数据
                onParseRecieveGetRtDataHandle(cmdId, key, info);
                break;
            case 5: //版本
                onParseRecieveVersionHandle(key, info);
                break;
            default:
                break;
        }

    }

    private void handleRealTimeHeartRate(String macAddress, byte[] value) {
        if (value == null) {
            return;
        }
        // Only the byte at index 1 is converted. In the standard Heart Rate Measurement layout,
        // byte 0 holds flags and the value follows it.
        int hr = HexUtil.byteArrayToInt(value[1]);
        RTHeartRate realTimeHeartRate = new RTHeartRate(macAddress, hr, TimeUtils.getNowTimeUtc());
        // The value is delivered to the app as cmdId 1, key -1, stamped with the current UTC time.
        protocolDataCallback.onAnalyzedData(macAddress, 1, -1, realTimeHeartRate);
    }

    /**
     * 设备发过来的实时数据
     *
     * @param cmdId cmdId
     * @param key   key
     * @param info  解析后的对象
     */
    private void onParseRecieveGetRtDataHandle(int cmdId, int key, Object info) {
        switch (key) {
            case 1: //设备支持类型
                // Storing the support entity also opens the gate for all other commands, since
                // isProtocolReady is never cleared afterwards.
                deviceSupport = (DeviceSupportEntity) info;
                isProtocolReady = true;
                break;
            default:
                break;
        }
    }

    /**
     * 协议层拦截发给设备的命令
     *
     * @param cmdId cmdId
     * @param key   key
     * @return true 为拦截，false 为不拦截
     */
    private boolean isInterceptCommand(int cmdId, int key) {
        LogUtils.e(TAG,BleConstanst.BLE_PROTOCOL_APP2DEV, BleConstanst.BLE_APP_LAYER_RAW_DATA+"      cmdid=="+cmdId+
                "  Key=="+key);
        // Readiness is checked before support. A command sent too early is therefore logged as
        // "not ready", even if the device would not support it anyway.
        if (checkIsIntercept(cmdId, key)) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备通信未准备就绪，无法下发数据");
            return true;
        }
        // An empty true branch means a supported command falls through and is allowed.
        if (checkDeviceIsSupport(cmdId, key)) {} else {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备不支持");
            return true;
        }
        return false;
    }

    private boolean checkDeviceIsSupport(int cmdId, int key) {
        boolean isShow = true;
        if (deviceSupport == null) {
            return isShow;
        }
        // Only cmd 1 (reminder settings) and cmd 2 (phone notifications) are checked against the
        // support flags; every other cmdId counts as supported.
        switch (cmdId) {
            case 1:
                isShow = checkRemindSupport(key);
                break;
            case 2:
                isShow = checkAndroidSupport(key);
                break;
            default:
                break;
        }
        return isShow;
    }

    private boolean checkAndroidSupport(int key) {
        boolean isShow = true;
        switch (key) {
            case 1://来电提醒
                int telephone = deviceSupport.getRemind().getTelephone();
                int callMsgShow = deviceSupport.getRemind().getCallMsgShow();
                // Call alerts are blocked only when both the telephone flag and the call-message
                // flag are 0; either one being non-zero lets the command through.
                if (telephone == 0 && callMsgShow == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持电话或来电提醒，下发无效");
                }
                break;
            case 2://消息
                int messageRemind = deviceSupport.getRemind().getMessageRemind();
                if (messageRemind == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持Android消息显示，下发无效");
                    // This break, inside the if, leaves the switch just as the break below it
                    // would.
                    break;
                }
                break;
        }
        return isShow;
    }

    private boolean checkRemindSupport(int key) {
        boolean isShow = true;
        switch (key) {
            case 2://闹钟提醒
                int alarmReimd = deviceSupport.getRemind().getAlarmReimd();
                if (alarmReimd == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持闹钟提醒，设置无效");
                }
                break;
            case 6://久坐
                int longSeate = deviceSupport.getRemind().getLongSeate();
                if (longSeate == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持久坐提醒，设置无效");
                }
                break;
            case 7://喝水
                int drinkWater = deviceSupport.getRemind().getDrinkWater();
                if (drinkWater == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持喝水提醒，设置无效");
                }
                break;
            // The combined drink-water and long-sit setting passes if either reminder is
            // supported. For example, drinkWater 0 and longSeate 1 still sends it.
            case 3://喝水和久坐
                drinkWater = deviceSupport.getRemind().getDrinkWater();
                longSeate = deviceSupport.getRemind().getLongSeate();
                if (drinkWater == 0 && longSeate == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持喝水提醒和久坐，设置无效");
                }
                break;
            case 5://闹钟信息展示
                int alarmShow = deviceSupport.getRemind().getAlarmShow();
                if (alarmShow == 0) {
                    isShow = false;
                    Log.e(TAG, "设备不支持闹钟信息展示，设置无效");
                }
                break;
            default:
                break;
        }
        return isShow;
    }

    /**
     * 特殊条件拦截
     *
     * @param cmdId cmdId
     * @param key   key
     * @return true为拦截
     */
    private boolean checkIsIntercept(int cmdId, int key) {
        // Begins with "blocked" only while the device is not ready; the whitelisted handshake
        // commands below override that. Before ready, cmd 3 key 2 gives false (sent) and cmd 1 key
        // 2 gives true (blocked). After ready, every branch can only yield false.
        boolean isIntercept = !isProtocolReady;
        switch (cmdId) {
            case 1:
                if (key == 17 || key == 18) {
                    isIntercept = false;
                }
                break;
            case 3:
                if (key == 1 || key == 2) {
                    //获取设备支持类型及上次同步时间，去除拦截
                    isIntercept = false;
                }
                break;
            case 5:
                // Every version command (cmd 5) passes regardless of readiness.
                isIntercept = false;
                break;
            default:
                break;
        }
        return isIntercept;
    }

    /**
     * 手环 解析接收到的根据CMD为0x05的数据类型
     */
    private void onParseRecieveVersionHandle(int key, Object info) {
        switch (key) {
            case 1: //传输层版本号
                // Unboxes info as an int, so a non-Integer value here would throw a
                // ClassCastException.
                int transfer_version = (int) info;
                LogUtils.w(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备上传传输层版本号=="
                        + transfer_version);
                if (isPairedSuccess) {
                    // Each transfer-layer version reply re-requests support type and last sync
                    // time.
                    getDeviceoriginalData();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取设备支持类型及上次同步时间
     */
    private void getDeviceoriginalData() {
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取设备支持类型");
        // Support type is requested before last sync time, so the support reply can set
        // isProtocolReady as early as possible.
        getSupport();
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取上次同步是时间");
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取上次同步是时间");
        getSyncLastUtc();
    }
    /**
     * 获取设备支持类型
     */
    public void getSupport() {
        // Goes through the normal push path, not straight to the manager. It passes interception
        // because cmd 3, key 1 is whitelisted before the device is ready.
        pushAPPDataToAnalyzer(3, 1, null);
    }
    /**
     * 获取设备的上次同步时间
     */
    public void getSyncLastUtc() {
        // Also goes through the push path; cmd 3, key 2 is whitelisted like the support query.
        pushAPPDataToAnalyzer(3, 2, null);
    }

}
