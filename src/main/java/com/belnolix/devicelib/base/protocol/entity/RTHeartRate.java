/*
 * Heart-rate reading tagged with the device MAC and set once in the constructor; time is in UTC
 * seconds, unlike the millisecond utc in HeartRateData.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 心率值
 */
public class RTHeartRate {

    private String mac;
    private int heartRate;
    private long time; //UTC秒数

    public RTHeartRate(String mac, int heartRate, long time) {
        this.mac = mac;
        this.heartRate = heartRate;
        this.time = time;
    }

    @Override
    public String toString() {
        return "RTHeartRate{mac=" + mac + ", heartRate=" + heartRate + ", time=" + time + "}";
    }
}
