/*
 * Reports one int version for each device MAC address.
 */
package com.belnolix.devicelib.base.protocol.interfaces;

/**
 * Description: 设备传输层版本回调
 */
public interface GetDeviceVersionCallback {

    void onGetDeviceVersion(String mac, int version);
}
