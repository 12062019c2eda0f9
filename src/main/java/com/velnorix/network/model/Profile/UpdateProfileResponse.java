package com.velnorix.network.model.Profile;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.Login.UserData;

public class UpdateProfileResponse extends BaseResponse {

    /**
     * The updated profile, in the same shape as the login reply's data.
     */
    @SerializedName("data")
    private UserData data;

    public UserData getData() {
        return data;
    }
}
