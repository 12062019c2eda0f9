/*
 * Keeps a single heart-rate manager for the HRMonitor device type and passes analyzed heart-rate
 * data to one registered listener. onAnalyzedData keeps device code 2002, the code
 * HeartRateMonitorProtocol uses. Type 1 carries one live RTHeartRate and goes to
 * onRealTimeHeartRateValue. Type 2 carries the list parsed from a finished history sync and goes
 * to onHeartRateValueChange. Raw data, channel-open and connection-state callbacks are ignored.
 */
package com.belnolix.devicelib.heartrate.api;

import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.dispatcher.DispatcherFactory;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.heartrate.api.interfaces.HeartRateListener;

import java.util.List;
import java.util.UUID;

/**
 * @function  心率带 管理器
 */
public class HeartRateMonitorManager extends Manager {
    private static HeartRateMonitorManager hrMonitorManager;

    private HeartRateMonitorManager(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public static HeartRateMonitorManager getInstance() {
        // The first call creates the dispatcher and the instance; every later call returns that
        // same object.
        if (hrMonitorManager == null) {
            /**
             * HRMonitor:心率测量设备类型
             */
            Dispatcher dispatcher = DispatcherFactory.newInstance(DeviceType.HRMonitor);
            hrMonitorManager = new HeartRateMonitorManager(dispatcher);
        }
        return hrMonitorManager;
    }

    @Override
    public boolean isChannelOpened() {
        // Both the live-rate key and the history key must report open; these are the two keys
        // HeartRateMonitorController enables in prepareNotifyChannel.
        return isOpenChannel("ID_180D_2A37") && isOpenChannel("ID_FA00_FA20");
    }

    private HeartRateListener heartRateListener;

    /**
     * 设置客户端监听
     *
     * @param heartRateListener
     */
    public void setHeartRateListener(HeartRateListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    @Override
    public void onDeviceData(byte[] data, UUID uuid, String macAddress) {

    }

    @Override
    public void onOpenSuccessChannel(String macAddress) {

    }

    @Override
    public void onConnectStateChange(String macAddress, int state) {

    }

    @Override
    public void onAnalyzedData(String macAddress, int device, int type, Object analyzedData) {
        if (device == 2002) {
            dispenseHearRateData(type, analyzedData);

        }
    }

    private void dispenseHearRateData(int type, Object analyzedData) {
        // Types other than 1 and 2 are ignored, and with no listener the data is dropped.
        switch (type) {
            case 1:
                if (heartRateListener != null) {
                    heartRateListener.onRealTimeHeartRateValue((RTHeartRate) analyzedData);
                }
                break;
            case 2:
                if (heartRateListener != null) {
                    // This is an unchecked cast; it relies on type 2 payloads being the
                    // List<RTHeartRate> built by analysisHeartRateHistoryData.
                    heartRateListener.onHeartRateValueChange((List<RTHeartRate>) analyzedData);
                }
                break;
        }
    }

}
