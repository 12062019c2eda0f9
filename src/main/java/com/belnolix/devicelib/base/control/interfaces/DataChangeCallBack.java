package com.belnolix.devicelib.base.control.interfaces;

import java.util.UUID;

/**
 * Description: 设备与APP之间的数据流转回调
 */
public interface DataChangeCallBack {

    /**
     * 设备数据上传到APP
     *
     * @param data               数据
     * @param characteristicUUID 数据所在的特征
     * @param mac                设备mac地址
     */
    void onDataToApp(byte[] data, UUID characteristicUUID, String mac);

    /**
     * APP数据下发到设备
     *
     * @param data     数据
     * @param uuidKey  写入通道的UUID标识，如 "ID_FD00_FD1A"
     * @return 是否写入成功
     */
    boolean onDataToDevice(byte[] data, String uuidKey);
}
