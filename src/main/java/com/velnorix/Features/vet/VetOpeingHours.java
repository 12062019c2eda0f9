package com.velnorix.Features.vet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the practice's opening hours, e.g. "Mon-Fri: 9am to 6pm".
 */
public class VetOpeingHours implements Serializable {

    @SerializedName("time")
    private String time;

    public String getTime() {
        return time;
    }
}
