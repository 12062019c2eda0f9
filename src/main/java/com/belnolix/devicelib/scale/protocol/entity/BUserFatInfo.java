/*
 * One body-composition result, built by ScaleProtocolDecode.protocol_2_3_getFatInfo. Weight is
 * scaled from hundredths and the other values from tenths. Bone comes from a single byte, so it
 * never exceeds 25.5.
 */
package com.belnolix.devicelib.scale.protocol.entity;

/**
 * 旧秤上传的一次体脂测量
 */
public class BUserFatInfo {

    private int userNumber;
    private float weight; //kg
    private float fat;    //体脂率 %
    private float water;  //水分 %
    private float muscle; //肌肉 %
    private float bone;   //骨量 kg

    public BUserFatInfo(int userNumber, float weight, float fat, float water, float muscle, float bone) {
        this.userNumber = userNumber;
        this.weight = weight;
        this.fat = fat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
    }

    @Override
    public String toString() {
        return "BUserFatInfo{userNumber=" + userNumber + ", weight=" + weight + ", fat=" + fat + ", water=" + water
                + ", muscle=" + muscle + ", bone=" + bone + "}";
    }
}
