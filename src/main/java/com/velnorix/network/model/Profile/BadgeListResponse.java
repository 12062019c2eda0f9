/*
 * Holds the badge list read from the "badge_list" key, alongside the fields inherited from
 * BaseResponse.
 */
package com.velnorix.network.model.Profile;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class BadgeListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so a reply without this key yields no badges rather than null.
     */
    @SerializedName("badge_list")
    private ArrayList<BadgeListModel> dataList = new ArrayList<>();

    public ArrayList<BadgeListModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<BadgeListModel> dataList) {
        this.dataList = dataList;
    }
}
