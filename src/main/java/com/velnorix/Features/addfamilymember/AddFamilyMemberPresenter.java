/*
 * Carries the member form's requests to the server: checking the input, sending the multipart
 * add-or-update request, and asking whether a username or email already exists. addFamilyMember
 * stores its arguments in fields first, because isValid reads those fields rather than parameters.
 * It then checks connectivity, builds one text part per value plus a profile_image part, and
 * subscribes on the IO scheduler with results delivered on the main thread. Results go back
 * through the view: Onsuccess on a 200 response code, showErrorMessage otherwise, and
 * OnsuccessCheck with the server's exists flag for validations.
 */
package com.velnorix.Features.addfamilymember;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.canhub.cropper.CropImage;
import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.FamilyMember.EmailAndUserNameValidationResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;
import com.velnorix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddFamilyMemberPresenter extends BasePresenter<AddFamilyMemberView> {
    private AppCompatActivity activity;
    private AddFamilyMemberView view;
    /**
     * Observer returned by subscribeWith for the latest submit request.
     */
    CallbackWrapper<BaseResponse> AddFamilyMemberDisposableObserver;
    /**
     * Shown only while a submit is in flight; validation checks run without it.
     */
    SweepDialog_White loader;

    private String firstName, lastName, email, mobile, userName, password, confirmPassword, relation,member_id;
    File profile_image;
    Boolean isDelete;

    CallbackWrapper<EmailAndUserNameValidationResponse> validationDisposableObserver;

    public AddFamilyMemberPresenter(AppCompatActivity activity, AddFamilyMemberView view)
    {
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.mobile = "";
        this.userName = "";
        this.password = "";
        this.confirmPassword = "";
        this.relation = "";
        this.member_id="";
        this.profile_image=null;
        this.isDelete = false;
        this.activity = activity;
        this.view = view;
        loader = new SweepDialog_White(activity);
    }

    /**
     * Started against the activity so the crop result arrives in that activity's onActivityResult.
     */
    public void OpenCropImageActivity() {
        CropImage.activity()
                .start(activity);
    }

    /**
     * member_id is "0" when adding. isEdit chooses which isValid checks apply, and isDelete is
     * sent as the photo-removal flag.
     */
    public void addFamilyMember(String member_id,File profile_image,String firstName, String lastName, String email, String mobile, String userName, String password, String confirmPassword, String relation, boolean isEdit, boolean isDelete) throws IOException {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.mobile = mobile;
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.relation = relation;
        this.member_id=member_id;
        this.profile_image=profile_image;
        this.isDelete = isDelete;
        // isValid has already shown the first failing rule's message.
        if (!isValid(isEdit)) {
            return;
        }

        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            view.showErrorMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        // Every value becomes a text/plain part; empty strings are still sent as empty parts.
        RequestBody f_name = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody l_name= RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody email_id= RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody moboile_no= RequestBody.create(MediaType.parse("text/plain"), mobile);
        RequestBody username= RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody pass= RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody relations= RequestBody.create(MediaType.parse("text/plain"), relation);
        // String.valueOf sends the flag as "true" or "false".
        RequestBody isDeleteProfilePic= RequestBody.create(MediaType.parse("text/plain"), String.valueOf(isDelete));
        MultipartBody.Part body = null;
        // The profile_image part is always present; without a file it is an empty part with an
        // empty filename.
        if(profile_image!=null){
            final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), profile_image);
            body = MultipartBody.Part.createFormData("profile_image", profile_image.getName(), requestFile);
        }else{
            final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            body = MultipartBody.Part.createFormData("profile_image", "", requestFile);
        }

        // The loader appears only after validation and connectivity pass, and both callbacks
        // dismiss it.
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();

        // The logged-in user's id from preferences goes with every request as the owner of the
        // member.
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), user_id);
        // member_id is passed to the API method separately from the multipart parts.
        AddFamilyMemberDisposableObserver = apiService.add_update_family_member(member_id,BaseApi.headerMapAuth(),UserId,f_name,l_name,relations,email_id,moboile_no,username,pass,
                isDeleteProfilePic,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(activity) {
                    @Override
                    protected void onSuccess(BaseResponse myResponse) {
                        loader.dismiss();
                        Log.e("Response", "" + myResponse.getResponsedetails());
                        // A non-200 code shows the server's message and keeps the screen open.
                        if (myResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            view.Onsuccess(myResponse.getResponsedetails());
                        } else {
                            view.showErrorMessage(myResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... message) {
                        loader.dismiss();
                        view.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                    }
                });

    }

    /**
     * data_type is "email" or "username" as the activity calls it, and it is echoed back to
     * OnsuccessCheck so the view knows which field the answer is for.
     */
    public void ValidateUsernameEmail(String value,String data_type) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            view.showErrorMessage(activity.getString(R.string.no_internet_connection));
            return;
        }
        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();

        validationDisposableObserver = apiService.CheckUsernameEmailValidation(BaseApi.headerMapAuth(),user_id,value,data_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<EmailAndUserNameValidationResponse>(activity) {
                    @Override
                    protected void onSuccess(EmailAndUserNameValidationResponse myResponse) {

                        Log.e("Response", "" + myResponse.getResponsedetails());
                        if (myResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // getIsExist becomes the view's flag; the activity treats "1" as
                            // taken.
                            view.OnsuccessCheck(myResponse.getIsExist(),data_type);
                        }else {
                            view.showErrorMessage(myResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... message) {
                        view.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                    }
                });

    }

    /**
     * Checks run in order and stop at the first failure, so at most one message is shown. Password
     * rules apply whenever a password is given, so an edit with password "" passes them. Example:
     * adding with a valid-length password and an empty confirm fails at the confirm-blank check.
     */
    private boolean isValid(boolean isEdit) {
        if(!Utility.isValidString(firstName))
        {
            view.showErrorMessage(activity.getString(R.string.first_name_blank));
            return false;
        }
        if(!Utility.isValidString(lastName))
        {
            view.showErrorMessage(activity.getString(R.string.last_name_blank));
            return false;
        }
        if(!Utility.isValidPhoneNumber(mobile))
        {
            view.showErrorMessage(activity.getString(R.string.mobile_no_blank));
            return false;
        }

        // Username and password are required only when adding.
        if(!isEdit && !Utility.isValidString(userName))
        {
            view.showErrorMessage(activity.getString(R.string.user_name_blank));
            return false;
        }

        if(!isEdit && !Utility.isValidString(password))
        {
            view.showErrorMessage(activity.getString(R.string.password_blank));
            return false;
        }
        if(!password.isEmpty() && !Utility.isValidPasswordLength(password))
        {
            view.showErrorMessage(activity.getString(R.string.valid_password));
            return false;
        }
        if(!password.isEmpty() && !Utility.isValidString(confirmPassword))
        {
            view.showErrorMessage(activity.getString(R.string.confirm_password_blank));
            return false;
        }
        // Runs only once both passwords are non-empty and the length check has passed.
        if(!password.isEmpty() && !confirmPassword.isEmpty() && !password.equals(confirmPassword))
        {
            view.showErrorMessage(activity.getString(R.string.confirm_password_same));
            return false;
        }
        return  true;
    }


}
