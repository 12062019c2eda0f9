/*
 * Gson response type that reads the "country_list" array into CountryResponse items, on top of
 * BaseResponse.
 */
package com.velnorix.network.model.City_Country_State;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class CountryListResponse extends BaseResponse {
    @SerializedName("country_list")
    private List<CountryResponse> country_list;

    /**
     * Named getData, yet it returns the list read from the "country_list" key.
     */
    public List<CountryResponse> getData() {
        return country_list;
    }

    public void setData(List<CountryResponse> data) {
        this.country_list = data;
    }
}
