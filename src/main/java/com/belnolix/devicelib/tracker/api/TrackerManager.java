/*
 * Single entry point for the tracker device type. It records the user given at connect time, the
 * sleep window, the system-pairing flag, the listener and callback sets, and the history-sync
 * status. synchHistoryData checks the data channel for the current protocol type, sets the status
 * to START, sends command 4 and then sets SYNCHING. onAnalyzedData later routes parsed results by
 * cmdId to real-time listeners, to the sync callbacks when history ends, or into the pairing flag.
 * A disconnect during a sync turns the status into failure.
 */
package com.belnolix.devicelib.tracker.api;

import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.dispatcher.DispatcherFactory;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.tracker.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.tracker.api.entity.RealTimeData;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.entity.UserSleepTime;
import com.belnolix.devicelib.tracker.api.interfaces.RealTimeDataListner;
import com.belnolix.devicelib.tracker.api.interfaces.SynchHistoryDataCallBack;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.HashSet;
import java.util.UUID;

/**
 * 手环管理器：连接、用户与睡眠信息、历史数据同步和实时数据。
 * 协议类型 1 为新协议(FD19)，2 为旧协议(FC22 实时数据，FC20 历史数据)。
 */
public class TrackerManager extends Manager {
    private static final String TAG = TrackerManager.class.getSimpleName();

    private static final int TRANSFER_LAYER_VERSION_NEED_SYS_BLE_PAIRED = 1; /**小于等于1则需要系统Ble配对*/

    private static TrackerManager trackerManager;

    private TrackerUser userinfo; /**连接时传入的用户信息，未连接时为null */
    private UserSleepTime sleepTime; /**用户睡眠时段 */
    private Boolean needSysBlePaired = null; /**是否需要系统ble配对，收到传输层版本前为null */
    private HashSet<RealTimeDataListner> realTimeDataListnerSet = new HashSet<>();
    private HashSet<SynchHistoryDataCallBack> synchHistoryDataCallBackSet = new HashSet<>();
    /**
     * Shared by synchHistoryData, onConnectStateChange and the history-end branch. Every change
     * goes through updateSynchStatus, so the callbacks see each one.
     */
    private int synDataStatus = SynchHistoryDataCallBack.SYNCH_STATUS_NOT_SYNCH;

    private TrackerManager(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public static TrackerManager getInstance() {
        // Created lazily on the first call with a dispatcher for DeviceType.Tracker; later calls
        // return the same object.
        if (trackerManager == null) {
            Dispatcher dispatcher = DispatcherFactory.newInstance(DeviceType.Tracker);
            trackerManager = new TrackerManager(dispatcher);
        }
        return trackerManager;
    }

    /**
     * 连接手环，用户信息为 TrackerUser 时保存，旧协议按它计算距离和卡路里
     */
    @Override
    public boolean connectDevice(BaseDevice device, BaseUserInfo userInfo) {
        // Other user-info types leave any earlier TrackerUser in place, and the base connect runs
        // either way.
        if (userInfo instanceof TrackerUser) {
            this.userinfo = (TrackerUser) userInfo;
        }
        return super.connectDevice(device, userInfo);
    }

    public TrackerUser getUserinfo() {
        return userinfo;
    }

    public UserSleepTime getSleepTime() {
        return sleepTime;
    }

    /**
     * 设置用户睡眠时段，旧协议把时段内的历史数据记为睡眠
     */
    public void setUserSleep(UserSleepTime sleepTime) {
        this.sleepTime = sleepTime;
    }

    public Boolean getNeedSysBlePaired() {
        return needSysBlePaired;
    }

    public synchronized boolean registerRealTimeDataListner(RealTimeDataListner listner) {
        if (listner != null) {
            // Set semantics: adding a listener that is already present returns false, as does a
            // null listener.
            return realTimeDataListnerSet.add(listner);
        }
        return false;
    }

    public synchronized boolean unregistRealTimeDataListner(RealTimeDataListner listner) {
        if (listner != null) {
            return realTimeDataListnerSet.remove(listner);
        }
        return false;
    }

    /**
     * 同步历史数据，结果回调给 callBack
     *
     * @return -1 数据通道未打开，否则为同步状态
     */
    public int synchHistoryData(SynchHistoryDataCallBack callBack) {
        if (callBack != null) {
            // The callback is added before the channel check, so even a failing call reports
            // failure to it, after which it is cleared.
            synchHistoryDataCallBackSet.add(callBack);
        }
        String channel = getProtocolType() == 2 ? "ID_FC00_FC22" : "ID_FD00_FD19";
        if (!isOpenChannel(channel)) {
            LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备通道未打开，不可同步数据");
            updateSynchStatus(SynchHistoryDataCallBack.SYNCH_STATUS_FEILURE);
            return -1;
        }
        // A second call while a sync is running sends nothing more. Its callback stays registered
        // and receives the later result.
        if (synDataStatus == SynchHistoryDataCallBack.SYNCH_STATUS_START
                || synDataStatus == SynchHistoryDataCallBack.SYNCH_STATUS_SYNCHING) {
            LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "已开始同步，或正在同步");
            return synDataStatus;
        }
        // Callbacks see START and then SYNCHING, and the method returns SYNCHING on this path.
        updateSynchStatus(SynchHistoryDataCallBack.SYNCH_STATUS_START);
        pushAPPDataToAnalyzer(4, 0, null);
        updateSynchStatus(SynchHistoryDataCallBack.SYNCH_STATUS_SYNCHING);
        return synDataStatus;
    }

    private void updateSynchStatus(int status) {
        synDataStatus = status;
        // Iterates the live set, unlike the real-time listener loops in onAnalyzedData, which
        // iterate a snapshot.
        for (SynchHistoryDataCallBack callBack : synchHistoryDataCallBackSet) {
            callBack.onSynchStateChange(status);
        }
        if (status == SynchHistoryDataCallBack.SYNCH_STATUS_FEILURE) {
            // After a failure no callback remains, so each caller must pass its callback again on
            // the next sync.
            synchHistoryDataCallBackSet.clear();
        }
    }

    @Override
    public void onDeviceData(byte[] data, UUID uuid, String macAddress) {
    }

    @Override
    public void onConnectStateChange(String macAddress, int status) {
        // 同步中断开连接，同步失败
        if (status == 0 && (synDataStatus == SynchHistoryDataCallBack.SYNCH_STATUS_START
                || synDataStatus == SynchHistoryDataCallBack.SYNCH_STATUS_SYNCHING)) {
            updateSynchStatus(SynchHistoryDataCallBack.SYNCH_STATUS_FEILURE);
        }
    }

    @Override
    public void onOpenSuccessChannel(String macAddress) {
    }

    @Override
    public void onAnalyzedData(String macAddress, int cmdId, int key, Object object) {
        switch (cmdId) {
            case -1: // 电量
                // Key 1 with an Integer payload carries the battery level; any other key or
                // payload is ignored.
                if (key == 1 && object instanceof Integer) {
                    for (RealTimeDataListner listner : snapshot(realTimeDataListnerSet)) {
                        listner.onGotBatteryLevel((Integer) object);
                    }
                }
                break;
            case 1: // 实时计步
                if (key == 1 && object instanceof Array.RtData) {
                    Array.RtData rtData = (Array.RtData) object;
                    // Copies only total steps, distance and calories into the listener-facing
                    // value.
                    RealTimeData realTimeData = new RealTimeData(rtData.totalSteps, rtData.totalDistance, rtData.totalCalorie);
                    for (RealTimeDataListner listner : snapshot(realTimeDataListnerSet)) {
                        listner.onRealTimeData(realTimeData);
                    }
                }
                break;
            case 4: // 历史数据结束
                if (key == 255 && object instanceof NrtDataTypeModel) {
                    NrtDataTypeModel model = (NrtDataTypeModel) object;
                    LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "解析好的历史数据  " + model);
                    // The status turns SUCCESS before the data is delivered, so callbacks see the
                    // state change first. The set is then cleared, which makes each registration
                    // one-shot.
                    updateSynchStatus(SynchHistoryDataCallBack.SYNCH_STATUS_SUCCESS);
                    HistoryDataEntity entity = new HistoryDataEntity(model.getListstep(), model.getListsleep(), model.getListHeartRateData());
                    for (SynchHistoryDataCallBack callBack : synchHistoryDataCallBackSet) {
                        callBack.onSynchAllHistoryData(entity);
                    }
                    synchHistoryDataCallBackSet.clear();
                }
                break;
            case 5: // 传输层版本
                if (key == 1 && object instanceof Integer) {
                    // Example: version 1 gives true and version 3 gives false. Until this arrives,
                    // getNeedSysBlePaired returns null.
                    needSysBlePaired = (Integer) object <= TRANSFER_LAYER_VERSION_NEED_SYS_BLE_PAIRED;
                }
                break;
            default:
                break;
        }
    }
}
