/*
 * Carries the two per-minute rates that CadenceModel derives from consecutive readings. Both are 0
 * for the first reading and whenever the event time has not moved.
 */
package com.belnolix.devicelib.cadence.api.entity;

/**
 * 由相邻两次原始值算出的转速(每分钟圈数)
 */
public class CadenceSportEntity {

    private int cadence;  //踏频
    private int wheelRpm; //车轮转速

    public CadenceSportEntity(int cadence, int wheelRpm) {
        this.cadence = cadence;
        this.wheelRpm = wheelRpm;
    }

    public int getCadence() {
        return cadence;
    }

    public int getWheelRpm() {
        return wheelRpm;
    }

    @Override
    public String toString() {
        return "CadenceSportEntity{cadence=" + cadence + ", wheelRpm=" + wheelRpm + "}";
    }
}
