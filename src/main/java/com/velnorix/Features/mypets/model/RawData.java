package com.velnorix.Features.mypets.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step record as the tracker reported it, sent unchanged in raw-data-save.
 */
public class RawData {

    @SerializedName("steptime")
    private String steptime;
    @SerializedName("stepdata")
    private int stepdata;
    @SerializedName("caloriedata")
    private int caloriedata;
    @SerializedName("marktime")
    private String marktime;
    @SerializedName("utctime")
    private int utctime;

    public RawData(String steptime, int stepdata, int caloriedata, String marktime, int utctime) {
        this.steptime = steptime;
        this.stepdata = stepdata;
        this.caloriedata = caloriedata;
        this.marktime = marktime;
        this.utctime = utctime;
    }
}
