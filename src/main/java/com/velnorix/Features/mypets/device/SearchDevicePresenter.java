/*
 * Runs the two server requests behind the device search screen: loading the devices already
 * assigned to the stored user, and linking a chosen device to a pet. Each request runs on an IO
 * thread and is observed on the main thread. Each one is also kept as a disposable so that
 * Oususcribe can cancel it. Results and failures go either to the attached view or straight to the
 * activity, and the screen passes itself as both.
 */
package com.velnorix.Features.mypets.device;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.R;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.mydevice.AssignedPetsWithDeviceResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchDevicePresenter extends BasePresenter<SearchDeviceView> {

    /**
     * Held alongside the attached view, and the callbacks use it for string resources, the
     * progress bar and messages.
     */
    private SearchDeviceActivity activity;
    private String userId;
    private SweepDialog_White loader;
    private String petId;

    private CallbackWrapper<AssignedPetsWithDeviceResponse> assignedPetsWithDeviceResponseObserver;
    private CallbackWrapper<BaseResponse> responseCallbackWrapper;

    public SearchDevicePresenter(SearchDeviceActivity activity, String petId) {
        this.activity = activity;
        // The user id is read once at construction and sent with every request.
        PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        userId = preferenceManager.getPrefKeyUserId();
        this.petId = petId;
        loader = new SweepDialog_White(activity);
    }

    /**
     * Without a connection it shows a message and sends nothing. On a 200 reply the devices go to
     * the view and the progress bar stays up, because the screen hides it once scanning shows a
     * result or stops. Other codes and failures hide the bar and show a generic error. Exceptions
     * thrown while building the request are caught and only printed.
     */
    public void getAssignedPetsWithDevice() {
        try {
            if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                getView().showProgressLoading();
                assignedPetsWithDeviceResponseObserver = PetCareApplication.getApiService()
                        .getAssignedPetsWithDevice(BaseApi.headerMapAuth(), userId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<AssignedPetsWithDeviceResponse>(activity) {
                            @Override
                            protected void onSuccess(AssignedPetsWithDeviceResponse assignedPetsWithDeviceResponse) {
                                // A non-200 response code is reported to the view as an error.
                                if (assignedPetsWithDeviceResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    SearchDevicePresenter.this.getView().onSuccessfullyAssignedPetsWithDevice(assignedPetsWithDeviceResponse.getAssignedDevices());
                                } else {
                                    activity.hideProgressLoading();
                                    SearchDevicePresenter.this.getView().onError(activity.getString(R.string.msg_went_wrong));
                                }
                            }

                            @Override
                            protected void onError(String... message) {
                                activity.hideProgressLoading();
                                SearchDevicePresenter.this.getView().onError(activity.getString(R.string.msg_went_wrong));
                            }
                        });

            } else {
                activity.showErrorMessage(activity.getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activePet(MyDeviceModel myDeviceModel) {
        try {
            if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                getView().showProgressLoading();
                // Sends the pet id, MAC address and name taken from the model, so the caller must
                // set the pet id on it first.
                responseCallbackWrapper = PetCareApplication.getApiService().activePetWithDevice(BaseApi.headerMapAuth(), userId, myDeviceModel.getPetId(), myDeviceModel.getDeviceMacAddress(), myDeviceModel.getDeviceName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<BaseResponse>(activity) {
                            @Override
                            protected void onSuccess(BaseResponse base) {
                                loader.dismiss();
                                // A 200 code finishes the screen through the activity. Any other
                                // code shows the server's own detail text rather than the generic
                                // message.
                                if (base.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    activity.onSuccessToActiveDevice();
                                } else {
                                    loader.dismiss();
                                    activity.hideProgressLoading();
                                    activity.showErrorMessage(base.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... message) {
                                loader.dismiss();
                                activity.hideProgressLoading();
                                SearchDevicePresenter.this.getView().onError(activity.getString(R.string.msg_went_wrong));
                            }
                        });
            } else {
                activity.showErrorMessage(activity.getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes whichever request subscriptions exist and are still live, so calling it before any
     * request, or calling it twice, does nothing.
     */
    public void Oususcribe() {
        if (assignedPetsWithDeviceResponseObserver != null && !assignedPetsWithDeviceResponseObserver.isDisposed())
            assignedPetsWithDeviceResponseObserver.dispose();

        if (responseCallbackWrapper != null && !responseCallbackWrapper.isDisposed())
            responseCallbackWrapper.dispose();

    }
}
