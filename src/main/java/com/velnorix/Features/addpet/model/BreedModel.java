/*
 * Holds one breed as Gson reads it from the server's JSON: its id, name, grooming text and
 * exercise text. Every field starts as an empty string, so a key missing from the response leaves
 * "" rather than null. Being Serializable, an instance can be put into a Bundle or an Intent
 * extra.
 */
package com.velnorix.Features.addpet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BreedModel implements Serializable {

    @SerializedName("breed_id")
    String breed_id = "";

    @SerializedName("breed_name")
    String breed_name = "";

    @SerializedName("grooming_information")
    String grooming_information = "";

    @SerializedName("exercise_information")
    String exercise_information = "";

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getGrooming_information() {
        return grooming_information;
    }

    public void setGrooming_information(String grooming_information) {
        this.grooming_information = grooming_information;
    }

    public String getExercise_information() {
        return exercise_information;
    }

    public void setExercise_information(String exercise_information) {
        this.exercise_information = exercise_information;
    }
}
