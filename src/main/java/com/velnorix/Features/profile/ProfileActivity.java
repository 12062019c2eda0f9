/*
 * Profile screen that shows the signed-in user's stored details read-only and lets them edit and
 * save those details through the presenter. It also lets the user crop a new picture, view earned
 * badges and change their password. onCreate wires the views and asks the presenter for countries
 * and badges, then fills the form from PreferenceManager. The presenter answers through the
 * ProfileView callbacks, which fill the country spinner, the badge count and the result toasts.
 * The form, the chosen country id and the cropped picture file are shared state between the edit,
 * save and callback paths.
 */
package com.velnorix.Features.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.canhub.cropper.CropImage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.profile.dialog.BadgeListDialog;
import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.R;
import com.velnorix.network.BaseApi;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.City_Country_State.CityResponse;
import com.velnorix.network.model.City_Country_State.CountryResponse;
import com.velnorix.network.model.City_Country_State.StateResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.MediaUtils;
import com.velnorix.utils.SpinnerDropdownAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view and as the single click listener for every tappable control on the
 * screen.
 */
public class ProfileActivity extends BaseActivity<ProfilePresenter> implements ProfileView, View.OnClickListener {
    Context mContext;
    PreferenceManager mPref;

    private ProfilePresenter mPresenter;
    private View clParent;
    ImageView ivBack,iv_user_profile_pic,ivFlag,ivEdit,iv_camera_icon;
    TextView tv_titleHome;
    Spinner spCountry;
    EditText etFirstName,etLastName,etAddress1,etAddress2,etPostcode,etEmail,etMob,etState,etCity;
    /**
     * Raw presenter replies. The three display lists alongside hold one map per spinner row, with
     * keys "row_id" and "row_value".
     */
    List<CountryResponse> countryResponses=new ArrayList<>();
    List<StateResponse> stateResponses=new ArrayList<>();
    List<CityResponse> cityResponses=new ArrayList<>();
    SpinnerDropdownAdapter countryAdapter,stateAdapter,cityAdapter;
    List<HashMap<String, String>> countryDisplayList = new ArrayList<>();
    List<HashMap<String, String>> stateDisplayList = new ArrayList<>();
    List<HashMap<String, String>> cityDisplayList = new ArrayList<>();
    /**
     * The country id sent on save. It stays "" until the country spinner reports a position above
     * 0.
     */
    private String SELECTED_COUNTRY_ID = "";
    private String SELECTED_STATE_ID = "";
    private String SELECTED_CITY_ID = "";
    /**
     * Ids copied from preferences by setUserData; userCountryId decides which spinner row is
     * preselected.
     */
    private String userCountryId="";
    private String userStateId="";
    private String userCityId="";
    /**
     * Cropped local picture, or null when no new picture has been chosen; updateProfile receives
     * it as is.
     */
    File mProfilePic = null;
    /**
     * Holds the change-password sheet most recently built, so onSuccessChangePassword can close
     * it.
     */
    BottomSheetDialog mBottomSheetDialog;
    View flUserImage;
    private ArrayList<BadgeListModel> badgeList;
    private AppCompatTextView tv_badge_count;
    private RelativeLayout rrlay_badge;
    /**
     * Non-null only while the badge dialog is open; the dismiss listener resets it so the next tap
     * opens a new one.
     */
    private BadgeListDialog badgeLisDialog;
    AppCompatTextView change_password_tv;
    @Override
    public ProfilePresenter addPresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    public View addView() {
        // Returns the root found in initView; before initView runs this is still null.
        return clParent;
    }

    @Override
    public void onPresenterCreated(ProfilePresenter pr) {
        mPresenter = pr;
        // mPresenter must be set by now, because onCreate calls it straight after super.onCreate.
        mPresenter.attachView(this);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
        setclicks();
        initSpinnerItemClicked();
        initializeCountryAdapter();
        mPresenter.loadCountryList();
        mPresenter.badgeEarnedList();
        setUserData();
        enableAllFields(false);
    }
    private void initView(){
        mContext=this;
        // Built on the application context rather than the activity, so the preference reader does
        // not hold this screen.
        mPref= new PreferenceManager(PetCareApplication.getGlobalContext());
        clParent=findViewById(R.id.clParent);
        ivBack=findViewById(R.id.ivBack);
        ivFlag=findViewById(R.id.ivFlag);
        ivEdit=findViewById(R.id.ivEdit);
        tv_titleHome=findViewById(R.id.tv_titleHome);
        tv_titleHome.setText("Profile");
        spCountry=findViewById(R.id.spCountry);
        iv_user_profile_pic = findViewById(R.id.iv_user_profile_pic);
        flUserImage = findViewById(R.id.flUserImage);
        etFirstName=findViewById(R.id.etFirstName);
        etLastName=findViewById(R.id.etLastName);
        etAddress1=findViewById(R.id.etAddress1);
        etAddress2=findViewById(R.id.etAddress2);
        etPostcode=findViewById(R.id.etPostcode);
        etEmail=findViewById(R.id.etEmail);
        etMob=findViewById(R.id.etMob);
        etState=findViewById(R.id.etState);
        etCity=findViewById(R.id.etCity);
        iv_camera_icon=findViewById(R.id.iv_camera_icon);
        tv_badge_count=findViewById(R.id.tv_badge_count);
        rrlay_badge=findViewById(R.id.rrlay_badge);
        change_password_tv=findViewById(R.id.change_password_tv);
        badgeList=new ArrayList<>();
    }
    public void setclicks(){
        ivBack.setOnClickListener(this);
        ivFlag.setOnClickListener(this);
        flUserImage.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        rrlay_badge.setOnClickListener(this);
        change_password_tv.setOnClickListener(this);
    }
    /**
     * State and city are shown as free text fields; only the three stored ids are kept apart, for
     * country preselection.
     */
    private void setUserData(){

        etFirstName.setText(mPref.getPrefKeyUserFirstName());
        etLastName.setText(mPref.getPrefKeyUserLastName());
        etAddress1.setText(mPref.getPrefKeyUserAddress1());
        etAddress2.setText(mPref.getPrefKeyUserAddress2());
        etEmail.setText(mPref.getPrefKeyUserEmail());
        etPostcode.setText(mPref.getPrefKeyUserPostcode());
        etMob.setText(mPref.getPrefKeyUserMobileNumber());
        etState.setText(mPref.getPrefKeyUserState());
        etCity.setText(mPref.getPrefKeyUserCity());
        Log.d("cit_state_test"," "+mPref.getPrefKeyUserCity()+" "+mPref.getPrefKeyUserState());
        // false selects the URL branch, so the stored small-picture address is shown rather than a
        // local file.
        setProfileImage(false,mPref.getPrefKeyUserPicSmall());

        userCountryId=mPref.getPREF_KEY_USER_CountryID();
        userStateId=mPref.getPREF_KEY_USER_StateID();
        userCityId=mPref.getPREF_KEY_USER_CityID();

    }
    /**
     * With isChanged true it shows the cropped file mProfilePic and ignores file_url; otherwise it
     * loads file_url. NO_CACHE skips Picasso's memory cache, so a picture replaced under the same
     * address is fetched again rather than shown stale.
     */
    private void setProfileImage(boolean isChanged, String file_url){
        if(isChanged){
            Picasso.get().load(mProfilePic).placeholder(R.drawable.ic_no_image_profile_icon)
                    .error(R.drawable.ic_no_image_profile_icon)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(iv_user_profile_pic);
        } else {
            Picasso.get().load(file_url).placeholder(R.drawable.ic_no_image_profile_icon)
                    .error(R.drawable.ic_no_image_profile_icon)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(iv_user_profile_pic);
        }
    }


    /**
     * Picking a real country drops any earlier state and city choice and asks the presenter for
     * that country's states.
     */
    private void initSpinnerItemClicked() {
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Country" placeholder
                if(position>0){
                    // The display list and the spinner share indexes, so the position maps
                    // straight to its row id. Index 0 is the placeholder, whose id is "0".
                    SELECTED_COUNTRY_ID=countryDisplayList.get(position).get("row_id");
                    SELECTED_STATE_ID="";
                    SELECTED_CITY_ID="";
                    stateResponses.clear();
                    stateDisplayList.clear();
                    cityResponses.clear();
                    cityResponses.clear();
                    mPresenter.loadStateList(SELECTED_COUNTRY_ID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    public void showProgressLoading() {

    }
    @Override
    public void hideProgressLoading() {

    }
    /**
     * Every call also locks the form, reloads the stored profile into the fields and requests the
     * country list again.
     */
    public void showSuccessMessage(String msg) {
        // Concatenating with "" turns a null message into the text "null" rather than failing.
        Toast.makeText(PetCareApplication.getGlobalContext(),""+msg,Toast.LENGTH_SHORT).show();
        enableAllFields(false);
        setUserData();
        // The new country reply rebuilds the spinner and preselects using the userCountryId that
        // setUserData just refreshed.
        mPresenter.loadCountryList();

    }
    /**
     * Only locks the form; unlike the success path it does not reload preferences, so the user's
     * unsaved edits stay on screen.
     */
    public void showErrorMessage(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(),""+msg,Toast.LENGTH_SHORT).show();
        enableAllFields(false);

    }
    @Override
    public void onClick(View v) {
        int id= v.getId();
        switch (id){
            // Save icon, visible only in edit mode. Text is sent untrimmed, the country goes as
            // the spinner-chosen id, and state and city go as typed text.
            case R.id.ivFlag:{

                String fname = etFirstName.getText().toString();
                String lname= etLastName.getText().toString();
                String address1 = etAddress1.getText().toString();
                String address2 = etAddress2.getText().toString();
                String postCode = etPostcode.getText().toString();
                String phone = etMob.getText().toString();
                String  city = etCity.getText().toString();
                String state = etState.getText().toString();

                mPresenter.updateProfile(fname,lname,address1,address2,SELECTED_COUNTRY_ID,city,state,phone,postCode,mProfilePic);
                break;
            }

            case R.id.ivBack:
                finish();
                break;
            case R.id.ivEdit:
                enableAllFields(true);
                break;
            // enableAllFields disables this frame outside edit mode, so the crop flow can only
            // start while editing.
            case R.id.flUserImage:
                mPresenter.OpenCropImageActivity(ProfileActivity.this);
                break;
            case R.id.rrlay_badge:
                // Opens only when badges have arrived and no badge dialog is already showing,
                // which prevents stacked copies on repeated taps.
                if(!badgeList.isEmpty()){
                    try {
                        if (badgeLisDialog == null) {
                            badgeLisDialog = new BadgeListDialog(this,badgeList);
                            badgeLisDialog.show();
                            badgeLisDialog.setOnDismissListener(dialogInterface -> badgeLisDialog = null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case R.id.change_password_tv:
                changePasswordDialog();

                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles only the cropper's request code. On success the content Uri becomes a local File
     * that is previewed at once but uploaded only on the next save. A cancelled crop changes
     * nothing, and any thrown exception is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = (CropImage.ActivityResult) CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUriContent();
                        mProfilePic = MediaUtils.from(ProfileActivity.this, resultUri);
                        setProfileImage(true,"");

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Replaces the earlier reply wholesale, then rebuilds the spinner rows.
     */
    public void onReceivedCountryList(List<CountryResponse> countryResponseList) {
        countryResponses.clear();
        countryResponses.addAll(countryResponseList);
        setCountryListData();
    }
    /**
     * State and city replies replace earlier contents; the spinner listener empties them on each
     * new country choice.
     */
    public void onReceivedStateList(List<StateResponse> stateResponseList) {
        stateResponses.clear();
        stateResponses.addAll(stateResponseList);
    }
    public void onReceivedCityList(List<CityResponse> cityResponseList) {
        cityResponses.clear();
        cityResponses.addAll(cityResponseList);
    }
    /**
     * Appends the placeholder row and creates the adapter only once, bound to countryDisplayList;
     * later calls just notify it. Because it appends, callers must clear the list first to keep
     * one placeholder. For example, two countries give three rows, with the placeholder at index
     * 0.
     */
    private void initializeCountryAdapter() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("row_id", "0");
        map.put("row_value", "Select Country");
        countryDisplayList.add(map);
        if (countryAdapter == null) {
            countryAdapter = new SpinnerDropdownAdapter(ProfileActivity.this, countryDisplayList);
            spCountry.setAdapter(countryAdapter);
        } else {
            countryAdapter.notifyDataSetChanged();
        }
    }
    private void setCountryListData(){
        // An empty reply leaves the existing rows untouched, but the preselection below still
        // runs.
        if(countryResponses.size()>0){
            countryDisplayList.clear();
            initializeCountryAdapter();

                for(int i=0;i<countryResponses.size();i++){
                    HashMap<String, String> map = new HashMap<String,String>();
                    map.put("row_id", ""+countryResponses.get(i).getCountry_id());
                    map.put("row_value", ""+countryResponses.get(i).getCountry_name());
                    countryDisplayList.add(map);
                }

        }
        if(countryAdapter != null){
            countryAdapter.notifyDataSetChanged();
        }
        // Posting defers the selection until the spinner has handled the data change. It also runs
        // after onCreate returns, by which point setUserData has filled userCountryId.
        spCountry.post(new Runnable() {
            public void run() {
                // Trace: with userCountryId "" or an id not in the list, the index is 0, the
                // placeholder, which the selection listener ignores.
                int mSelectedIndexSIR = findIndexOfProfileCountry(userCountryId);
                spCountry.setSelection(mSelectedIndexSIR);
            }
        });
    }

    /**
     * Linear scan comparing row ids without regard to case, stopping at the first match. Returns 0
     * when nothing matches; a null argument never matches, since equalsIgnoreCase(null) is false.
     */
    private int findIndexOfProfileCountry(String SELECTED_COUNTRY_DERAD_ID){
        int position=0;
        for(HashMap<String, String> single :countryDisplayList) {
            if(single.get("row_id").equalsIgnoreCase(SELECTED_COUNTRY_DERAD_ID)){
                position=countryDisplayList.indexOf(single);
                break;
            }
        }

        return  position;
    }

    /**
     * Switches between view and edit mode. ivFlag and ivEdit get opposite visibility, so only one
     * shows at a time. etEmail is never toggled and keeps whatever state the layout gives it.
     */
    private void enableAllFields(boolean flag){

        etFirstName.setEnabled(flag);
        etLastName.setEnabled(flag);
        etAddress1.setEnabled(flag);
        etAddress2.setEnabled(flag);
        etPostcode.setEnabled(flag);
        etMob.setEnabled(flag);
        spCountry.setEnabled(flag);
        etState.setEnabled(flag);
        etCity.setEnabled(flag);
        flUserImage.setEnabled(flag);
        iv_camera_icon.setVisibility(flag ? View.VISIBLE : View.GONE);
        ivFlag.setVisibility(flag ? View.VISIBLE : View.GONE);
        ivEdit.setVisibility(flag ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onSuccessBadgeList(ArrayList<BadgeListModel> listModels) {
        badgeList.clear();
        badgeList.addAll(listModels);
        // The shown count is simply the number of badges in the latest reply.
        tv_badge_count.setText(String.valueOf(badgeList.size()));
    }

    /**
     * A new sheet is built on every call and replaces mBottomSheetDialog. Validation runs top-down
     * on trimmed input; the first failure toasts and returns with the sheet still open. For
     * example, a new password of "abc12" (5 characters) stops at the six-character rule. The last
     * branch is reached only when every earlier check has passed.
     */
    private void changePasswordDialog(){
        mBottomSheetDialog = new BottomSheetDialog(ProfileActivity.this,R.style.SheetDialog);
        View sheetView = getLayoutInflater().inflate(R.layout.change_password, null);
        mBottomSheetDialog.setContentView(sheetView);
        // Must follow setContentView, because the sheet view has a parent container only after it
        // has been attached to the dialog.
        configureBottomSheetBehavior(sheetView);
        AppCompatTextView chngPassBtn = sheetView.findViewById(R.id.chngPassBtn);
        AppCompatTextView cancelBtn = sheetView.findViewById(R.id.cancelBtn);
        TextInputEditText oldPswdEdt = sheetView.findViewById(R.id.old_password_EDT);
        TextInputEditText newPswdEdt = sheetView.findViewById(R.id.new_password_EDT);
        TextInputEditText confirmPswdEdt = sheetView.findViewById(R.id.confirm_password_EDT);

        mBottomSheetDialog.setCancelable(true);
        chngPassBtn.setOnClickListener(view -> {
            String oldPswd = oldPswdEdt.getText().toString().trim();
            String newPswd = newPswdEdt.getText().toString().trim();
            String confirmPswd = confirmPswdEdt.getText().toString().trim();
            if(oldPswd.isEmpty()){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.enter_old_password),Toast.LENGTH_SHORT).show();
                return;
            }else  if(newPswd.isEmpty()){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.enter_new_password),Toast.LENGTH_SHORT).show();
                return;
            }else if(newPswd.length() < 6){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.new_password_must_be_six_character),Toast.LENGTH_SHORT).show();
                return;
            }else  if(confirmPswd.isEmpty()){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.enter_confirm_password),Toast.LENGTH_SHORT).show();
                return;
            }else if(confirmPswd.length() < 6){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.confirm_password_must_be_six_character),Toast.LENGTH_SHORT).show();
                return;
            }else if(!confirmPswd.equals(newPswd)){
                Toast.makeText(PetCareApplication.getGlobalContext(),getString(R.string.confirm_password_must_be_same),Toast.LENGTH_SHORT).show();
                return;
            }else if(!oldPswd.isEmpty() && !newPswd.isEmpty() && !confirmPswd.isEmpty() && confirmPswd.equals(newPswd)){
                mPresenter.changePassword(oldPswd,newPswd);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();

    }

    @Override
    public void onSuccessChangePassword(BaseResponse baseResponse) {
        // Success here is the details text equal to "200", not the numeric response code. Both
        // branches go through showSuccessMessage, so the form is also locked and reloaded either
        // way.
        if(baseResponse.getResponsedetails().equalsIgnoreCase("200")){
            showSuccessMessage(getString(R.string.password_change_success));

        }else {
            showSuccessMessage(baseResponse.getResponsedetails());
        }
        mBottomSheetDialog.dismiss();

    }

    @Override
    public void onSuccessDeleteProfileImage(BaseResponse baseResponse) {
        // Unlike the password callback, this checks the numeric response code against the BaseApi
        // constant.
        if (baseResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
            DeleteProfilePicture();
        } else {
            showErrorMessage(baseResponse.getResponsedetails());
        }
    }

    /**
     * Forces the sheet fully open, so all three password fields show without the user dragging it.
     */
    private void configureBottomSheetBehavior(View sheetView) {
        ((BottomSheetBehavior) BottomSheetBehavior.from((View) sheetView.getParent())).setState(
                BottomSheetBehavior.STATE_EXPANDED);
    }

    public static int getScreenHeight() {
        // Reads the system display metrics, giving the full screen height in pixels independent of
        // this activity's configuration.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void showDeleteProfileDialog(){
        BottomSheetDialog dialog = new BottomSheetDialog(ProfileActivity.this,R.style.SheetDialog);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_delete_pic,null);
        dialog.setContentView(sheetView);
        LinearLayout llay_delete_picture = sheetView.findViewById(R.id.llay_delete_picture);
        // The sheet is closed before the request, and the outcome arrives later in
        // onSuccessDeleteProfileImage.
        llay_delete_picture.setOnClickListener(view -> {
            dialog.dismiss();
            mPresenter.deleteProfilePic();
        });
        dialog.show();

    }
    /**
     * Shows the placeholder and forgets any cropped file, so a later save no longer sends that
     * picture.
     */
    public void DeleteProfilePicture(){
        iv_user_profile_pic.setImageDrawable(null);
        Picasso.get().load(R.drawable.ic_no_image_profile_icon)
                .placeholder(R.drawable.ic_no_image_profile_icon)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(iv_user_profile_pic);
        mProfilePic = null;

    }
}
