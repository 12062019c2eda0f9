/*
 * Reply carrying the game's levels: BaseResponse's code and texts, plus the Level entries read
 * into an ArrayList.
 */
package com.velnorix.network.model.Game;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.game.model.Level;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class GamelevelResponse extends BaseResponse {

    /**
     * Null when the reply has no "level_list" key.
     */
    @SerializedName("level_list")
    private ArrayList<Level> level_list;

    public ArrayList<Level> getLevel_list() {
        return level_list;
    }
}
