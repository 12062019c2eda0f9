/*
 * Declares the Bluetooth operations added on top of the shared base contract: reading and writing
 * by a string key, pushing a device state value, and registering system-Bluetooth and state-change
 * callbacks.
 */
package com.belnolix.devicelib.base.control.interfaces;

import com.belnolix.devicelib.base.interfaces.BaseOperation;

/**
 * Description: 蓝牙操作接口
 */
public interface ControllerOperation extends BaseOperation {

    void setCheckSystemBleCallback(CheckSystemBleCallback checkSystemBleCallback);

    boolean readData(String uuid);

    boolean writeData(String uuid,byte[] data);

    void updateDeviceState(int deviceState);

    void setStateChangeCallback(DeviceStateChangeCallback stateChangeCallback);

}
