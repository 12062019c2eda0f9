/*
 * One history record, built by ScaleProtocolDecode.protocol_2_7_getHistoryData from a 9-byte
 * record. Weight and fat are already scaled, and toString is the only way its values are read.
 */
package com.belnolix.devicelib.scale.protocol.entity;

/**
 * 旧秤保存的一条历史测量
 */
public class BHistoryDataInfo {

    private long time; //UTC毫秒
    private int userNumber;
    private float weight; //kg
    private float fat;    //体脂率 %

    public BHistoryDataInfo(long time, int userNumber, float weight, float fat) {
        this.time = time;
        this.userNumber = userNumber;
        this.weight = weight;
        this.fat = fat;
    }

    @Override
    public String toString() {
        return "BHistoryDataInfo{time=" + time + ", userNumber=" + userNumber + ", weight=" + weight + ", fat=" + fat + "}";
    }
}
