/*
 * Validates login input, calls the login API off the main thread and, on response code 200, saves
 * the returned user profile and tokens to preferences before choosing where the user goes next. A
 * temporary password sends the user to reset it. Otherwise the main holder opens and is told
 * whether the profile is incomplete. Failed validation, no connection and request errors each end
 * in a toast on the activity. The subscription is kept in a public field so the activity can
 * cancel it on destroy, and setTokenInPreference saves the push messaging token on its own.
 */
package com.velnorix.Features.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.BaseApi;
import com.velnorix.network.model.Login.LoginResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;
import com.velnorix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * One progress dialog per presenter. It is shown before the request and dismissed in onNext,
     * in onError or by the activity on destroy.
     */
    SweepDialog_White loader;
    public DisposableObserver<LoginResponse> mLoginDisposableObserver;
    LoginActivity baseActivity;
    /**
     * Filled in by callUserLogin so ValidateUI and the success handler can read the values.
     */
    String mEmail = "";
    String mPassword = "";
    PreferenceManager preferences;

    public LoginPresenter(LoginActivity _context) {
        this.baseActivity = _context;
        this.loader = new SweepDialog_White(_context);
        // An anonymous subclass with an empty body, so it behaves exactly like a PreferenceManager
        // on the application context.
        this.preferences = new PreferenceManager(PetCareApplication.getGlobalContext()) {
        };
    }

    /**
     * Starts _class with a fade and finishes the given activity, so the new screen replaces the
     * current one instead of stacking on top of it.
     */
    public void gotoNextScreen(Activity activity, Class<?> _class) {
        activity.startActivity(new Intent(activity, _class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    public void callUserLogin(String mEmail, String mPassword) {
        this.mEmail = mEmail;
        this.mPassword = mPassword;

        // Validation runs first and shows its own message, so a failed check returns without
        // making a network call.
        if (ValidateUI()) {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                baseActivity.showErrorMessage(baseActivity.getString(R.string.no_internet_connection));
                return;
            }
            // Shown only after the connectivity check, so the no-connection path never leaves a
            // dialog open.
            loader.show();
            // The request runs on the io scheduler and its results come back on the main thread,
            // where dialogs and activity methods may be touched.
            mLoginDisposableObserver = PetCareApplication.getApiService()
                    .login(BaseApi.headerMap(), mEmail, mPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<LoginResponse>() {
                        @Override
                        public void onNext(LoginResponse response) {
                            // Dismissed first so the dialog closes for both success codes and
                            // server error codes.
                            loader.dismiss();
                            // A delivered response with a code other than 200 is a server refusal
                            // and shows its responsedetails; transport failures go to onError
                            // instead.
                            if (response.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                Log.e("Token Type",response.getData().getToken_type());
                                preferences.setPrefKeyUserId(response.getData().getUser_id());
                                preferences.setPrefKeyUserFirstName(response.getData().getFirst_name());
                                preferences.setPrefKeyUserLastName(response.getData().getLast_name());
                                preferences.setPrefKeyUserMobileNumber(response.getData().getMobile_number());
                                preferences.setPrefKeyUserPic(response.getData().getProfile_image());
                                preferences.setPrefKeyUserPicSmall(response.getData().getProfile_image_small());
                                preferences.setPrefKeyUserEmail(response.getData().getE_mail());
                                preferences.setPrefKeyVetId(response.getData().getVet_id());
                                preferences.setPrefKeyUserAddress1(response.getData().getAddress_1());
                                preferences.setPrefKeyUserAddress2(response.getData().getAddress_2());
                                preferences.setPrefKeyUserCity(response.getData().getCity_name());
                                preferences.setPrefKeyUserState(response.getData().getState_name());
                                preferences.setPREF_KEY_USER_CountryID(response.getData().getCountry_id());
                                preferences.setPREF_KEY_USER_CityID(response.getData().getCity_id());
                                preferences.setPREF_KEY_USER_StateID(response.getData().getState_id());
                                preferences.setPrefKeyUserPostcode(response.getData().getPost_code());
                                preferences.setPrefKeyToken(response.getData().getToken());
                                preferences.setPrefKeyTokenType(response.getData().getToken_type());;
                                // An empty or null role id leaves the previously saved value in
                                // place, and an exception while reading it saves an empty string.
                                try {
                                    if(!TextUtils.isEmpty(response.getData().getRole_id())){
                                        preferences.setPrefKeyUserRollId(response.getData().getRole_id());
                                    }
                                } catch (Exception e){
                                    preferences.setPrefKeyUserRollId("");
                                }

                                //Send user to the reset password screen
                                if (response.getData().getTempPassword() != null && response.getData().getTempPassword().equals("1")){
                                    // Reached only when tempPassword is the string "1"; null or
                                    // any other value moves on to the profile check. In that
                                    // check, for example, an empty postcode alone is enough to
                                    // open the main screen with true.
                                    baseActivity.goToResetPassword(mPassword, mEmail);
                                }
                                //Send user to the main screen
                                else if (!response.getData().getMobile_number().isEmpty()
                                        &&
                                        !response.getData().getCountry_id().isEmpty()
                                        &&
                                        !response.getData().getState_id().isEmpty()
                                        &&
                                        !response.getData().getCity_id().isEmpty()
                                        &&
                                        !response.getData().getPost_code().isEmpty())
                                {
                                    //Go directly on the fragment
                                    baseActivity.onLoginSuccess(false);
                                }   else
                                {

                                    // Go to the Fragment and get the profile complete.

                                    baseActivity.onLoginSuccess(true);
                                }

                                // Set in every 200 branch, including the reset-password one, so a
                                // user sent to reset the password is still recorded as logged in.
                                preferences.setIsLoggedIn(true);
                            } else {
                                baseActivity.showErrorMessage(response.getResponsedetails());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing failures show a generic message, not the
                            // throwable's own text.
                            loader.dismiss();
                            baseActivity.showErrorMessage(baseActivity.getString(R.string.msg_went_wrong));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Checks, in order, that the email is present, that the password is present and that the
     * password has a valid length. It stops at the first failure, so only one message is shown,
     * and Utility decides what counts as valid.
     */
    private boolean ValidateUI() {

        if (!Utility.isValidString(mEmail)) {
            baseActivity.showErrorMessage(baseActivity.getString(R.string.email_blank));
            return false;
        }

        if (!Utility.isValidString(mPassword)) {
            baseActivity.showErrorMessage(baseActivity.getString(R.string.password_blank));
            return false;
        }

        if (!Utility.isValidPasswordLength(mPassword)) {
            baseActivity.showErrorMessage(baseActivity.getString(R.string.valid_password));
            return false;
        }

        return true;
    }


    /**
     * Asks Firebase Messaging for the current token and saves it as the FCM id only when the task
     * succeeds. The listener is tied to the activity, so it is removed when the activity stops.
     * Exceptions thrown while requesting the token are only printed, so login does not depend on
     * this call.
     */
    public void setTokenInPreference() {
        try{
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(baseActivity, task -> {
                if (task.isSuccessful()) {
                    String newToken = task.getResult().toString();
                    preferences.setPrefKeyFcmId(newToken);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
