/*
 * Loads a level's questions and submits the chosen answers over the network for GameLevelActivity,
 * and reports each outcome back through that activity's callbacks. Both requests follow the same
 * steps: check connectivity, show the blue loader, read the stored user id, run the call on an IO
 * thread and deliver the result on the main thread. Every success and error callback dismisses the
 * loader, so each show is matched once a response or error arrives. A response body carries its
 * own response code, so a delivered response can still be a failure.
 */
package com.velnorix.Features.game.gamelebel;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Game.GameQuestionSubmit;
import com.velnorix.network.model.Game.GameResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameLebelPresenter extends BasePresenter<GameLebelView> {

    /**
     * Subscriptions of the latest question load and answer submit; each new call overwrites the
     * field.
     */
    private CallbackWrapper<GameResponse> gameObserver;
    private CallbackWrapper<GameQuestionSubmit> gameQuestionSubmit;
    GameLevelActivity baseactivity;
    SweepDialog_Blue loader;

    /**
     * Creates the loader once from the activity, so both requests reuse the same dialog.
     */
    public GameLebelPresenter(GameLevelActivity activity)
    {
        baseactivity=activity;
        loader=new SweepDialog_Blue(baseactivity);
    }

    public void getGameLevels(String level_id)
    {
        // Without a connection it only shows a message and returns before the loader appears, so
        // there is nothing left to dismiss.
        if(!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext()))
        {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices api_service = PetCareApplication.getApiService();
        PreferenceManager preferenceManager=new PreferenceManager(PetCareApplication.getGlobalContext());
        String userID= preferenceManager.getPrefKeyUserId();
        // subscribeOn runs the request on the IO scheduler, and observeOn brings the callbacks
        // back to the main thread, where they touch views and the dialog.
        gameObserver = api_service.getGameQuestions(BaseApi.headerMapAuth(),userID,level_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<GameResponse>(baseactivity) {
                    @Override
                      protected void onSuccess(GameResponse result) {

                        loader.dismiss();
                        // A 200 code with null level questions falls through silently: the loader
                        // closes, but the activity gets neither questions nor a message.
                        if(result.getResponsecode()== BaseApi.HTTP_STATUS_CODE_200)
                        {
                            if(result.getGetGameData().getLevel_questions()!=null)
                            {
                                baseactivity.Onsuccess(result.getGetGameData().getLevel_questions());
                            }

                        }
                        else
                        {
                            baseactivity.showErrorMessage(result.getResponsedetails());
                        }
                    }

                    // Any error reported through this callback shows a generic message, not the
                    // server's details.
                    @Override
                     protected void onError(String... error) {
                        loader.dismiss();
                        baseactivity.showErrorMessage(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });


    }




    /**
     * ans_list is the JSON array text built by the activity, and it is sent with the level and pet
     * type ids.
     */
    public void submitGame(String level_id,String pet_type_id,String ans_list)
    {
        if(!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext()))
        {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices api_service = PetCareApplication.getApiService();
        PreferenceManager preferenceManager=new PreferenceManager(PetCareApplication.getGlobalContext());
        String userID= preferenceManager.getPrefKeyUserId();
        gameQuestionSubmit = api_service.submitQuestionsAnsware(BaseApi.headerMapAuth(),userID,level_id,pet_type_id,ans_list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<GameQuestionSubmit>(baseactivity) {
                    @Override
                    protected void onSuccess(GameQuestionSubmit result) {

                        loader.dismiss();
                        // There are three outcomes: 200 with a game opens the result screen, 201
                        // asks the player to pick an answer, and any other code goes to
                        // OnFaildSubmit with the server's details.
                        if(result.getResponsecode()== BaseApi.HTTP_STATUS_CODE_200)
                        {
                            if(result.getGame()!=null)
                            {
                                baseactivity.OnsuccessSubmitQuisten(result.getGame());
                            }
                        }
                        else if(result.getResponsecode()== BaseApi.HTTP_STATUS_CODE_201)
                        {
                            baseactivity.showErrorMessage("Please select atleast one answer");
                        }
                        else
                        {
                            baseactivity.OnFaildSubmit(result.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... error) {
                        loader.dismiss();
                        baseactivity.showErrorMessage(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });


    }






}
