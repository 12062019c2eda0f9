/*
 * Adds a punch sequence number to the base punch data, and its toString prints every field,
 * inherited ones included.
 */
package com.belnolix.devicelib.boxing.protocol.entity;

/**
 * 实时出拳数据，带出拳序号
 */
public class RealTimeFistInfo extends FistInfoBase {

    private int fistNum;

    public void setFistNum(int fistNum) {
        this.fistNum = fistNum;
    }

    @Override
    public String toString() {
        return "RealTimeFistInfo{fistNum=" + fistNum + ", fistType=" + fistType + ", fistOutTime=" + fistOutTime
                + ", fistInTime=" + fistInTime + ", fistPower=" + fistPower + ", fistSpeed=" + fistSpeed
                + ", fistDistance=" + fistDistance + ", utc=" + utc + "}";
    }
}
