/*
 * Routes tracker traffic between the app and the band, choosing on each call between the
 * new-protocol ProtocolManager and OldTrackerProtocol by isNewProtocol(). Heart-rate measurement
 * notifications bypass both and are decoded here. For the new protocol, outgoing commands pass a
 * readiness gate and then a capability check. Until the band answers the support query (command 3,
 * key 1), only handshake commands get through; after that, its DeviceSupportEntity decides which
 * reminder and Android notification commands are sent. The handshake starts with the app's command
 * 1 key 17 or with a version report, and both request the support table and the last sync time.
 */
package com.belnolix.devicelib.tracker.protocol;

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

public class TrackerProtocol extends CommonProtocol {

    private static final String TAG = "TrackerProtocol";

    /**
     * This is set only together with isProtocolReady, from the band's reply to the support query;
     * while it is null, checkDeviceIsSupport lets every command through.
     */
    private DeviceSupportEntity deviceSupport = null;

    /**
     * 设备返回支持的功能后为就绪
     */
    private boolean isProtocolReady = false;

    /**
     * This starts true and is set true again on command 1 key 17; it decides whether a version
     * report starts the handshake.
     */
    private boolean isPairedSuccess = true; //是否配对成功

    //协议管理
    private ProtocolManager protocolManager;

    private OldTrackerProtocol oldProtocol;

    public TrackerProtocol(){
        super();
    }

    public TrackerProtocol(ProtocolDataCallback dataCallback, DataChangeCallBack controllerOperation) {
        super(dataCallback,controllerOperation);
    }

    @Override
    public void initProtocol() {
        // Both the manager and the old protocol get this instance as their callbacks, so anything
        // they report through those interfaces comes back to this class.
        protocolManager = new ProtocolManager(this, this);
        protocolManager.setControllerOperation(controllerOperation);
        protocolManager.initProtocol();

        LogUtils.i(TAG,BleConstanst.SDK_PROTOCOL,"手环创建协议对象");

        oldProtocol = new OldTrackerProtocol(this,this);
        oldProtocol.setControllerOperation(controllerOperation);
        oldProtocol.initProtocol();
    }

    @Override
    public void pushAPPDataToAnalyzer(int cmd, int key, Object value) {
        if(isNewProtocol()){
            // A command dropped here is neither forwarded nor able to start the handshake below.
            if (isInterceptCommand(cmd, key)) return;
            protocolManager.pushAPPDataToAnalyzer(cmd, key, value);
            // Command 1 key 17 is forwarded first and then starts the handshake. The two follow-up
            // requests re-enter this method and pass the gate because command 3 keys 1 and 2 are
            // exempt.
            if (cmd == 1) {
                if (key == 17) {
                    LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT,"APP获取设备支持类型");
                    isPairedSuccess = true;
                    getDeviceoriginalData();
                }
            }
        }else {
            // The old protocol gets every command without gating. It acts only on commands 2 and
            // 4, so the handshake requests (command 3) do nothing there.
            oldProtocol.pushAPPDataToAnalyzer(cmd,key,value);
        }

    }

    @Override
    public void onDataToApp(byte[] value, UUID characterUUID, String address) {
        // This check comes before the protocol switch, so heart rate is decoded the same way for
        // old and new bands, and these bytes never reach either analyzer.
        if ("00002a37-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characterUUID.toString())) {
            handleRealTimeHeartRate(address, value);
            return;
        }
        if(isNewProtocol()){
            protocolManager.onDataToApp(value,characterUUID,address);
        }else {
            oldProtocol.onDataToApp(value,characterUUID,address);
        }
    }

    @Override
    public void onAnalyzedData(String mac, int cmd, int key, Object object) {
        // The base class sees every result first; only version (5) and real-time (3) results are
        // then inspected here.
        super.onAnalyzedData(mac, cmd, key, object);
        switch (cmd) {
            case 5: //版本
                onParseRecieveVersionHandle(key, object);
                break;
            case 3:
                //实时数据解析
                onParseRecieveGetRtDataHandle(cmd, key, object);
                break;
        }

    }

    private void handleRealTimeHeartRate(String address, byte[] value) {
        if (value == null) return;
        // Index 1 is the byte that follows the flags byte in the standard Heart Rate Measurement
        // layout.
        int rate = HexUtil.byteArrayToInt(value[1]); //心率
        RTHeartRate rtHeartRate = new RTHeartRate(address, rate, TimeUtils.getNowTimeUtc());
        // The reading goes straight to the app callback with command 1 and key -1, not through
        // onAnalyzedData.
        protocolDataCallback.onAnalyzedData(address, 1, -1, rtHeartRate);
    }

    /**
     * 实时数据返回
     *
     * @param cmd
     * @param key
     * @param object
     */
    private void onParseRecieveGetRtDataHandle(int cmd, int key, Object object) {
        // Key 1 is the reply to getSupport, and receiving it is what opens the readiness gate for
        // all other commands.
        if (key == 1) {//手环支持的功能
            deviceSupport = (DeviceSupportEntity) object;
            isProtocolReady = true;
        }
    }

    /**
     * 拦截转发给下位机的指令
     *
     * @param cmd
     * @param key
     * @return
     */
    private boolean isInterceptCommand(int cmd, int key) {
        LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, BleConstanst.BLE_APP_LAYER_RAW_DATA + "      cmdid==" + cmd + "  Key==" + key);
        /**
         * 首先判断cmd ，key在协议未准备就绪之前，除了获取实时数据(返回设备的支持信息)，其他指令不能下发
         */
        if (checkIsIntercept(cmd, key)) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备通信未准备就绪，无法下发数据");
            return true;
        }
        /**
         * 检测设备是否支持下发命令
         */
        boolean isSupport = checkDeviceIsSupport(cmd, key);
        if (!isSupport) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备不支持");
            return true;
        }
        return false;
    }

    /**
     * 检测设备是否支持下发命令
     *
     * @param cmd
     * @param key
     * @return
     */
    private boolean checkDeviceIsSupport(int cmd, int key) {
        if (deviceSupport == null) return true;
        // Commands other than 1 and 2, and keys not listed in the two helpers, are always allowed.
        switch (cmd) {
            case 2:
                return checkAndroidSupport(key);
            case 1:
                return checkRemindSupport(key);
        }
        return true;
    }

    /**
     * 根据设备支持提醒功能来设置是否下发
     *
     * @param key
     * @return
     */
    private boolean checkRemindSupport(int key) {
        switch (key) {
            case 2:
                int alarmToDevice = deviceSupport.getRemind().getAlarmReimd();
                if (alarmToDevice == 0) Log.e(TAG, "设备不支持闹钟提醒，设置无效");
                return alarmToDevice != 0;
            // Key 3 passes when either drinking-water or long-sitting reminders are supported. For
            // example, drinkWater 0 and longSeate 1 lets key 3 through but blocks key 7.
            case 3:
                int drinkForSeat = deviceSupport.getRemind().getDrinkWater();
                int statForLongSeat = deviceSupport.getRemind().getLongSeate();
                if (drinkForSeat == 0 && statForLongSeat == 0) {
                    Log.e(TAG, "设备不支持喝水提醒和久坐，设置无效");
                    return false;
                }
                return true;
            case 7:
                int drinkToDevice = deviceSupport.getRemind().getDrinkWater();
                if (drinkToDevice == 0) Log.e(TAG, "设备不支持喝水提醒，设置无效");
                return drinkToDevice != 0;
            case 5:
                int alarmShow = deviceSupport.getRemind().getAlarmShow();
                if (alarmShow == 0) Log.e(TAG, "设备不支持闹钟信息展示，设置无效");
                return alarmShow != 0;
            case 6:
                int sitShow = deviceSupport.getRemind().getLongSeate();
                if (sitShow == 0) Log.e(TAG, "设备不支持久坐提醒，设置无效");
                return sitShow != 0;
        }
        return true;
    }

    /**
     * 根据设备支持功能来设置是否下发
     *
     * @param key
     * @return
     */
    private boolean checkAndroidSupport(int key) {
        // Key 1 needs either telephone or call-message display support; key 2 needs
        // message-reminder support.
        switch (key) {
            case 1:
                int telephone = deviceSupport.getRemind().getTelephone();
                int callMsgShow = deviceSupport.getRemind().getCallMsgShow();
                if (telephone == 0 && callMsgShow == 0) {
                    Log.e(TAG, "设备不支持电话或来电提醒，下发无效");
                    return false;
                }
                return true;
            case 2:
                int messageRemind = deviceSupport.getRemind().getMessageRemind();
                if (messageRemind == 0) Log.e(TAG, "设备不支持Android消息显示，下发无效");
                return messageRemind != 0;
        }
        return true;
    }

    /**
     * 判断当前命令是否拦截
     *
     * @param cmd
     * @param key
     * @return true 需要拦截
     */
    private boolean checkIsIntercept(int cmd, int key) {
        // Readiness only sets the default, and the cases below can only clear it. Before ready,
        // everything is blocked except command 5, command 3 keys 1–2 and command 1 keys 17–18;
        // after ready, nothing is blocked here. For example, command 2 key 1 is blocked before
        // ready and passes afterwards.
        boolean isIntercept = !isProtocolReady;
        switch (cmd) {
            case 5:
                isIntercept = false;
                break;
            case 3:
                if (key == 1 || key == 2) isIntercept = false;
                break;
            case 1:
                if (key == 17 || key == 18) isIntercept = false;
                break;
        }
        return isIntercept;
    }

    /**
     * 解析设备协议版本
     *
     * @param key
     * @param object
     */
    private void onParseRecieveVersionHandle(int key, Object object) {
        int vale;
        if (key == 1) {
            // For key 1 the analyzer must deliver the version as an Integer, because it is unboxed
            // here.
            vale = (Integer) object;
            LogUtils.w(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备上传传输层版本号==" + vale);
            if (isPairedSuccess) {
                getDeviceoriginalData();
            }
        }
    }

    /**
     * Both requests go back through pushAPPDataToAnalyzer, so they follow the same protocol choice
     * and gate as app commands.
     */
    private void getDeviceoriginalData() {
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取设备支持类型");
        getSupport();
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "APP获取上次同步是时间");
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取上次同步是时间");
        getSyncLastUtc();
    }


    public void getSupport() {
        pushAPPDataToAnalyzer(3, 1, null);
    }
    public void getSyncLastUtc() {
        pushAPPDataToAnalyzer(3, 2, null);
    }

}
