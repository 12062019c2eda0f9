/*
 * Request body that Gson turns into JSON for saving the tracker's step records. It has setters and
 * no getters, so the object is only filled and then serialized.
 */
package com.velnorix.Features.mypets.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of raw-data-save: the tracker's step records for one pet.
 */
public class RawDataRequest {

    @SerializedName("user_id")
    private String user_id;
    @SerializedName("pet_id")
    private String pet_id;
    @SerializedName("device_type")
    private String device_type;
    /**
     * The annotation sends the list under the key "raw_data", not under the Java field name
     * rawData.
     */
    @SerializedName("raw_data")
    private ArrayList<RawData> rawData;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setRawData(ArrayList<RawData> rawData) {
        this.rawData = rawData;
    }
}
