/*
 * Single FAQ entry that Gson fills from "id", "question" and "answer". Each JSON key lands in a
 * field with a different name, and plain getters and setters expose them.
 */
package com.velnorix.network.model.Faq;

import com.google.gson.annotations.SerializedName;

public class FaqQuestionModel {

    /**
     * All three fields stay null when their key is absent.
     */
    @SerializedName("answer")
    private String faq_ans;

    @SerializedName("id")
    private String faq_id;

    @SerializedName("question")
    private String faq_qtn;

    public String getFaq_id() {
        return faq_id;
    }

    public void setFaq_id(String faq_id) {
        this.faq_id = faq_id;
    }

    public String getFaq_qtn() {
        return faq_qtn;
    }

    public void setFaq_qtn(String faq_qtn) {
        this.faq_qtn = faq_qtn;
    }

    public String getFaq_ans() {
        return faq_ans;
    }

    public void setFaq_ans(String faq_ans) {
        this.faq_ans = faq_ans;
    }

}
