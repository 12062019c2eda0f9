/*
 * Fetches the FAQ list for the stored user and hands it to FaqActivity. getFaqDetails first checks
 * connectivity, then shows a progress dialog, runs the request on the IO scheduler and delivers
 * the result on the main thread, where the dialog is dismissed on both the success and error
 * paths. A 200 response code in the body passes the data to the activity's setUserData. Any other
 * code shows the server's detail text, and an error shows a generic message.
 */
package com.velnorix.Features.faq;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Faq.FaqResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FaqPresenter extends BasePresenter<FaqView> {

    FaqActivity mActivity;
    /**
     * Subscription of the most recent FAQ request; each call to getFaqDetails replaces the
     * previous one.
     */
    private CallbackWrapper<FaqResponse> mContactDetailsObserver;
    SweepDialog_Blue loader;

    public FaqPresenter(FaqActivity activity) {
        this.mActivity = activity;
        loader = new SweepDialog_Blue(mActivity);
    }

    public void getFaqDetails() {
        // Returns before the loader is shown, so no dialog is left open when offline.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        String prefKeyUserId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        mContactDetailsObserver = apiService.getFaqList(BaseApi.headerMapAuth(), prefKeyUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<FaqResponse>(this.mActivity) {
                    @Override
                    protected void onSuccess(FaqResponse contactusResponse) {
                        loader.dismiss();
                        // The response code inside the body decides the outcome; reaching
                        // onSuccess alone does not mean the request was accepted.
                        if (contactusResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            mActivity.setUserData(contactusResponse.getData());
                        }
                        else {
                            mActivity.showErrorMessage(contactusResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                    }
                });
    }
}
