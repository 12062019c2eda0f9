/*
 * One history heart-rate sample with a millisecond UTC, a formatted time string and the rate. The
 * class does not derive time from utc, and toString prints only time and rate.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 历史心率
 */
public class HeartRateData {

    private long utc; //毫秒
    private String time;
    private int heartRate;

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "HeartRateData{time=" + time + ", heartRate=" + heartRate + "}";
    }
}
