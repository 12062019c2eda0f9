/*
 * Holds a HUB's IP address, gateway and subnet mask as strings, with a null-tolerant validity
 * check and a toString for logs.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

import android.text.TextUtils;

/**
 * Description: HUB的IP、网关和子网掩码
 */
public class HubIpInfo {

    private String ip;
    private String gateway;
    private String subnetMask;

    public HubIpInfo(String ip, String gateway, String subnetMask) {
        this.ip = ip;
        this.gateway = gateway;
        this.subnetMask = subnetMask;
    }

    /**
     * Only ip must be non-empty; a null or empty gateway or subnet mask still passes.
     */
    public static boolean isValid(HubIpInfo info) {
        return info != null && !TextUtils.isEmpty(info.ip);
    }

    @Override
    public String toString() {
        return "HubIpInfo{ip=" + ip + ", gateway=" + gateway + ", subnetMask=" + subnetMask + "}";
    }
}
