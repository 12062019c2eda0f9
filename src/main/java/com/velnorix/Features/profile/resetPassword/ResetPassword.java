/*
 * Lets a user change their password, checking the entries locally before asking the server. The
 * screen reads the old password and username from the launching Intent. Its button runs isValid
 * and then passes the username and typed passwords to ResetPasswordPresenter. The presenter
 * reports back through onSuccessChangePassword, which on code 200 opens FragmentHolderActivity and
 * flags whether the saved profile is missing details.
 */
package com.velnorix.Features.profile.resetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ResetPassword extends BaseActivity<ResetPasswordPresenter> implements ResetPasswordView {
    private ImageView iv_back;

    private CoordinatorLayout cl_reset_password;

    private ImageView iv_user_profile_pic;


    private AppCompatEditText et_current_password;

    private AppCompatEditText et_new_password;

    private AppCompatEditText et_confirm_password;

    private AppCompatTextView tv_change_password;

    private ResetPasswordPresenter mPresenter;

    private PreferenceManager preferences;

    /**
     * These are Intent extra keys. SOURCE names the launching screen, OLD_PASSWORD carries the
     * password the typed current password is compared with, and USERNAME identifies the account
     * sent to the server.
     */
    public static String SOURCE = "source";
    public static String OLD_PASSWORD = "old_password";
    public static String USERNAME = "username";
    private String oldPassword, username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Preferences come from the application context. They supply the small profile picture
        // here and the profile fields checked in goToNextPage.
        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
        oldPassword = getIntent().getStringExtra(OLD_PASSWORD);
        username = getIntent().getStringExtra(USERNAME);
        initView();
        attachListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        cl_reset_password = (CoordinatorLayout) findViewById(R.id.rl_reset_password);
        iv_user_profile_pic = (ImageView) findViewById(R.id.iv_user_profile_pic);
        et_current_password = (AppCompatEditText) findViewById(R.id.et_current_password);
        et_new_password = (AppCompatEditText) findViewById(R.id.et_new_password);
        et_confirm_password = (AppCompatEditText) findViewById(R.id.et_confirm_password);
        tv_change_password = (AppCompatTextView) findViewById(R.id.tv_change_password);
        // The placeholder shows while the picture loads, and the same icon replaces a picture that
        // fails to load.
        Picasso.get().load(preferences.getPrefKeyUserPicSmall()).placeholder(R.drawable.ic_no_image_profile_icon)
                .error(R.drawable.ic_no_image_profile_icon).into(iv_user_profile_pic);
    }

    private void attachListener() {
        iv_back.setOnClickListener(view -> {
            finish();
        });

        tv_change_password.setOnClickListener(view -> {
            if (isValid()) {
                callApiForChangePassword();
            }
        });
    }

    private void callApiForChangePassword() {
        // With an empty username, no request is sent and no message is shown.
        if (username.isEmpty()) {
            return;
        }
        mPresenter.resetPassword(username, et_current_password.getText().toString(),
                et_confirm_password.getText().toString());
    }

    @Override
    public void onSuccessChangePassword(BaseResponse baseResponse) {
        // Only a response code of 200 counts as success. Any other code shows the server's
        // responsedetails text and leaves the user on this screen to try again.
        if (baseResponse.getResponsecode() == 200) {
            showMessage(getString(R.string.password_change_success));
            goToNextPage();
        } else {
            showMessage(baseResponse.getResponsedetails());
        }
    }

    //PROFILE IS INCOMPLETE IF MOBILE, POST CODE, COUNTRY, STATE OR CITY IS MISSING
    private void goToNextPage() {
        boolean isMobileNotDone = false;
        if (preferences.getPrefKeyUserMobileNumber().isEmpty() || preferences.getPREF_KEY_USER_CountryID().isEmpty()
                || preferences.getPREF_KEY_USER_StateID().isEmpty() || preferences.getPREF_KEY_USER_CityID().isEmpty() ||
                preferences.getPrefKeyUserPostcode().isEmpty()) {
            isMobileNotDone = true;
        }

        // Only a launch from LoginActivity marks the user as logged in, so a change made from
        // anywhere else leaves the login flag untouched.
        if ("LoginActivity".equals(getIntent().getStringExtra(SOURCE))) {
            preferences.setIsLoggedIn(true);
        }
        Intent intent = new Intent(this, FragmentHolderActivity.class);
        // CLEAR_TOP drops any activities above an existing FragmentHolderActivity, and finish
        // removes this screen so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_PROFILE_INCOMPLETE", isMobileNotDone);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. First the current
     * password must be present, at least 6 characters and equal to the old password from the
     * Intent. Then the new and confirm passwords must be present and at least 6 characters, and
     * confirm must equal new. For example, a current password of "abc" fails on length and is
     * never compared with the old one.
     */
    private boolean isValid() {
        if (Objects.requireNonNull(et_current_password.getText()).toString().isEmpty()) {
            showMessage("Please enter current password");
            return false;
        }

        if (et_current_password.getText().toString().length() < 6) {
            showMessage("The current password must be at lease 6 characters");
            return false;
        }
        if (!et_current_password.getText().toString().equals(oldPassword)) {
            showMessage("The current password does not match");
            return false;
        }
        if (Objects.requireNonNull(et_new_password.getText()).toString().isEmpty()) {
            showMessage("Please enter new password");
            return false;
        }

        if (et_new_password.getText().toString().length() < 6) {
            showMessage("The new password must be at lease 6 characters");
            return false;
        }

        if (Objects.requireNonNull(et_confirm_password.getText()).toString().isEmpty()) {
            showMessage("Please enter confirm password");
            return false;
        }

        if (et_confirm_password.getText().toString().length() < 6) {
            showMessage("The confirm password must be at lease 6 characters");
            return false;
        }

        if (!et_confirm_password.getText().toString().equals(et_new_password.getText().toString())) {
            showMessage("New password and confirm password do not match");
            return false;
        }
        return true;
    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void showProgressLoading() {

    }

    public void showMessage(String message) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to the toast.
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ResetPasswordPresenter addPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public View addView() {
        return cl_reset_password;
    }

    @Override
    public void onPresenterCreated(ResetPasswordPresenter presenter) {
        // mPresenter is assigned only here, so callApiForChangePassword depends on this having run
        // first. attachView links the presenter back to this view.
        this.mPresenter = presenter;
        presenter.attachView(this);
    }


}
