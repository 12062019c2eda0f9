/*
 * Submits a new pet to the add-pet endpoint as one multipart request. The request carries the
 * pet's details, its insurance policy fields and up to five images, and the screen's activity
 * closes when the server answers with status 200. CallApiToAddPetMultipart checks connectivity and
 * shows the shared loader. It then turns each image into a named file part and each text value
 * into a text/plain part, and subscribes on the io scheduler with results delivered on the main
 * thread. The running request is kept in add_pet so that Unsuscribe can dispose of it and hide the
 * loader.
 */
package com.velnorix.Features.addpet.insurance_information;

import android.app.Activity;
import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addpet.model.ImageModel;
import com.velnorix.R;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;
import com.velnorix.utils.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InsurancePresenter extends BasePresenter<InsuranceView> {

    /**
     * Activity used to look up strings, to show toasts and to be finished after a successful
     * upload; the loader is built on it too.
     */
    Activity mContext;
    /**
     * Holds the upload subscription; each call replaces it, and Unsuscribe reads it to cancel a
     * request still in flight.
     */
    public CallbackWrapper<BaseResponse> add_pet;
    /**
     * One loader per presenter: it is shown before the upload and hidden in onSuccess, in onError
     * or when Unsuscribe disposes a running request.
     */
    SweepDialog_White loader ;
    /**
     * Receives the offline error message, and its activity is handed to the callback wrapper.
     */
    InsuranceFragment insurencefrag;

    public InsurancePresenter(Activity mContext, InsuranceFragment fragment) {
       this.mContext= mContext;
        loader = new SweepDialog_White(mContext);
       this.insurencefrag = fragment;

    }


    /**
     * Every value is sent as given, with no checks here; selected_image must not be null, because
     * its size() is read, and neither may any of its entries.
     */
    public void CallApiToAddPetMultipart(String pet_name,String pet_dob,String pet_species_id,String pet_breed_id,
                                          String pet_gender,String name_of_breeder_of_pet,String rehoming_centre_of_the_pet,
                                          String name_of_insurence_company,String policy_name,String total_coverd_amount,
                                          String premium_amount,String item_covered_in_insurance,String policy_start_date,String policy_end_date,
                                          String pet_weight,ArrayList<ImageModel> selected_image,
                                          String breeder_phone_no, String rehoming_center_phone_no,String pet_exercise,String pet_grooming,String isEditExerciseGrooming)
    {
        // The offline check returns before the loader is shown, so this path needs no dismiss.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            insurencefrag.showErrorMessage(mContext.getString(R.string.no_internet_connection));
            return;
        }

        loader.show();
        // All five image parts start null, and any slot that nothing fills is passed to the
        // service as null.
        MultipartBody.Part pet_image = null;
        MultipartBody.Part pet_image_1 = null;
        MultipartBody.Part pet_image_2 = null;
        MultipartBody.Part pet_image_3 = null;
        MultipartBody.Part pet_image_4 = null;
        // the profile image goes to pet_image, every other image fills the next free slot
        for (int i=0;i<selected_image.size();i++)
        {
            // Each profile-flagged image overwrites pet_image, so with two profile images the
            // later one in the list is the one sent.
            if (selected_image.get(i).isIsprofile())
            {
                // A profile entry without a file leaves pet_image as it was.
                if (selected_image.get(i).getImage_file() != null) {

                    // The file body is typed multipart/form-data and keeps the file's own name as
                    // the upload filename.
                    RequestBody req_pet_image = RequestBody.create(MediaType.parse("multipart/form-data"), selected_image.get(i).getImage_file());
                    pet_image = MultipartBody.Part.createFormData("pet_image", selected_image.get(i).getImage_file().getName(), req_pet_image);

                }
            }
            else
            {
                // Example: for the list [A, B(profile), C, D], A goes to pet_image_1, B to
                // pet_image, C to pet_image_2 and D to pet_image_3. A non-profile entry with no
                // file takes no slot, so the next image still lands in pet_image_1. Once all four
                // slots are filled, any later non-profile image is not sent.
                if (pet_image_1 ==null) {
                    if (selected_image.get(i).getImage_file() != null) {

                        RequestBody req_pet_image_1 = RequestBody.create(MediaType.parse("multipart/form-data"), selected_image.get(i).getImage_file());
                        pet_image_1 = MultipartBody.Part.createFormData("pet_image_1", selected_image.get(i).getImage_file().getName(), req_pet_image_1);

                    }

                }
                else if (pet_image_2 ==null) {
                    if (selected_image.get(i).getImage_file() != null) {

                        RequestBody req_pet_image_2 = RequestBody.create(MediaType.parse("multipart/form-data"), selected_image.get(i).getImage_file());
                        pet_image_2 = MultipartBody.Part.createFormData("pet_image_2", selected_image.get(i).getImage_file().getName(), req_pet_image_2);

                    }

                }
                else if (pet_image_3 ==null) {
                    if (selected_image.get(i).getImage_file() != null) {

                        RequestBody req_pet_image_3 = RequestBody.create(MediaType.parse("multipart/form-data"), selected_image.get(i).getImage_file());
                        pet_image_3 = MultipartBody.Part.createFormData("pet_image_3", selected_image.get(i).getImage_file().getName(), req_pet_image_3);

                    }

                }
                else if (pet_image_4 ==null) {
                    if (selected_image.get(i).getImage_file() != null) {

                        RequestBody req_pet_image_3 = RequestBody.create(MediaType.parse("multipart/form-data"), selected_image.get(i).getImage_file());
                        pet_image_4 = MultipartBody.Part.createFormData("pet_image_4", selected_image.get(i).getImage_file().getName(), req_pet_image_3);

                    }

                }


            }
        }


        // The user id is read from preferences on each call and goes first among the text parts.
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        //create part for request body if you want to pass String in your request
        RequestBody req_user_id = RequestBody.create(MediaType.parse("text/plain"), user_id);
        RequestBody req_pet_name = RequestBody.create(MediaType.parse("text/plain"), pet_name);
        RequestBody req_pet_dob = RequestBody.create(MediaType.parse("text/plain"), pet_dob);
        RequestBody req_pet_species_id = RequestBody.create(MediaType.parse("text/plain"), pet_species_id);
        RequestBody req_pet_breed_id = RequestBody.create(MediaType.parse("text/plain"), pet_breed_id);
        RequestBody req_pet_gender = RequestBody.create(MediaType.parse("text/plain"), pet_gender);
        RequestBody req_name_of_breeder_of_pet = RequestBody.create(MediaType.parse("text/plain"), name_of_breeder_of_pet);
        RequestBody req_name_of_rehoming_centre_of_pet = RequestBody.create(MediaType.parse("text/plain"), rehoming_centre_of_the_pet);
        RequestBody req_name_of_insurence_company = RequestBody.create(MediaType.parse("text/plain"), name_of_insurence_company);
        RequestBody req_policy_name = RequestBody.create(MediaType.parse("text/plain"), policy_name);
        RequestBody req_total_coverd_amount = RequestBody.create(MediaType.parse("text/plain"), total_coverd_amount);
        RequestBody req_premium_amount = RequestBody.create(MediaType.parse("text/plain"), premium_amount);
        RequestBody req_item_covered_in_insurance = RequestBody.create(MediaType.parse("text/plain"), item_covered_in_insurance);
        RequestBody req_policy_start_date = RequestBody.create(MediaType.parse("text/plain"), policy_start_date);
        RequestBody req_policy_end_date = RequestBody.create(MediaType.parse("text/plain"), policy_end_date);
        RequestBody req_pet_weight = RequestBody.create(MediaType.parse("text/plain"), pet_weight);
        RequestBody req_breeder_phone_no= RequestBody.create(MediaType.parse("text/plain"), breeder_phone_no);
        RequestBody req_rehoming_center_phone_no = RequestBody.create(MediaType.parse("text/plain"), rehoming_center_phone_no);


        RequestBody req_pet_exercise = RequestBody.create(MediaType.parse("text/plain"), pet_exercise);
        RequestBody req_pet_grooming = RequestBody.create(MediaType.parse("text/plain"), pet_grooming);
        RequestBody req_isEditExerciseGrooming = RequestBody.create(MediaType.parse("text/plain"),isEditExerciseGrooming);



        // Every text part is a RequestBody, so arguments given in the wrong order still compile
        // and send values under the wrong fields. The order here must follow the service method's
        // parameters: the user id, the text parts, then pet_image and pet_image_1 to pet_image_4.
        // The request runs on the io scheduler, and the callbacks run on the main thread so they
        // can touch the UI.
        add_pet=  PetCareApplication.getApiService().add_pet_multipart(BaseApi.headerMapAuth(),req_user_id,req_pet_name,req_pet_dob,req_pet_species_id,req_pet_breed_id,req_pet_gender,req_name_of_breeder_of_pet,
                req_name_of_rehoming_centre_of_pet,req_name_of_insurence_company,req_policy_name,req_total_coverd_amount,req_premium_amount,req_item_covered_in_insurance,
                req_policy_start_date,req_policy_end_date,req_pet_weight,req_breeder_phone_no,req_rehoming_center_phone_no,req_pet_exercise,req_pet_grooming,req_isEditExerciseGrooming,
                pet_image,pet_image_1,pet_image_2,pet_image_3,pet_image_4
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(insurencefrag.getActivity()) {
                    @Override
                    protected void onSuccess(BaseResponse t) {
                        Log.e("Response", "" + t.getResponsecode());
                        // The loader is hidden before branching, so both outcomes clear it.
                        loader.dismiss();
                        // Only a response code equal to HTTP_STATUS_CODE_200 counts as success:
                        // the server's detail text is toasted and the activity finished. Any other
                        // code toasts the detail and leaves the form open.
                        if (t.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                            Toaster.INSTANCE.msgShortBottom(mContext,t.getResponsedetails());
                            mContext.finish();

                        } else {
                            Toaster.INSTANCE.msgShortBottom(mContext,t.getResponsedetails());

                        }

                    }

                    @Override
                    protected void onError(String... msg) {

                        // Shows the first message, or an empty toast when none is given, and then
                        // hides the loader.
                        Toaster.INSTANCE.msgShortBottom(mContext, msg != null && msg.length > 0 ? msg[0] : "");
                        loader.dismiss();

                    }
                });

    }


    /**
     * Acts only on a request that is still running; the loader is dismissed only in that case.
     */
    public void Unsuscribe() {

        if (add_pet != null && !add_pet.isDisposed()) {
            add_pet.dispose();
            loader.dismiss();
        }

    }
}
