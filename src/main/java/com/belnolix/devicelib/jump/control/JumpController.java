/*
 * Picks the notification channel for a jump rope. It marks the jump data entry of the device's
 * UUID map as open before notifications start, and it does nothing after they succeed.
 */
package com.belnolix.devicelib.jump.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @Function 跳绳-控制类
 * <p>
 * UUID数据从 JumpDevice 中获取
 */
public class JumpController extends BleController {

    public JumpController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        // Only this entry is marked here; the battery entry in JumpDevice's map stays closed.
        uuidMap.get("ID_JUMP_FC00_FC25").setConnectOpen(true);// 打开跳绳数据通道
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }
}
