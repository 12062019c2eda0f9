/*
 * Sends the delete-pet request on the fragment's behalf and reports the result back to it.
 * Delete_Pet first checks connectivity, then shows a loading dialog. It builds the call from the
 * auth header map, the stored user id and the pet id, runs it on the IO scheduler and handles the
 * reply on the main thread. The subscription is kept in deletePet so that Unsuscribe can dispose
 * it. Both result callbacks dismiss the loader. A body code of 200 reaches the view's
 * OnsuccessDelete, while any other code or an error is shown as a toast through the fragment.
 */
package com.velnorix.Features.mypets.dogs;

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

public class MyPetDogPresenter extends BasePresenter<MyPetDogView> {
    /**
     * Error toasts and resources go through this reference, while success is reported through
     * getView().
     */
    MyPetDogFragment fragment;
    SweepDialog_Blue loader;
    CallbackWrapper<BaseResponse> deletePet;

    MyPetDogPresenter(MyPetDogFragment fragment) {
        this.fragment = fragment;
        // The loader is bound to the fragment's activity as it is when the presenter is
        // constructed.
        loader = new SweepDialog_Blue(fragment.getActivity());
    }
    /**
     * pos is passed through unchanged to OnsuccessDelete so the fragment removes the matching row.
     */
    public void Delete_Pet(String pet_id,int pos) {
        // When offline, it returns before the loader is shown, so no request is made and nothing
        // needs dismissing.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            fragment.showErrorMessage(fragment.getActivity().getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
       ApiServices apiService = PetCareApplication.getApiService();
        PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        String userId = preferenceManager.getPrefKeyUserId();
        // Each call overwrites deletePet, so Unsuscribe can only dispose the most recent request.
        deletePet = apiService.deletePet(BaseApi.headerMapAuth(),userId,pet_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(BaseResponse t) {
                        loader.dismiss();
                        Log.e("Response",""+t.getResponsedetails());
                        // Success is decided by the response code in the body. A reply whose body
                        // code is not 200 shows the server's message as an error instead.
                        if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            getView().OnsuccessDelete(t.getResponsedetails(),pos);
                        } else {
                            fragment.showErrorMessage(t.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... messages) {
                        loader.dismiss();
                        // The messages passed in are ignored, and a fixed string is shown instead.
                        fragment.showErrorMessage(fragment.getResources().getString(R.string.msg_went_wrong));
                    }
                });

    }

    public void Unsuscribe() {
        // The loader is dismissed only when a live request is actually disposed.
        if (null != deletePet && !deletePet.isDisposed()) {
            deletePet.dispose();
            loader.dismiss();
        }

    }
}
