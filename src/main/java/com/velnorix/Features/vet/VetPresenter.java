/*
 * Fetches the vet's details for the user and vet ids kept in preferences, then passes either the
 * data or an error message to the view. The request runs on the io scheduler and its result
 * arrives on the main thread. A loader is shown while it runs and dismissed on success, on error
 * and on cancel. obVetDetails holds the live subscription, so Unsuscribe can dispose it when the
 * fragment's view goes away.
 */
package com.velnorix.Features.vet;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Vet.VetResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VetPresenter extends BasePresenter<VetView> {
    /**
     * Replaced by each getVetDetails call; Unsuscribe disposes only the latest one.
     */
    private CallbackWrapper<VetResponse> obVetDetails;

    public VetFragment vetFrag;
    public MyVetView baseview;
    SweepDialog_Blue loader;

    public VetPresenter(VetFragment myPetFragment) {
        this.vetFrag = myPetFragment;

        // The loader is built from the fragment's activity when the presenter is created, and
        // getVetDetails reuses it on every call.
        loader = new SweepDialog_Blue(myPetFragment.getActivity());
    }

    public void getVetDetails() {

        // When offline, no request is made and no loader is shown; the view only gets the
        // no-connection message.
        if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            loader.show();
            ApiServices apiServices = PetCareApplication.getApiService();
            String userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            String vetId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyVetId();
            obVetDetails = apiServices.getVetDetails(BaseApi.headerMapAuth(),userId,vetId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<VetResponse>(vetFrag.getActivity()) {
                        @Override
                        protected void onSuccess(VetResponse vetResponse) {
                            loader.dismiss();
                            // Success is judged by the response body's own code, not by the
                            // transport, so a delivered response with another code shows its
                            // details text as an error.
                            if (vetResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().successVetDetails(vetResponse.getVetData().getVetDetails(), vetResponse.getVetData().getVetOpeningHours(),vetResponse.getVetData().getVetSettings());

                            } else {
                                getView().showErrorMessage(vetResponse.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            loader.dismiss();
                            Log.d("errormsgChk ", errorMessage[0]);
                            Log.d("errormsgChk ", errorMessage.toString());
                            // The raw error is only logged; the user always sees the generic
                            // went-wrong text.
                            getView().showErrorMessage(vetFrag.getActivity().getString(R.string.msg_went_wrong));

                        }
                    });
        } else {
            getView().showErrorMessage(vetFrag.getActivity().getString(R.string.no_internet_connection));
        }
    }

    public void Unsuscribe() {
        // Does nothing when no request was ever made or it has already finished.
        if (null != obVetDetails && !obVetDetails.isDisposed()) {
            obVetDetails.dispose();
            // The loader is dismissed here because after dispose neither onSuccess nor onError
            // runs to do it.
            loader.dismiss();
        }
    }

}
