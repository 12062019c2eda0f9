/*
 * Names every endpoint a scale may use: battery, plus a data and write pair for each of two
 * protocols. A given scale need not offer both protocols, so ScaleController checks the connected
 * device's services before marking either data entry open.
 */
package com.belnolix.devicelib.scale.control;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 体脂秤-设备对象
 */
public class ScaleDevice extends BleDevice {

    @Override
    public Map<String, DeviceUUID> getUUIDMap() {
        // Built once; later calls return the same map, so flags set on its entries persist.
        if (uuidMap == null) {
            uuidMap = new HashMap<>();
            /**
             * 电量服务
             */
            uuidMap.put("ID_180F_2A19", new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
            /**
             * 新协议：数据通道
             */
            uuidMap.put("ID_FD00_FD19", new DeviceUUID("0000fd00-0000-1000-8000-00805f9b34fb", "0000fd19-0000-1000-8000-00805f9b34fb"));
            /**
             * 新协议：写入通道
             */
            uuidMap.put("ID_FD00_FD1A", new DeviceUUID("0000fd00-0000-1000-8000-00805f9b34fb", "0000fd1a-0000-1000-8000-00805f9b34fb"));
            /**
             * 老的协议：数据通道
             */
            uuidMap.put("ID_FC00_FC22", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc22-0000-1000-8000-00805f9b34fb"));
            /**
             * 老的协议：写入通道
             */
            uuidMap.put("ID_FC00_FC23", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc23-0000-1000-8000-00805f9b34fb"));
        }
        return uuidMap;
    }
}
