/*
 * Maps a device integer to the HUB login state by ordinal: 0 LOGOUT, 1 LOGIN, other values null.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB登录状态
 */
public enum LoginStatus {
    LOGOUT, LOGIN;

    /**
     * @return 未知的值返回null
     */
    public static LoginStatus getInstance(int val) {
        return val >= 0 && val < values().length ? values()[val] : null;
    }
}
