/*
 * Sends the change-password request for ResetPassword and routes the answer back to it.
 * resetPassword first checks connectivity and, when offline, shows a toast and stops. Otherwise it
 * shows a loader, runs the call on the io scheduler and observes on the main thread, so the
 * callbacks may touch views.
 */
package com.velnorix.Features.profile.resetPassword;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {
    ResetPassword activity;
    public CallbackWrapper<BaseResponse> changePasswordObserver;
    SweepDialog_Blue loader;


    public ResetPasswordPresenter(ResetPassword activity) {
        this.activity = activity;
        loader = new SweepDialog_Blue(activity);
    }

    public void resetPassword(String userName, String currentPass, String confPass) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            activity.showMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        ApiServices service = PetCareApplication.getApiService();
        loader.show();
        // Each call replaces the stored observer. The loader is dismissed on both success and
        // error, but only success forwards the response to the activity, which then decides what
        // to show.
        changePasswordObserver = service.resetPasswordRequest(BaseApi.headerMapAuth(), userName, confPass, confPass).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CallbackWrapper<BaseResponse>(this.activity) {
            @Override
            protected void onSuccess(BaseResponse responseBody) {
                activity.onSuccessChangePassword(responseBody);
                loader.dismiss();
            }

            @Override
            protected void onError(String... errorMsg) {
                loader.dismiss();
            }
        });
    }
}
