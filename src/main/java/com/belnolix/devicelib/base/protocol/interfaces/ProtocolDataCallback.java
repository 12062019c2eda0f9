package com.belnolix.devicelib.base.protocol.interfaces;

import java.util.UUID;

/**
 * Description: 协议层数据回调
 */
public interface ProtocolDataCallback {

    /**
     * 设备上传的原始数据
     */
    void onDeviceData(byte[] data, UUID characteristicUUID, String mac);

    /**
     * 协议解析后的数据
     *
     * @param mac    设备mac地址
     * @param cmdId  cmdId，-1 为标准特征（电量、版本信息）
     * @param key    key
     * @param object 解析后的对象
     */
    void onAnalyzedData(String mac, int cmdId, int key, Object object);

    /**
     * 将APP数据交给协议层处理
     */
    void pushAPPDataToAnalyzer(int cmdId, int key, Object value);
}
