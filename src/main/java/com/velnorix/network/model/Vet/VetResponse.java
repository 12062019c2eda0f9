/*
 * Wraps the vet payload read from "data" together with the BaseResponse fields, and implements
 * Serializable so the response can be serialized whole.
 */
package com.velnorix.network.model.Vet;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.io.Serializable;

public class VetResponse extends BaseResponse implements Serializable
{
    /**
     * Null if the reply has no "data" key; check it before calling getVetDetails or the other
     * getters.
     */
    @SerializedName("data")
    private DataModelVetDetails vetData;

    public DataModelVetDetails getVetData() {
        return vetData;
    }

    public void setVetData(DataModelVetDetails vetData) {
        this.vetData = vetData;
    }
}
