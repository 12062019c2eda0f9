package com.belnolix.devicelib.base.control.interfaces;

/**
 * Description: 系统蓝牙开关回调
 */
public interface CheckSystemBleCallback {

    /**
     * 系统蓝牙被打开或关闭
     *
     * @param isOpen 蓝牙是否打开
     */
    void onBleSwitchedBySystem(boolean isOpen);

    /**
     * 蓝牙未打开时进行操作，请求APP打开蓝牙
     *
     * @param mac 要操作的设备mac地址，扫描时为null
     */
    void onRequestSwitchOnBle(String mac);
}
