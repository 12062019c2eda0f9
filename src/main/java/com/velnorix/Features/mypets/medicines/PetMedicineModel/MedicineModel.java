/*
 * Holds one medicine reminder entry as Gson reads it from JSON, with each field filled from the
 * key named in its @SerializedName annotation, and lets it travel as a Serializable object. The
 * class has no logic: every getter returns its field unchanged and every setter overwrites it
 * without checking. String fields have no initializer, so a key missing from the JSON leaves them
 * null, while duration, the only int, falls back to 0.
 */
package com.velnorix.Features.mypets.medicines.PetMedicineModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicineModel implements Serializable {

    /**
     * Gson matches the JSON key, not the Java name, so a renamed field keeps parsing only while
     * its annotation is kept as it is.
     */
    @SerializedName("pet_id")
    String pet_id;
    @SerializedName("pet_name")
    String pet_name;
    @SerializedName("id")
    String id;
    @SerializedName("medicine_id")
    String medicine_id;
    /**
     * Parsed as a number: a missing key leaves 0, and a value Gson cannot read as an int makes the
     * whole parse fail rather than fall back to a default.
     */
    @SerializedName("duration")
    int duration;
    /**
     * Spelled medeication_name in both the key and the field; it is stored apart from
     * medicine_name, and nothing here copies one into the other.
     */
    @SerializedName("medeication_name")
    String medeication_name;
    @SerializedName("frequency_per_day_time")
    String frequency_per_day_time;
    @SerializedName("reminder_type")
    String reminder_type;
    @SerializedName("reminder_type_id")
    String reminder_type_id;
    @SerializedName("reminder_time")
    String reminder_time;
    @SerializedName("color_code")
    String color_code;
    @SerializedName("reminder_date")
    String reminder_date;
    /**
     * Kept as a String, unlike duration, so a caller that needs a count must handle null and parse
     * the text first.
     */
    @SerializedName("no_of_days_to_run")
    String no_of_days_to_run;
    @SerializedName("medicine_name")
    String medicine_name;

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicine_id() {
        return medicine_id;
    }

    public void setMedicine_id(String medicine_id) {
        this.medicine_id = medicine_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMedeication_name() {
        return medeication_name;
    }

    public void setMedeication_name(String medeication_name) {
        this.medeication_name = medeication_name;
    }

    public String getFrequency_per_day_time() {
        return frequency_per_day_time;
    }

    public void setFrequency_per_day_time(String frequency_per_day_time) {
        this.frequency_per_day_time = frequency_per_day_time;
    }

    public String getReminder_type() {
        return reminder_type;
    }

    public void setReminder_type(String reminder_type) {
        this.reminder_type = reminder_type;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getReminder_type_id() {
        return reminder_type_id;
    }

    public void setReminder_type_id(String reminder_type_id) {
        this.reminder_type_id = reminder_type_id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getNo_of_days_to_run() {
        return no_of_days_to_run;
    }

    public void setNo_of_days_to_run(String no_of_days_to_run) {
        this.no_of_days_to_run = no_of_days_to_run;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }
}
