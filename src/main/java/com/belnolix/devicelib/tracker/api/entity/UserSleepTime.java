/*
 * Mutable holder for the user's sleep window as two "HH:mm" strings, a start time and a get-up
 * time. OldProtocolDataAnalyze.isInSleepTime parses both and treats a window whose start is later
 * than its get-up time as one that runs past midnight.
 */
package com.belnolix.devicelib.tracker.api.entity;

/**
 * description：用户睡眠时段，格式 "HH:mm"，可跨越零点
 */
public class UserSleepTime {

    /**
     * If either field is null, no minute counts as sleep; text without a colon, or a part that is
     * not a number, makes the parse throw.
     */
    private String startTime;
    private String normalGetUpTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNormalGetUpTime() {
        return normalGetUpTime;
    }

    public void setNormalGetUpTime(String normalGetUpTime) {
        this.normalGetUpTime = normalGetUpTime;
    }
}
