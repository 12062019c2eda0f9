/*
 * Contact screen that shows support details read from preferences and sends a subject and message
 * through ContactUsPresenter. onCreate runs initView, then setClicks, then setUserData; the last
 * two use the views that initView finds. Tapping the email or phone text opens a mail or dialer
 * app. Tapping submit passes trimmed input to the presenter, which validates it, posts it and
 * calls back onSubmiteFormSuccess or showErrorMessage. Touching any view that is not a text field
 * hides the soft keyboard.
 */
package com.velnorix.Features.contactus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.Utility;

public class ContactUsActivity extends BaseActivity<ContactUsPresenter> implements ContactUsView, View.OnClickListener {
    /**
     * Assigned in onPresenterCreated; the submit click calls through it, so it must be set before
     * the user can tap submit.
     */
    private ContactUsPresenter mPresenter;
    private View clParent;
    TextView tv_titleHome;
    ImageView ivBack;
    TextView tvCompanyName, tvCompanyAddress, tvContactName, tvContactEmail, tvContactPhone;
    EditText etSubject, etContent;
    TextView tvConTactUsSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        initView();
        setClicks();
        setUserData();
    }

    @Override
    public ContactUsPresenter addPresenter() {
        return new ContactUsPresenter(this);
    }

    @Override
    public View addView() {
        return clParent;
    }

    @Override
    public void onPresenterCreated(ContactUsPresenter presenter) {
        mPresenter = presenter;
        mPresenter.attachView(this);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }


    private void initView() {
        clParent = (View) findViewById(R.id.clParent);
        setUpUi(clParent);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_titleHome = (TextView) findViewById(R.id.tv_titleHome);
        tv_titleHome.setText(R.string.drawer_menu_contactus);

        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvCompanyAddress = (TextView) findViewById(R.id.tvCompanyAddress);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvContactEmail = (TextView) findViewById(R.id.tvContactEmail);
        tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);

        etSubject = (EditText) findViewById(R.id.etSubject);
        etContent = (EditText) findViewById(R.id.etContent);
        tvConTactUsSubmit = (TextView) findViewById(R.id.tvConTactUsSubmit);
    }


    /**
     * Walks the view tree depth-first from view. Each view that is not an EditText gets a touch
     * listener that hides the keyboard and returns false, so the touch is not consumed and the
     * view's own click handling still runs. EditTexts are skipped, so tapping into a field does
     * not close the keyboard it needs.
     */
    public void setUpUi(View view) {
        try {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener((v, event) -> {
                    Utility.hideSoftInput(ContactUsActivity.this);
                    return false;
                });
            }
            //If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setUpUi(innerView);
                }
            }
        } catch (Exception ex) {

        }
    }


    public void setClicks() {
        ivBack.setOnClickListener(this);
        tvContactEmail.setOnClickListener(this);
        tvContactPhone.setOnClickListener(this);
        tvConTactUsSubmit.setOnClickListener(this);
        // Lets the multi-line content field take drags itself rather than the parent that contains
        // it: while a finger is down, the parent is told not to intercept the gesture.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // The action is compared without its pointer-index bits. When the finger lifts,
                // the parent may intercept again. Returning false leaves the EditText to handle
                // the touch as usual.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Each field comes from a fresh PreferenceManager, and the "" + prefix turns each returned
     * value into a String for setText.
     */
    public void setUserData() {

        tvCompanyName.setText("" + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeySupportContactCompanyName());
        tvContactName.setText("" + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeySupportContactName());
        tvCompanyAddress.setText("" + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeySupportContactAddress());
        tvContactEmail.setText("" + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeySupportContactEmail());
        tvContactPhone.setText("" + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeySupportContactPhone());
    }


    /**
     * Shows the server's detail text, then a fixed confirmation, then clears both inputs so the
     * form is ready for a new message.
     */
    public void onSubmiteFormSuccess(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
        Toast.makeText(PetCareApplication.getGlobalContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
        etContent.setText("");
        etSubject.setText("");
    }

    public void showErrorMessage(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvContactEmail:
                // Empty email or phone text does nothing, so an empty mail or dial screen is never
                // opened.
                if(!tvContactEmail.getText().toString().isEmpty()) {
                    Utility.sendMail(this, tvContactEmail.getText().toString());
                }
                break;
            case R.id.tvContactPhone:
                if(!tvContactPhone.getText().toString().isEmpty()){
                    call(tvContactPhone.getText().toString());
                }
                break;
            case R.id.tvConTactUsSubmit:
                // Input is trimmed here, so a subject made only of spaces reaches the presenter as
                // an empty string and is judged by its validation.
                String subject = etSubject.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                mPresenter.submitcontactus(subject, content);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. Uri.fromParts puts the number in the scheme-specific part of a tel URI.
     */
    private void call(String phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                    "tel", phone, null));
            startActivity(intent);
    }
}
