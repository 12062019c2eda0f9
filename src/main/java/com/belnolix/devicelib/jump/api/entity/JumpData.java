/*
 * Bundles a parsed jump count with the notification bytes it came from. The array is stored as
 * passed, not copied.
 */
package com.belnolix.devicelib.jump.api.entity;

/**
 * 一次跳绳数据：累计次数和设备上传的原始数据
 */
public class JumpData {

    private int sportData;
    private byte[] primitivData;

    public JumpData(int sportData, byte[] primitivData) {
        this.sportData = sportData;
        this.primitivData = primitivData;
    }

    public int getSportData() {
        return sportData;
    }

    public byte[] getPrimitivData() {
        return primitivData;
    }
}
