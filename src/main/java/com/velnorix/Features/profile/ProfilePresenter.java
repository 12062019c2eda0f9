/*
 * Drives the profile screen: it checks connectivity, shows a blocking loader, calls the app's API
 * service on an I/O thread and hands results back to the ProfileActivity on the main thread.
 * Country and state lists, the badge list, password change and profile-picture deletion are each a
 * single request whose result is forwarded to the activity or view. A profile update first copies
 * the form values into fields and validates them in a fixed order. It then sends them as multipart
 * text parts with an optional image, and on success writes the returned profile into
 * PreferenceManager. Each request's observer is kept in a public field that the next request of
 * that kind replaces.
 */
package com.velnorix.Features.profile;

import android.app.Activity;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.City_Country_State.CityListResponse;
import com.velnorix.network.model.City_Country_State.CountryListResponse;
import com.velnorix.network.model.City_Country_State.StateListResponse;
import com.velnorix.network.model.Profile.BadgeListResponse;
import com.velnorix.network.model.Profile.UpdateProfileResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;
import com.velnorix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * Progress dialog shared by the requests; each method that shows it relies on its callbacks to
     * dismiss it, and the offline checks return before it is shown.
     */
    SweepDialog_Blue loader;
    ProfileActivity mActivity;
    /**
     * Created once here and used only by the image branch of updateProfile; the other methods
     * build their own PreferenceManager on the application context.
     */
    PreferenceManager preferences;

    /**
     * The activity is both the target of every result callback and the context the loader dialog
     * is built with.
     */
    public ProfilePresenter(ProfileActivity petfrag) {
        this.mActivity = petfrag;
        loader = new SweepDialog_Blue(mActivity);

        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Last values passed to updateProfile, starting as empty strings; validateUI reads these
     * fields rather than parameters, so they must be assigned before it runs.
     */
    private String mfirst_name = "";
    private String mlast_name = "";
    private String maddress_1 = "";
    private String maddress_2 = "";
    private String mcountry_id = "";
    private String mcity_id = "";
    private String mstate_id = "";
    private String mpostcode = "";
    private String mphone_no = "";

    /**
     * Opens the cropper library's crop screen with guidelines shown; the cropped result is
     * delivered to the given activity's result callback, not to this presenter.
     */
    public void OpenCropImageActivity(Activity context) {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(context);
    }

    /**
     * Requests countries for the stored user id and passes the data list to onReceivedCountryList.
     * A body responsecode other than 200 shows the server's responsedetails, and a failed call
     * shows the generic went-wrong message.
     */
    public void loadCountryList() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        // Network work runs on the I/O scheduler and callbacks on the main thread, so the dialog
        // and activity can be touched directly inside them.
        mCountryDisposableObserver = apiService.getCountryList(BaseApi.headerMapAuth(), user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<CountryListResponse>(mActivity) {
                    @Override
                    protected void onSuccess(CountryListResponse countryListResponse) {
                        loader.dismiss();
                        // Reaching onSuccess is not enough: the body carries its own code, and
                        // only 200 is treated as data.
                        if (countryListResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            mActivity.onReceivedCountryList(countryListResponse.getData());
                        } else {
                            mActivity.showErrorMessage(countryListResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        // Any failure reported by the wrapper dismisses the loader and shows a
                        // fixed message; the errorMessage strings passed in are not shown.
                        loader.dismiss();
                        mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                    }
                });
    }

    /**
     * Same flow as loadCountryList, keyed by countryId; on success the activity receives
     * getState_list(). A second call replaces mStateDisposableObserver with the new request's
     * observer.
     */
    public void loadStateList(String countryId) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        mStateDisposableObserver = apiService.getStateList(BaseApi.headerMapAuth(), user_id, countryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<StateListResponse>(mActivity) {
                    @Override
                    protected void onSuccess(StateListResponse stateListResponse) {
                        loader.dismiss();
                        if (stateListResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            mActivity.onReceivedStateList(stateListResponse.getState_list());
                        } else {
                            mActivity.showErrorMessage(stateListResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                    }
                });
    }

    /**
     * Optional image for the update; null selects the request without a file part.
     */
    File mProfileImg = null;

    /**
     * Copies every argument into the fields, then validates; a validation failure shows a message
     * and sends nothing. Otherwise each value, plus the stored user id and email, becomes a
     * text/plain part, and whether an image was given decides which updateProfile overload is
     * called. On a 200 body code the returned profile replaces the cached user details in
     * preferences before the success message is shown.
     */
    public void updateProfile(String fName, String lName, String address1, String address2, String countryid, String cityid,
                              String stateid, String phonenumber, String postcode, File img) {
        mfirst_name = fName;
        mlast_name = lName;
        maddress_1 = address1;
        maddress_2 = address2;
        mcountry_id = countryid;
        mcity_id = cityid;
        mstate_id = stateid;
        mphone_no = phonenumber;
        mpostcode = postcode;
        mProfileImg = img;
        // Validation runs before the connectivity check, so a form error is reported even when
        // offline.
        if (validateUI()) {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
                return;
            }
            loader.show();

            ApiServices apiService = PetCareApplication.getApiService();
            String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            // The email is taken from preferences, not from the form, and is sent alongside the
            // edited fields.
            String user_email = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserEmail();
            RequestBody reqUserEmail = RequestBody.create(MediaType.parse("text/plain"), user_email);
            RequestBody reqUserId = RequestBody.create(MediaType.parse("text/plain"), user_id);

            RequestBody reqFirstName = RequestBody.create(MediaType.parse("text/plain"), mfirst_name);
            RequestBody reqLastName = RequestBody.create(MediaType.parse("text/plain"), mlast_name);
            RequestBody reqAddress1 = RequestBody.create(MediaType.parse("text/plain"), maddress_1);
            RequestBody reqAddress2 = RequestBody.create(MediaType.parse("text/plain"), maddress_2);
            RequestBody reqCountryID = RequestBody.create(MediaType.parse("text/plain"), mcountry_id);
            RequestBody reqStateID = RequestBody.create(MediaType.parse("text/plain"), mstate_id);
            RequestBody reqCityID = RequestBody.create(MediaType.parse("text/plain"), mcity_id);
            RequestBody reqContactNumber = RequestBody.create(MediaType.parse("text/plain"), mphone_no);
            RequestBody reqPostCode = RequestBody.create(MediaType.parse("text/plain"), mpostcode);

            // With an image, the part is named profile_image, carries the file's own name as its
            // filename, and its body is typed multipart/form-data.
            if (mProfileImg != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mProfileImg);
                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part fileImage = MultipartBody.Part.createFormData("profile_image", mProfileImg.getName(), requestFile);


                mProfileDisposableObserver = apiService.updateProfile(BaseApi.headerMapAuth(), reqUserId, reqFirstName, reqLastName, reqAddress1, reqAddress2, reqCountryID, reqCityID, reqStateID, reqPostCode, reqUserEmail, reqContactNumber, fileImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<UpdateProfileResponse>(mActivity) {
                            @Override
                            protected void onSuccess(UpdateProfileResponse loginResponse) {
                                loader.dismiss();
                                if (loginResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    // Every cached field comes from the response data rather than
                                    // the submitted values, so what the server returns is what is
                                    // stored, not what the user typed.
                                    preferences.setPrefKeyUserFirstName(loginResponse.getData().getFirst_name());
                                    preferences.setPrefKeyUserLastName(loginResponse.getData().getLast_name());
                                    preferences.setPrefKeyUserMobileNumber(loginResponse.getData().getMobile_number());
                                    preferences.setPrefKeyUserPic(loginResponse.getData().getProfile_image());
                                    preferences.setPrefKeyUserEmail(loginResponse.getData().getE_mail());
                                    preferences.setPrefKeyUserAddress1(loginResponse.getData().getAddress_1());
                                    preferences.setPrefKeyUserAddress2(loginResponse.getData().getAddress_2());
                                    preferences.setPrefKeyUserCity(loginResponse.getData().getCity_name());
                                    preferences.setPrefKeyUserState(loginResponse.getData().getState_name());
                                    preferences.setPREF_KEY_USER_CountryID(loginResponse.getData().getCountry_id());
                                    preferences.setPREF_KEY_USER_CityID(loginResponse.getData().getCity_id());
                                    preferences.setPREF_KEY_USER_StateID(loginResponse.getData().getState_id());
                                    preferences.setPrefKeyUserPostcode(loginResponse.getData().getPost_code());
                                    // Only this image branch stores the small profile picture; the
                                    // branch without a file leaves that preference unchanged.
                                    preferences.setPrefKeyUserPicSmall(loginResponse.getData().getProfile_image_small());

                                    mActivity.showSuccessMessage(loginResponse.getResponsedetails());
                                } else {
                                    mActivity.showErrorMessage(loginResponse.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... errorMessage) {
                                loader.dismiss();
                                mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                            }
                        });
            } else {
                // Without an image the call uses the overload that takes no file part; on success
                // it caches the same fields as the image branch except the small picture.
                mProfileDisposableObserver = apiService.updateProfile(BaseApi.headerMapAuth(), reqUserId, reqFirstName, reqLastName, reqAddress1, reqAddress2, reqCountryID, reqCityID, reqCityID, reqStateID, reqStateID, reqPostCode, reqUserEmail, reqContactNumber)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<UpdateProfileResponse>(mActivity) {
                            @Override
                            protected void onSuccess(UpdateProfileResponse loginResponse) {
                                loader.dismiss();
                                if (loginResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                                    // Each setter here builds a fresh PreferenceManager on the
                                    // application context instead of using the preferences field.
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserFirstName(loginResponse.getData().getFirst_name());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserLastName(loginResponse.getData().getLast_name());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserMobileNumber(loginResponse.getData().getMobile_number());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserPic(loginResponse.getData().getProfile_image());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserEmail(loginResponse.getData().getE_mail());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserAddress1(loginResponse.getData().getAddress_1());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserAddress2(loginResponse.getData().getAddress_2());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserCity(loginResponse.getData().getCity_name());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserState(loginResponse.getData().getState_name());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPREF_KEY_USER_CountryID(loginResponse.getData().getCountry_id());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPREF_KEY_USER_CityID(loginResponse.getData().getCity_id());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPREF_KEY_USER_StateID(loginResponse.getData().getState_id());
                                    new PreferenceManager(PetCareApplication.getGlobalContext()).setPrefKeyUserPostcode(loginResponse.getData().getPost_code());
                                    mActivity.showSuccessMessage(loginResponse.getResponsedetails());
                                } else {
                                    mActivity.showErrorMessage(loginResponse.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... errorMessage) {
                                loader.dismiss();
                                mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                            }
                        });
            }
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure: a first name that
     * passes with a last name rejected by isValidString shows "Enter last name" and returns false,
     * even if later fields are also rejected. The second address line is not checked. The mobile
     * number must pass both isValidString and isValidPhoneNumber.
     */
    private boolean validateUI() {
        if (!Utility.isValidString(mfirst_name)) {
            mActivity.showErrorMessage("Enter first name");
            return false;
        } else if (!Utility.isValidString(mlast_name)) {
            mActivity.showErrorMessage("Enter last name");
            return false;
        } else if (!Utility.isValidString(maddress_1)) {
            mActivity.showErrorMessage("Enter address");
            return false;
        } else if (!Utility.isValidString(mcountry_id)) {
            mActivity.showErrorMessage("Select Country");
            return false;
        } else if (!Utility.isValidString(mstate_id)) {
            mActivity.showErrorMessage("Select State");
            return false;
        } else if (!Utility.isValidString(mcity_id)) {
            mActivity.showErrorMessage("Select City");
            return false;
        }  else if (!Utility.isValidString(mpostcode)) {
            mActivity.showErrorMessage("Enter postcode");
            return false;
        } else if (!Utility.isValidString(mphone_no)) {
            mActivity.showErrorMessage("Enter mobile number");
            return false;
        } else if (!Utility.isValidPhoneNumber(mphone_no)) {
            mActivity.showErrorMessage("Enter a valid mobile number");
            return false;
        }
        return true;
    }


    /**
     * Fetches earned badges for the stored user and hands the list to the view through getView(),
     * whereas the other calls go straight to the activity. No loader is shown before this request.
     * Exceptions thrown while building or subscribing the request are caught and only printed.
     */
    public void badgeEarnedList() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            mActivity.showErrorMessage(mActivity.getString(R.string.no_internet_connection));
            return;
        }
        try {
            ApiServices apiService = PetCareApplication.getApiService();
            String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            badgeDisposableObserver = apiService.getBadgeList(BaseApi.headerMapAuth(), user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BadgeListResponse>(mActivity) {
                        @Override
                        protected void onSuccess(BadgeListResponse response) {
                            loader.dismiss();
                            if (response.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                                // A non-200 body code shows responsedetails instead of calling the
                                // view.
                                getView().onSuccessBadgeList(response.getDataList());

                            } else {
                                mActivity.showErrorMessage(response.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... errorMessage) {
                            // Only the generic message is shown here; the loader is not touched.
                            mActivity.showErrorMessage(mActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field holds the observer that subscribeWith returned for the latest request of that
     * kind.
     */
    public CallbackWrapper<CountryListResponse> mCountryDisposableObserver;
    public CallbackWrapper<StateListResponse> mStateDisposableObserver;
    public CallbackWrapper<CityListResponse> mCityDisposableObserver;
    public CallbackWrapper<UpdateProfileResponse> mProfileDisposableObserver;
    public CallbackWrapper<BaseResponse> changePasswordObserver;
    public CallbackWrapper<BaseResponse> deleteProfilePic;
    public CallbackWrapper<BadgeListResponse> badgeDisposableObserver;


    /**
     * Sends the old and new passwords with the stored user id. Any response that reaches onSuccess
     * goes to onSuccessChangePassword without its code being checked, so the activity decides what
     * the body means. A failed call only dismisses the loader and shows nothing.
     */
    public void changePassword(String old_password, String new_password) {
        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        loader.show();
        changePasswordObserver = apiService.changePasswordRequest(BaseApi.headerMapAuth(), user_id,
                old_password, new_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(mActivity) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        mActivity.onSuccessChangePassword(baseResponse);
                        loader.dismiss();
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                    }
                });
    }


    /**
     * Asks the server to remove the profile picture with only the auth headers as arguments. The
     * response goes to onSuccessDeleteProfileImage without its code being checked, and a failed
     * call only dismisses the loader.
     */
    public void deleteProfilePic() {
        ApiServices apiService = PetCareApplication.getApiService();
        new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        loader.show();
        deleteProfilePic = apiService.deleteProfilePic(BaseApi.headerMapAuth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(mActivity) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        mActivity.onSuccessDeleteProfileImage(baseResponse);
                        loader.dismiss();
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                    }
                });
    }
}
