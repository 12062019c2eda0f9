/*
 * Picks the notification channel for a cadence sensor. Before notifications are enabled it marks
 * the CSC measurement entry of the device's UUID map as open, and it does nothing once they
 * succeed.
 */
package com.belnolix.devicelib.cadence.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @Function 踏频仪-控制类
 * <p>
 * UUID数据从 CadenceDevice 中获取
 */
public class CadenceController extends BleController {

    public CadenceController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        // Requires the device's map to contain this key, as CadenceDevice's map does.
        uuidMap.get("ID_1816_2A5B").setConnectOpen(true);// 打开踏频数据通道
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }
}
