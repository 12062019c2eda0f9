package com.velnorix.Features.game.model;

import java.util.ArrayList;

/**
 * The questions of the level being played, in the order they are shown.
 */
public class Game {

    private ArrayList<Question> questions;

    public Game(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
