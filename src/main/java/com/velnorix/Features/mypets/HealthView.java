/*
 * Callbacks HealthPresenter uses to deliver the fetched health summary, the outcome of a step
 * upload as a failure flag with a code, and error messages.
 */
package com.velnorix.Features.mypets;

import com.velnorix.Base.BaseView;
import com.velnorix.network.model.pethealth.HealthResponseNew;

public interface HealthView extends BaseView {

    void onSuccessfullyHealthResponseNew(HealthResponseNew healthResponseNew, boolean isDeviceSyn);

    void updateDeviceStatus(boolean isFail, int responseCode);

    void onFailedResponse(String message);
}
