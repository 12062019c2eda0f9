package com.belnolix.devicelib.cadence.api.interfaces;

import com.belnolix.devicelib.cadence.api.entity.CadencePrimitivEntity;
import com.belnolix.devicelib.cadence.api.entity.CadenceSportEntity;

/**
 * 踏频数据监听
 */
public interface CadenceListener {

    /**
     * @param primitivEntity 设备上传的原始累计值
     * @param sportEntity    由相邻两次数据算出的踏频
     */
    void onCadenceData(CadencePrimitivEntity primitivEntity, CadenceSportEntity sportEntity);
}
