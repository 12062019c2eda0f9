package com.belnolix.devicelib.base.control.interfaces;

import com.belnolix.devicelib.base.control.entity.BluetoothBean;

/**
 * Description: 扫描结果回调
 */
public interface BleScanCallBack {

    /**
     * 扫描到设备
     */
    void findDevice(BluetoothBean bluetoothBean);

    /**
     * 未扫描到设备
     */
    void unFindDevice();
}
