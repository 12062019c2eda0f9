package com.velnorix.network.model.City_Country_State;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class StateListResponse extends BaseResponse {

    /**
     * Null, not empty, when the reply has no "state_list" key.
     */
    @SerializedName("state_list")
    private List<StateResponse> state_list;

    public List<StateResponse> getState_list() {
        return state_list;
    }
}
