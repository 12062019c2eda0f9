/*
 * Runs the pet details screen: it swaps fragments in the fram_fragment_holder container of the
 * host activity and makes four REST calls through ApiServices with RxJava (pet details, species
 * and breeds, a multipart pet update, and the reminder list). Each call first checks connectivity,
 * reads the user id from PreferenceManager, does its network work on the io scheduler and comes
 * back on the main thread. There, results go to the PetDetailsView callbacks and errors go to
 * pet_details.showErrorMessage. Each call keeps its Disposable in a field so Unsuscribe can
 * dispose any still running. One SweepDialog_Blue loader is shared by the details, update and
 * dated reminder calls.
 */
package com.velnorix.Features.mypets.petdetails;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.canhub.cropper.CropImage;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Addapet.PettypeBreedResponse;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.Medicine.MedicineResponse;
import com.velnorix.network.model.Pets.PetDetails;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;
import com.velnorix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no pet data of its own; every result is passed straight on to baseview or shown through
 * pet_details.
 */
public class PetDetailsPresenter {
    /**
     * Receives the parsed API results; each callback is invoked on the main thread because of
     * observeOn(AndroidSchedulers.mainThread()).
     */
    public PetDetailsView baseview;
    /**
     * Supplies the support FragmentManager for all fragment helpers and the context for starting
     * activities and reading validation strings.
     */
    public AppCompatActivity activity;
    /**
     * Kept only so Unsuscribe can dispose the details request; a new Pet_Details call overwrites
     * it.
     */
    public CallbackWrapper<PetDetails> getPetDetailsDisposableObserver;
    public CallbackWrapper<PettypeBreedResponse> pettypeBreedResponseDisposableObserver;
    /**
     * Shared progress dialog, built once in the constructor, so show and dismiss calls from
     * different requests act on the same dialog.
     */
    SweepDialog_Blue loader;
    /**
     * Screen used for error messages, string lookups, the loader's context and as the context of
     * every CallbackWrapper; the update call finishes it on success.
     */
    public PetDetailsActivity pet_details;
    public CallbackWrapper<BaseResponse> update_pet;
    public CallbackWrapper<MedicineResponse> petReminderResponseDisposableObserver;
    /**
     * Assigned only inside addFragment; the other helpers fetch the manager from the activity each
     * time.
     */
    private FragmentManager fragmentManager = null;

    public PetDetailsPresenter(PetDetailsView baseview, AppCompatActivity activity, PetDetailsActivity pet_details) {
        this.baseview = baseview;
        this.activity = activity;
        this.pet_details = pet_details;
        // The loader is tied to the pet_details screen, so it must be created after that activity
        // exists and cannot outlive it.
        loader = new SweepDialog_Blue(pet_details);
    }

    void changeActivity(Class name) {
        Intent intent = new Intent(activity, name);
        activity.startActivity(intent);
        // Passing 0, 0 suppresses the enter and exit transition animations for the new activity.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Adds the fragment on top of whatever is in the container instead of replacing it, so the
     * previous fragment stays underneath and is shown again when this one is popped.
     */
    void addFragment(BaseFragment Fragment, Boolean isFadeInEntrance) {
        try {
            // The class simple name is used both as the fragment tag and as the back stack entry
            // name, so only one tag exists per fragment class.
            String tag = Fragment.getClass().getSimpleName();

            this.fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // A null Boolean flag throws when unboxed here; the catch below swallows it and
            // nothing is added.
            if (isFadeInEntrance) {
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            } else
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            ft.add(R.id.fram_fragment_holder, Fragment, tag);

            ft.addToBackStack(tag);

            ft.commit();

        } catch (Exception e) {
            // Any failure while building or committing the transaction is only printed, so the
            // caller gets no signal that the fragment was not shown.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container content with the fragment unless a fragment with the same class tag
     * is already attached anywhere in the manager, in which case nothing happens.
     */
    void changeFragment(BaseFragment toFragment) {
        if (toFragment != null) {
            String tag = toFragment.getClass().getSimpleName();
            Fragment tempFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Looking the tag up first stops the same fragment class from being pushed twice, for
            // example on a double tap.
            if (tempFragment == null) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.fram_fragment_holder, toFragment, tag);

                ft.addToBackStack(tag);
                ft.commit();
            }
        }
    }

    /**
     * Same duplicate check as changeFragment, but with fade animations. The transaction is still
     * recorded on the back stack, under a null name, so it can be popped but not popped by name.
     */
    void changeFragmentWithOutBackStack(BaseFragment toFragment) {
        String stackName = toFragment.getClass().getSimpleName();
        Fragment tempFragment = activity.getSupportFragmentManager().findFragmentByTag(stackName);
        if (tempFragment == null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.fram_fragment_holder, toFragment, stackName);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Unlike changeFragment, this skips only when the tagged fragment is attached and currently
     * visible; a hidden or detached one with the same tag does not block the replace.
     */
    public void replaceFragment(BaseFragment fragment, boolean addToBackstack) {
        String stackName = fragment.getClass().getSimpleName();
        Fragment tempFragment = activity.getSupportFragmentManager().findFragmentByTag(stackName);
        if (tempFragment != null && tempFragment.isVisible()) {
            return;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // With addToBackstack false the replace cannot be undone by Back, because the earlier
        // fragment is removed for good.
        if (addToBackstack)
            transaction.addToBackStack(stackName);
        transaction.replace(R.id.fram_fragment_holder, fragment, stackName);
        transaction.commit();
    }

    /**
     * The keyboard is hidden before popping so it does not stay open over the fragment being
     * revealed.
     */
    public void popFragment() {
        AndroidUtility.Companion.hideSoftKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }

    public Fragment getCurrentFragment() {
        // Returns whichever fragment currently occupies the container, or null when none has been
        // placed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fram_fragment_holder);
    }

    ///  Api For Pet Details

    public void Pet_Details(String pet_id) {
        // When offline the method returns before the loader is shown, so there is no dialog to
        // dismiss.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            pet_details.showErrorMessage(pet_details.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();

        ApiServices apiService = PetCareApplication.getApiService();
        PreferenceManager pref = new PreferenceManager(PetCareApplication.getGlobalContext());
        // The stored user id is sent with the pet id so the server can look up that user's pet.
        String user_id = pref.getPrefKeyUserId();

        // subscribeOn moves the request to the io scheduler; observeOn brings the callbacks back
        // to the main thread so they can touch the UI and the loader.
        getPetDetailsDisposableObserver = apiService.getPetDetails(BaseApi.headerMapAuth(), user_id, pet_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new CallbackWrapper<PetDetails>(pet_details) {
                            @Override
                            protected void onSuccess(final PetDetails PetDetails) {
                                // Dismissed first so the dialog closes whatever the response code.
                                loader.dismiss();
                                Log.e("Response", "" + PetDetails.getResponsedetails());
                                // Only a 200 response code is passed on; it is split into pet
                                // details, the medicine list and health details for the view. Any
                                // other code closes the loader without a message.
                                if (PetDetails.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    baseview.OnSuccess(PetDetails.getData().getPet_details(), PetDetails.getData().getMedicines_list(),
                                            PetDetails.getData().getHealth_details());
                                }
                            }

                            @Override
                            protected void onError(String... errorMessage) {
                                loader.dismiss();
                                // Every transport or parse failure shows the same generic message
                                // rather than the error text.
                                pet_details.showErrorMessage(pet_details.getString(R.string.msg_went_wrong));
                            }
                        });
    }

    /**
     * Disposes every request still in flight; the null checks cover requests that were never
     * started, so it can be called at any time, such as when the screen is destroyed.
     */
    public void Unsuscribe() {
        if (getPetDetailsDisposableObserver != null && !getPetDetailsDisposableObserver.isDisposed()) {
            getPetDetailsDisposableObserver.dispose();
        }
        if (pettypeBreedResponseDisposableObserver != null && !pettypeBreedResponseDisposableObserver.isDisposed()) {
            pettypeBreedResponseDisposableObserver.dispose();
        }

        if (update_pet != null && !update_pet.isDisposed()) {
            update_pet.dispose();
        }
        if (petReminderResponseDisposableObserver != null && !petReminderResponseDisposableObserver.isDisposed()) {
            petReminderResponseDisposableObserver.dispose();
        }
    }

    //// Petspecies list
    public void Species_lis() {
        // Shows no loader, so this request runs in the background without blocking the screen.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            pet_details.showErrorMessage(pet_details.getString(R.string.no_internet_connection));
            return;
        }


        ApiServices apiService = PetCareApplication.getApiService();

        PreferenceManager pref = new PreferenceManager(PetCareApplication.getGlobalContext());
        String user_id = pref.getPrefKeyUserId();


        pettypeBreedResponseDisposableObserver = apiService.breed_species_list(BaseApi.headerMapAuth(), user_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new CallbackWrapper<PettypeBreedResponse>(pet_details) {
                            @Override
                            protected void onSuccess(final PettypeBreedResponse cards) {
                                Log.e("Response", "" + cards.getResponsecode());
                                if (cards.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    // Passes the combined breed and species list together with the
                                    // weight unit from the same response, so the view can label
                                    // weight input with the server's unit.
                                    baseview.OnSuccessSpeciesList(cards.getData().getBreed_species_list(), cards.getData().getWeight().getUnit());
                                } else {
                                    // For a non-200 code the server's message field is shown as
                                    // the error.
                                    pet_details.showErrorMessage(cards.getMessage());
                                }
                            }

                            @Override
                            protected void onError(String... errorMessage) {
                                pet_details.showErrorMessage(pet_details.getString(R.string.msg_went_wrong));
                            }
                        });
    }


// Update Pet

    public void CallApiToUpdatePetMultipart(final String local_time, String pet_id, String pet_name, String pet_dob, String pet_species_id, String pet_breed_id, String pet_gender,
                                            String name_of_breeder_of_pet, String rehoming_centre_of_the_pet, String name_of_insurence_company, String policy_name,
                                            String total_coverd_amount, String premium_amount, String item_covered_in_insurance, String policy_start_date,
                                            String policy_end_date, String pet_weight, String phone_no_of_breeder, String phone_no_of_rehoming_center,
                                            String exercise_info, String grooming_info, String isEdited, final File file1, final File file2,
                                            final File file3, final File file4, final File file5) {

        // Validation runs before the connectivity check, so invalid input is reported even when
        // offline, and neither the loader nor the request starts on failure.
        if (validateUI(pet_name, pet_species_id, pet_gender, phone_no_of_breeder, phone_no_of_rehoming_center, exercise_info, grooming_info)) {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                pet_details.showErrorMessage(pet_details.getString(R.string.no_internet_connection));
            } else {

                loader.show();

                PreferenceManager pref = new PreferenceManager(PetCareApplication.getGlobalContext());
                String user_id = pref.getPrefKeyUserId();

                // Each text field becomes its own text/plain part so it can be sent next to the
                // image parts in one multipart request.
                RequestBody local_time1 = RequestBody.create(MediaType.parse("text/plain"), local_time);
                RequestBody user_id1 = RequestBody.create(MediaType.parse("text/plain"), user_id);
                RequestBody pet_name1 = RequestBody.create(MediaType.parse("text/plain"), pet_name);
                RequestBody pet_dob1 = RequestBody.create(MediaType.parse("text/plain"), pet_dob);
                RequestBody pet_species_id1 = RequestBody.create(MediaType.parse("text/plain"), pet_species_id);
                RequestBody pet_breed_id1 = RequestBody.create(MediaType.parse("text/plain"), pet_breed_id);
                RequestBody pet_gender1 = RequestBody.create(MediaType.parse("text/plain"), pet_gender);

                RequestBody name_of_breeder_of_pet1 = RequestBody.create(MediaType.parse("text/plain"), name_of_breeder_of_pet);
                RequestBody rehoming_centre_of_the_pet1 = RequestBody.create(MediaType.parse("text/plain"), rehoming_centre_of_the_pet);
                RequestBody name_of_insurence_company1 = RequestBody.create(MediaType.parse("text/plain"), name_of_insurence_company);
                RequestBody policy_name1 = RequestBody.create(MediaType.parse("text/plain"), policy_name);
                RequestBody total_coverd_amount1 = RequestBody.create(MediaType.parse("text/plain"), total_coverd_amount);
                RequestBody premium_amount1 = RequestBody.create(MediaType.parse("text/plain"), premium_amount);
                RequestBody item_covered_in_insurance1 = RequestBody.create(MediaType.parse("text/plain"), item_covered_in_insurance);
                RequestBody policy_start_date1 = RequestBody.create(MediaType.parse("text/plain"), policy_start_date);
                RequestBody policy_end_date1 = RequestBody.create(MediaType.parse("text/plain"), policy_end_date);
                RequestBody pet_weight1 = RequestBody.create(MediaType.parse("text/plain"), pet_weight);
                RequestBody phone_no_of_breeder1 = RequestBody.create(MediaType.parse("text/plain"), phone_no_of_breeder);
                RequestBody phone_no_of_rehoming_center1 = RequestBody.create(MediaType.parse("text/plain"), phone_no_of_rehoming_center);
                RequestBody exercise_info1 = RequestBody.create(MediaType.parse("text/plain"), exercise_info);
                RequestBody grooming_info1 = RequestBody.create(MediaType.parse("text/plain"), grooming_info);
                // isEdited is passed through unchanged as a text part.
                RequestBody isEdited1 = RequestBody.create(MediaType.parse("text/plain"), isEdited);


                // Each of the five image slots always produces a part. A missing file becomes an
                // empty body with an empty filename under the same field name, so the request
                // always carries all five fields.
                MultipartBody.Part pet_image1;
                if (file1 != null) {
                    RequestBody Pet_image1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                    // The form field name is fixed per slot: file1 goes to pet_image, and fileN
                    // goes to pet_image_(N-1), so file3, for example, is sent as pet_image_2.
                    pet_image1 = MultipartBody.Part.createFormData("pet_image", file1.getName(), Pet_image1);
                } else {
                    RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("multipart/form-data"), "");
                    pet_image1 = MultipartBody.Part.createFormData("pet_image", "", attachmentEmpty);
                }
                MultipartBody.Part pet_image_21;
                if (file2 != null) {
                    RequestBody Pet_image2 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
                    pet_image_21 = MultipartBody.Part.createFormData("pet_image_1", file2.getName(), Pet_image2);
                } else {
                    RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("multipart/form-data"), "");
                    pet_image_21 = MultipartBody.Part.createFormData("pet_image_1", "", attachmentEmpty);
                }
                MultipartBody.Part pet_image_31;
                if (file3 != null) {
                    RequestBody Pet_image3 = RequestBody.create(MediaType.parse("multipart/form-data"), file3);
                    pet_image_31 = MultipartBody.Part.createFormData("pet_image_2", file3.getName(), Pet_image3);
                } else {
                    RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("multipart/form-data"), "");
                    pet_image_31 = MultipartBody.Part.createFormData("pet_image_2", "", attachmentEmpty);
                }

                MultipartBody.Part pet_image_41;
                if (file4 != null) {
                    RequestBody Pet_image4 = RequestBody.create(MediaType.parse("multipart/form-data"), file4);
                    pet_image_41 = MultipartBody.Part.createFormData("pet_image_3", file4.getName(), Pet_image4);
                } else {
                    RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("multipart/form-data"), "");
                    pet_image_41 = MultipartBody.Part.createFormData("pet_image_3", "", attachmentEmpty);
                }

                MultipartBody.Part pet_image_51;
                if (file5 != null) {
                    RequestBody Pet_image5 = RequestBody.create(MediaType.parse("multipart/form-data"), file5);
                    pet_image_51 = MultipartBody.Part.createFormData("pet_image_4", file5.getName(), Pet_image5);
                } else {
                    RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("multipart/form-data"), "");
                    pet_image_51 = MultipartBody.Part.createFormData("pet_image_4", "", attachmentEmpty);
                }


                ApiServices apiServices = PetCareApplication.getApiService();

                // pet_id is the first argument, ahead of the auth headers and the multipart parts,
                // and the parts follow in the order built above.
                update_pet = apiServices.update_pet_multipart(pet_id, BaseApi.headerMapAuth(), user_id1, local_time1, pet_name1,
                        pet_dob1, pet_species_id1, pet_breed_id1, pet_gender1,
                        name_of_breeder_of_pet1, rehoming_centre_of_the_pet1, name_of_insurence_company1,
                        policy_name1, total_coverd_amount1, premium_amount1, item_covered_in_insurance1,
                        policy_start_date1, policy_end_date1, pet_weight1, phone_no_of_breeder1,
                        phone_no_of_rehoming_center1, exercise_info1, grooming_info1, isEdited1, pet_image1,
                        pet_image_21, pet_image_31, pet_image_41, pet_image_51)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CallbackWrapper<BaseResponse>(pet_details) {
                            @Override
                            protected void onSuccess(final BaseResponse cards) {
                                Log.e("Response", "" + cards.getResponsecode());
                                loader.dismiss();
                                // On success the server's responsedetails text is shown and the
                                // screen is closed. Any other code shows the same text and leaves
                                // the screen open so the user can correct and resubmit.
                                if (cards.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                    pet_details.showErrorMessage(cards.getResponsedetails());
                                    pet_details.finish();
                                } else {
                                    pet_details.showErrorMessage(cards.getResponsedetails());
                                }
                            }

                            @Override
                            protected void onError(String... errorMessage) {
                                // Shows the first error string from CallbackWrapper when one is
                                // supplied, otherwise the generic failure message.
                                pet_details.showErrorMessage(errorMessage != null && errorMessage.length > 0
                                        ? errorMessage[0] : pet_details.getString(R.string.msg_went_wrong));
                                loader.dismiss();
                            }
                        });
            }

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message and
     * returns false; only when all pass does it return true.
     */
    private boolean validateUI(String pet_name, String pet_species_id, String pet_gender, String phone_no_of_breeder,
                               String phone_no_of_rehoming_center, String exercise_info, String grooming_info) {
        boolean isValidate = false;
        // The name goes through Utility.isValidString, while the species id and gender only need
        // to differ from the empty string.
        if (!Utility.isValidString(pet_name)) {
            pet_details.showErrorMessage(activity.getString(R.string.enter_name));
            return isValidate;
        }
        if (pet_species_id.equals("")) {
            pet_details.showErrorMessage(activity.getString(R.string.enter_species));
            return isValidate;
        }
        if (pet_gender.equals("")) {
            pet_details.showErrorMessage(activity.getString(R.string.select_gender));
            return isValidate;
        }
        // Phone numbers are optional: an empty value passes. A non-empty one needs at least 10
        // characters, so "12345" is rejected and "0123456789" is accepted.
        if (!phone_no_of_breeder.equals("")) {
            if (phone_no_of_breeder.length() < 10) {
                pet_details.showErrorMessage(activity.getString(R.string.mobile_no_blank));
                return isValidate;
            }
        }

        // Checked after the breeder number, so when both are short only the breeder error appears;
        // both use the same message.
        if (!phone_no_of_rehoming_center.equals("")) {
            if (phone_no_of_rehoming_center.length() < 10) {
                pet_details.showErrorMessage(activity.getString(R.string.mobile_no_blank));
                return isValidate;
            }
        }

        isValidate = true;
        return isValidate;
    }

    /**
     * Starts the cropper's image pick-and-crop flow; its result is returned to the passed
     * activity, not to this presenter.
     */
    public void OpenCropImageActivity(Activity pet_details) {
        CropImage.activity().start(pet_details);
    }


    /////// Reminder Listing


    public void Reminder_lis(String pet_id, String reminder_date, String for_month) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            pet_details.showErrorMessage(pet_details.getString(R.string.no_internet_connection));
            return;
        }
        // An empty reminder_date asks for all reminders and runs without the loader; any other
        // value shows it.
        if (!reminder_date.equalsIgnoreCase("")) {
            loader.show();
        }


        ApiServices apiService = PetCareApplication.getApiService();

        PreferenceManager pref = new PreferenceManager(PetCareApplication.getGlobalContext());
        String user_id = pref.getPrefKeyUserId();

        // reminder_date and for_month are sent as given; the empty-date request uses the same
        // endpoint.
        petReminderResponseDisposableObserver = apiService.reminder_list(BaseApi.headerMapAuth(), user_id, pet_id, reminder_date, for_month)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new CallbackWrapper<MedicineResponse>(pet_details) {
                    @Override
                    protected void onSuccess(final MedicineResponse cards) {
                        Log.e("Response", "" + cards.getResponsecode());
                        // The isShowing check covers the empty-date case, in which the loader was
                        // never shown.
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        if (cards.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                            // The same date choice picks the callback: a dated request returns
                            // reminders plus reminder types to Onsuccess, while an empty date
                            // sends only the full list to OnsuccessAllRemionder.
                            if (!reminder_date.isEmpty()) {

                                baseview.Onsuccess(cards.getList(), cards.getReminder_type_list());
                            } else {
                                baseview.OnsuccessAllRemionder(cards.getList());
                            }

                        } else {
                            // A non-200 code shows the server's message field and calls neither
                            // callback.
                            pet_details.showErrorMessage(cards.getMessage());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        pet_details.showErrorMessage(pet_details.getString(R.string.msg_went_wrong));
                    }
                });
    }


}
