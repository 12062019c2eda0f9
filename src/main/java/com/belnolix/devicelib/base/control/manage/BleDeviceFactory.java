/*
 * Maps a BaseDevice's DeviceType to a newly created device subclass that carries that type's UUID
 * table. It then copies the type and name across; the MAC address is not copied.
 */
package com.belnolix.devicelib.base.control.manage;

import com.belnolix.devicelib.armband.control.ArmBandDevice;
import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.bikecomputer.control.BikeComputerDevice;
import com.belnolix.devicelib.boxing.control.BoxingDevice;
import com.belnolix.devicelib.cadence.control.CadenceDevice;
import com.belnolix.devicelib.heartrate.control.HeartRateMonitorDevice;
import com.belnolix.devicelib.hubconfig.control.HubConfigDevice;
import com.belnolix.devicelib.jump.control.JumpDevice;
import com.belnolix.devicelib.kettlebell.control.KettleBellDevice;
import com.belnolix.devicelib.scale.control.ScaleDevice;
import com.belnolix.devicelib.tracker.control.TrackerDevice;

/**
 * Description: 根据设备类型生成对应的蓝牙设备对象
 */
public class BleDeviceFactory {

    /**
     * @return 设备类型为空或不支持时返回null
     */
    public static BleDevice newInstance(BaseDevice baseDevice) {
        // The null type check has to come before the switch, because switching on a null enum
        // throws NullPointerException.
        if (baseDevice == null || baseDevice.getDeviceType() == null) {
            return null;
        }
        BleDevice device = null;
        // A type without a case here leaves device null, and the caller receives null as
        // unsupported.
        switch (baseDevice.getDeviceType()) {
            case Tracker:
                device = new TrackerDevice();
                break;
            case Scale:
                device = new ScaleDevice();
                break;
            case HRMonitor:
                device = new HeartRateMonitorDevice();
                break;
            case Cadence:
                device = new CadenceDevice();
                break;
            case Jump:
                device = new JumpDevice();
                break;
            case ArmBand:
                device = new ArmBandDevice();
                break;
            case KettleBell:
                device = new KettleBellDevice();
                break;
            case BikeComputer:
                device = new BikeComputerDevice();
                break;
            case HubConfig:
                device = new HubConfigDevice();
                break;
            case Boxing:
                device = new BoxingDevice();
                break;
        }
        // For example, a BaseDevice of type ArmBand named "band" yields a new ArmBandDevice with
        // type ArmBand and name "band"; every call returns a new object.
        if (device != null) {
            device.setDeviceType(baseDevice.getDeviceType());
            device.setName(baseDevice.getName());
        }
        return device;
    }
}
