package com.velnorix.network.model.Login;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class LoginResponse extends BaseResponse {

    /**
     * The owner's profile and token; null when the reply has no "data".
     */
    @SerializedName("data")
    private UserData data;

    public UserData getData() {
        return data;
    }
}
