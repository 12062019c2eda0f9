/*
 * One weight reading: the date it was updated and the weight, both kept as raw strings from
 * "weight_updated_date" and "pet_weight".
 */
package com.velnorix.network.model.pethealth;

import com.google.gson.annotations.SerializedName;

public class WeightTrend {
    /**
     * Package-private with no default, so null when the key is missing; any parsing of date or
     * weight is left to the caller.
     */
    @SerializedName("weight_updated_date")
    String weight_updated_date;
    @SerializedName("pet_weight")
    String pet_weight;

    public String getWeight_updated_date() {
        return weight_updated_date;
    }

    public void setWeight_updated_date(String weight_updated_date) {
        this.weight_updated_date = weight_updated_date;
    }

    public String getPet_weight() {
        return pet_weight;
    }

    public void setPet_weight(String pet_weight) {
        this.pet_weight = pet_weight;
    }
}
