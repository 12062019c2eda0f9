/*
 * Callbacks the add-device screen receives: the loaded pets, a failure message and activation
 * success.
 */
package com.velnorix.Features.mydevices;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;

import java.util.List;

public interface AddDeviceView extends BaseView {

    void OnSuccessPets(List<MypetModel> allpetslist);

    void OnFail(String msg);

    void onSuccessToActiveDevice();
}
