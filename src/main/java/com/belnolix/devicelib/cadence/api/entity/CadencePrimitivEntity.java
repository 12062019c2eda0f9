/*
 * Holds the cumulative wheel and crank counts and their last event times exactly as parsed from
 * one notification. CadenceModel stores the previous instance and subtracts it from the next one,
 * so these are running counters, not per-packet amounts.
 */
package com.belnolix.devicelib.cadence.api.entity;

/**
 * 踏频仪上传的原始值(CSC Measurement)：累计圈数和最后一次事件时间(1/1024 秒)
 */
public class CadencePrimitivEntity {

    /**
     * A long because the wheel count arrives as four unsigned bytes, and values above 2147483647
     * would not fit in an int.
     */
    private long wheelRevolutions;
    private int wheelEventTime;
    private int crankRevolutions;
    private int crankEventTime;

    public CadencePrimitivEntity(long wheelRevolutions, int wheelEventTime, int crankRevolutions, int crankEventTime) {
        this.wheelRevolutions = wheelRevolutions;
        this.wheelEventTime = wheelEventTime;
        this.crankRevolutions = crankRevolutions;
        this.crankEventTime = crankEventTime;
    }

    public long getWheelRevolutions() {
        return wheelRevolutions;
    }

    public int getWheelEventTime() {
        return wheelEventTime;
    }

    public int getCrankRevolutions() {
        return crankRevolutions;
    }

    public int getCrankEventTime() {
        return crankEventTime;
    }

    @Override
    public String toString() {
        return "CadencePrimitivEntity{wheelRevolutions=" + wheelRevolutions + ", wheelEventTime=" + wheelEventTime
                + ", crankRevolutions=" + crankRevolutions + ", crankEventTime=" + crankEventTime + "}";
    }
}
