/*
 * Response for fetching a game, where Gson parses the "data" object into GetGameData and holds it
 * in getGameData.
 */
package com.velnorix.network.model.Game;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class GameResponse extends BaseResponse {

    /**
     * Null when "data" is absent.
     */
    @SerializedName("data")
    GetGameData getGameData;


    public GetGameData getGetGameData() {
        return getGameData;
    }

    public void setGetGameData(GetGameData getGameData) {
        this.getGameData = getGameData;
    }
}
