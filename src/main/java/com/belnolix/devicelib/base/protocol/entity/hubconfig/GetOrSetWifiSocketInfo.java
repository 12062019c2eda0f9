/*
 * Reports the outcome of a WiFi socket request: whether it was a get or a set, whether it
 * succeeded, and the socket info involved.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: 获取或设置 WiFi socket 信息的结果
 */
public class GetOrSetWifiSocketInfo {

    private boolean isGet;
    private boolean isSuccess;
    private WifiSocketInfo wifiSocketInfo;

    public GetOrSetWifiSocketInfo(boolean isGet, boolean isSuccess, WifiSocketInfo wifiSocketInfo) {
        this.isGet = isGet;
        this.isSuccess = isSuccess;
        this.wifiSocketInfo = wifiSocketInfo;
    }

    /**
     * False for a null result, a null socket info, or socket info lacking ip, protocol or role;
     * isSuccess and isGet are not consulted.
     */
    public static boolean isValid(GetOrSetWifiSocketInfo info) {
        return info != null && info.wifiSocketInfo != null && info.wifiSocketInfo.isValid();
    }

    @Override
    public String toString() {
        return "GetOrSetWifiSocketInfo{isGet=" + isGet + ", isSuccess=" + isSuccess + ", wifiSocketInfo=" + wifiSocketInfo + "}";
    }
}
