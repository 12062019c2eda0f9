/*
 * Gson model of one country entry, holding its id and display name as strings. Each is null when
 * the reply leaves out its key.
 */
package com.velnorix.network.model.City_Country_State;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the country list.
 */
public class CountryResponse {

    @SerializedName("country_id")
    private String country_id;

    @SerializedName("country_name")
    private String country_name;

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }
}
