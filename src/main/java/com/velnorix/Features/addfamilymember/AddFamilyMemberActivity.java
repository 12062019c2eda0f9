/*
 * Shows a form for adding a family member or, for any action type other than ADD, viewing and then
 * editing the member passed in the launching Intent. onCreate reads the action type first, because
 * initView and enableAllFields branch on it, and creates the presenter last; this works because
 * listeners only reach the presenter when they fire. When the email or username field loses focus,
 * the presenter checks it with the server, and the answer comes back through OnsuccessCheck into
 * two string flags that gate the submit button. Photos are picked through the cropper activity and
 * arrive in onActivityResult, while a long press on the photo offers deletion, which is recorded
 * in isDelete and sent with the submit.
 */
package com.velnorix.Features.addfamilymember;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.canhub.cropper.CropImage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnorix.Features.addfamilymember.model.FamilyMember;
import com.velnorix.Features.addfamilymember.model.RelationType;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.MediaUtils;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddFamilyMemberActivity extends AppCompatActivity implements AddFamilyMemberView
{
    private AddFamilyMemberPresenter presenter;
    /**
     * Only ever compared with ADD, so any other value, including ENABLE_EDIT or DISABLE_EDIT,
     * means edit mode.
     */
    private String actionType;
    private AppCompatTextView tvTitle, tvFirstName, tvLastName, tvEmail, tvMobileNo, tvUserName,
           tv_user_password, tv_password_validation,tv_confirm_password_validation_label,tv_user_confirm_password, tvRelationship;
    private AppCompatEditText etFirstName, etLastName, etEmail, etMobile, etUserName, etPassword, etConfirmPassword;
    private AppCompatButton btnSubmit;
    private CoordinatorLayout cdAddAFamily;
    private ImageView ivBack, ivEdit;
    private FamilyMember familyMember;
    private FrameLayout flUserImage;
    private CircleImageView ivMemberPic;
    private ArrayList<RelationType> relationTypes;
    private String selectedRelation;
    /**
     * Cropped photo chosen in this session; null means no new file is uploaded on submit.
     */
    private File memberPic;
    /**
     * Holds the server's exists flag for the username. "1" (taken, or left blank after focus loss)
     * blocks submit, and any other value lets it through. It starts at "0" so an untouched field
     * does not block.
     */
    private String isUserValid = "0";
    /**
     * Same scheme for the email: "1" when the server reports it exists or the text fails the email
     * format check.
     */
    private String isEmailValid = "0";

    public static final String ACTION_TYPE = "action_type";
    public static final String FAMILY_MEMBER = "family_member";
    public static final String ADD = "add";
    public static final String ENABLE_EDIT = "enable_edit";
    public static final String DISABLE_EDIT = "disable_edit";
    /**
     * True after the user deletes the photo, reset when a new photo is cropped; sent to the server
     * as "true" or "false".
     */
    private Boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        relationTypes = new ArrayList<>();
        selectedRelation = "";
        memberPic = null;
        // The launching Intent must carry ACTION_TYPE, since this value is dereferenced here and
        // in most handlers.
        actionType = getIntent().getStringExtra(ACTION_TYPE);
        if (!actionType.equals(ADD)) {
            // familyMember stays null in add mode; the email focus handler tests for that, and
            // setAllFields runs only in edit mode.
            familyMember = (FamilyMember) getIntent().getSerializableExtra(FAMILY_MEMBER);
        }
        // Views must be found before attachListener wires listeners onto them.
        initView();
        attachListener();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new AddFamilyMemberPresenter(this, this);

    }

    private void initView()
    {
        tvTitle = findViewById(R.id.tv_titleAddPet);
        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        etMobile = findViewById(R.id.et_mobile);
        etUserName = findViewById(R.id.et_user_name);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        tvFirstName = findViewById(R.id.tv_first_name);
        tvLastName = findViewById(R.id.tv_last_name);
        tvEmail = findViewById(R.id.tv_email);
        tvMobileNo = findViewById(R.id.tv_mobile_no);
        tvUserName = findViewById(R.id.tv_user_name);
        tv_password_validation=findViewById(R.id.tv_password_validation_label);
        tv_confirm_password_validation_label=findViewById(R.id.tv_confirm_password_validation_label);
        btnSubmit = findViewById(R.id.btn_submit);
        flUserImage = findViewById(R.id.fl_user_image);
        ivMemberPic = findViewById(R.id.iv_member_pic);
        cdAddAFamily = findViewById(R.id.cd_add_a_family);
        ivBack = findViewById(R.id.iv_back);
        ivEdit = findViewById(R.id.iv_edit);

        // Edit mode opens read-only, filled from familyMember, until the edit icon enables the
        // fields.
        if (actionType.equals(ADD))
        {
            tvTitle.setText(getString(R.string.add_a_family_member));
            ivEdit.setVisibility(View.GONE);
            enableAllFields(true);
        }else{
            tvTitle.setText(getString(R.string.edit_a_family_member));
            ivEdit.setVisibility(View.VISIBLE);
            enableAllFields(false);
            setAllFields();

        }

    }

    private void attachListener() {
        flUserImage.setOnClickListener(view -> {
            presenter.OpenCropImageActivity();
        });
        // Both branches check the email flag and then the username flag before submitting, so only
        // the first problem is toasted.
        btnSubmit.setOnClickListener(view -> {
            if (!actionType.equals(ADD)) {
                if (isEmailValid.equalsIgnoreCase("1")) {
                    showErrorMessage(getResources().getString(R.string.enter_valid_email));
                }else if (isUserValid.equalsIgnoreCase("1")){
                    showErrorMessage(getResources().getString(R.string.enter_valid_username));
                }else {
                    try {
                        // Edit submits keep the member's id and send empty username, password and
                        // confirm; with isEdit true, isValid then skips the required-field checks
                        // for those, and the empty password skips the length and match checks.
                        presenter.addFamilyMember(familyMember.getId(), memberPic, etFirstName.getText().toString(), etLastName.getText().toString(), etEmail.getText().toString(), etMobile.getText().toString(), "", "", "", "", !actionType.equals(ADD),isDelete);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                if (isEmailValid.equalsIgnoreCase("1")) {
                    showErrorMessage(getResources().getString(R.string.enter_valid_email));
                }else if (isUserValid.equalsIgnoreCase("1")){
                    showErrorMessage(getResources().getString(R.string.enter_valid_username));
                }else {
                    try {
                        // "0" is the member id sent for a new member; relation is always sent
                        // empty.
                        presenter.addFamilyMember("0", memberPic, etFirstName.getText().toString(), etLastName.getText().toString(), etEmail.getText().toString(), etMobile.getText().toString(), etUserName.getText().toString(), etPassword.getText().toString(), etConfirmPassword.getText().toString(), "", !actionType.equals(ADD),isDelete);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        etEmail.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus)
            {
                // Text of one or two characters is treated like empty: the flag resets to "0" and
                // the icon is left as it was, e.g. "ab" does not block submit.
                if (!etEmail.getText().toString().isEmpty() && etEmail.getText().toString().length() > 2) {
                    if (!TextUtils.isEmpty(etEmail.getText()) && Utility.isValidEmail(etEmail.getText()
                            .toString()))
                    {
                        // The member's own unchanged email is not another account's.
                        if (familyMember != null && etEmail.getText().toString().equals(familyMember.getEmail())) {
                            isEmailValid = "0";
                        } else {
                            // The result arrives later through OnsuccessCheck; until then the flag
                            // keeps its previous value.
                            presenter.ValidateUsernameEmail( etEmail.getText().toString(),"email");
                        }
                    }else{
                        // A malformed email blocks submit without any server call.
                        isEmailValid = "1";
                        etEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_red_cross_icon, 0);
                    }
                }else {
                    isEmailValid = "0";
                }
            }
        });
        etUserName.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus)
            {
                if (!TextUtils.isEmpty(etUserName.getText()))
                {
                    presenter.ValidateUsernameEmail( etUserName.getText().toString(),"username");
                }else{
                    // An empty username blocks submit and shows the red cross.
                    isUserValid = "1";
                    etUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_red_cross_icon, 0);
                }
            }
        });

        // Updates only the confirm field's icon and never blocks submit; it re-compares on each
        // confirm edit but not when the password field changes. Example: password "abc1", confirm
        // "abc" shows red, and typing "1" turns it green.
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().isEmpty()){
                    // Empty confirm text clears every icon instead of showing a mismatch.
                    etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);}
                else{
                    if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    etConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0);
                } else {
                    etConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_red_cross_icon, 0);
                } }

            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Enables the form; the username stays disabled outside add mode, per enableAllFields.
        ivEdit.setOnClickListener(view -> {
            enableAllFields(true);
        });

        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });
        // Returning true consumes the long press so no click follows on the photo.
        ivMemberPic.setOnLongClickListener(view -> {
            showDeleteProfileDialog();
            return true;
        });

    }

    @Override
    public void showErrorMessage(String error) {
        Toaster.INSTANCE.msgShortBottom(this,error);
    }

    /**
     * Left empty; the presenter shows its own loader dialog during submit.
     */
    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void Onsuccess(String msg) {
        Toaster.INSTANCE.msgShortBottom(this,msg);
        finish();
    }

    @Override
    public void OnsuccessCheck(String msg, String dataType) {
        if(dataType.equalsIgnoreCase("email")){
            isEmailValid = msg;
            if (msg.equalsIgnoreCase("1")) {
                etEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_red_cross_icon, 0);
            } else {
                etEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0);
            }
        }else if(dataType.equalsIgnoreCase("username")){
            isUserValid = msg;
            if (msg.equalsIgnoreCase("1")) {
                etUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_red_cross_icon, 0);
            } else {
                etUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the cropper activity are handled here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                // handle result of CropImageActivity
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // Converts the cropped image's Uri through MediaUtils into the file uploaded
                    // on submit.
                    memberPic = MediaUtils.from(this, result.getUriContent());
                    setProfileImage();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError().printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setProfileImage()
    {
        Picasso.get().load(memberPic).transform(new CircleTransform())
                .placeholder(R.drawable.ic_no_image_profile_icon)
                .error(R.drawable.ic_no_image_profile_icon)
                .into(ivMemberPic);
        // A newly chosen photo cancels an earlier delete request.
        isDelete = false;
    }

    /**
     * Label and validation-text visibility depend only on the action type, not on isEnable, so
     * calling this again from the edit icon changes only enabled states, the submit button and the
     * edit icon's image.
     */
    private void enableAllFields(boolean isEnable)
    {
        tvFirstName.setVisibility(actionType.equals(ADD)?View.GONE:View.VISIBLE);
        tvLastName.setVisibility(actionType.equals(ADD)?View.GONE:View.VISIBLE);
        tvEmail.setVisibility(actionType.equals(ADD)?View.GONE:View.VISIBLE);
        tvMobileNo.setVisibility(actionType.equals(ADD)?View.GONE:View.VISIBLE);
        tvUserName.setVisibility(actionType.equals(ADD)?View.GONE:View.VISIBLE);
        tv_password_validation.setVisibility(actionType.equals(ADD)?View.VISIBLE:View.GONE);
        tv_confirm_password_validation_label.setVisibility(actionType.equals(ADD)?View.VISIBLE:View.GONE);
        etEmail.setEnabled(isEnable);
        flUserImage.setEnabled(isEnable);
        etFirstName.setEnabled(isEnable);
        etLastName.setEnabled(isEnable);
        etMobile.setEnabled(isEnable);
        // Username is editable only when adding, since an edit submit does not send it.
        etUserName.setEnabled(actionType.equals(ADD));
        etPassword.setEnabled(isEnable);
        etConfirmPassword.setEnabled(isEnable);
        btnSubmit.setVisibility(isEnable?View.VISIBLE:View.GONE);
        if(isEnable)
            ivEdit.setImageResource(R.drawable.ic_edit_white_icon_svg);
        else
            ivEdit.setImageResource(R.drawable.ic_edit_icon_svg);
    }

    /**
     * Needs familyMember set. The password fields are hidden because an edit submit sends no
     * password.
     */
    private void setAllFields() {
        etFirstName.setText(familyMember.getFirstName());
        etLastName.setText(familyMember.getLastName());
        etEmail.setText(familyMember.getEmail());
        etMobile.setText(familyMember.getMobileNo());
        etUserName.setText(familyMember.getUserName());
        etPassword.setVisibility(View.GONE);
        etConfirmPassword.setVisibility(View.GONE);

        Picasso.get().load(familyMember.getProfile_image()).transform(new CircleTransform())
                .placeholder(R.drawable.ic_no_image_profile_icon)
                .error(R.drawable.ic_no_image_profile_icon)
                .into(ivMemberPic);
    }


    /**
     * Bottom sheet with a single option that deletes the photo.
     */
    private void showDeleteProfileDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_delete_pic, null);
        dialog.setContentView(view);

        final LinearLayout llayDeletePicture = (LinearLayout) view.findViewById(R.id.llay_delete_picture);


        llayDeletePicture.setOnClickListener(v -> {
            dialog.dismiss();
            DeleteProfilePicture();
        });

        dialog.show();
    }

    /**
     * Clears the shown photo and any newly picked file; the server is told to remove its photo
     * only when the form is next submitted with isDelete true.
     */
    public void DeleteProfilePicture() {

        ivMemberPic.setImageDrawable(null);

        Picasso.get().load(R.drawable.ic_no_image_profile_icon)
                .placeholder(R.drawable.ic_no_image_profile_icon)
                .into(ivMemberPic);

        memberPic =null;
        isDelete = true;

    }


}
