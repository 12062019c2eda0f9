/*
 * Pairs one GATT service and characteristic with the mutable channel state the connection layer
 * tracks for it: whether notifications are open, whether to open the channel after connecting, and
 * a failure count. The UUID strings are parsed once in the constructor, and UUID.fromString throws
 * IllegalArgumentException on a malformed string.
 */
package com.belnolix.devicelib.base.control.entity;

import java.util.UUID;

/**
 * Description: 设备的一个服务特征及其通道状态
 */
public class DeviceUUID {

    /**
     * 打开通知时写入的描述符（Client Characteristic Configuration）
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private UUID serviceUUID;
    private UUID characterUUID;
    private boolean isOpen; //通道是否已打开
    private boolean isConnectOpen; //连接成功后是否需要打开此通道
    /**
     * The class does no counting itself; it only stores whatever value is passed to setOpenCount.
     */
    private int openCount; //打开通道失败的次数

    public DeviceUUID(String serviceUuid, String characteristicUuid) {
        this.serviceUUID = UUID.fromString(serviceUuid);
        this.characterUUID = UUID.fromString(characteristicUuid);
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacterUUID() {
        return characterUUID;
    }

    /**
     * Every instance returns the same shared Client Characteristic Configuration descriptor UUID.
     */
    public UUID getDescriptorUUID() {
        return CLIENT_CHARACTERISTIC_CONFIG;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isConnectOpen() {
        return isConnectOpen;
    }

    public void setConnectOpen(boolean connectOpen) {
        isConnectOpen = connectOpen;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    @Override
    public String toString() {
        return "DeviceUUID{service=" + serviceUUID + ", character=" + characterUUID
                + ", isOpen=" + isOpen + ", isConnectOpen=" + isConnectOpen + ", openCount=" + openCount + "}";
    }
}
