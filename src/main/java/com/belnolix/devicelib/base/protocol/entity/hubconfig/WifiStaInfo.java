/*
 * Describes the WiFi network the HUB is joined to: SSID, password, auth mode and encryption
 * algorithm. Each nested enum decodes either a device integer by ordinal or a scan-list text field
 * by substring search, and ScannedWifiInfo reuses both enums. toString leaves out pwd, so logging
 * an instance never prints the password.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

import android.text.TextUtils;

/**
 * Description: HUB当前连接的WiFi
 */
public class WifiStaInfo {

    private String ssid;
    private String pwd;
    private AuthMode authMode;
    private EncryptionAlgorithm encryptionAlgorithm;

    public WifiStaInfo(String ssid, String pwd, AuthMode authMode, EncryptionAlgorithm encryptionAlgorithm) {
        this.ssid = ssid;
        this.pwd = pwd;
        this.authMode = authMode;
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    /**
     * pwd is not checked, so a network with a null or empty password still counts as valid.
     */
    public static boolean isValid(WifiStaInfo info) {
        return info != null && !TextUtils.isEmpty(info.ssid) && info.authMode != null && info.encryptionAlgorithm != null;
    }

    @Override
    public String toString() {
        return "WifiStaInfo{ssid=" + ssid + ", authMode=" + authMode + ", encryptionAlgorithm=" + encryptionAlgorithm + "}";
    }

    /**
     * 认证方式
     */
    public enum AuthMode {
        OPEN, SHARED, WPAPSK, WPA2PSK;

        public static AuthMode getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }

        /**
         * 从扫描列表的字段中取认证方式，如 "WPA2PSK/AES"
         */
        public static AuthMode getAuthMode(String str) {
            if (str == null) return null;
            // Constant names are upper-case, so upper-casing the input makes the match
            // case-insensitive.
            String upper = str.toUpperCase();
            // Returns the first constant, in declaration order, whose name occurs in the text:
            // "wpa2psk/aes" gives WPA2PSK, because "WPAPSK" does not occur in "WPA2PSK"; text
            // containing no name gives null.
            for (AuthMode mode : values()) {
                if (upper.contains(mode.name())) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * 加密算法
     */
    public enum EncryptionAlgorithm {
        NONE, WEP, TKIP, AES;

        public static EncryptionAlgorithm getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }

        /**
         * 从扫描列表的字段中取加密算法，如 "WPA2PSK/AES"
         */
        public static EncryptionAlgorithm getEncryptionAlgorithm(String str) {
            if (str == null) return null;
            String upper = str.toUpperCase();
            // Same first-match search: "WPA2PSK/AES" gives AES and "WPA2PSK/TKIP" gives TKIP,
            // while NONE, tested first, wins whenever it occurs in the text.
            for (EncryptionAlgorithm algorithm : values()) {
                if (upper.contains(algorithm.name())) {
                    return algorithm;
                }
            }
            return null;
        }
    }
}
