package com.velnorix.Features.resources.resource_model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag of a resource; the lists show it and the search matches it. Serializable because
 * ResourceModel is.
 */
public class ResourceTagModel implements Serializable {

    @SerializedName("tag_name")
    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }
}
