/*
 * Reply to a game answer submission: the "game" object becomes SubmitGameData, and the class
 * implements Serializable alongside extending BaseResponse.
 */
package com.velnorix.network.model.Game;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

import java.io.Serializable;

public class GameQuestionSubmit extends BaseResponse implements Serializable {

    @SerializedName("game")
    SubmitGameData game;

    public SubmitGameData getGame() {
        return game;
    }

    public void setGame(SubmitGameData game) {
        this.game = game;
    }
}
