/*
 * Sends the forgot-password request for an email and routes the result back to the ForgotPassword
 * screen. When there is no connection it shows a no-internet message and returns before the loader
 * is shown or any request is made. Otherwise it shows the loader, runs the call on an IO thread
 * and delivers results on the main thread. Success hands the response to the activity before
 * dismissing the loader; errors only dismiss the loader, so nothing is shown here. The latest
 * subscription is kept in sendPasswordObserver.
 */
package com.velnorix.Features.login.forgotpassword;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> {


    ForgotPassword activity;
    public CallbackWrapper<BaseResponse> sendPasswordObserver;
    SweepDialog_White loader;


    public ForgotPasswordPresenter(ForgotPassword activity) {
        this.activity = activity;
        loader = new SweepDialog_White(activity);
    }

    public void sendPassword(String emailAddress) {

        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            activity.showMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        ApiServices apiServices = PetCareApplication.getApiService();
        loader.show();
        Observable<BaseResponse> sendPasswordRequest = apiServices.sendPasswordRequest(BaseApi.headerMapAuth(), emailAddress);
        sendPasswordObserver = sendPasswordRequest
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(activity) {
                    @Override
                    protected void onSuccess(BaseResponse walkingResponse) {
                        activity.onSuccessSendPassword(walkingResponse);
                        loader.dismiss();
                    }

                    @Override
                    protected void onError(String... e) {
                        loader.dismiss();

                    }


                });

    }

}
