/*
 * Response listing pets, in which Gson maps the "allpetslist" array to MypetModel items.
 */
package com.velnorix.network.model.Pets;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class PetList extends BaseResponse {

    /**
     * Null, not an empty list, when the array key is missing.
     */
    @SerializedName("allpetslist")
    private List<MypetModel> allpetslist;

    public List<MypetModel> getAllpetslist() {
        return allpetslist;
    }

    public void setAllpetslist(List<MypetModel> allpetslist) {
        this.allpetslist = allpetslist;
    }
}
