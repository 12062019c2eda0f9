/*
 * Holds one species as Gson reads it, with its id, its name and the BreedModel list that belongs
 * to it, and is Serializable so it can be put into a Bundle.
 */
package com.velnorix.Features.addpet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeciesModel implements Serializable {

    @SerializedName("species_id")
    String species_id = "";

    @SerializedName("species_name")
    String species_name = "";

    /**
     * Unlike the string fields, breeds has no default, so it stays null when the JSON has no
     * "breeds" key, and callers of getBreeds must handle null.
     */
    @SerializedName("breeds")
    ArrayList<BreedModel> breeds;

    public String getSpecies_id() {
        return species_id;
    }

    public void setSpecies_id(String species_id) {
        this.species_id = species_id;
    }

    public String getSpecies_name() {
        return species_name;
    }

    public void setSpecies_name(String species_name) {
        this.species_name = species_name;
    }

    public ArrayList<BreedModel> getBreeds() {
        return breeds;
    }

    public void setBreeds(ArrayList<BreedModel> breeds) {
        this.breeds = breeds;
    }
}
