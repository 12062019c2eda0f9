/*
 * Gson maps the "walk_list" array of this response to MyWalksModel items.
 */
package com.velnorix.network.model.DogWalk;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mywalks.model.MyWalksModel;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class DogWalkResponse extends BaseResponse {

    /**
     * Bound only by the annotation: the field can be renamed, but the key string must match the
     * JSON.
     */
    @SerializedName("walk_list")
    private List<MyWalksModel> list;


    public List<MyWalksModel> getList() {
        return list;
    }

    public void setList(List<MyWalksModel> list) {
        this.list = list;
    }
}
