/*
 * Serves as an abstract base in front of a Dispatcher. Most operations are forwarded straight to
 * the dispatcher. In its constructor it registers itself as the dispatcher's receiver for
 * Bluetooth switch, connection state, version and protocol data events. It then passes each event
 * on to sets of listeners that the app registers. Register, unregister and snapshot all lock on
 * this object, and event loops iterate a copy of the set, so a listener may unregister while an
 * event is being delivered. Subclasses supply onConnectStateChange and onOpenSuccessChannel, which
 * onStateChange calls after all listeners have run.
 */
package com.belnolix.devicelib.base.api;

import android.util.Log;

import com.belnolix.devicelib.base.api.interfaces.ManageOperation;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;
import com.belnolix.devicelib.base.protocol.interfaces.GetDeviceVersionCallback;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolOperation;

import java.util.HashSet;
import java.util.Set;

public abstract class Manager implements CheckSystemBleCallback,
        ManageOperation, DeviceStateChangeCallback, GetDeviceVersionCallback, ProtocolDataCallback, ProtocolOperation {

    private static final String TAG = Manager.class.getSimpleName();

    /**
     * Set once in the constructor. Nearly every public operation and every event source depends on
     * it, so it must not be null.
     */
    protected Dispatcher dispatcher;
    /**
     * These hash sets ignore a listener that is already registered; register then returns false.
     */
    protected Set<CheckSystemBleCallback> checkSystemBleCallbackSet = new HashSet<>();
    protected HashSet<DeviceStateChangeCallback> deviceStateSet = new HashSet<>();
    protected HashSet<GetDeviceVersionCallback> getDeviceVersionCallbackSet = new HashSet<>();

    public Manager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;

        //将基类manager作为事件接收者监听dispatcher发出的事件
        this.dispatcher.setCheckSystemBleCallback(this);
        this.dispatcher.setStateChangeCallback(this);
        this.dispatcher.setGetDeviceVersionCallback(this);
        this.dispatcher.setProtocolDataCallback(this);
    }

    @Override
    public synchronized boolean registerCheckSystemBleCallback(CheckSystemBleCallback checkSystemBleCallback) {
        Log.i(TAG, "registerCheckSystemBleCallback checkSystemBleCallback:" + checkSystemBleCallback
                + " currentThread: " +
                "id:" + Thread.currentThread().getId() +
                " name:" + Thread.currentThread().getName());
        // A null listener is rejected with false. A duplicate also gets false, because HashSet.add
        // reports that the set did not change.
        if (checkSystemBleCallback != null) {
            return checkSystemBleCallbackSet.add(checkSystemBleCallback);
        }
        return false;
    }

    @Override
    public synchronized boolean unregisterCheckSystemBleCallback(CheckSystemBleCallback checkSystemBleCallback) {
        Log.i(TAG, "unregisterCheckSystemBleCallback checkSystemBleCallback:" + checkSystemBleCallback
                + " currentThread: " +
                "id:" + Thread.currentThread().getId() +
                " name:" + Thread.currentThread().getName());
        // Returns true for any non-null listener, even one that was never registered. The other
        // unregister methods return whether a listener was actually removed.
        if (checkSystemBleCallback != null) {
            checkSystemBleCallbackSet.remove(checkSystemBleCallback);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean registerStateChangeCallback(DeviceStateChangeCallback callback) {
        if (callback != null) {
            return deviceStateSet.add(callback);
        }
        return false;
    }

    @Override
    public synchronized boolean unregistStateChangeCallback(DeviceStateChangeCallback callback) {
        if (callback != null) {
            return deviceStateSet.remove(callback);
        }
        return false;
    }

    @Override
    public synchronized boolean registerGetDeviceVersionCallback(GetDeviceVersionCallback callback) {
        if (callback != null) {
            return getDeviceVersionCallbackSet.add(callback);
        }
        return false;
    }

    @Override
    public synchronized boolean unregisterGetDeviceVersionCallback(GetDeviceVersionCallback callback) {
        if (callback != null) {
            return getDeviceVersionCallbackSet.remove(callback);
        }
        return false;
    }

    /** A copy of set taken under the registration lock, so a callback may unregister while the copy is walked. */
    protected synchronized <T> Set<T> snapshot(Set<T> set) {
        // Locks on the same object as register and unregister, so the copy is never taken halfway
        // through a change.
        return new HashSet<>(set);
    }

    @Override
    public boolean isChannelOpened() {
        String channelUuidString;
        // The protocol type picks which private data channel must be open; any type other than 1
        // or 2 means no channel counts as open.
        switch (getProtocolType()) {
            case 1:
                channelUuidString = "ID_FD00_FD19";
                break;
            case 2:
                channelUuidString = "ID_FC00_FC22";
                break;
            default:
                return false;
        }
        // The private channel and the heart-rate channel, the same 0x2A37 characteristic
        // ArmBandProtocol decodes, must both be open for this to return true.
        return isOpenChannel(channelUuidString)
                && isOpenChannel("ID_180D_2A37");
    }

    /**
     * 系统是否打开了蓝牙
     *
     * @param switchOn Indicate Bluetooth is on or off
     */
    @Override
    public void onBleSwitchedBySystem(boolean switchOn) {
        Log.i(TAG, "onBleSwitchedBySystem switchOn:" + switchOn
                + " checkSystemBleCallbackSet:" + checkSystemBleCallbackSet
                + " currentThread: " +
                "id:" + Thread.currentThread().getId() +
                " name:" + Thread.currentThread().getName());
        // Delivers to a copy, so a listener that unregisters inside its callback does not disturb
        // this loop.
        for (CheckSystemBleCallback callback : snapshot(checkSystemBleCallbackSet)) {
            if (callback != null) {
                callback.onBleSwitchedBySystem(switchOn);
            }
        }
    }

    /**
     * 请求系统开启蓝牙
     *
     * @param mac mac地址
     */
    @Override
    public void onRequestSwitchOnBle(String mac) {
        Log.i(TAG, "onRequestSwitchOnBle mac:" + mac
                + " checkSystemBleCallbackSet:" + checkSystemBleCallbackSet
                + " currentThread: " +
                "id:" + Thread.currentThread().getId() +
                " name:" + Thread.currentThread().getName());
        // Asks each registered listener to switch Bluetooth on for the given address; the manager
        // does not do this itself.
        for (CheckSystemBleCallback callback : snapshot(checkSystemBleCallbackSet)) {
            if (callback != null) {
                callback.onRequestSwitchOnBle(mac);
            }
        }
    }

    @Override
    public boolean connectDevice(BaseDevice device) {
        return dispatcher.connectDevice(device);
    }

    @Override
    public boolean connectDevice(BaseDevice device, BaseUserInfo userInfo) {
        return dispatcher.connectDevice(device, userInfo);
    }

    @Override
    public BaseDevice getBaseDevice() {
        return dispatcher.getBaseDevice();
    }


    /**
     * 读取设备数据
     *
     * @param deviceUUID deviceUUID 对象
     * @return true 读取成功，false 读取失败
     */
    @Override
    public boolean readData(DeviceUUID deviceUUID) {
        return dispatcher.readData(deviceUUID);
    }

    @Override
    public int notifyByUUID(DeviceUUID deviceUUID, boolean setNotifyStatus) {
        return dispatcher.notifyByUUID(deviceUUID, setNotifyStatus);
    }

    /**
     * 将APP数据交给协议层处理
     *
     * @param cmdId cmdId
     * @param key   key
     * @param value 设置的数据
     */
    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {
        dispatcher.pushAPPDataToAnalyzer(cmdId, key, value);
    }

    /**
     * 向设备写入数据
     *
     * @param deviceUUID deviceUUID 对象
     * @param value      传输的数据
     * @return true 写入成功，false 写入失败
     */
    @Override
    public boolean writeData(DeviceUUID deviceUUID, byte[] value) {
        return dispatcher.writeData(deviceUUID, value);
    }


    @Override
    public boolean disconnect(boolean realDisconnect) {
        return dispatcher.disconnect(realDisconnect);
    }

    @Override
    public boolean closeDevice() {
        return dispatcher.closeDevice();
    }

    @Override
    public boolean refreshDeviceCache() {
        return dispatcher.refreshDeviceCache();
    }

    @Override
    public String getDeviceAddress() {
        return dispatcher.getDeviceAddress();
    }

    /**
     * 连接状态监听
     *
     * @param macAddress macAddress地址
     * @param status     当前状态
     */
    @Override
    public void onStateChange(String macAddress, int status) {
        Log.i(TAG, "onStateChange macAddress:" + macAddress
                + " status:" + status
                + " deviceStateSet:" + deviceStateSet
                + " currentThread id:" + Thread.currentThread().getId());
        // Runs in this order: app listeners, then the subclass hook, then the open-channel hook
        // only when status is 5. For example, status 5 triggers all three steps, while status 3
        // triggers only the first two.
        for (DeviceStateChangeCallback callback : snapshot(deviceStateSet)) {
            callback.onStateChange(macAddress, status);
        }
        onConnectStateChange(macAddress, status);
        //状态5：通道开启成功
        if (status == 5) {
            onOpenSuccessChannel(macAddress);
        }
    }

    /**
     * 是否允许发送数据
     *
     * @param macAddress  macAddress地址
     * @param isowritable 是否可写
     */
    @Override
    public void onEnableWriteToDevice(String macAddress, boolean isowritable) {
        // Tells the state listeners whether writing to the device is now allowed. No subclass hook
        // is called here, unlike in onStateChange.
        for (DeviceStateChangeCallback callback : snapshot(deviceStateSet)) {
            callback.onEnableWriteToDevice(macAddress, isowritable);
        }
    }

    /**
     * 获取设备信息版本
     *
     * @param macAddress     macAddress地址
     * @param firmwareVersion 当前的版本信息
     */
    @Override
    public void onGetDeviceVersion(String macAddress, int firmwareVersion) {
        // Passes the firmware version reported by the dispatcher to a copy of the version
        // listeners.
        for (GetDeviceVersionCallback callback : snapshot(getDeviceVersionCallbackSet)) {
            callback.onGetDeviceVersion(macAddress, firmwareVersion);
        }
    }


    /**
     * 控制层返回 连接状态改变
     *
     * @param macAddress mac地址
     * @param status     当前连接状态
     */
    public abstract void onConnectStateChange(String macAddress, int status);

    /**
     * 通道开启成功
     *
     * @param macAddress mac地址
     */
    public abstract void onOpenSuccessChannel(String macAddress);

    @Override
    public int getProtocolType() {
        // The protocol type is stored in the dispatcher, not here, and isChannelOpened reads it on
        // every call.
        return dispatcher.getProtocolType();
    }

    @Override
    public void setProtocolType(int protocolType) {
        dispatcher.setProtocolType(protocolType);
    }


    @Override
    public int getConnectState() {
        return dispatcher.getConnectState();
    }

    @Override
    public boolean isDisconnectAfterOpenChannelFailed() {
        // This flag also lives in the dispatcher. It sets whether a failure to open channels ends
        // in a disconnect.
        return dispatcher.isDisconnectAfterOpenChannelFailed();
    }

    @Override
    public void setDisconnectAfterOpenChannelFailed(boolean disconnectAfterOpenChannelFailed) {
        dispatcher.setDisconnectAfterOpenChannelFailed(disconnectAfterOpenChannelFailed);
    }

    @Override
    public boolean isOpenChannel(String uuidMsg) {
        // The channel id strings are passed to the dispatcher unchanged; isChannelOpened builds
        // its checks from this method.
        return dispatcher.isOpenChannel(uuidMsg);
    }
}
