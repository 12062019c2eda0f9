package com.velnorix.Features.mypets.medicines.PetMedicineModel;

import com.google.gson.annotations.SerializedName;

/**
 * A product offered for a reminder type. dose_frequency is the default duration the form fills
 * in when the product is chosen.
 */
public class ReminderMediceModel {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("dose_frequency")
    private int dose_frequency;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDose_frequency() {
        return dose_frequency;
    }
}
