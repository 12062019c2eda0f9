/*
 * Lists devices read from "device_list" together with the BaseResponse fields.
 */
package com.velnorix.network.model.mydevice;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class AssignedPetsWithDeviceResponse extends BaseResponse {
    /**
     * Defaults to an empty list so a reply without devices iterates zero times; setAssignedDevices
     * swaps in the caller's own list instance.
     */
    @SerializedName("device_list")
    private ArrayList<MyDeviceModel> assignedDevices = new ArrayList<>();

    public ArrayList<MyDeviceModel> getAssignedDevices() {
        return assignedDevices;
    }

    public void setAssignedDevices(ArrayList<MyDeviceModel> assignedDevices) {
        this.assignedDevices = assignedDevices;
    }
}
