/*
 * User profile that extends BaseUserInfo. Height and weight are read by OldProtocolDataAnalyze to
 * turn step counts into distance and calorie. The defaults are 170 cm and 60 kg, and they apply
 * until the setters replace them.
 */
package com.belnolix.devicelib.tracker.api.entity;

import com.belnolix.devicelib.base.entity.BaseUserInfo;

/**
 * description：手环用户信息，旧协议按身高体重计算距离和卡路里。
 * 未设置时按身高170cm、体重60kg计算。
 */
public class TrackerUser extends BaseUserInfo {

    private int age;
    /**
     * Height in centimetres, multiplied by 0.415 to give the step length, so a value of 0 makes
     * every distance and calorie 0.
     */
    private int height = 170; //cm
    private float weight = 60f; //kg
    private int sex;          //1 男，0 女
    private int target;       //目标步数

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
