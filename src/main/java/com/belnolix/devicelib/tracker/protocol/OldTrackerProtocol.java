/*
 * Handles bands that speak the old protocol. App commands come in through pushAPPDataToAnalyzer:
 * command 2 writes a call-reminder packet to the FD00/FD18 characteristic, and command 4 key 0
 * clears the analyzer and turns on notifications for the FC00/FC20 history channel. Bytes from the
 * band go to OldProtocolDataAnalyze together with the current user profile and sleep time. When a
 * decoded result reports command 4 key 0xff, the history notifications are switched off before the
 * result is passed up. initProtocol must run before any data arrives, since the analyzer is
 * created there.
 */
package com.belnolix.devicelib.tracker.protocol;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.tracker.api.TrackerManager;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.entity.UserSleepTime;
import com.belnolix.devicelib.tracker.protocol.entity.BleCallRemindCmd;
import com.belnolix.devicelib.tracker.protocol.entity.OldProtocolDataAnalyze;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

public class OldTrackerProtocol extends CommonProtocol {
    private static final String TAG = "OldTrackerProtocol";
    private OldProtocolDataAnalyze dataAnalyzer = null;

    public OldTrackerProtocol(ProtocolDataCallback protocolDataCallback, DataChangeCallBack controllerOperation) {
        super(protocolDataCallback, controllerOperation);
    }

    @Override
    public void initProtocol() {
        // This instance is passed as both callback arguments of the analyzer.
        dataAnalyzer = new OldProtocolDataAnalyze(this, this);
    }

    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object object) {
        if (cmdId==2){
            Array.AndroidCallInfo callInfo=(Array.AndroidCallInfo)object;
            LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧手环下发来电提醒=="+callInfo.toString());
            // A control code of 0 sends the reject packet; every other value sends the
            // incoming-call packet.
            if (callInfo.ctrlCode==0x00){//关闭
                onDataToDevice(BleCallRemindCmd.sendCommingCallReject(),"ID_FD00_FD18");
            }else {//开启
                onDataToDevice(BleCallRemindCmd.sendCommingCall(),"ID_FD00_FD18");
            }
        }
        if (cmdId==0x04){
            handlerHistoryCommand(key);
        }
    }

    /**
     * 开启历史数据通道
     *
     * @param key
     */
    private void handlerHistoryCommand(int key) {
        if (key==0x00){//开启
            dataAnalyzer.clearData();
            LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧手环获取历史数据--");
            // This is the same pair as the ID_FC00_FC20 entry of TrackerDevice, built here
            // directly instead of being taken from the device map.
            DeviceUUID uuid = new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc20-0000-1000-8000-00805f9b34fb");
            controllerOperation.notifyByUUID(uuid, true);
        }
    }

    @Override
    public void onDataToApp(byte[] value, UUID characterUUID, String address) {
        TrackerUser userInfo = TrackerManager.getInstance().getUserinfo();
        UserSleepTime sleepTime = TrackerManager.getInstance().getSleepTime();

        // A missing profile is replaced by a default TrackerUser, while a null sleep time is
        // passed on unchanged.
        if (userInfo == null) {
            userInfo = new TrackerUser();
        }
        dataAnalyzer.analyzeData(address, value, sleepTime, userInfo);
    }


    @Override
    public void onAnalyzedData(String mac, int cmd, int key, Object object) {
        if (cmd==0x04&&key==0xff){//关闭历史数据通道
            LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧手环关闭历史数据通道");
            DeviceUUID uuid = new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc20-0000-1000-8000-00805f9b34fb");
            controllerOperation.notifyByUUID(uuid, false);
        }
        // The channel is closed before the base class sees the result, and results for every other
        // command pass through untouched.
        super.onAnalyzedData(mac, cmd, key, object);
    }
}
