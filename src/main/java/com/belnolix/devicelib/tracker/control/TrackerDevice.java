/*
 * Supplies the tracker band's table of named service/characteristic UUID pairs, which
 * TrackerController and the protocol classes look up by keys such as "ID_180D_2A37". The map is
 * built on the first getUUIDMap call, and the same instance is returned on every later call.
 * Changes made to its entries, such as the connect-open flags set by TrackerController, therefore
 * persist for this device object.
 */
package com.belnolix.devicelib.tracker.control;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 蓝牙手环-设备对象
 * <p>
 */
public class TrackerDevice extends BleDevice {

    @Override
    public Map<String, DeviceUUID> getUUIDMap() {
        if (uuidMap == null) {
            // Each UUID is a 16-bit identifier expanded with the Bluetooth base UUID. 180F/2A19
            // and 180D/2A37 are the standard Battery Level and Heart Rate Measurement pairs; the
            // FD00 and FC00 entries are vendor services.
            uuidMap = new HashMap<>();
            /**
             * 电量服务
             */
            uuidMap.put("ID_180F_2A19", new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
            /**
             * 心率服务：读实时心率
             */
            uuidMap.put("ID_180D_2A37", new DeviceUUID("0000180d-0000-1000-8000-00805f9b34fb", "00002a37-0000-1000-8000-00805f9b34fb"));
            /**
             * FD00 服务
             */
            uuidMap.put("ID_FD00_FD19", new DeviceUUID("0000fd00-0000-1000-8000-00805f9b34fb", "0000fd19-0000-1000-8000-00805f9b34fb"));
            uuidMap.put("ID_FD00_FD1A", new DeviceUUID("0000fd00-0000-1000-8000-00805f9b34fb", "0000fd1a-0000-1000-8000-00805f9b34fb"));
            /**
             * FC00 服务
             */
            uuidMap.put("ID_FC00_FC22", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc22-0000-1000-8000-00805f9b34fb"));
            uuidMap.put("ID_FC00_FC21", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc21-0000-1000-8000-00805f9b34fb"));
            /**
             * 老的协议：历史数据通道
             */
            uuidMap.put("ID_FC00_FC20", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc20-0000-1000-8000-00805f9b34fb"));
            /**
             * 老的协议：来电提醒写入
             */
            uuidMap.put("ID_FD00_FD18", new DeviceUUID("0000fd00-0000-1000-8000-00805f9b34fb", "0000fd18-0000-1000-8000-00805f9b34fb"));
        }
        return uuidMap;
    }

}
