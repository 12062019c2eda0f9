/*
 * Response for an alert list: Gson maps the "alert_list" JSON array onto alertList, with
 * BaseResponse as the common parent.
 */
package com.velnorix.network.model.Alert;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.news.model.AlertModel;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class AlertListResponse extends BaseResponse {

    /**
     * Null, not empty, when the key is missing from the JSON.
     */
    @SerializedName("alert_list")
    private ArrayList<AlertModel> alertList;

    public ArrayList<AlertModel> getAlertList() {
        return alertList;
    }

    public void setAlertList(ArrayList<AlertModel> alertList) {
        this.alertList = alertList;
    }
}
