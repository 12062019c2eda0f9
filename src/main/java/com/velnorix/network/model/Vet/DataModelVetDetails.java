/*
 * Groups a vet's details, opening hours and settings, and is the object read from "data" in
 * VetResponse; like that wrapper it implements Serializable.
 */
package com.velnorix.network.model.Vet;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.vet.VetDetailsModel;
import com.velnorix.Features.vet.VetOpeingHours;
import com.velnorix.Features.vet.model.VetSettings;

import java.io.Serializable;
import java.util.ArrayList;

public class DataModelVetDetails implements Serializable {
    /**
     * Null when the reply has no "vet_details" key.
     */
    @SerializedName("vet_details")
    private VetDetailsModel vetDetails;

    /**
     * No default here, so a missing key leaves null rather than an empty list.
     */
    @SerializedName("vet_opening_hours")
    private ArrayList<VetOpeingHours> vetOpeningHours;

    /**
     * Pre-filled with a new VetSettings, so getVetSettings returns an object when the key is
     * absent; an explicit JSON null still replaces it with null.
     */
    @SerializedName("vet_settings")
    private VetSettings vetSettings = new VetSettings();

    public VetDetailsModel getVetDetails() {
        return vetDetails;
    }

    public void setVetDetails(VetDetailsModel vetDetails) {
        this.vetDetails = vetDetails;
    }

    public ArrayList<VetOpeingHours> getVetOpeningHours() {
        return vetOpeningHours;
    }

    public void setVetOpeningHours(ArrayList<VetOpeingHours> vetOpeningHours) {
        this.vetOpeningHours = vetOpeningHours;
    }

    public VetSettings getVetSettings() {
        return vetSettings;
    }

    public void setVetSettings(VetSettings vetSettings) {
        this.vetSettings = vetSettings;
    }
}
