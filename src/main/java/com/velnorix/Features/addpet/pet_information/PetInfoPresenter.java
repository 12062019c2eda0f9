/*
 * Loads the species and breed list for the pet information step and starts the image cropper for
 * it. Species_lis checks connectivity, shows the loader and calls breed_species_list with the auth
 * headers and the saved user id on the io scheduler. On the main thread it hands the list and the
 * weight unit to the fragment, or shows an error there. The subscription is kept in a field so
 * that Onsuscribe can cancel it.
 */
package com.velnorix.Features.addpet.pet_information;

import android.app.Activity;
import android.util.Log;

import com.canhub.cropper.CropImage;
import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Addapet.PettypeBreedResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PetInfoPresenter extends BasePresenter<PetInfoView> {

    /**
     * Set on each Species_lis call and read by Onsuscribe.
     */
    public CallbackWrapper<PettypeBreedResponse> pettypeBreedResponseDisposableObserver;
    SweepDialog_White loader ;
    PetInfoFragment  petfrag;



    public PetInfoPresenter(PetInfoFragment petinfofrag)
    {
        this.petfrag =petinfofrag;
        // The loader is built from the fragment's activity when the presenter is constructed.
        loader = new SweepDialog_White(petinfofrag.getActivity());

    }

    /**
     * Starts the cropper with default options; passing the fragment makes it the caller that
     * receives the crop result.
     */
    public void OpenCropImageActivity(Activity context, PetInfoFragment fragment)
    {
        CropImage.activity()
                .start(context,fragment);

    }





    public void Species_lis()
    {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            petfrag.showErrorMessage(petfrag.getActivity().getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices service = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        pettypeBreedResponseDisposableObserver  =  service.breed_species_list(BaseApi.headerMapAuth(),user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<PettypeBreedResponse>(petfrag.getActivity()) {
                    @Override
                    protected void onSuccess(PettypeBreedResponse t) {
                        Log.e("Response", "" + t.getResponsecode());
                        loader.dismiss();
                        // A code of HTTP_STATUS_CODE_200 fills the species list; any other code
                        // shows the server's message.
                        if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                            // getData() and its getWeight() are used without null checks, so a 200
                            // response is expected to carry both.
                            petfrag.setDatainSpeciesList(t.getData().getBreed_species_list(),t.getData().getWeight().getUnit());

                        } else {
                                petfrag.showErrorMessage(t.getMessage());
                        }

                    }

                    @Override
                    protected void onError(String... msg) {
                        // The incoming messages are ignored, and the user is always shown the
                        // generic msg_went_wrong text.
                        loader.dismiss();
                        petfrag.showErrorMessage(petfrag.getActivity().getString(R.string.msg_went_wrong));

                    }
                });

    }


    /**
     * Cancels the species request only while it is still running, after which its result no longer
     * reaches the fragment.
     */
    public void Onsuscribe() {
        if (pettypeBreedResponseDisposableObserver != null && !pettypeBreedResponseDisposableObserver.isDisposed()) {
            pettypeBreedResponseDisposableObserver.dispose();
        }


    }




}
