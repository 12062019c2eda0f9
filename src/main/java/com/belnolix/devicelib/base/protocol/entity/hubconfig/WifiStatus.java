/*
 * Pairs the HUB's WiFi configuration state with its connection state, each decoded from a device
 * integer by ordinal, where 0 means not configured or disconnected and 1 configured or connected.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB WiFi 配置状态和连接状态
 */
public class WifiStatus {

    private WifiConfigStatus wifiConfigStatus;
    private WifiConnectionStatus wifiConnectionStatus;

    public WifiStatus(WifiConfigStatus wifiConfigStatus, WifiConnectionStatus wifiConnectionStatus) {
        this.wifiConfigStatus = wifiConfigStatus;
        this.wifiConnectionStatus = wifiConnectionStatus;
    }

    /**
     * Valid only when both states decoded; an out-of-range device value makes getInstance return
     * null, and this check then returns false.
     */
    public static boolean isValid(WifiStatus status) {
        return status != null && status.wifiConfigStatus != null && status.wifiConnectionStatus != null;
    }

    @Override
    public String toString() {
        return "WifiStatus{wifiConfigStatus=" + wifiConfigStatus + ", wifiConnectionStatus=" + wifiConnectionStatus + "}";
    }

    public enum WifiConfigStatus {
        NOT_CONFIGURED, CONFIGURED;

        public static WifiConfigStatus getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }
    }

    public enum WifiConnectionStatus {
        DISCONNECTED, CONNECTED;

        public static WifiConnectionStatus getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }
    }
}
