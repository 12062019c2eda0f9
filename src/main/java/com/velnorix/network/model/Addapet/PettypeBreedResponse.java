/*
 * Response envelope whose "data" object Gson parses into a BreedSPeciesList, alongside whatever
 * BaseResponse declares.
 */
package com.velnorix.network.model.Addapet;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class PettypeBreedResponse extends BaseResponse {

    @SerializedName("data")
    private BreedSPeciesList data;

    public BreedSPeciesList getData() {
        return data;
    }

    public void setData(BreedSPeciesList data) {
        this.data = data;
    }
}
