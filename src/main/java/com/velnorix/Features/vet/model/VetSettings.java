/*
 * Holds a vet's settings record as parsed by Gson, with each @SerializedName mapping a JSON key to
 * its field. Every field is a String that starts as empty, so a key absent from the JSON leaves ""
 * rather than null. Plain getters and setters expose each value.
 */
package com.velnorix.Features.vet.model;

import com.google.gson.annotations.SerializedName;

public class VetSettings {

    @SerializedName("id")
    private String id = "";

    @SerializedName("vet_id")
    private String vet_id = "";

    @SerializedName("status")
    private String status = "";

    /**
     * Kept as the text received; nothing here converts it to a number.
     */
    @SerializedName("live_chat_response_time")
    private String live_chat_response_time = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVet_id() {
        return vet_id;
    }

    public void setVet_id(String vet_id) {
        this.vet_id = vet_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLive_chat_response_time() {
        return live_chat_response_time;
    }

    public void setLive_chat_response_time(String live_chat_response_time) {
        this.live_chat_response_time = live_chat_response_time;
    }
}
