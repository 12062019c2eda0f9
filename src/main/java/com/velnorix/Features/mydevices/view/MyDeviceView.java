/*
 * Callbacks a device screen receives: pets assigned to devices, general errors, and device
 * activation success or failure with a response code.
 */
package com.velnorix.Features.mydevices.view;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mydevices.model.MyDeviceModel;

import java.util.ArrayList;

public interface MyDeviceView extends BaseView {

    void onSuccessfullyAssignedPetsWithDevice(ArrayList<MyDeviceModel> pets);

    void onError(String msg);

    void onSuccessToActiveDevice(boolean b, int responsecode);

    void onErrorToActiveDevice(boolean b, int responsecodeFail);
}
