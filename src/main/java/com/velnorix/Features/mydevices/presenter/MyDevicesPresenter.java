/*
 * Lists the user's pets that have devices assigned and switches a pet's device link on or off,
 * passing results to the my-devices screen along with list positions. Each request stops with a
 * no-connection message when offline; otherwise the loader dialog is shown, the call runs on an IO
 * thread and the reply is handled on the main thread, where the dialog is dismissed first. The
 * user id comes from preferences once, at construction. Toggle outcomes go straight to the
 * activity with the flag and position that were passed in, while the device list and generic
 * failures go through the view interface.
 */
package com.velnorix.Features.mydevices.presenter;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mydevices.MyDevicesActivity;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.Features.mydevices.view.MyDeviceView;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.mydevice.AssignedPetsWithDeviceResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyDevicesPresenter extends BasePresenter<MyDeviceView> {
    private String userId;
    /**
     * Shown by each request after the connection check and dismissed first in every callback.
     */
    private SweepDialog_White loader;
    /**
     * Only the latest list request is kept; a repeated call overwrites it, so Oususcribe disposes
     * just that one.
     */
    private CallbackWrapper<AssignedPetsWithDeviceResponse> assignedPetsWithDeviceResponseObserver;
    /**
     * Shared by both toggle branches, so it always refers to the most recent activate or
     * deactivate call.
     */
    private CallbackWrapper<BaseResponse> responseCallbackWrapper;
    private MyDevicesActivity myDevicesActivity;

    public MyDevicesPresenter(MyDevicesActivity myDevicesActivity) {
        this.myDevicesActivity = myDevicesActivity;
        loader = new SweepDialog_White(this.myDevicesActivity);
        userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
    }

    public void getAssignedPetsWithDevice() {
        try {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                this.myDevicesActivity.showErrorMessage(myDevicesActivity.getString(R.string.no_internet_connection));
                return;
            }

            loader.show();

            // The request runs on the IO scheduler, and its result is observed on the main thread
            // so the dialog and view calls below happen on the UI thread.
            assignedPetsWithDeviceResponseObserver = PetCareApplication.getApiService().getAssignedPetsWithDevice(BaseApi.headerMapAuth(), userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<AssignedPetsWithDeviceResponse>(myDevicesActivity) {
                        @Override
                        protected void onSuccess(AssignedPetsWithDeviceResponse t) {
                            loader.dismiss();
                            // Any code other than 200 is reported through the view's onError with
                            // the generic text, not the server's own details.
                            if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().onSuccessfullyAssignedPetsWithDevice(t.getAssignedDevices());
                            } else {
                                getView().onError(myDevicesActivity.getString(R.string.msg_went_wrong));
                            }
                        }

                        @Override
                        protected void onError(String... message) {
                            loader.dismiss();
                            getView().onError(myDevicesActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isActive chooses the endpoint: true calls activePetWithDevice and false calls
     * inActivePetWithDevice, each sending the user id and the model's pet id, MAC address and
     * device name. For example, (model, false, 3) calls inActivePetWithDevice, and every outcome
     * is reported to the activity as (false, 3).
     */
    public void activePet(MyDeviceModel myDeviceModel, boolean isActive, int position) {
        try {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                this.myDevicesActivity.showErrorMessage(myDevicesActivity.getString(R.string.no_internet_connection));
                // Unlike the list request, the offline path also reports a failure for this
                // position, exactly as a failed request would.
                this.myDevicesActivity.onErrorToActiveDevice(isActive, position);
                return;
            }
            loader.show();
            // Fetched once so both branches use the same service reference.
            ApiServices api = PetCareApplication.getApiService();
            if (isActive) {
                responseCallbackWrapper = api.
                        activePetWithDevice(BaseApi.headerMapAuth(), userId, myDeviceModel.getPetId(),
                                myDeviceModel.getDeviceMacAddress(), myDeviceModel.getDeviceName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<BaseResponse>(myDevicesActivity) {
                            @Override
                            protected void onSuccess(BaseResponse t) {
                                loader.dismiss();
                                if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    // On code 200, the activity is told of success for this flag
                                    // and position, and then the server's responsedetails text is
                                    // shown through showErrorMessage, just as it is for other
                                    // codes.
                                    myDevicesActivity.onSuccessToActiveDevice(isActive, position);
                                    myDevicesActivity.showErrorMessage(t.getResponsedetails());
                                } else {
                                    myDevicesActivity.onErrorToActiveDevice(isActive, position);
                                    myDevicesActivity.showErrorMessage(t.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... message) {
                                loader.dismiss();
                                // A transport failure produces two reports: onErrorToActiveDevice
                                // to the activity for this position, then the generic text through
                                // the view.
                                myDevicesActivity.onErrorToActiveDevice(isActive, position);
                                getView().onError(myDevicesActivity.getString(R.string.msg_went_wrong));
                            }
                        });
            } else {
                // Same as the branch above except for the endpoint; the callbacks report outcomes
                // in the same way, carrying isActive as false.
                responseCallbackWrapper = api.
                        inActivePetWithDevice(BaseApi.headerMapAuth(), userId, myDeviceModel.getPetId(),
                                myDeviceModel.getDeviceMacAddress(), myDeviceModel.getDeviceName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<BaseResponse>(myDevicesActivity) {
                            @Override
                            protected void onSuccess(BaseResponse t) {
                                loader.dismiss();
                                if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    myDevicesActivity.onSuccessToActiveDevice(isActive, position);
                                    myDevicesActivity.showErrorMessage(t.getResponsedetails());
                                } else {
                                    myDevicesActivity.onErrorToActiveDevice(isActive, position);
                                    myDevicesActivity.showErrorMessage(t.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... message) {
                                loader.dismiss();
                                myDevicesActivity.onErrorToActiveDevice(isActive, position);
                                getView().onError(myDevicesActivity.getString(R.string.msg_went_wrong));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Oususcribe() {
        // Disposing stops any pending list or toggle reply from reaching the activity; the null
        // checks cover requests that were never made.
        if (assignedPetsWithDeviceResponseObserver != null && !assignedPetsWithDeviceResponseObserver.isDisposed())
            assignedPetsWithDeviceResponseObserver.dispose();
        if (responseCallbackWrapper != null && !responseCallbackWrapper.isDisposed())
            responseCallbackWrapper.dispose();
    }
}
