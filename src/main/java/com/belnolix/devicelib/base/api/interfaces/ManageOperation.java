package com.belnolix.devicelib.base.api.interfaces;

import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.interfaces.BaseOperation;
import com.belnolix.devicelib.base.protocol.interfaces.GetDeviceVersionCallback;

/**
 * @Title:ManageOperation
 * @Package com.belnolix.devicelib.base.api.interfaces
 * @Description: API层管理操作接口
 */
public interface ManageOperation extends BaseOperation {

    /**
     * 注册获取设备版本号的回调
     *
     * @param callback
     */
    public boolean registerGetDeviceVersionCallback(GetDeviceVersionCallback callback);

    /**
     * 取消获取设备版本号的回调，与<code>registerGetDeviceVersionCallback()</code>方法成对使用
     *
     * @param callback
     */
    public boolean unregisterGetDeviceVersionCallback(GetDeviceVersionCallback callback);

    /**
     * 注册检查系统蓝牙的回调
     *
     * @param callback
     * @return
     */
    public boolean registerCheckSystemBleCallback(CheckSystemBleCallback callback);

    /**
     * 取消检查系统蓝牙的回调，与<code>registerCheckSystemBleCallback()</code>方法成对使用
     *
     * @param callback
     */
    public boolean unregisterCheckSystemBleCallback(CheckSystemBleCallback callback);

    /**
     * 注册管理设备工作状态的回调
     *
     * @param callback
     */
    public boolean registerStateChangeCallback(DeviceStateChangeCallback callback);

    /**
     * 取消管理设备工作状态的回调，与<code>registerStateChangeCallback()</code>方法成对使用
     *
     * @param callback
     */
    public boolean unregistStateChangeCallback(DeviceStateChangeCallback callback);

    /**
     * 检查打开通道是否成功
     *
     * @return
     */
    public boolean isChannelOpened();

}
