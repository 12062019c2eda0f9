/*
 * Holds one earned badge as read from JSON by Gson, with each field bound to its key by
 * SerializedName. It is Serializable, so it can travel in a Bundle or Intent.
 */
package com.velnorix.Features.profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BadgeListModel implements Serializable {
    /**
     * Every field starts as an empty string, and Gson keeps that value when the key is absent
     * because the class has a no-argument constructor. An explicit JSON null still sets the field
     * to null, so the adapter checks the image URL for both.
     */
    @SerializedName("level_id")
    private String level_id = "";
    @SerializedName("badge_image_url")
    private String badge_image_url = "";
    @SerializedName("badge_level_name")
    private String badge_level_name = "";
    @SerializedName("won_date")
    private String won_date = "";
    @SerializedName("pet_type")
    private String pet_type = "";
    @SerializedName("won_quantity")
    private String won_quantity = "";

    public String getWon_quantity() {
        return won_quantity;
    }

    public void setWon_quantity(String won_quantity) {
        this.won_quantity = won_quantity;
    }

    public String getPet_type() {
        return pet_type;
    }

    public void setPet_type(String pet_type) {
        this.pet_type = pet_type;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getBadge_image_url() {
        return badge_image_url;
    }

    public void setBadge_image_url(String badge_image_url) {
        this.badge_image_url = badge_image_url;
    }

    public String getBadge_level_name() {
        return badge_level_name;
    }

    public void setBadge_level_name(String badge_level_name) {
        this.badge_level_name = badge_level_name;
    }

    public String getWon_date() {
        return won_date;
    }

    public void setWon_date(String won_date) {
        this.won_date = won_date;
    }
}
