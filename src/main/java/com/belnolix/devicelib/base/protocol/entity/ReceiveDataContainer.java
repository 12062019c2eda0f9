/*
 * Accumulates incoming bytes for one device and tracks whether the history stream has ended. The
 * byte list is exposed live through getByteList, so callers append to it and read it directly.
 */
package com.belnolix.devicelib.base.protocol.entity;

import com.belnolix.devicelib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 接收容器，只接收绑定设备(第一个有效mac)的数据
 */
public class ReceiveDataContainer {

    private List<Byte> byteList = new ArrayList<>();
    private boolean nrtDataEnd;
    private String mac;
    /**
     * 容器内是否有待取的数据
     */
    public boolean isDataAvailable = false;

    public List<Byte> getByteList() {
        return byteList;
    }

    /**
     * 清空数据和历史数据结束标志，绑定的mac保留
     */
    public void resetContainer() {
        // Clearing keeps the same list instance, so references obtained from getByteList stay
        // valid; isDataAvailable is not touched here.
        byteList.clear();
        nrtDataEnd = false;
    }

    /**
     * 未绑定时绑定第一个有效mac，之后只接受相同mac(不区分大小写)
     */
    public boolean checkMac(String mac) {
        // An invalid first MAC returns false and leaves the container unbound, so a later valid
        // MAC can still bind. Once bound to AA:BB:CC:DD:EE:FF, the lowercase form
        // aa:bb:cc:dd:ee:ff returns true and null returns false.
        if (this.mac == null) {
            if (Utils.isMac(mac)) {
                this.mac = mac;
                return true;
            }
            return false;
        }
        return this.mac.equalsIgnoreCase(mac);
    }

    public boolean isNrtDataEnd() {
        return nrtDataEnd;
    }

    public void setNrtDataEnd(boolean nrtDataEnd) {
        this.nrtDataEnd = nrtDataEnd;
    }

    @Override
    public String toString() {
        return "ReceiveDataContainer{mac=" + mac + ", isDataAvailable=" + isDataAvailable
                + ", nrtDataEnd=" + nrtDataEnd + ", byteList=" + byteList + "}";
    }
}
