/*
 * Contract for one device connection. It covers connecting (optionally with user info), reading,
 * writing and toggling notifications on a DeviceUUID, querying connection and channel state, and
 * disconnecting, closing or refreshing the device cache. notifyByUUID returns an int code, while
 * the other operations report success as a boolean.
 */
package com.belnolix.devicelib.base.interfaces;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;

/**
 * Description: API层与控制层共用的设备操作接口
 */
public interface BaseOperation {

    /**
     * 连接设备
     */
    boolean connectDevice(BaseDevice baseDevice);

    /**
     * 连接设备，同时传入用户信息
     */
    boolean connectDevice(BaseDevice baseDevice, BaseUserInfo userInfo);

    /**
     * 获取当前连接的设备
     */
    BaseDevice getBaseDevice();

    /**
     * 读取设备数据
     */
    boolean readData(DeviceUUID deviceUUID);

    /**
     * 打开或关闭通道
     *
     * @return 4 无法操作，3 服务/特征/描述符不可用，2 正在打开，1 打开失败
     */
    int notifyByUUID(DeviceUUID deviceUUID, boolean enable);

    /**
     * 向设备写入数据
     */
    boolean writeData(DeviceUUID deviceUUID, byte[] data);

    /**
     * 获取设备连接状态，见 BleDevice.STATE_*
     */
    int getConnectState();

    boolean isDisconnectAfterOpenChannelFailed();

    void setDisconnectAfterOpenChannelFailed(boolean disconnectAfterOpenChannelFailed);

    /**
     * 通道是否已打开
     *
     * @param key UUID标识，如 "ID_FD00_FD19"
     */
    boolean isOpenChannel(String key);

    /**
     * 断开连接
     *
     * @param isReconnect true 断开后自动重连
     */
    boolean disconnect(boolean isReconnect);

    boolean closeDevice();

    String getDeviceAddress();

    boolean refreshDeviceCache();
}
