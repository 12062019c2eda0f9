/*
 * Holds one packet of a HUB WiFi scan list: its index out of totalPkgNum packets, the WiFi module
 * model and that packet's raw scan text. All fields are set only in the constructor.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: WiFi扫描列表的一包
 */
public class WifiListData {

    private int totalPkgNum;
    private int pkgIndex;
    private WifiModel wifiModel;
    private String scannedWifiInfoStr;

    public WifiListData(int totalPkgNum, int pkgIndex, WifiModel wifiModel, String scannedWifiInfoStr) {
        this.totalPkgNum = totalPkgNum;
        this.pkgIndex = pkgIndex;
        this.wifiModel = wifiModel;
        this.scannedWifiInfoStr = scannedWifiInfoStr;
    }

    public int getTotalPkgNum() {
        return totalPkgNum;
    }

    public int getPkgIndex() {
        return pkgIndex;
    }

    public WifiModel getWifiModel() {
        return wifiModel;
    }

    public String getScannedWifiInfoStr() {
        return scannedWifiInfoStr;
    }
}
