/*
 * Fetches the stored user's pet list for today's date and links a chosen pet to a device given by
 * MAC address and name, passing results to the add-device screen. Both requests follow one
 * pattern: when offline they stop with a no-connection message; otherwise they show the loader
 * dialog, run the call on an IO thread and handle the reply on the main thread, where the dialog
 * is dismissed before the view is told. The user id is read once from preferences and reused for
 * every call, and Oususcribe disposes whichever subscriptions are still held so pending replies
 * stop reaching the screen.
 */
package com.velnorix.Features.mydevices.presenter;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mydevices.AddDeviceActivity;
import com.velnorix.Features.mydevices.AddDeviceView;
import com.velnorix.R;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.Pets.PetList;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddDevicePresenter extends BasePresenter<AddDeviceView> {
    /**
     * Built against the activity; every request shows it after the connection check, and both the
     * success and error callbacks dismiss it.
     */
    private SweepDialog_Blue loader;
    private AddDeviceActivity addDeviceActivity;
    /**
     * Holds only the latest getPets subscription; calling getPets again replaces this reference,
     * so Oususcribe can dispose only the most recent one.
     */
    private CallbackWrapper<PetList> getPetListDisposableObserver;
    /**
     * Same rule as the pet-list field, for the latest activePet subscription.
     */
    private CallbackWrapper<BaseResponse> responseCallbackWrapper;
    private String userId;

    public AddDevicePresenter(AddDeviceActivity addDeviceActivity) {
        this.addDeviceActivity = addDeviceActivity;
        loader = new SweepDialog_Blue(this.addDeviceActivity);
        // Read once here, so every request from this presenter sends the user id stored at
        // construction time.
        userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
    }

    public void getPets() {
        try {
            // The offline check runs before loader.show(), so this early return leaves no dialog
            // open.
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                this.addDeviceActivity.showErrorMessage(addDeviceActivity.getString(R.string.no_internet_connection));
                return;
            }

            loader.show();
            // Today's date on the device clock, formatted as four-digit year, two-digit month and
            // two-digit day with dashes, in the US locale so the digits are always ASCII.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

            // subscribeOn runs the network call on the IO scheduler and observeOn delivers both
            // callbacks on the Android main thread, where the dialog and view can be touched.
            getPetListDisposableObserver = PetCareApplication.getApiService().getPetList(BaseApi.headerMapAuth(), userId, date)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<PetList>(addDeviceActivity) {
                        @Override
                        protected void onSuccess(PetList t) {
                            loader.dismiss();
                            Log.e("Response", "" + t.getResponsedetails());
                            // Only response code 200 reaches the view; with any other code the
                            // loader is dismissed and nothing else is shown.
                            if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().OnSuccessPets(t.getAllpetslist());
                            }
                        }

                        @Override
                        protected void onError(String... message) {
                            loader.dismiss();
                            // Any message strings passed in are ignored; the view always receives
                            // the generic went-wrong text.
                            getView().OnFail(addDeviceActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing land here; failures of the
            // request itself arrive through onError instead.
            e.printStackTrace();
        }

    }

    public void activePet(String petId, String deviceMacAddress, String deviceName) {
        try {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                this.addDeviceActivity.showErrorMessage(addDeviceActivity.getString(R.string.no_internet_connection));
                return;
            }
            loader.show();
            responseCallbackWrapper = PetCareApplication.getApiService().
                    activePetWithDevice(BaseApi.headerMapAuth(), userId,
                            petId, deviceMacAddress, deviceName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BaseResponse>(addDeviceActivity) {
                        @Override
                        protected void onSuccess(BaseResponse t) {
                            loader.dismiss();
                            // For any code other than 200, the server's responsedetails text is
                            // shown to the user instead of a generic message.
                            if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().onSuccessToActiveDevice();
                            } else {
                                addDeviceActivity.showErrorMessage(t.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... message) {
                            loader.dismiss();
                            getView().OnFail(addDeviceActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Oususcribe() {
        // A disposed observer receives no further callbacks, so a reply that arrives afterwards
        // never touches the view; the null checks cover requests that were never started.
        if (getPetListDisposableObserver != null && !getPetListDisposableObserver.isDisposed())
            getPetListDisposableObserver.dispose();
        if (responseCallbackWrapper!=null&&!responseCallbackWrapper.isDisposed())
            responseCallbackWrapper.dispose();
    }
}
