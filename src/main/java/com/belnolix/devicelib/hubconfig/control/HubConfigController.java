/*
 * Picks the notification channel for a hub being configured. It marks the data entry of the
 * device's UUID map as open before notifications start, and it does no work after they succeed.
 */
package com.belnolix.devicelib.hubconfig.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @Function HUB配置-控制类
 * <p>
 * UUID数据从 HubConfigDevice 中获取
 */
public class HubConfigController extends BleController {

    public HubConfigController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        // The write entry in HubConfigDevice's map stays unmarked. The device's map must hold this
        // key.
        uuidMap.get("ID_FD00_FD19").setConnectOpen(true);// 打开新协议数据通道
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }
}
