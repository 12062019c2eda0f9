/*
 * Holds a health summary: chart title, activity status and daily and monthly targets as strings, a
 * weight, monthly exercise and rest series, a weight trend, and one week of exercise by weekday.
 * Each JSON key maps to one field whose name mostly matches the key. String fields default to
 * empty text, while the lists and nested objects stay null when their key is absent, so those need
 * a null check before use.
 */
package com.velnorix.network.model.pethealth;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.Addapet.WeightUnit;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class HealthResponseNew extends BaseResponse

{
    /**
     * The empty-string defaults on these text fields mean a missing key gives "" rather than null.
     */
    @SerializedName("graphtitle")
    private String graphtitle = "";
    @SerializedName("activitystatus")
    private String activitystatus = "";
    @SerializedName("daily_target")
    private String daily_target = "";

    @SerializedName("monthly_target")
    private String monthly_target = "";
    /**
     * Package-private with no default, like weight_trend; null when absent.
     */
    @SerializedName("weight")
    WeightUnit weight;

    /**
     * Each entry pairs a month name with a value; null, not empty, when the key is missing.
     */
    @SerializedName("monthly_exercise")
    private ArrayList<Monthly_Exercise> monthly_exercise ;
    /**
     * Same shape as monthly_exercise but a separate class, so the two lists are not
     * interchangeable types.
     */
    @SerializedName("monthly_rest")
    private ArrayList<Monthly_rest> monthly_rest ;
    @SerializedName("weight_trend")
    ArrayList<WeightTrend> weight_trend;

    /**
     * Unlike weekly_exercise, this is a single string with an empty default.
     */
    @SerializedName("daily_exercise")
    private String daily_exercise = "";

    /**
     * One object with a double per weekday key, Sun to Sat, not a list.
     */
    @SerializedName("weekly_exercise")
    private Weekly_exercise weekly_exercise;

    public WeightUnit getWeight() {
        return weight;
    }

    public void setWeight(WeightUnit weight) {
        this.weight = weight;
    }

    public ArrayList<WeightTrend> getWeight_trend() {
        return weight_trend;
    }

    public void setWeight_trend(ArrayList<WeightTrend> weight_trend) {
        this.weight_trend = weight_trend;
    }

    public  ArrayList<Monthly_Exercise> getMonthly_exercise() {
        return monthly_exercise;
    }

    public void setMonthly_exercise( ArrayList<Monthly_Exercise> monthly_exercise) {
        this.monthly_exercise = monthly_exercise;
    }

    public  ArrayList<Monthly_rest> getMonthly_rest() {
        return monthly_rest;
    }

    public void setMonthly_rest( ArrayList<Monthly_rest> monthly_rest) {
        this.monthly_rest = monthly_rest;
    }

    public String getMonthly_target() {
        return monthly_target;
    }

    public void setMonthly_target(String monthly_target) {
        this.monthly_target = monthly_target;
    }

    public String getDaily_target() {
        return daily_target;
    }

    public void setDaily_target(String daily_target) {
        this.daily_target = daily_target;
    }

    public String getGraphtitle() {
        return graphtitle;
    }

    public void setGraphtitle(String graphtitle) {
        this.graphtitle = graphtitle;
    }

    public String getActivitystatus() {
        return activitystatus;
    }

    public void setActivitystatus(String activitystatus) {
        this.activitystatus = activitystatus;
    }

    public String getDaily_exercise() {
        return daily_exercise;
    }

    public void setDaily_exercise(String daily_exercise) {
        this.daily_exercise = daily_exercise;
    }

    public Weekly_exercise getWeekly_exercise() {
        return weekly_exercise;
    }

    public void setWeekly_exercise(Weekly_exercise weekly_exercise) {
        this.weekly_exercise = weekly_exercise;
    }
}
