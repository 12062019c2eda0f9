/*
 * Names a jump rope's battery and data endpoints in a map built on the first call and returned
 * unchanged afterwards. Because the map persists, the open flag that JumpController sets on the
 * data entry is kept for later lookups.
 */
package com.belnolix.devicelib.jump.control;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 跳绳-设备对象
 */
public class JumpDevice extends BleDevice {

    @Override
    public Map<String, DeviceUUID> getUUIDMap() {
        if (uuidMap == null) {
            uuidMap = new HashMap<>();
            /**
             * 电量服务
             */
            uuidMap.put("ID_180F_2A19", new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
            /**
             * 跳绳数据通道
             */
            uuidMap.put("ID_JUMP_FC00_FC25", new DeviceUUID("0000fc00-0000-1000-8000-00805f9b34fb", "0000fc25-0000-1000-8000-00805f9b34fb"));
        }
        return uuidMap;
    }
}
