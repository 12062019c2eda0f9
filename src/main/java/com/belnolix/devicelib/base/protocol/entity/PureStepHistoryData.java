/*
 * One step-history interval: the step count, the start both in milliseconds and as text, and the
 * length in minutes. Every value is stored as given, so a 15-minute slot holds durationInMinutes
 * 15, and only startUTC has a getter.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 每15分钟的历史步数
 */
public class PureStepHistoryData {

    private int steps;
    private long startUTC; //毫秒
    private String startTime;
    private int durationInMinutes;

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public long getStartUTC() {
        return startUTC;
    }

    public void setStartUTC(long startUTC) {
        this.startUTC = startUTC;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    @Override
    public String toString() {
        return "PureStepHistoryData{startTime=" + startTime + ", steps=" + steps + ", durationInMinutes=" + durationInMinutes + "}";
    }
}
