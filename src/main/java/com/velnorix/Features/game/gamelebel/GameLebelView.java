/*
 * Callbacks the presenter drives: loaded questions, a successful or failed submit, and plain error
 * messages.
 */
package com.velnorix.Features.game.gamelebel;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.game.model.Question;
import com.velnorix.network.model.Game.SubmitGameData;

import java.util.ArrayList;

public interface GameLebelView extends BaseView {

    void Onsuccess(ArrayList<Question> game_questions);

    void showErrorMessage(String msg);

    void OnsuccessSubmitQuisten(SubmitGameData game);

    void OnFaildSubmit(String msg);

    void Onfaild(String msg);


}
