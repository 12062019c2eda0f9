/*
 * Runs the two network requests behind the game screen, for the species list and the level list,
 * and hands the results back to GameActivity. Each method first checks connectivity and, if there
 * is none, shows a toast through the activity instead of making the request. Otherwise it calls
 * ApiServices with the auth header map and the stored user id, runs the request on the io
 * scheduler and delivers the result on the main thread. The resulting observers are kept in fields
 * so that Unsuscribe can dispose of them when the activity is destroyed.
 */
package com.velnorix.Features.game;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Addapet.PettypeBreedResponse;
import com.velnorix.network.model.Game.GamelevelResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GamePresenter extends BasePresenter<GameView> {
    private GameActivity activity;
    private GameView gameView;
    private CallbackWrapper<GamelevelResponse> gamelevelObserver;
    /**
     * This loader is shown only around the level request; the species request runs without it.
     */
    private SweepDialog_Blue loader;
    private CallbackWrapper<PettypeBreedResponse> pettypeBreedResponseDisposableObserver;

    public GamePresenter(GameActivity activity, GameView gameView) {

        this.activity = activity;
        this.gameView = gameView;
        loader = new SweepDialog_Blue(activity);
    }

    public void getGameLevels(String speciesSelectedId) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            activity.showErrorMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        // The loader is shown only after the connection check passes, and both the success and
        // error callbacks dismiss it.
        loader.show();
        ApiServices apiServices = PetCareApplication.getApiService();
        String userid = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        gamelevelObserver = apiServices.getGameLevels(BaseApi.headerMapAuth(), userid, speciesSelectedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<GamelevelResponse>(activity) {
                    @Override
                    protected void onSuccess(GamelevelResponse gamelevelResponse) {
                        loader.dismiss();
                        if (gamelevelResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // A 200 reply with a null level list leaves the grid as it was and
                            // shows no message.
                            if (gamelevelResponse.getLevel_list() != null)
                                activity.onSuccessGameLevel(gamelevelResponse.getLevel_list());
                        } else {
                            // Any other response code clears the grid and shows the server's
                            // responsedetails text.
                            activity.onFailedGameLevel();
                            activity.showErrorMessage(gamelevelResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        // Errors delivered through CallbackWrapper's onError clear the grid and
                        // show a generic message rather than any detail from the error.
                        activity.onFailedGameLevel();
                        activity.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                    }
                });
    }

    /**
     * The level request and the species request are disposed here.
     */
    public void Unsuscribe() {
        // Each field stays null until its request has been made; for example, it is still null if
        // getSpeciesList returned early for lack of a connection. That is why both checks test for
        // null.
        if (gamelevelObserver != null && !gamelevelObserver.isDisposed())
            gamelevelObserver.dispose();
        if (pettypeBreedResponseDisposableObserver != null && !pettypeBreedResponseDisposableObserver.isDisposed())
            pettypeBreedResponseDisposableObserver.dispose();

    }


    public void getSpeciesList() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            activity.showErrorMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        ApiServices apiServices = PetCareApplication.getApiService();
        String userid = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        pettypeBreedResponseDisposableObserver = apiServices.breed_species_list(BaseApi.headerMapAuth(), userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<PettypeBreedResponse>(activity) {
                    @Override
                    protected void onSuccess(PettypeBreedResponse baseCustomResponsePettypeBreedResponse) {
                        Log.e("Response", "" + baseCustomResponsePettypeBreedResponse.getResponsecode());
                        if (baseCustomResponsePettypeBreedResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // On a 200 reply, both the species list and the weight unit are taken
                            // from the response's data object.
                            activity.OnSuccessSpeciesList(baseCustomResponsePettypeBreedResponse.getData().getBreed_species_list(), baseCustomResponsePettypeBreedResponse.getData().getWeight().getUnit());
                        } else {
                            // On a non-200 reply the response message is shown, and the spinner
                            // keeps only the rows it already had.
                            activity.showErrorMessage(baseCustomResponsePettypeBreedResponse.getMessage());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        // Errors only show a toast; there is no loader to dismiss on this path.
                        activity.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                    }
                });
    }
}
