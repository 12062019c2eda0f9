package com.velnorix.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every API reply carries. A success is a responsecode of 200 in the body, whatever the
 * HTTP status.
 */
public class BaseResponse {

    @SerializedName("responsecode")
    private int responsecode;

    /**
     * Text shown to the user for this reply.
     */
    @SerializedName("responsedetails")
    private String responsedetails;

    @SerializedName("message")
    private String message;

    public int getResponsecode() {
        return responsecode;
    }

    public String getResponsedetails() {
        return responsedetails;
    }

    public String getMessage() {
        return message;
    }
}
