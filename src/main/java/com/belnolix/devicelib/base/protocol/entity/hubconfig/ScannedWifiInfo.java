/*
 * Describes one WiFi network found in a HUB scan: channel, MAC, SSID, signal strength, and the
 * auth mode and encryption reused from WifiStaInfo's enums. Channel and rssi are boxed Integers,
 * so a value that was never set stays null and isValid rejects the entry.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

import android.text.TextUtils;

/**
 * Description: HUB扫描到的一个WiFi
 */
public class ScannedWifiInfo {

    private Integer channel;
    private String mac;
    private String ssid;
    private WifiStaInfo.AuthMode authMode;
    private WifiStaInfo.EncryptionAlgorithm encryptionAlgorithm;
    private Integer rssi;

    public ScannedWifiInfo(Integer channel, String mac, String ssid, WifiStaInfo.AuthMode authMode,
                           WifiStaInfo.EncryptionAlgorithm encryptionAlgorithm, Integer rssi) {
        this.channel = channel;
        this.mac = mac;
        this.ssid = ssid;
        this.authMode = authMode;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.rssi = rssi;
    }

    /**
     * mac is the only field not checked, so an entry without a MAC still passes; channel and rssi
     * must be non-null, ssid non-empty, and both enums decoded.
     */
    public static boolean isValid(ScannedWifiInfo info) {
        return info != null && info.channel != null && info.rssi != null && !TextUtils.isEmpty(info.ssid)
                && info.authMode != null && info.encryptionAlgorithm != null;
    }

    @Override
    public String toString() {
        return "ScannedWifiInfo{channel=" + channel + ", mac=" + mac + ", ssid=" + ssid + ", authMode=" + authMode
                + ", encryptionAlgorithm=" + encryptionAlgorithm + ", rssi=" + rssi + "}";
    }
}
