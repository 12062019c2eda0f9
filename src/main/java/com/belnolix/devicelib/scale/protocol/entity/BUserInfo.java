/*
 * One scale user. ScaleProtocolDecode.userBytes writes each field as a single byte, so only the
 * low 8 bits of each value reach the scale, and parsed values are 0 to 255.
 */
package com.belnolix.devicelib.scale.protocol.entity;

/**
 * 旧秤用户信息：用户编号、性别(1 男，0 女)、年龄、身高(cm)
 */
public class BUserInfo {

    private int userNumber;
    private int sex;
    private int age;
    private int height;

    public BUserInfo(int userNumber, int sex, int age, int height) {
        this.userNumber = userNumber;
        this.sex = sex;
        this.age = age;
        this.height = height;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "BUserInfo{userNumber=" + userNumber + ", sex=" + sex + ", age=" + age + ", height=" + height + "}";
    }
}
