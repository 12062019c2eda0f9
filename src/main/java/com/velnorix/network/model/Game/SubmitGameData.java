/*
 * Result of submitting game answers. Gson fills the level name, completion flag, message, badge
 * URL, and the question and correct-answer totals. The fields are public and also have getters and
 * setters, so either path reads the same value.
 */
package com.velnorix.network.model.Game;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitGameData implements Serializable {

    /**
     * The String fields start as "", so keys absent from the JSON leave empty text instead of
     * null.
     */
    @SerializedName("level_name")
    public String level_name = "";

    /**
     * A primitive boolean, so it reads false when the key is absent.
     */
    @SerializedName(("is_level_completed"))
    public boolean is_level_completed;

    @SerializedName("message")
    public String  message = "";

    @SerializedName("level_badge_url")
    public String  level_badge_url="";

    /**
     * Counts are kept as text. Gson also accepts a JSON number here, turning 10 into "10", so
     * callers parse the value before doing arithmetic.
     */
    @SerializedName("total_question")
    public String  total_question="";

    @SerializedName("total_correct_answer")
    public String  total_correct_answer="";


    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public boolean isIs_level_completed() {
        return is_level_completed;
    }

    public void setIs_level_completed(boolean is_level_completed) {
        this.is_level_completed = is_level_completed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLevel_badge_url() {
        return level_badge_url;
    }

    public void setLevel_badge_url(String level_badge_url) {
        this.level_badge_url = level_badge_url;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public String getTotal_correct_answer() {
        return total_correct_answer;
    }

    public void setTotal_correct_answer(String total_correct_answer) {
        this.total_correct_answer = total_correct_answer;
    }
}
