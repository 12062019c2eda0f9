/*
 * Keeps a single cadence manager for the cadence device type, built on first use from a
 * dispatcher, and passes analyzed cadence data to one registered listener. Data reaches the app
 * only through onAnalyzedData, which keeps device code 4002 and hands type 1 payloads to
 * dispenseCadenceData. That method unpacks a CadenceData into its raw and sport entities for the
 * listener. Raw device data, channel-open and connection-state callbacks are ignored here.
 */
package com.belnolix.devicelib.cadence.api;

import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.dispatcher.DispatcherFactory;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.cadence.api.entity.CadenceData;
import com.belnolix.devicelib.cadence.api.interfaces.CadenceListener;

import java.util.UUID;

/**
 * @function  踏频仪 管理器
 */
public class CadenceManager extends Manager {
    private static CadenceManager cadenceManager;

    private CadenceManager(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public static CadenceManager getInstance() {
        // The first call creates the dispatcher and the instance; every later call returns that
        // same object.
        if (cadenceManager == null) {
            Dispatcher dispatcher = DispatcherFactory.newInstance(DeviceType.Cadence);
            cadenceManager = new CadenceManager(dispatcher);
        }
        return cadenceManager;
    }

    @Override
    public boolean isChannelOpened() {
        return isOpenChannel("ID_1816_2A5B");
    }

    private CadenceListener cadenceDataListener;

    /**
     * 设置客户端监听
     * @param cadenceDataListener
     */
    public void setCadenceDataListener(CadenceListener cadenceDataListener) {
        this.cadenceDataListener = cadenceDataListener;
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
        // 4002 with type 1 is the tag CadenceProtocol.onDataToApp puts on each parsed packet; any
        // other device code is dropped.
        if (device == 4002) {
            dispenseCadenceData(type, analyzedData);

        }
    }

    private void dispenseCadenceData(int type, Object analyzedData) {
        if (type == 1) {
            // With no listener set, the data is discarded rather than queued.
            if (cadenceDataListener != null) {
                // The cast relies on type 1 payloads always being CadenceData, as CadenceProtocol
                // builds them.
                CadenceData cadenceData = (CadenceData) analyzedData;
                cadenceDataListener.onCadenceData(cadenceData.getPrimitivEntity(), cadenceData.getSportEntity());
            }
        }
    }

}
