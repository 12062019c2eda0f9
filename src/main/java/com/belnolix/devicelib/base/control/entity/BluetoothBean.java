/*
 * Holds one scan result: the system BluetoothDevice, its signal strength, the raw advertisement
 * bytes, and the matched DeviceType when the scan filtered by name.
 */
package com.belnolix.devicelib.base.control.entity;

import android.bluetooth.BluetoothDevice;

import com.belnolix.devicelib.base.entity.DeviceType;

/**
 * Description: 扫描到的设备
 */
public class BluetoothBean {

    private BluetoothDevice bleDevice;
    private int rssi;
    /**
     * The advertisement array is stored as given, not copied.
     */
    private byte[] scanRecord;
    /**
     * 按名称过滤扫描时匹配到的设备类型，其他情况为null
     */
    private DeviceType deviceType;

    public BluetoothBean() {
    }

    public BluetoothBean(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
        // Delegates with a null deviceType, which is the case for scans that do not filter by
        // name.
        this(bleDevice, rssi, scanRecord, null);
    }

    public BluetoothBean(BluetoothDevice bleDevice, int rssi, byte[] scanRecord, DeviceType deviceType) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.deviceType = deviceType;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getRssi() {
        return rssi;
    }
}
