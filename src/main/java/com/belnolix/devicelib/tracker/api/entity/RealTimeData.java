/*
 * Immutable value object holding a band's running totals of steps, distance in metres and calorie.
 * The constructor fills it, and toString is the only way the class exposes the values.
 */
package com.belnolix.devicelib.tracker.api.entity;

/**
 * description：手环实时数据：总步数、距离(m)、卡路里
 */
public class RealTimeData {

    private int totalSteps;
    private int totalDistance;
    private int totalCalorie;

    public RealTimeData(int totalSteps, int totalDistance, int totalCalorie) {
        this.totalSteps = totalSteps;
        this.totalDistance = totalDistance;
        this.totalCalorie = totalCalorie;
    }

    @Override
    public String toString() {
        return "RealTimeData{totalSteps=" + totalSteps + ", totalDistance=" + totalDistance + ", totalCalorie=" + totalCalorie + "}";
    }
}
