/*
 * Callback through which the forgot-password request hands its server response to the screen.
 */
package com.velnorix.Features.login.forgotpassword;

import com.velnorix.Base.BaseView;
import com.velnorix.network.model.BaseResponse;

public interface ForgotPasswordView extends BaseView {
    void onSuccessSendPassword(BaseResponse walkingResponse);

}
