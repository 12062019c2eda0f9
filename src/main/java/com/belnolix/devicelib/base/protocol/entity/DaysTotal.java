/*
 * Per-day totals record filled through setters. utc is stored as an int next to a separately set
 * time string, and this class does not keep the two in step.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 每天的总数据
 */
public class DaysTotal {

    private int utc;
    private int totalStpe;
    private int totalKcl;
    private String time;

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public void setTotalStpe(int totalStpe) {
        this.totalStpe = totalStpe;
    }

    public void setTotalKcl(int totalKcl) {
        this.totalKcl = totalKcl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DaysTotal{time=" + time + ", utc=" + utc + ", totalStpe=" + totalStpe + ", totalKcl=" + totalKcl + "}";
    }
}
