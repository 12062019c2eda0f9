/*
 * Returns the system default Bluetooth adapter, or null if the device has no Bluetooth.
 */
package com.belnolix.devicelib.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙工具类
 */
public class BluetoothUtils {

    /**
     * @return 系统蓝牙适配器，设备不支持蓝牙时为null
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
