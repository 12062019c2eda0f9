/*
 * Deletes one of the signed-in user's pets on the server and reports the result to the cat list
 * fragment. Delete_Pet checks connectivity, shows the loader, then runs the request on the io
 * scheduler and delivers the result on the main thread. A body code of 200 sends the server
 * message and the row position back through getView. Any other code, or a failure, shows an error
 * message instead. The subscription is stored so Unsuscribe can cancel it and close the loader
 * when the fragment's view is destroyed.
 */
package com.velnorix.Features.mypets.cats;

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

public class MyPetCatPresenter extends BasePresenter<MyPetCatView> {
    SweepDialog_Blue loader;
    /**
     * Holds the latest delete request; each Delete_Pet call replaces it.
     */
    CallbackWrapper<BaseResponse> deletePet;
    MyPetCatFragment fragment;

    /**
     * The loader is bound to the fragment's activity when the presenter is built.
     */
    MyPetCatPresenter(MyPetCatFragment mypetCat) {
        fragment = mypetCat;
        loader = new SweepDialog_Blue(mypetCat.getActivity());
    }

    /**
     * pos is not sent to the server; it is carried to the success callback so the fragment removes
     * the same row it asked about.
     */
    public void Delete_Pet(String id,int pos){
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            fragment.showErrorMessage(fragment.getActivity().getString(R.string.no_internet_connection));
            return;
        }

            // Shown only after the connectivity check passes, so the offline path never opens the
            // dialog.
            loader.show();
            ApiServices api = PetCareApplication.getApiService();
            PreferenceManager preference = new PreferenceManager(PetCareApplication.getGlobalContext());

            deletePet = api.deletePet(BaseApi.headerMapAuth(), preference.getPrefKeyUserId(),id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BaseResponse>(fragment.getActivity()) {
                        @Override
                        protected void onSuccess(final BaseResponse baseResponse) {
                            {

                                loader.dismiss();
                                Log.e("Response", "" + baseResponse.getResponsedetails());

                                // On a non-200 code the server's detail text is shown as an error
                                // and the list is left unchanged.
                                if (baseResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                                    getView().OnsuccessDelete(baseResponse.getResponsedetails(),pos);

                                } else fragment.showErrorMessage(baseResponse.getResponsedetails());
                            }

                        }

                        @Override
                        protected void onError(final String... errorMessage) {
                            loader.dismiss();
                            fragment.showErrorMessage(fragment.getResources()
                                    .getString(R.string.msg_went_wrong));
                        }
                    });



    }


    /**
     * Once a live request is disposed, its callbacks no longer run, so the loader they would have
     * closed is dismissed here instead.
     */
    public void Unsuscribe(){
        if (deletePet != null && !deletePet.isDisposed()) {
            deletePet.dispose();
            loader.dismiss();
        }
    }
}
