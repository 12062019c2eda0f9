/*
 * Enables the data channel of whichever scale protocol the connected device actually offers.
 * Before notifications start, each protocol's data entry is marked open only if the discovered
 * GATT services contain its characteristic. Nothing is done after notifications succeed.
 */
package com.belnolix.devicelib.scale.control;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;

import java.util.Map;

/**
 * @Function 体脂秤-控制类
 * <p>
 * UUID数据从 ScaleDevice 中获取
 */
public class ScaleController extends BleController {

    public ScaleController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        // 新秤打开 FD19，旧秤打开 FC22，以设备提供的服务为准
        markIfOffered(gatt, uuidMap.get("ID_FD00_FD19"));
        // Both checks always run, so a device offering both data characteristics gets both entries
        // marked.
        markIfOffered(gatt, uuidMap.get("ID_FC00_FC22"));
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }

    private void markIfOffered(BluetoothGatt gatt, DeviceUUID uuid) {
        // getService returns null when the device lacks the service, so the characteristic is
        // looked up only after that test. The entry passed in must not be null.
        BluetoothGattService service = gatt.getService(uuid.getServiceUUID());
        if (service != null && service.getCharacteristic(uuid.getCharacterUUID()) != null) {
            uuid.setConnectOpen(true);
        }
    }
}
