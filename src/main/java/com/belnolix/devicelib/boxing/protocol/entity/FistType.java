/*
 * Maps a device integer to a punch type by ordinal: 0 STRAIGHT, 1 HOOK, 2 UPPERCUT, other values
 * null.
 */
package com.belnolix.devicelib.boxing.protocol.entity;

/**
 * 出拳类型
 */
public enum FistType {
    STRAIGHT, HOOK, UPPERCUT;

    /**
     * @return 未知的值返回null
     */
    public static FistType getInstance(int val) {
        return val >= 0 && val < values().length ? values()[val] : null;
    }
}
