/*
 * Validates contact form input and posts it to the contact feedback API for the stored user id,
 * reporting results back to ContactUsActivity. submitcontactus stores the inputs in mSubject and
 * mContent, which validateUI then reads, so they must be set first. The request runs on the io
 * scheduler and its result arrives on the main thread. There the loader is dismissed and a success
 * or error message is shown.
 */
package com.velnorix.Features.contactus;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Contactus.ContactusResponse;
import com.velnorix.network.model.Contactus.SubmitContactusResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;
import com.velnorix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactUsPresenter extends BasePresenter<ContactUsView> {

    ContactUsActivity mActivity;
    /**
     * Progress dialog shown while a submission is in flight; both onSuccess and onError dismiss
     * it.
     */
    SweepDialog_Blue loader;
    private CallbackWrapper<SubmitContactusResponse> mSubmitFeedbackObserver;
    private CallbackWrapper<ContactusResponse> mContactDetailsObserver;
    String mSubject="";
    String mContent="";

    public ContactUsPresenter(ContactUsActivity petfrag) {
        mActivity = petfrag;
        loader = new SweepDialog_Blue(mActivity);
    }

    public void submitcontactus(String subject, String content) {
        mSubject=subject;
        mContent=content;
        // Validation runs before the connectivity check, so blank fields are reported even when
        // offline. No loader or request starts unless both checks pass.
        if (validateUI()) {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
                return;
            }
            loader.show();

            ApiServices apiService = PetCareApplication.getApiService();
            String userid= new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            mSubmitFeedbackObserver = apiService.submitContactFeedback(BaseApi.headerMapAuth(),userid,mSubject,mContent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<SubmitContactusResponse>(mActivity) {
                        @Override
                        protected void onSuccess(SubmitContactusResponse signUpResponse) {

                            loader.dismiss();

                            // A parsed reply can still be a failure. Only responsecode 200 counts
                            // as success; any other code shows the server's detail text as an
                            // error.
                            if (signUpResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                mActivity.onSubmiteFormSuccess(signUpResponse.getResponsedetails());
                            } else {
                                mActivity.showErrorMessage(signUpResponse.getResponsedetails());
                            }

                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            loader.dismiss();
                            // Transport or parse failures show a generic message; the wrapper's
                            // error text is not displayed.
                            mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                        }
                    });

        }
    }

    /**
     * Checks subject before content and stops at the first failure. With both blank, only the
     * subject message appears.
     */
    private boolean validateUI() {
        if (!Utility.isValidString(mSubject)) {
            mActivity.showErrorMessage(mActivity.getString(R.string.subject_field_blank));
            return false;
        } else if (!Utility.isValidString(mContent)) {
            mActivity.showErrorMessage(mActivity.getString(R.string.subject_content_field_blank));
            return false;
        }
        return true;
    }


}
