/*
 * Turns each raw cadence notification into a CadenceData and reports it as device 4002, type 1,
 * which CadenceManager routes to its listener. initProtocol must run first to create the
 * CadenceModel. Until it has run, onDataToApp drops every packet.
 */
package com.belnolix.devicelib.cadence.protocol;

import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.cadence.api.entity.CadenceData;
import com.belnolix.devicelib.cadence.api.entity.CadencePrimitivEntity;
import com.belnolix.devicelib.cadence.api.entity.CadenceSportEntity;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

/**
 * @function  踏频仪协议解析
 */
public class CadenceProtocol extends CommonProtocol {
    private static final String TAG = "CadenceProtocol";
    private CadenceModel cadenceModel = null;

    @Override
    public void initProtocol() {
        cadenceModel = new CadenceModel();
    }

    @Override
    public void onDataToApp(byte[] value, UUID uuid, String macAddress) {
        // A null packet or a missing model skips the packet without reporting anything.
        if (value != null && cadenceModel != null) {
            CadenceSportEntity cadencedata = cadenceModel.handleCadenceData(value);
            CadencePrimitivEntity primitivEntity = cadenceModel.getLastData();
            // The log is written only when a last data entity exists, but the CadenceData is
            // reported either way, possibly holding a null raw entity.
            if(primitivEntity != null){
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "踏频数据" + cadenceModel.getLastData().toString());
            }
            onAnalyzedData(macAddress, 4002, 1, new CadenceData(primitivEntity, cadencedata));
        }
    }

    @Override
    public void pushAPPDataToAnalyzer(int device, int type, Object yourData) {

    }
}
