/*
 * Sends both directions through one ProtocolManager: app commands go through pushAPPDataToAnalyzer
 * and raw device bytes through onDataToApp, and neither is touched here.
 */
package com.belnolix.devicelib.bikecomputer.protocol;

import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.protocol.ProtocolManager;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

/**
 * 码表协议：使用新协议，指令和设备数据都交给 ProtocolManager，解析结果经 CommonProtocol 上报
 */
public class BikeComputerProtocol extends CommonProtocol {

    private static final String TAG = BikeComputerProtocol.class.getSimpleName();

    private ProtocolManager protocolManager;

    @Override
    public void initProtocol() {
        // This object is passed as both constructor arguments, so the manager reports back into
        // this protocol; initProtocol has to run before either delegate method, since
        // protocolManager is null until then.
        protocolManager = new ProtocolManager(this, this);
        // The inherited controllerOperation is handed over before the manager's own initProtocol
        // runs.
        protocolManager.setControllerOperation(controllerOperation);
        protocolManager.initProtocol();
        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "码表创建协议对象");
    }

    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {
        protocolManager.pushAPPDataToAnalyzer(cmdId, key, value);
    }

    @Override
    public void onDataToApp(byte[] data, UUID characteristicUUID, String macAddress) {
        protocolManager.onDataToApp(data, characteristicUUID, macAddress);
    }
}
