/*
 * Maps a device integer to the HUB WiFi mode by ordinal: 0 STA, 1 AP, 2 AP_STA, other values null.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB WiFi工作模式
 */
public enum WifiWorkingMode {
    STA, AP, AP_STA;

    /**
     * @return 未知的值返回null
     */
    public static WifiWorkingMode getInstance(int val) {
        return val >= 0 && val < values().length ? values()[val] : null;
    }
}
