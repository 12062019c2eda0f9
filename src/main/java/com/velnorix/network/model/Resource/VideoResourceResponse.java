/*
 * Carries the list found under "resource_list" next to the BaseResponse fields, and implements
 * Serializable so a whole response can be written with Java serialization.
 */
package com.velnorix.network.model.Resource;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.resources.resource_model.ResourceModel;
import com.velnorix.network.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoResourceResponse extends BaseResponse implements Serializable
{
    /**
     * Has no initial value, so it is null when the reply lacks this key; check before iterating.
     */
    @SerializedName("resource_list")
    private ArrayList<ResourceModel> resourceList ;


    public ArrayList<ResourceModel> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<ResourceModel> resourceList) {
        this.resourceList = resourceList;
    }
}
