/*
 * Shows the sign-in form, using a larger layout on tablets. When the sign-in button is tapped, or
 * the keyboard's done action is pressed on the password field, it passes the trimmed email and
 * password to LoginPresenter. The presenter validates them, calls the login service and then calls
 * back into this screen to show an error, open the reset-password screen or open the main holder
 * screen. On resume the screen asks the presenter to store the current push token, and on destroy
 * it cancels any login still running.
 */
package com.velnorix.Features.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.login.forgotpassword.ForgotPassword;
import com.velnorix.Features.profile.resetPassword.ResetPassword;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener {

    private View clLoginParent, tv_signin_button;
    private EditText email_EDT, password_EDT;
    private AppCompatTextView tv_forgot_password;
    /**
     * Set in onPresenterCreated and used by callLogin, while onResume and onDestroy use the
     * inherited presenter field instead.
     */
    private LoginPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet and phone layouts must both contain every view id that initView looks up.
        if (AndroidUtility.Companion.isTablet(this)) {
            setContentView(R.layout.activity_login_large);
        } else {
            setContentView(R.layout.activity_login);
        }
        initView();
    }


    @Override
    public LoginPresenter addPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public View addView() {
        return clLoginParent;
    }

    @Override
    public void onPresenterCreated(LoginPresenter presenter) {
        this.mPresenter = presenter;
        presenter.attachView(this);
    }


    private void initView(){
        clLoginParent = findViewById(R.id.clLoginParent);
        email_EDT = findViewById(R.id.email_EDT);
        password_EDT = findViewById(R.id.password_EDT);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_signin_button = findViewById(R.id.tv_signin_button);

        tv_signin_button.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);

        // Only the done action starts a login; returning false for any other action lets the
        // system handle it as usual.
        password_EDT.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callLogin();
                handled = true;
            }
            return handled;
        });


    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    /**
     * Uses the application context, so the toast does not depend on this activity. A null msg is
     * shown as the text null because of the string concatenation.
     */
    public void showErrorMessage(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_signin_button) {
            callLogin();
        } else if (id == R.id.tv_forgot_password) {
            Intent intent = new Intent(this, ForgotPassword.class);
            startActivity(intent);
        }
    }

    private void callLogin() {
        String mEmail = email_EDT.getText().toString().trim();
        String mPassword = password_EDT.getText().toString().trim();
        mPresenter.callUserLogin(mEmail, mPassword);
    }

    /**
     * b tells the holder screen whether the profile still needs completing. finish removes the
     * login screen, so pressing back does not return to it.
     */
    public void onLoginSuccess(boolean b) {
        Intent mIntent = new Intent(this, FragmentHolderActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("BUNDLE_PROFILE_INCOMPLETE",b);
        startActivity(mIntent);
        finish();
    }

    /**
     * Unlike onLoginSuccess, this does not finish, so the login screen stays underneath the reset
     * screen. The reset screen receives the typed password as the old password, the email as the
     * username and a source tag.
     */
    public void goToResetPassword(String password, String email) {
        Intent mIntent = new Intent(this, ResetPassword.class);
        mIntent.putExtra(ResetPassword.OLD_PASSWORD,password);
        mIntent.putExtra(ResetPassword.USERNAME,email);
        mIntent.putExtra(ResetPassword.SOURCE,"LoginActivity");
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the push token again each time the screen comes to the foreground.
        presenter.setTokenInPreference();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending login is cancelled with the screen, so its callback never reaches it.
        if (presenter.mLoginDisposableObserver != null && !presenter.mLoginDisposableObserver.isDisposed()) {
            // The loader is dismissed here because the cancelled observer will not reach onNext or
            // onError to dismiss it.
            presenter.mLoginDisposableObserver.dispose();
            presenter.loader.dismiss();
        }
    }
}
