/*
 * Holds the "data" payload of a pet-type breed lookup. Gson fills the species list and the weight
 * unit from the JSON keys named in the annotations, and the class can also travel through Java
 * serialization.
 */
package com.velnorix.network.model.Addapet;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.addpet.model.SpeciesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BreedSPeciesList implements Serializable {

    @SerializedName("breed_species_list")
    private ArrayList<SpeciesModel> breed_species_list;

    @SerializedName("weight")
    private WeightUnit weight;


    public WeightUnit getWeight() {
        return weight;
    }

    public void setWeight(WeightUnit weight) {
        this.weight = weight;
    }

    public ArrayList<SpeciesModel> getBreed_species_list() {
        return breed_species_list;
    }

    public void setBreed_species_list(ArrayList<SpeciesModel> breed_species_list) {
        this.breed_species_list = breed_species_list;
    }
}
