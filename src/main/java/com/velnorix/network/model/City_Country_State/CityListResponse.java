/*
 * Gson response type that reads the "city_list" array into CityResponse items, on top of
 * BaseResponse.
 */
package com.velnorix.network.model.City_Country_State;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class CityListResponse extends BaseResponse {

    /**
     * Remains null if the response omits "city_list".
     */
    @SerializedName("city_list")
    private List<CityResponse> city_list;

    public List<CityResponse> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityResponse> city_list) {
        this.city_list = city_list;
    }
}
