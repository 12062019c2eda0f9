/*
 * Carries one minute of step data: step count, calories, the minute as a yyyy-MM-dd HH:mm:ss
 * string, the date it is counted under and its UTC time in seconds, with plain getters and setters
 * and a toString that prints every field.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 每分钟的计步数据
 */
public class StepData {

    private String steptime;  //yyyy-MM-dd HH:mm:ss
    private int stepdata;     //步数
    private int caloriedata;  //卡路里
    private String marktime;  //所属日期 yyyy-MM-dd
    /**
     * Seconds, not the milliseconds used in SportTypeCntEntity; an int holds seconds only up to
     * 2147483647.
     */
    private int utctime;      //UTC秒数

    public String getSteptime() {
        return steptime;
    }

    public void setSteptime(String steptime) {
        this.steptime = steptime;
    }

    public int getStepdata() {
        return stepdata;
    }

    public void setStepdata(int stepdata) {
        this.stepdata = stepdata;
    }

    public int getCaloriedata() {
        return caloriedata;
    }

    public void setCaloriedata(int caloriedata) {
        this.caloriedata = caloriedata;
    }

    public String getMarktime() {
        return marktime;
    }

    public void setMarktime(String marktime) {
        this.marktime = marktime;
    }

    public int getUtctime() {
        return utctime;
    }

    public void setUtctime(int utctime) {
        this.utctime = utctime;
    }

    @Override
    public String toString() {
        return "StepData{steptime=" + steptime + ", stepdata=" + stepdata + ", caloriedata=" + caloriedata
                + ", marktime=" + marktime + ", utctime=" + utctime + "}";
    }
}
