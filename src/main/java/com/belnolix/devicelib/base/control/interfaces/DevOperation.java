/*
 * Lists the low-level GATT operations: connect with a callback, toggle notifications for a
 * DeviceUUID, disconnect, close, refresh the cache, and read or write a characteristic by service
 * and characteristic UUID.
 */
package com.belnolix.devicelib.base.control.interfaces;

import android.bluetooth.BluetoothGattCallback;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.UUID;

/**
 * Description: 蓝牙设备底层操作接口
 */
public interface DevOperation {

    boolean connect(String address, BluetoothGattCallback gattCallback);

    /**
     * Returns an int status code rather than a boolean; BaseOperation documents the codes.
     */
    int notifyByUUID(DeviceUUID deviceUUID, boolean enabled);

    boolean disconnect();

    boolean closeDevice();

    boolean refreshDeviceCache();

    boolean readData(UUID serviceId, UUID characterId);

    boolean writeData(byte[] data, UUID serviceId, UUID characterId);
}
