/*
 * Serializable record of one walk. Gson fills it from JSON keys given by the @SerializedName
 * annotations, and it travels to the details screen as an intent extra. Every field starts as an
 * empty string, so a getter returns "" rather than null unless a setter or deserialization
 * supplies null. The details screen reads four fields: time and distance for the text views, the
 * encoded poly string for the route, and the pet image URL for the end marker.
 */
package com.velnorix.Features.mywalks.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyWalksModel implements Serializable {
    @SerializedName("mywalkID")
    String mywalk_id="";
    @SerializedName("petID")
    String pet_id="";
    @SerializedName("pet_name")
    String pet_name="";
    /**
     * Numeric text that the details screen parses as a double and converts with metersToMiles.
     * Non-numeric text makes that parse throw.
     */
    @SerializedName("travel_distance")
    String total_walk_distance="";
    /**
     * Shown unchanged as the walking time.
     */
    @SerializedName("travel_time")
    String total_time_travel="";
    @SerializedName("travel_path_img")
    String map_image_url="";
    /**
     * Passed to Utility.getMarkerBitmap to draw the pet marker icon.
     */
    @SerializedName("pet_img")
    String pet_image_url="";
    @SerializedName("travel_date")
    String walk_date="";
    @SerializedName("start_time")
    String start_time="";
    @SerializedName("end_time")
    String end_time="";
    /**
     * Encoded polyline decoded by PolyUtil into the route points. An empty string decodes to no
     * points, so nothing is drawn.
     */
    @SerializedName("poly_string")
    String poly_string="";


    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPoly_string() {
        return poly_string;
    }

    public void setPoly_string(String poly_string) {
        this.poly_string = poly_string;
    }

    public String getMywalk_id() {
        return mywalk_id;
    }

    public void setMywalk_id(String mywalk_id) {
        this.mywalk_id = mywalk_id;
    }

    public String getWalk_date() {
        return walk_date;
    }

    public void setWalk_date(String walk_date) {
        this.walk_date = walk_date;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public String getTotal_walk_distance() {
        return total_walk_distance;
    }

    public void setTotal_walk_distance(String total_walk_distance) {
        this.total_walk_distance = total_walk_distance;
    }

    public String getTotal_time_travel() {
        return total_time_travel;
    }

    public void setTotal_time_travel(String total_time_travel) {
        this.total_time_travel = total_time_travel;
    }

    public String getMap_image_url() {
        return map_image_url;
    }

    public void setMap_image_url(String map_image_url) {
        this.map_image_url = map_image_url;
    }

    public String getPet_image_url() {
        return pet_image_url;
    }

    public void setPet_image_url(String pet_image_url) {
        this.pet_image_url = pet_image_url;
    }
}
