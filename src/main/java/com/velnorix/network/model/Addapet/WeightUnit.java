package com.velnorix.network.model.Addapet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The unit pet weights are given in, e.g. "kg". Serializable because BreedSPeciesList is.
 */
public class WeightUnit implements Serializable {

    @SerializedName("unit")
    private String unit;

    public String getUnit() {
        return unit;
    }
}
