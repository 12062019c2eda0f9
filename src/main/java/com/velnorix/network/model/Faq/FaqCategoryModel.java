/*
 * Gson model of one FAQ category, with its id and name as strings and its questions as a list of
 * FaqQuestionModel.
 */
package com.velnorix.network.model.Faq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One FAQ tab: a category and its questions.
 */
public class FaqCategoryModel {

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("cat_name")
    private String cat_name;

    /**
     * Null when the category arrives without "faq_list", because Gson then leaves the field unset.
     */
    @SerializedName("faq_list")
    private List<FaqQuestionModel> faq_list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public List<FaqQuestionModel> getFaq_list() {
        return faq_list;
    }
}
