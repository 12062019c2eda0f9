/*
 * Plain data holder for one resource entry returned by the server. Gson fills it through the
 * @SerializedName keys, and adapters and screens read it through the getters. Being Serializable
 * lets it be put into an Intent or a Bundle.
 */
package com.velnorix.Features.resources.resource_model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceModel implements Serializable {
    /**
     * Gson matches the annotation value, here "resources_id", not the field name, so renaming a
     * field does not change parsing. The String fields start as "", so a key missing from the JSON
     * leaves an empty string rather than null.
     */
    @SerializedName("resources_id")
    String resource_id = "";
    @SerializedName("resource_url")
    String resource_url = "";
    @SerializedName("resource_title")
    String resource_title = "";
    /**
     * Text as sent by the server and displayed as-is; the video adapter hides the duration label
     * when this is blank.
     */
    @SerializedName("resource_lenth")
    String resource_lenth = "";
    @SerializedName("resource_uploaded_by")
    String resource_uploaded_by = "";
    @SerializedName("resource_type")
    String resource_type = "";
    /**
     * Tags attached to this resource. The video adapter shows each tag_name as a chip and also
     * searches them. The list starts empty, so a missing key gives an empty list.
     */
    @SerializedName("resource_tag")
    ArrayList<ResourceTagModel> arrListResource = new ArrayList<>();

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getResource_title() {
        return resource_title;
    }

    public void setResource_title(String resource_title) {
        this.resource_title = resource_title;
    }

    public String getResource_lenth() {
        return resource_lenth;
    }

    public void setResource_lenth(String resource_lenth) {
        this.resource_lenth = resource_lenth;
    }

    public String getResource_uploaded_by() {
        return resource_uploaded_by;
    }

    public void setResource_uploaded_by(String resource_uploaded_by) {
        this.resource_uploaded_by = resource_uploaded_by;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public ArrayList<ResourceTagModel> getArrListResource() {
        return arrListResource;
    }

    public void setArrListResource(ArrayList<ResourceTagModel> arrListResource) {
        this.arrListResource = arrListResource;
    }
}
