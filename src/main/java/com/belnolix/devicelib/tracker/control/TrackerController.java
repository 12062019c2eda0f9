/*
 * Prepares the notification channels of a tracker band once its GATT connection is up.
 * prepareNotifyChannel looks up entries in the device's UUID map and calls setConnectOpen(true) on
 * the standard heart-rate measurement entry only when the connected GATT exposes both its service
 * and characteristic. It then does the same for one vendor channel, chosen by the protocol type
 * that TrackerManager reports. afterNotifySuccess adds nothing.
 */
package com.belnolix.devicelib.tracker.control;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleController;
import com.belnolix.devicelib.tracker.api.TrackerManager;

import java.util.Map;

/**
 * @Function 蓝牙手环-控制类
 * <p>
 * UUID数据从 TrackerDevice中获取
 */
public class TrackerController extends BleController {

    public TrackerController(Context context) {
        super(context);
    }

    @Override
    public void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device) {
        Map<String, DeviceUUID> uuidMap = device.getUUIDMap();
        DeviceUUID uuid = null;
        /*1、设备指示开启*/
        uuid = uuidMap.get("ID_180D_2A37");
        /**
         * 打开设备特征数据开关：标准设备 “心率手环”
         * 服务: 0000180d-0000-1000-8000-00805f9b34fb
         * 特征: 00002a37-0000-1000-8000-00805f9b34fb
         */
        BluetoothGattService hrService = gatt.getService(uuid.getServiceUUID());
        // Both lookups must succeed, so a band without the heart-rate service leaves this entry
        // unmarked.
        if (hrService != null && hrService.getCharacteristic(uuid.getCharacterUUID()) != null) {
            uuid.setConnectOpen(true);
        }

        int protocolType = TrackerManager.getInstance().getProtocolType();
        // Type 1 selects the FD00/FD19 entry and type 2 the FC00/FC22 entry; these are marked
        // without checking the GATT, and any other type marks neither.
        if (protocolType == 1) {
            DeviceUUID dataByTrackerOldAndUUID = uuidMap.get("ID_FD00_FD19");
            dataByTrackerOldAndUUID.setConnectOpen(true);
        }
        if (protocolType == 2) {
            uuid = uuidMap.get("ID_FC00_FC22");
            uuid.setConnectOpen(true);

        }
    }

    @Override
    public void afterNotifySuccess(BleDevice device) {
    }


}
