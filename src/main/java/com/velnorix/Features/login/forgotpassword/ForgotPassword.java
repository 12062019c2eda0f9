/*
 * Screen that asks for an email address and requests a password reset for it. The send button runs
 * isValid, and only when it passes hands the email text to the presenter's sendPassword. The
 * presenter answers through onSuccessSendPassword, which shows the server's message and closes the
 * screen on code 200. The presenter is created by addPresenter and stored only when
 * onPresenterCreated runs, so sending depends on that call having happened first. The account link
 * just closes the screen.
 */
package com.velnorix.Features.login.forgotpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.utils.Utility;

import java.util.Objects;

public class ForgotPassword extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordView {
    private AppCompatEditText et_email;
    private AppCompatTextView tv_send_button, tv_account;
    /**
     * Assigned only in onPresenterCreated, so it is null until that callback runs.
     */
    private ForgotPasswordPresenter mPresenter;
    private RelativeLayout rlForgotPasswordParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        attachListener();

    }

    private void initView() {
        rlForgotPasswordParent = findViewById(R.id.rlForgotPasswordParent);
        et_email = findViewById(R.id.et_email);
        tv_send_button = findViewById(R.id.tv_send_button);
        tv_account = findViewById(R.id.tv_account);
    }

    private void attachListener() {
        tv_send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    callApiForSendingPassword();
                }
            }
        });
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The blank check runs before the format check, so an empty field gets the blank-email message
     * rather than the invalid-format one; each failure shows a toast and returns false.
     */
    private boolean isValid() {
        if (!Utility.isValidString(Objects.requireNonNull(et_email.getText()).toString())) {
            showMessage(getString(R.string.email_blank));
            return false;
        } else if (!Utility.isValidEmail(et_email.getText().toString())) {
            showMessage(getString(R.string.enter_valid_email));
            return false;
        }
        return true;
    }
    private void callApiForSendingPassword(){
        mPresenter.sendPassword(Objects.requireNonNull(et_email.getText()).toString());
    }

    @Override
    public void onSuccessSendPassword(BaseResponse walkingResponse) {
        // Only code 200 closes the screen; any other code shows the server's text and keeps the
        // screen open so the email can be corrected.
        if(walkingResponse.getResponsecode()==200){
            showMessage(walkingResponse.getResponsedetails());
            finish();
        }else {
            showMessage(walkingResponse.getResponsedetails());

        }
    }
    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    public void showMessage(String message) {
        // The "" + prefix turns a null message into the text "null"; the toast uses the
        // application context rather than this activity.
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ForgotPasswordPresenter addPresenter() {
        return new ForgotPasswordPresenter(this);
    }

    @Override
    public View addView() {
        // Returns the root layout, which is null until initView has run.
        return rlForgotPasswordParent;
    }

    @Override
    public void onPresenterCreated(ForgotPasswordPresenter presenter) {
        mPresenter=presenter;
        // Links the presenter back to this screen as its view.
        mPresenter.attachView(this);
    }
}
