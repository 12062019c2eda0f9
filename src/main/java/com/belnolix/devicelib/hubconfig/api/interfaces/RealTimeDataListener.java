package com.belnolix.devicelib.hubconfig.api.interfaces;

import com.belnolix.devicelib.base.protocol.entity.hubconfig.HubIpInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.LoginStatus;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.ScannedWifiInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiSocketInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiStaInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiStatus;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiWorkingMode;

import java.util.List;

/**
 * 设备上传相关输出数据监听
 */
public interface RealTimeDataListener {
    /**
     * 监听 硬件版本
     */
    void onGotHardwareVersion(String hardwareVersion);

    /**
     * 监听 软件版本
     */
    void onGotSoftwareVersion(String softwareVersion);

    /**
     * 监听 固件版本
     */
    void onGotFirmwareVersion(String firmwareVersion);

    /**
     * 监听 电量
     */
    void onGotBatteryLevel(int batteryLevel);

    /**
     * 登录密码
     */
    void onGotLoginPwd(boolean isSuccess, String password);

    /**
     * 登录状态
     */
    void onGotLoginStatus(LoginStatus loginStatus);

    /**
     * WiFi工作模式
     */
    void onGotWifiWorkingMode(WifiWorkingMode wifiWorkingMode);

    /**
     * WiFi登入状态
     */
    void onGotWifiStatus(WifiStatus wifiStatus);

    /**
     * 其它设备连接WiFi，如mobile设备
     */
    void onGotWifiSocketInfo(boolean isConnected, WifiSocketInfo wifiSocketInfo);

    /**
     * 当前WiFi信息
     */
    void onGotWifiStaInfo(WifiStaInfo wifiStaInfo);


    /**
     * 扫描周边WiFi
     */
    void onGotWifiList(List<ScannedWifiInfo> list);

    /**
     * HubIp信息
     */
    void onGotHubIpInfo(HubIpInfo strIp);

}
