/*
 * Stable weight reading from a body fat scale: a timestamp in milliseconds, weight in kilograms,
 * impedance as a float, an int named encryptImpedance, and int codes for unit and device type.
 * Each field is set independently through a setter with no validation, and toString prints every
 * field.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 新协议体脂秤稳定体重数据
 */
public class ScaleStableData {

    private long weightUtc;        //毫秒
    private float weight;          //kg
    private float eleImpedance;    //电阻抗
    /**
     * The unit code is stored separately from weight, which the field comment gives in kilograms.
     */
    private int weightUnit;
    private int encryptImpedance;
    private int deviceType;

    public void setWeightUtc(long weightUtc) {
        this.weightUtc = weightUtc;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setEleImpedance(float eleImpedance) {
        this.eleImpedance = eleImpedance;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setEncryptImpedance(int encryptImpedance) {
        this.encryptImpedance = encryptImpedance;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "ScaleStableData{weightUtc=" + weightUtc + ", weight=" + weight + ", eleImpedance=" + eleImpedance
                + ", weightUnit=" + weightUnit + ", encryptImpedance=" + encryptImpedance + ", deviceType=" + deviceType + "}";
    }
}
