/*
 * Carries one sleep sample: a UTC time in seconds, an int sleep value and the yyyy-MM-dd date of
 * the night it is counted under; it is filled through setters and read back only through toString.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 睡眠数据
 */
public class SleepData {

    private long sleeptime;  //UTC秒数
    private int sleepdata;
    private String marktime; //所属夜晚的日期 yyyy-MM-dd

    public void setSleeptime(long sleeptime) {
        this.sleeptime = sleeptime;
    }

    public void setSleepdata(int sleepdata) {
        this.sleepdata = sleepdata;
    }

    public void setMarktime(String marktime) {
        this.marktime = marktime;
    }

    @Override
    public String toString() {
        return "SleepData{sleeptime=" + sleeptime + ", sleepdata=" + sleepdata + ", marktime=" + marktime + "}";
    }
}
