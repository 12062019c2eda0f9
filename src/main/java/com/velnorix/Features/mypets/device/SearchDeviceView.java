/*
 * Callbacks the search presenter uses to hand assigned devices, activation success and error
 * messages back to the device search screen.
 */
package com.velnorix.Features.mypets.device;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mydevices.model.MyDeviceModel;

import java.util.ArrayList;

public interface SearchDeviceView extends BaseView {
    void onSuccessToActiveDevice();
    void showErrorMessage(String msg);
    void onErrorToActiveDevice(boolean isSuccess, int errorCode);

    void onError(String msg);

    void onSuccessfullyAssignedPetsWithDevice(ArrayList<MyDeviceModel> devices);
}
