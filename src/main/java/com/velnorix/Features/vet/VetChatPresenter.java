/*
 * Fetches chat history for the current user–vet room in pages of 20 and hands results back to
 * VetChatActivity. Each myChats call advances pageNo, runs the request on an IO thread and
 * delivers it on the main thread, with a loader shown meanwhile. A response code of 200 goes to
 * the view's onSuccessChatsCallBack, while other codes and transport errors go to the activity's
 * showErrorMessage and rewind pageNo. Without connectivity, only the error message is shown.
 */
package com.velnorix.Features.vet;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Vet.VetChatResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VetChatPresenter extends BasePresenter<VetChatView> {

    private CallbackWrapper<VetChatResponse> vetChatResponseCallbackWrapper;
    private PreferenceManager preferenceManager;
    /**
     * Used directly for strings, error messages and lifecycle checks, next to the view given by
     * attachView.
     */
    private VetChatActivity activity;
    private SweepDialog_Blue loader; // progress bar
    /**
     * One-based page counter. It is advanced before each request and taken back when the request
     * fails, so the next call to myChats asks for the same page again.
     */
    private int pageNo;

    public VetChatPresenter(VetChatActivity activity) {
        this.activity = activity;
        loader = new SweepDialog_Blue(activity);
        pageNo = 0;
    }

    /**
     * Must be called before myChats, which reads both ids from it.
     */
    public void init(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    public void myChats () {
        // When offline, no request is made and pageNo is unchanged.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            activity.showErrorMessage(activity.getString(R.string.no_internet_connection));
        }
        else {
            loader.show(); // show loader
            ApiServices apiService = PetCareApplication.getApiService();
            String userId = preferenceManager.getPrefKeyUserId();
            String vetId = preferenceManager.getPrefKeyVetId();
            // The first call asks for page 1.
            pageNo = pageNo+1;

            // The room name must match the one the activity's socket joins and sends to.
            vetChatResponseCallbackWrapper = apiService.getVetChats(BaseApi.headerMapAuth(),"room_"+vetId + "_" + userId,
                    userId,pageNo,"20")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<VetChatResponse>(activity) {

                        @Override
                        protected void onSuccess(VetChatResponse vetChatResponse) {
                            // Skips UI work once the activity is closing; pageNo stays advanced in
                            // that case.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            loader.dismiss();
                            Log.e("Response", "" + vetChatResponse.getResponsedetails());
                            if (vetChatResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().onSuccessChatsCallBack(vetChatResponse.getChats());
                            }
                            else {
                                pageNo = pageNo-1;
                                activity.showErrorMessage(vetChatResponse.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            // Rewound before the lifecycle check, so the counter is restored even
                            // when the activity is closing.
                            pageNo = pageNo-1;
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            loader.dismiss();  // hide loader
                            activity.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                        }
                    });
        }
    }
}
