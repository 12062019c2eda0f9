/*
 * Response envelope whose "data" object Gson parses into a ContactModel, extending BaseResponse.
 */
package com.velnorix.network.model.Contactus;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class ContactusResponse extends BaseResponse {
    /**
     * Null when "data" is missing.
     */
    @SerializedName("data")
    private ContactModel data;

    public ContactModel getData() {
        return data;
    }

    public void setData(ContactModel data) {
        this.data = data;
    }
}
