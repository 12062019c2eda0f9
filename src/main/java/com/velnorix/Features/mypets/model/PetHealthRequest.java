package com.velnorix.Features.mypets.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of sync-device-data: the pet and its per-day activity counts.
 */
public class PetHealthRequest {

    @SerializedName("pet_id")
    private String petId;
    @SerializedName("pet_healths")
    private ArrayList<PetHealth> petHealths;

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public void setPetHealths(ArrayList<PetHealth> petHealths) {
        this.petHealths = petHealths;
    }
}
