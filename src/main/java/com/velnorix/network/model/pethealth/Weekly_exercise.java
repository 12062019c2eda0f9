/*
 * Maps one JSON object keyed "Sun" through "Sat" onto seven doubles, one per weekday, with a
 * getter and setter for each.
 */
package com.velnorix.network.model.pethealth;

import com.google.gson.annotations.SerializedName;

public class Weekly_exercise {
    /**
     * Keys are case-sensitive and must match exactly, for example "Sun" and not "sun"; a day
     * absent from the reply stays at the primitive default 0.0.
     */
    @SerializedName("Sun")
    private double Sun ;
    @SerializedName("Mon")
    private double Mon;
    @SerializedName("Tue")
    private double Tue ;
    @SerializedName("Wed")
    private double Wed ;
    @SerializedName("Thu")
    private double Thu ;
    @SerializedName("Fri")
    private double Fri ;
    @SerializedName("Sat")
    private double Sat ;

    public double getSun() {
        return Sun;
    }

    /**
     * Setters take a lowercase parameter and assign the capitalised field, so no this qualifier is
     * needed.
     */
    public void setSun(double sun) {
        Sun = sun;
    }

    public double getMon() {
        return Mon;
    }

    public void setMon(double mon) {
        Mon = mon;
    }

    public double getTue() {
        return Tue;
    }

    public void setTue(double tue) {
        Tue = tue;
    }

    public double getWed() {
        return Wed;
    }

    public void setWed(double wed) {
        Wed = wed;
    }

    public double getThu() {
        return Thu;
    }

    public void setThu(double thu) {
        Thu = thu;
    }

    public double getFri() {
        return Fri;
    }

    public void setFri(double fri) {
        Fri = fri;
    }

    public double getSat() {
        return Sat;
    }

    public void setSat(double sat) {
        Sat = sat;
    }
}
