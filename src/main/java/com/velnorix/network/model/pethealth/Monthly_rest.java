/*
 * Same shape as Monthly_Exercise, a month label and a double from "month_name" and "month_value",
 * used for the monthly_rest series.
 */
package com.velnorix.network.model.pethealth;

import com.google.gson.annotations.SerializedName;

public class Monthly_rest {
    @SerializedName("month_name")
    private String month_name = "";
    /**
     * Defaults to 0 when the key is absent.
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
