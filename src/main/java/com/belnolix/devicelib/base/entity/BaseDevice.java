/*
 * Plain mutable record of a device's type, display name and MAC address; BleDeviceFactory reads
 * its type and name. The fields are protected, so subclasses can read and write them directly.
 */
package com.belnolix.devicelib.base.entity;

/**
 * Description: 设备基本信息：类型、名称、mac地址
 */
public class BaseDevice {

    protected DeviceType deviceType;
    protected String name;
    protected String macAddress;

    public BaseDevice() {
    }

    public BaseDevice(DeviceType deviceType, String name, String macAddress) {
        this.deviceType = deviceType;
        this.name = name;
        this.macAddress = macAddress;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
