/*
 * Response whose "categories" array Gson parses into FaqCategoryModel items, exposed through
 * getData and setData despite the key name.
 */
package com.velnorix.network.model.Faq;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class FaqResponse extends BaseResponse {

    /**
     * Null if "categories" is absent.
     */
    @SerializedName("categories")
    private List<FaqCategoryModel> data;

    public List<FaqCategoryModel> getData() {
        return data;
    }

    public void setData(List<FaqCategoryModel> data) {
        this.data = data;
    }

}
