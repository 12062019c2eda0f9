package com.belnolix.devicelib.base.control.interfaces;

/**
 * Description: 设备连接状态回调
 */
public interface DeviceStateChangeCallback {

    /**
     * 连接状态改变
     *
     * @param mac   设备mac地址
     * @param state 见 BleDevice.STATE_*，5 为通道开启成功
     */
    void onStateChange(String mac, int state);

    /**
     * 设备是否可写入数据
     */
    void onEnableWriteToDevice(String mac, boolean isEnable);
}
