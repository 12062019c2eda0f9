/*
 * Plain Gson data holder for one alert. Each of the six JSON keys maps to a string field of the
 * same name. Every field starts as the empty string, and Gson builds the object through the
 * implicit no-argument constructor, so a key absent from the JSON leaves "" rather than null.
 * Implementing Serializable lets an instance travel inside an Intent extra or a Bundle.
 */
package com.velnorix.Features.news.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertModel implements Serializable {

    @SerializedName("alert_id")
    private String alert_id = "";

    @SerializedName("alert_title")
    private String alert_title = "";

    @SerializedName("alert_details")
    private String alert_details = "";

    @SerializedName("alert_by")
    private String alert_by = "";

    @SerializedName("alert_logo")
    private String alert_logo = "";

    /**
     * Kept as raw text exactly as received; nothing here parses or validates it as a date.
     */
    @SerializedName("alert_date_time")
    private String alert_date_time = "";

    public String getAlert_id() {
        return alert_id;
    }

    /**
     * Setters store whatever is passed, null included, replacing the empty-string default.
     */
    public void setAlert_id(String alert_id) {
        this.alert_id = alert_id;
    }

    public String getAlert_title() {
        return alert_title;
    }

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getAlert_details() {
        return alert_details;
    }

    public void setAlert_details(String alert_details) {
        this.alert_details = alert_details;
    }

    public String getAlert_by() {
        return alert_by;
    }

    public void setAlert_by(String alert_by) {
        this.alert_by = alert_by;
    }

    public String getAlert_logo() {
        return alert_logo;
    }

    public void setAlert_logo(String alert_logo) {
        this.alert_logo = alert_logo;
    }

    public String getAlert_date_time() {
        return alert_date_time;
    }

    public void setAlert_date_time(String alert_date_time) {
        this.alert_date_time = alert_date_time;
    }
}
