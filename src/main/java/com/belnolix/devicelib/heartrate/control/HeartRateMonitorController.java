/*
 * Prepares a heart-rate device by marking both its live heart-rate channel and its history channel
 * to be opened for notifications.
 */
package com.belnolix.devicelib.heartrate.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @function 心率带控制管理
 */
public class HeartRateMonitorController extends BleController {

    public HeartRateMonitorController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice bleDevice) {
        Map<String, DeviceUUID> uuidMap = bleDevice.getUUIDMap();
        // The device's UUID map must contain both keys; if either is missing, get returns null and
        // the call throws.
        uuidMap.get("ID_FA00_FA20").setConnectOpen(true);// 打开心率数据接收通道
        uuidMap.get("ID_180D_2A37").setConnectOpen(true);
    }

    @Override
    public void afterNotifySuccess(BleDevice bleDevice) {

    }
}
