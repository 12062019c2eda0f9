/*
 * Holds one health record as Gson maps it from JSON: a sync date string plus activity,
 * non-activity and rest counts. The key sync_date lands in syncDate, so the annotation carries
 * that link. Fields are private and reached only through the accessors. Absent counts stay 0 and
 * an absent date stays null, and unlike the other models here it does not implement Serializable.
 */
package com.velnorix.Features.mypets.model;

import com.google.gson.annotations.SerializedName;

public class PetHealth {

    @SerializedName("sync_date")
    private String syncDate;
    @SerializedName("activity_count")
    private int activity_count;
    @SerializedName("non_activity_count")
    private int non_activity_count;
    @SerializedName("rest_count")
    private int rest_count;

    public int getRest_count() {
        return rest_count;
    }

    public void setRest_count(int rest_count) {
        this.rest_count = rest_count;
    }

    public int getNon_activity_count() {
        return non_activity_count;
    }

    public void setNon_activity_count(int non_activity_count) {
        this.non_activity_count = non_activity_count;
    }

    public int getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(int activity_count) {
        this.activity_count = activity_count;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }
}
