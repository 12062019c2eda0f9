/*
 * Holds the running total step count together with the current step frequency for real-time
 * listeners. Both fields are set once in the constructor, and there are no setters.
 */
package com.belnolix.devicelib.armband.api.entity;

/**
 * description：实时步数和步频
 */
public class StepFrequencyEntity {

    private int currentTotalSteps;
    private int stepFrequency;

    public StepFrequencyEntity(int currentTotalSteps, int stepFrequency) {
        this.currentTotalSteps = currentTotalSteps;
        this.stepFrequency = stepFrequency;
    }

    @Override
    public String toString() {
        return "StepFrequencyEntity{currentTotalSteps=" + currentTotalSteps + ", stepFrequency=" + stepFrequency + "}";
    }
}
