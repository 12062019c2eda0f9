/*
 * Response envelope whose "data" object Gson parses into PetData, extending BaseResponse.
 */
package com.velnorix.network.model.Pets;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class PetDetails extends BaseResponse {

    /**
     * Null if "data" is absent.
     */
    @SerializedName("data")
    PetData data;

    public PetData getData() {
        return data;
    }

    public void setData(PetData data) {
        this.data = data;
    }
}
