/*
 * Fetches the signed-in user's pet list for today's date and hands it to the attached MyPetView.
 * Pet_lis checks connectivity, may show a loader, then runs the request on the io scheduler and
 * delivers the result on the main thread. Its callbacks close the loader on both success and
 * error. The live subscription is kept in a field so Unsuscribe can dispose it. A later Pet_lis
 * call overwrites that field, so Unsuscribe only reaches the most recent request.
 */
package com.velnorix.Features.mypets;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Pets.PetList;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyPetPresenter extends BasePresenter<MyPetView> {

    /**
     * Null until Pet_lis subscribes; after that it holds the latest request so Unsuscribe can
     * cancel it.
     */
    public  CallbackWrapper<PetList> getPetListDisposableObserver;
    /**
     * Built from the fragment's activity in the constructor, so the presenter must be created
     * while the fragment is attached, when getActivity is not null.
     */
    SweepDialog_Blue loader;
    private MyPetFragment petfrag;
    private MyPetView myview;

    MyPetPresenter(MyPetFragment pet) {
        petfrag = pet;
        loader = new SweepDialog_Blue(petfrag.getActivity());
    }

    /**
     * isLoaderVisible lets a caller refresh silently; the same flag guards the dismiss calls in
     * both callbacks, so the loader is dismissed only when this call showed it.
     */
    public void Pet_lis(boolean isLoaderVisible) {

        // Exceptions thrown while building or subscribing the request are only printed, so a
        // failure at this stage shows the user nothing.
        try {
            // The offline check returns before the loader is shown, so no dialog is left open on
            // that path.
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                petfrag.showErrorMessage(petfrag.getActivity().getString(R.string.no_internet_connection));
                return;
            }
            if (isLoaderVisible)
                loader.show();
            // Today's date in the device's default time zone, with ASCII digits, as a four-digit year,
            // then month and day, hyphen-separated.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            ApiServices api = PetCareApplication.getApiService();
            PreferenceManager preference = new PreferenceManager(PetCareApplication.getGlobalContext());

            // The request carries the auth headers, the stored user id and today's date string
            // from above.
            getPetListDisposableObserver = api.getPetList(BaseApi.headerMapAuth(), preference.getPrefKeyUserId(),date)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<PetList>(petfrag.getActivity()) {
                        @Override
                        protected void onSuccess(final PetList petList) {
                            if (isLoaderVisible)
                                loader.dismiss();
                            Log.e("Response", "" + petList.getResponsedetails());

                            // A body code other than 200 delivers nothing to the view and shows no
                            // message; the loader has already been closed above.
                            if (petList.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().OnSuccess(petList.getAllpetslist());
                            }
                        }

                        // The errorMessage values passed in are ignored; the user always sees the
                        // same generic message.
                        @Override
                        protected void onError(final String... errorMessage) {
                            if (isLoaderVisible)
                                loader.dismiss();
                            petfrag.showErrorMessage(petfrag
                                    .getActivity()
                                    .getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Does nothing when no request was made or it is already disposed, so it can be called more
     * than once.
     */
    public void Unsuscribe() {
        if (getPetListDisposableObserver != null && !getPetListDisposableObserver.isDisposed())
            getPetListDisposableObserver.dispose();
    }

}
