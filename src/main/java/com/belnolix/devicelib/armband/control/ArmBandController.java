/*
 * Decides which notify channels the base BleController should open once the GATT services of an
 * arm band are known. It sets flags on the DeviceUUID objects taken from the device's UUID map, so
 * the choices stay on those shared objects for the controller to act on.
 */
package com.belnolix.devicelib.armband.control;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @Function 蓝牙臂带-控制类
 * <p>
 * UUID数据从 ArmBandDevice 中获取
 */
public class ArmBandController extends BleController {

    public ArmBandController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        // 心率通道只在设备提供 180D/2A37 时打开
        DeviceUUID uuid = uuidMap.get("ID_180D_2A37");
        // The heart-rate channel is flagged only when this gatt exposes both the service and its
        // characteristic; otherwise its isConnectOpen keeps its previous value.
        BluetoothGattService hrService = gatt.getService(uuid.getServiceUUID());
        if (hrService != null && hrService.getCharacteristic(uuid.getCharacterUUID()) != null) {
            uuid.setConnectOpen(true);
        }
        uuidMap.get("ID_FD00_FD19").setConnectOpen(true);// 打开新协议数据通道
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }
}
