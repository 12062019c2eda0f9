/*
 * Maps a device integer to INTERNAL (0) or EXTERNAL (1) by ordinal, returning null for anything
 * else.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB连接内网或外网
 */
public enum InternalOrExternalNetMode {
    INTERNAL, EXTERNAL;

    /**
     * @return 未知的值返回null
     */
    public static InternalOrExternalNetMode getInstance(int val) {
        return val >= 0 && val < values().length ? values()[val] : null;
    }
}
