/*
 * One point of a monthly series: a month label and a double value, read from "month_name" and
 * "month_value".
 */
package com.velnorix.network.model.pethealth;

import com.google.gson.annotations.SerializedName;

public class Monthly_Exercise {
    @SerializedName("month_name")
    private String month_name = "";
    /**
     * Starts at 0, so a reply without this key reads as zero rather than failing.
     */
    @SerializedName("month_value")
    private double month_value = 0;

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public double getMonth_value() {
        return month_value;
    }

    public void setMonth_value(double month_value) {
        this.month_value = month_value;
    }
}
