/*
 * Names the heart-rate strap's GATT endpoints: battery, real-time heart rate, and two
 * characteristics under one history service, one for data and one for writes. The map is built on
 * the first call, and the same map and entries are returned afterwards, so open flags set on them
 * persist.
 */
package com.belnolix.devicelib.heartrate.control;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 心率带-设备对象
 */
public class HeartRateMonitorDevice extends BleDevice {

    @Override
    public Map<String, DeviceUUID> getUUIDMap() {
        if (uuidMap == null) {
            uuidMap = new HashMap<>();
            /**
             * 电量服务
             */
            uuidMap.put("ID_180F_2A19", new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
            /**
             * 心率服务：实时心率
             */
            uuidMap.put("ID_180D_2A37", new DeviceUUID("0000180d-0000-1000-8000-00805f9b34fb", "00002a37-0000-1000-8000-00805f9b34fb"));
            /**
             * 历史心率通道
             */
            uuidMap.put("ID_FA00_FA20", new DeviceUUID("0000fa00-0000-1000-8000-00805f9b34fb", "0000fa20-0000-1000-8000-00805f9b34fb"));
            /**
             * 历史心率应答写入
             */
            uuidMap.put("ID_FA00_FA21", new DeviceUUID("0000fa00-0000-1000-8000-00805f9b34fb", "0000fa21-0000-1000-8000-00805f9b34fb"));
        }
        return uuidMap;
    }
}
