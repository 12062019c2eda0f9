/*
 * Runs the two network calls of the family-members screen: loading the signed-in user's members
 * and deleting a batch of them. Each call first checks connectivity, shows a blocking loader, runs
 * the request on the io scheduler and delivers the result on the main thread. It then dismisses
 * the loader and reports back to the activity. The subscriptions are kept in fields so Unsuscribe
 * can dispose them when the activity is destroyed.
 */
package com.velnorix.Features.addfamilymember;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.FamilyMember.FamilyMemberResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FamilyMembersPresenter extends BasePresenter<FamilyMembersView> {
    public CallbackWrapper<FamilyMemberResponse> getFamilyListDisposableObserver;
    FamilyMembersActivity Baseactivity;
    public SweepDialog_Blue loader;
    public CallbackWrapper<BaseResponse> deleteFamilyMemberDisposableObserver;

    public FamilyMembersPresenter(FamilyMembersActivity Baseactivity) {
        this.Baseactivity = Baseactivity;
        // One loader dialog is shared by both requests; every success and error path dismisses it.
        loader = new SweepDialog_Blue(Baseactivity);
    }

    public void Family_lis() {
        // With no connection, only a toast appears: the loader is not shown and no request is
        // made.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            Baseactivity.showErrorMessage(Baseactivity.getString(R.string.no_internet_connection));
        } else {
            loader.show();
            ApiServices apiService = PetCareApplication.getApiService();
            PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
            // The user id from preferences is sent along with the auth headers.
            String user_id = preferenceManager.getPrefKeyUserId();

            // subscribeWith returns the observer itself, which is kept so Unsuscribe can dispose
            // it.
            getFamilyListDisposableObserver = apiService
                    .getfamilyDetails(BaseApi.headerMapAuth(), user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<FamilyMemberResponse>(Baseactivity) {
                        @Override
                        protected void onSuccess(FamilyMemberResponse familyMember) {

                            loader.dismiss();
                            Log.e("Response", "" + familyMember.getResponsedetails());
                            // Only a 200 response code with a non-empty list updates the screen;
                            // an empty list or any other code leaves the current rows as they are
                            // and shows nothing.
                            if (familyMember.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                if (familyMember.getFamilyMembersList() != null && !familyMember.getFamilyMembersList().isEmpty()) {
                                    Baseactivity.OnSuccess(familyMember.getFamilyMembersList());
                                }
                            }

                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            loader.dismiss();
                            // Any transport or parsing error shows the generic went-wrong string.
                            Baseactivity.showErrorMessage(Baseactivity.getString(R.string.msg_went_wrong));
                        }

                    });
        }


    }


    /**
     * delete_data is the JSON array of id maps built by the activity, for example [{"id":"12"}],
     * and is sent together with the user id.
     */
    public void Delete_family_lis(String delete_data) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            Baseactivity.showErrorMessage(Baseactivity.getString(R.string.no_internet_connection));
        } else {
            loader.show();
            ApiServices apiService = PetCareApplication.getApiService();
            PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
            String user_id = preferenceManager.getPrefKeyUserId();

            deleteFamilyMemberDisposableObserver = apiService
                    .deletefamilyDetails(BaseApi.headerMapAuth(), user_id,delete_data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BaseResponse>(Baseactivity) {
                        @Override
                        protected void onSuccess(BaseResponse baseResponse) {

                            loader.dismiss();
                            Log.e("Response", "" + baseResponse.getResponsedetails());
                            // A 200 code shows the server's message; any other code goes to
                            // OnFailed, which reloads the list so locally removed rows return.
                            if (baseResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                Baseactivity.OnSuccess_member_delete(baseResponse.getResponsedetails());
                            } else {
                                Baseactivity.OnFailed(baseResponse.getResponsedetails());
                            }

                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            // On a transport error the list is not reloaded, so removed rows stay
                            // hidden until the next resume.
                            loader.dismiss();
                            Baseactivity.showErrorMessage(Baseactivity.getString(R.string.msg_went_wrong));
                        }

                    });
        }


    }

    /**
     * The null checks let this run before either request has started; observers that are already
     * disposed are skipped.
     */
    public void Unsuscribe() {
        if (getFamilyListDisposableObserver != null && !getFamilyListDisposableObserver.isDisposed())
            getFamilyListDisposableObserver.dispose();
        if (deleteFamilyMemberDisposableObserver != null && !deleteFamilyMemberDisposableObserver.isDisposed())
            deleteFamilyMemberDisposableObserver.dispose();
    }

}
