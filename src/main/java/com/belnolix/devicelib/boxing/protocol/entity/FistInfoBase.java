/*
 * Holds the measurements of one punch: type, exertion and retraction times, power, speed, distance
 * and a millisecond timestamp. The fields are protected so subclasses such as RealTimeFistInfo can
 * print them, and values are set only through setters.
 */
package com.belnolix.devicelib.boxing.protocol.entity;

/**
 * 一次出拳的数据
 */
public class FistInfoBase {

    protected FistType fistType;
    protected int fistOutTime;     //发力时间
    protected int fistInTime;      //回拳时间
    protected double fistPower;    //功率
    protected double fistSpeed;    //速度
    protected double fistDistance; //距离
    /**
     * Milliseconds, unlike the second-based times in StepData and SleepData.
     */
    protected long utc;            //毫秒

    public void setFistType(FistType fistType) {
        this.fistType = fistType;
    }

    public void setFistOutTime(int fistOutTime) {
        this.fistOutTime = fistOutTime;
    }

    public void setFistInTime(int fistInTime) {
        this.fistInTime = fistInTime;
    }

    public void setFistPower(double fistPower) {
        this.fistPower = fistPower;
    }

    public void setFistSpeed(double fistSpeed) {
        this.fistSpeed = fistSpeed;
    }

    public void setFistDistance(double fistDistance) {
        this.fistDistance = fistDistance;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }
}
