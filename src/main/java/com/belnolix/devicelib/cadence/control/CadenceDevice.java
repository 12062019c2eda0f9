/*
 * Describes a cadence sensor's GATT endpoints as named service and characteristic pairs. The map
 * is built on the first call and then reused, so open flags that CadenceController sets on its
 * entries stay in effect for later lookups.
 */
package com.belnolix.devicelib.cadence.control;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 踏频仪-设备对象
 */
public class CadenceDevice extends BleDevice {

    @Override
    public Map<String, DeviceUUID> getUUIDMap() {
        if (uuidMap == null) {
            uuidMap = new HashMap<>();
            /**
             * 电量服务
             */
            uuidMap.put("ID_180F_2A19", new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
            /**
             * 速度与踏频服务：CSC Measurement
             */
            uuidMap.put("ID_1816_2A5B", new DeviceUUID("00001816-0000-1000-8000-00805f9b34fb", "00002a5b-0000-1000-8000-00805f9b34fb"));
        }
        return uuidMap;
    }
}
