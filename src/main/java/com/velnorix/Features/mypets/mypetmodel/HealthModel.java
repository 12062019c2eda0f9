/*
 * Carries a pet's health summary as Gson maps it from JSON: a score grade and progress, and for
 * activity, hydration and rest a message and a progress value, with an extra target for activity.
 * Every field is a String that starts empty, so a key absent from the JSON leaves an empty string
 * rather than null. The accessors only read and overwrite fields, with no checks or conversion.
 */
package com.velnorix.Features.mypets.mypetmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthModel implements Serializable {

    /**
     * The empty-string defaults spare callers a null check for missing keys, though an explicit
     * JSON null still replaces the default with null.
     */
    @SerializedName("pet_health_score_grade")
    String pet_health_score_grade = "";
    /**
     * The key pet_health_score_progress is also mapped in MypetModel, so both models can be filled
     * from that one JSON value.
     */
    @SerializedName("pet_health_score_progress")
    String pet_health_score_progress = "";
    @SerializedName("pet_health_activity_msg")
    String pet_health_activity_msg = "";
    /**
     * Progress and target values are kept as text, so any sum or comparison needs parsing first.
     * Integer.parseInt on the empty default throws NumberFormatException, so check for empty
     * before converting.
     */
    @SerializedName("pet_health_activity_progress")
    String pet_health_activity_progress = "";
    @SerializedName("pet_health_activity_target")
    String pet_health_activity_target = "";
    @SerializedName("pet_health_hydration_msg")
    String pet_health_hydration_msg = "";
    @SerializedName("pet_health_hydration_progress")
    String pet_health_hydration_progress = "";
    @SerializedName("pet_health_rest_msg")
    String pet_health_rest_msg = "";
    /**
     * Unlike activity, hydration and rest have no target field here, only a message and a progress
     * value.
     */
    @SerializedName("pet_health_rest_progress")
    String pet_health_rest_progress = "";


    public String getPet_health_score_grade() {
        return pet_health_score_grade;
    }

    public void setPet_health_score_grade(String pet_health_score_grade) {
        this.pet_health_score_grade = pet_health_score_grade;
    }

    public String getPet_health_score_progress() {
        return pet_health_score_progress;
    }

    public void setPet_health_score_progress(String pet_health_score_progress) {
        this.pet_health_score_progress = pet_health_score_progress;
    }

    public String getPet_health_activity_msg() {
        return pet_health_activity_msg;
    }

    public void setPet_health_activity_msg(String pet_health_activity_msg) {
        this.pet_health_activity_msg = pet_health_activity_msg;
    }

    public String getPet_health_activity_progress() {
        return pet_health_activity_progress;
    }

    public void setPet_health_activity_progress(String pet_health_activity_progress) {
        this.pet_health_activity_progress = pet_health_activity_progress;
    }

    public String getPet_health_activity_target() {
        return pet_health_activity_target;
    }

    public void setPet_health_activity_target(String pet_health_activity_target) {
        this.pet_health_activity_target = pet_health_activity_target;
    }

    public String getPet_health_hydration_msg() {
        return pet_health_hydration_msg;
    }

    public void setPet_health_hydration_msg(String pet_health_hydration_msg) {
        this.pet_health_hydration_msg = pet_health_hydration_msg;
    }

    public String getPet_health_hydration_progress() {
        return pet_health_hydration_progress;
    }

    public void setPet_health_hydration_progress(String pet_health_hydration_progress) {
        this.pet_health_hydration_progress = pet_health_hydration_progress;
    }

    public String getPet_health_rest_msg() {
        return pet_health_rest_msg;
    }

    public void setPet_health_rest_msg(String pet_health_rest_msg) {
        this.pet_health_rest_msg = pet_health_rest_msg;
    }

    public String getPet_health_rest_progress() {
        return pet_health_rest_progress;
    }

    public void setPet_health_rest_progress(String pet_health_rest_progress) {
        this.pet_health_rest_progress = pet_health_rest_progress;
    }

}
