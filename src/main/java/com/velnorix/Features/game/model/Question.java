package com.velnorix.Features.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quiz question with its answer options. Serializable so it can go into the question page's
 * arguments.
 */
public class Question implements Serializable {

    @SerializedName("question_id")
    private String questionId;
    @SerializedName("question")
    private String question;
    @SerializedName("answer_options")
    private ArrayList<AnswerOption> answerOptions;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<AnswerOption> getAnswerOptions() {
        return answerOptions;
    }
}
