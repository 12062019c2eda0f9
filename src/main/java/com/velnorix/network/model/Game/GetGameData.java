/*
 * Serializable payload of the game fetch, in which Gson reads the "level_questions" array into an
 * ArrayList of Question items.
 */
package com.velnorix.network.model.Game;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.game.model.Question;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGameData implements Serializable {

    /**
     * Null, not empty, when the key is missing from the JSON.
     */
    @SerializedName("level_questions")
    ArrayList<Question> level_questions;

    public ArrayList<Question> getLevel_questions() {
        return level_questions;
    }

    public void setLevel_questions(ArrayList<Question> level_questions) {
        this.level_questions = level_questions;
    }
}
