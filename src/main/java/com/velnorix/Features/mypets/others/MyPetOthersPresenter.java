/*
 * Deletes one pet on the server for the signed-in user and reports the outcome back to the
 * fragment. A connectivity check comes first, and when there is no connection an error is shown
 * and no request is sent. Otherwise a progress dialog is shown, and the request runs on the io
 * scheduler with results delivered on the main thread. The subscription is held so that Unsuscribe
 * can cancel it and close the dialog.
 */
package com.velnorix.Features.mypets.others;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyPetOthersPresenter extends BasePresenter<MyPetOthersView> {
    SweepDialog_Blue loader;
    MyPetOthersFragment fragment;

    MyPetOthersPresenter(MyPetOthersFragment frag) {
        this.fragment = frag;
        // The dialog is built from the fragment's activity at construction time and is reused for
        // every request.
        loader = new SweepDialog_Blue(frag.getActivity());
    }

    /**
     * Holds only the latest delete subscription; a second call replaces the reference to the
     * first.
     */
    CallbackWrapper<BaseResponse> deletePet;

    public void Delete_Pet(String pet_id, int pos) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            fragment.showErrorMessage(fragment.getActivity().getString(R.string.no_internet_connection));
        } else {
            loader.show();
            ApiServices mApiService = PetCareApplication.getApiService();
            PreferenceManager preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
            // The user id comes from stored preferences, while the pet id and the position come
            // from the fragment.
            String user_id = preferences.getPrefKeyUserId();
            deletePet = mApiService.deletePet(BaseApi.headerMapAuth(), user_id, pet_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BaseResponse>(fragment.getActivity()) {
                        @Override
                        protected void onSuccess(BaseResponse modelclass) {
                            loader.dismiss();
                            Log.e("Response", "" + modelclass.getResponsedetails());
                            // Success is judged by the response code inside the body, not the
                            // transport status; any other code shows the server's detail text as
                            // an error.
                            if (modelclass.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                // pos is passed back unchanged so the fragment removes the same
                                // row the user confirmed.
                                getView().OnsuccessDelete(modelclass.getResponsedetails(), pos);
                            } else {
                                fragment.showErrorMessage(modelclass.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... message) {
                            loader.dismiss();
                            // Every failure path closes the dialog and shows one generic message,
                            // whatever text the wrapper supplies.
                            fragment.showErrorMessage(fragment.getResources().getString(R.string.msg_went_wrong));
                        }
                    });
        }
    }

    public void Unsuscribe() {
        // The subscription is disposed, and the dialog closed, only while a request is still
        // active; calling with nothing pending does nothing.
        if (deletePet != null && !deletePet.isDisposed()) {
            deletePet.dispose();
            loader.dismiss();
        }
    }

}
