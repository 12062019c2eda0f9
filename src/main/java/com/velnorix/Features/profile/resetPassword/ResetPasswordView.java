/*
 * Lets the presenter hand the server's change-password response back to the screen.
 */
package com.velnorix.Features.profile.resetPassword;

import com.velnorix.Base.BaseView;
import com.velnorix.network.model.BaseResponse;

public interface ResetPasswordView extends BaseView {

    void onSuccessChangePassword(BaseResponse changePasswordResponse);

}
