/*
 * Shows one pet's stored details, today's reminders and photos, and lets the user switch to an
 * edit mode and resubmit the form. On each resume, unless returning from the image cropper, the
 * presenter is asked for the pet and its reminders. The pet callback fills the fields and then
 * requests the species list, whose callback builds the species, breed and gender spinners and the
 * exercise and grooming texts. The SELECTED_* fields carry ids between server data, spinner
 * listeners and the update request, and counters keep the spinners from reacting to their own
 * load-time selections. Cropped images are held as File fields that the update request sends with
 * the form values.
 */
package com.velnorix.Features.mypets.petdetails;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.canhub.cropper.CropImage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.addpet.model.BreedModel;
import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.Features.mypets.medicines.AddMedicineActivity;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.Features.mypets.mypetmodel.HealthModel;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.MediaUtils;
import com.velnorix.utils.RoundishImageView;
import com.velnorix.utils.SpinnerDropdownAdapter;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One onClick switch and one onLongClick switch dispatch every registered view by its id. The
 * PetDetailsView callbacks receive the presenter's results.
 */
public class PetDetailsActivity extends AppCompatActivity implements PetDetailsView, View.OnClickListener, View.OnLongClickListener {

    /**
     * Created in initPresenter, used for every server call, and released through Unsuscribe in
     * onDestroy.
     */
    PetDetailsPresenter viewContainerPresenter = null;
    ImageView ivBack, ivFlag, ivMedicineImg;
    TextView tv_titleHome, tvMedicineTitle, tvMedicineDesc, tvMedicineDesc1, tvMedicineTitleDesc;
    TextView tvViewMoreMedicine;
    AppCompatTextView tv_pet_breed, tv_pet_gender;
    AppCompatEditText pet_weight, etPetname,etPhoneNoOfBreeder,etPhoneNoOfRehomeingCenter,etNameOfBreeder,
            etRehomeingCenter, etInsuranceCompany, etPolicyname, etTotalCoverAmount,
            etPremiumAmount, etItemCoverd,etPetWeight2,et_exercise_info,et_grooming_info;
    LinearLayout llMedicineRowParent, llayViewMoreMedicine;
    LayoutInflater layoutInflater;
    FrameLayout pet_details_holder;
    LinearLayout llay_set_reminder,ll_exercise,ll_grooming;
    AppCompatTextView tv_pet_age, pet_name, tv_pet_type, tv_no_pets_petdetails,
            tvStartDate,tvUpdate, tvEndDate,tv_health,tvPetDob,tv_weight_unit,exercise_desc_tv;
    AppCompatSpinner spSpecies,spBreed,spGender;
    TextInputLayout weight_text_input_lay;
    AppCompatImageView iv_edit;
    ImageView iv_edit_exercise,iv_edit_grooming;
    ImageView iv_ic_click_1, iv_ic_click_2, iv_ic_click_3, iv_ic_click_4;
    RoundishImageView iv_view_imgae_1, iv_view_imgae_2, iv_view_imgae_3, iv_view_imgae_4;
    private RelativeLayout llay_imgae_1, llay_imgae_2, llay_imgae_3, llay_imgae_4;
    /**
     * Static, so it is shared by all instances of the activity. onClick sets it before opening the
     * cropper, and onActivityResult reads it to pick the target: "profile_pic" or "1" to "4".
     */
    public static String image_pos = "";
    /**
     * Also static. It holds the tile ("1" to "4") whose long press opened the delete sheet, and it
     * is cleared after that delete runs.
     */
    public static String long_press_image_pos = "";
    ArrayList<HashMap> pet_image_list;
    Calendar myCalendar;
    List<MedicineModel> medicineModels = new ArrayList<>();
    MypetModel pet_details = new MypetModel();
    HealthModel health_details = new HealthModel();
    String pet_id = "";
    /**
     * Server models without a placeholder. The two display lists below hold a placeholder row at
     * position 0, so display position = model index + 1.
     */
    List<SpeciesModel> speciesResponses = new ArrayList<>();
    List<BreedModel> breedResponses = new ArrayList<>();
    List<HashMap<String,String>> speciesDisplayList = new ArrayList<>();
    List<HashMap<String,String>> breedDisplayList = new ArrayList<>();
    List<HashMap<String,String>> genderDisplayList = new ArrayList<>();
    CircleImageView iv_pet_profile_pic;
    SpinnerDropdownAdapter speciesAdapter;
    SpinnerDropdownAdapter breedAdapter;
    SpinnerDropdownAdapter genderAdapter;
    /**
     * Armed in onResume for the first load only. The breed listener clears it on its first counted
     * callback, so the breed spinner's own first selection after loading is not taken as a user
     * choice.
     */
    private boolean isLoadFirstTimeForSpeciesBreed;
    /**
     * Counts every species selection callback. The listener ignores the first two after onResume
     * resets it to 0.
     */
    private int speciesCheck;
    private int breedCheck;

    /**
     * Ids of the current choices. SetData_InField fills them from the server, the spinner
     * listeners replace them on user picks, and the update request sends them. An empty string
     * means nothing is chosen.
     */
    private String SELECTED_SPECIES_ID = "";
    private String SELECTED_BREED_ID = "";
    private String SELECTED_GENDER_ID = "";
    private String SELECTED_GENDER_VALUE = "";
    /**
     * Kept as the strings "true" or "false". "true" means the exercise and grooming texts come
     * from the pet's own record, and "false" means they come from the selected breed's defaults.
     */
    private String is_edited_breed = "false";

    String petSpeciesId = "";
    String petBreedId = "";
    String petGenderId = "";
    /**
     * Holds ENABLE_EDIT or DISABLE_EDIT. iv_edit toggles between them and calls enableAllFields to
     * match.
     */
    String edit_action = "";
    /**
     * Each stays null until a crop fills it, and DeletePicture resets it to null. The update
     * request sends all five as they stand.
     */
    File PetProfilePic = null;
    File PetImage1 = null;
    File PetImage2 = null;
    File PetImage3 = null;
    File PetImage4 = null;
    public static final String ENABLE_EDIT = "enable_edit";
    public static final String DISABLE_EDIT = "disable_edit";

    /**
     * Filled by Onsuccess and passed to the add-reminder screen. It stays empty until that
     * callback arrives.
     */
    ArrayList<ReminderTypesModel> reminderTypes = new ArrayList<>();
    boolean isFromImageIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every id that initView looks up, because the same lookups run
        // for either layout.
        if (AndroidUtility.Companion.isTablet(this)){
            setContentView(R.layout.activity_petdetails_large);
        }else {
            setContentView(R.layout.activity_petdetails);
        }

        // Views must exist before setclicks and the adapter setup touch them. The presenter must
        // exist before onResume calls CallAPI.
        initView();
        initPresenter();
        setclicks();
        // getStringExtra returns null when the extra is missing, and that null would reach CallAPI
        // and the medicines screen.
        pet_id = getIntent().getStringExtra("pet_id");

        // The adapters are built with their placeholder rows before the listeners are attached.
        // setStaticDataGender then replaces the gender rows with the fixed Female and Male
        // entries.
        initializeSpeciesAdapter();
        initializeBreedAdapter();
        initializeGenderAdapter();
        initSpinnerItemClicked();
        setStaticDataGender();

        // The screen opens read-only. Editing starts only when iv_edit is tapped.
        edit_action = DISABLE_EDIT;
        iv_edit.setImageResource(R.drawable.ic_edit_icon_svg);
        enableAllFields(false);
    }

    /**
     * Both requests use pet_id, so it must already be read from the intent when onResume first
     * runs. The reminder request also sends today's date and the literal "0".
     */
    private void CallAPI() {
        String current_date = Utility.CurrentDate();
        viewContainerPresenter.Pet_Details(pet_id);
        viewContainerPresenter.Reminder_lis(pet_id, current_date, "0");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set once an image crop returns, so coming back from the cropper does not reload the pet
        // and overwrite the picked images or unsaved edits. Later resumes reload again.
        if(!isFromImageIntent){
            // Arms the spinner guards for the first load's own selections. A reload keeps the
            // selections, so the spinners report none and the guards stay spent.
            if (pet_details.getPet_id().isEmpty()) {
                isLoadFirstTimeForSpeciesBreed = true;
                speciesCheck = 0;
                breedCheck = 0;
            }
            CallAPI();
        }
        isFromImageIntent = false;


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void OnSuccess(MypetModel pet_details, List<MedicineModel> medicines_list, HealthModel health_details) {
        // A blank or whitespace-only id shows the empty-state message. In that case no field is
        // filled and the species list is not requested.
        if (!pet_details.getPet_id().trim().equalsIgnoreCase("")) {
            pet_details_holder.setVisibility(View.VISIBLE);
            tv_no_pets_petdetails.setVisibility(View.GONE);
            // The list is replaced, not appended, because every resume reloads it.
            medicineModels.clear();
            medicineModels.addAll(medicines_list);
            this.pet_details = pet_details;
            // The server's flag decides whether the exercise and grooming texts come from the
            // pet's record or from its breed.
            is_edited_breed = pet_details.getIs_edited_breed();

            this.health_details = health_details;
            // The health message is only logged here. Nothing on screen shows it.
            if(!TextUtils.isEmpty(health_details.getPet_health_activity_msg()) && !health_details.getPet_health_activity_msg().equalsIgnoreCase("null")){
                Log.e("Null checking : ", health_details.getPet_health_activity_msg());
            }
            tv_health.setEnabled(true);
            // SetData_InField must run before Species_lis, because it sets the SELECTED_* ids that
            // the species callback uses to choose spinner rows and the breed list.
            SetData_InField();
            viewContainerPresenter.Species_lis();
            setMedicineRow();


        } else {
            pet_details_holder.setVisibility(View.GONE);
            tv_no_pets_petdetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnSuccessSpeciesList(ArrayList<SpeciesModel> body, String pet_weight_unit) {
        // The weight unit comes with the species list, so the hints and the unit label only show
        // it once this callback runs.
        etPetWeight2.setHint("Pet Weight (in " + pet_weight_unit + ")");
        weight_text_input_lay.setHint("Pet Weight (in " + pet_weight_unit + ")");
        tv_weight_unit.setText(pet_weight_unit);

        speciesResponses.clear();
        speciesResponses.addAll(body);

        // The gender rows are rebuilt so their selection follows SELECTED_GENDER_ID, which
        // SetData_InField has just set.
        setStaticDataGender();
        setSpeciesListData();

        // The index is into speciesResponses, with no placeholder row. If no species matches,
        // index 0 is used, so the body must hold at least one species or get(0) throws.
        int index_breed = findIndexOfSelectedSpeciesBreed(SELECTED_SPECIES_ID);
        // breedResponses is filled here, synchronously, before the runnable posted by
        // setSpeciesListData runs setBreedListData. That runnable therefore builds the breed rows
        // for the selected species.
        breedResponses.clear();
        breedResponses.addAll(speciesResponses.get(index_breed).getBreeds());

        // Runs after breedResponses is filled, because the non-edited case looks up the breed's
        // default texts in that list.
        decisionToShowGroomingExercise();

    }


    /**
     * Rebuilds the species rows as a placeholder followed by one row per species. If the server
     * list is empty, the old rows are left as they were. The species selection and the breed
     * rebuild are deferred until after the adapter change.
     */
    private void setSpeciesListData(){
        if(speciesResponses.size() > 0){
            speciesDisplayList.clear();
            initializeSpeciesAdapter();
            for (int i = 0; i < speciesResponses.size(); i++){
                HashMap<String,String> obj = new HashMap<>();
                obj.put("row_id",""+speciesResponses.get(i).getSpecies_id());
                obj.put("row_value",""+speciesResponses.get(i).getSpecies_name());
                speciesDisplayList.add(obj);
            }

        }
        if(speciesAdapter != null){
            speciesAdapter.notifyDataSetChanged();
        }

        // Posting to the spinner's queue runs this after the current call returns. An id that is
        // not found gives 0, which selects the "Select Species" placeholder.
        spSpecies.post(() -> {
            int index_species = findIndexOfSpecies(SELECTED_SPECIES_ID);
            spSpecies.setSelection(index_species);
            setBreedListData();
        });
    }

    /**
     * Clears and rebuilds the breed rows as the "Select Breed" placeholder followed by
     * breedResponses. It then selects the row for SELECTED_BREED_ID.
     */
    private void setBreedListData(){

        breedDisplayList.clear();
        initializeBreedAdapter();
        if(breedResponses.size() > 0){
            for (int i = 0; i < breedResponses.size(); i++){
                HashMap<String,String> obj = new HashMap<>();
                obj.put("row_id",""+breedResponses.get(i).getBreed_id());
                obj.put("row_value",""+breedResponses.get(i).getBreed_name());
                breedDisplayList.add(obj);
            }
        }
        if(breedAdapter != null){
            breedAdapter.notifyDataSetChanged();
        }

        // Example: with breeds whose ids are "4" and "9" and SELECTED_BREED_ID "9", the rows are
        // placeholder, 4, 9, so position 2 is selected. An empty id selects position 0.
        spBreed.post(new Runnable() {
            @Override
            public void run() {
                int index_breed = findIndexOfBreed(SELECTED_BREED_ID);
                spBreed.setSelection(index_breed);
            }
        });
    }

    /**
     * Copies pet_details into the display texts and the editable fields, loads the stored images,
     * and records the gender, species and breed ids for the later spinner setup.
     */
    @SuppressLint("SetTextI18n")
    public void SetData_InField() {


        // Each optional value is checked for empty and for the literal text "null", because the
        // server can send either one for a missing value.
        if (!TextUtils.isEmpty(pet_details.getPet_profile_image()) && !pet_details.getPet_profile_image().equalsIgnoreCase("null")) {
            Picasso.get().load(pet_details.getPet_profile_image())
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_pet_profile_pic);
        }


        if (!TextUtils.isEmpty(pet_details.getPet_image_1()) && !pet_details.getPet_image_1().equalsIgnoreCase("null")) {
            Picasso.get().load(pet_details.getPet_image_1())
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_1);
            // The add icon is hidden once a stored image exists. A later reload with no image for
            // this slot does not show it again.
            iv_ic_click_1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pet_details.getPet_image_2()) && !pet_details.getPet_image_2().equalsIgnoreCase("null")) {
            Picasso.get().load(pet_details.getPet_image_2())
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_2);
            iv_ic_click_2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pet_details.getPet_image_3()) && !pet_details.getPet_image_3().equalsIgnoreCase("null")) {
            Picasso.get().load(pet_details.getPet_image_3())
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_3);
            iv_ic_click_3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pet_details.getPet_image_4()) && !pet_details.getPet_image_4().equalsIgnoreCase("null")) {
            Picasso.get().load(pet_details.getPet_image_4())
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_4);
            iv_ic_click_4.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(pet_details.getPet_name()) && !pet_details.getPet_name().equalsIgnoreCase("null")){
            pet_name.setText(pet_details.getPet_name());
        }

        if(!TextUtils.isEmpty(pet_details.getPet_age()) && !pet_details.getPet_age().equalsIgnoreCase("null")){
            tv_pet_age.setText(pet_details.getPet_age());
        }
        if(!TextUtils.isEmpty(pet_details.getPet_breed()) && !pet_details.getPet_breed().equalsIgnoreCase("null")){
            tv_pet_breed.setText(pet_details.getPet_breed());
        }

        // The editable copy holds the number alone, as it is sent on update; tv_weight_unit shows
        // the unit beside it.
        if(!TextUtils.isEmpty(pet_details.getPet_weight()) && !pet_details.getPet_weight().equalsIgnoreCase("null")){
            pet_weight.setText(pet_details.getPet_weight());
            etPetWeight2.setText(pet_details.getPet_weight());
        }
        // A missing weight shows "0.00" in both weight fields.
        if(TextUtils.isEmpty(pet_details.getPet_weight()) || pet_details.getPet_weight().equalsIgnoreCase("null")){
            pet_weight.setText("0.00");
            etPetWeight2.setText("0.00");
            Log.d("unitChk", " " + tv_weight_unit.getText().toString());
        }

        if(!TextUtils.isEmpty(pet_details.getPet_gender()) && !pet_details.getPet_gender().equalsIgnoreCase("null")){
            tv_pet_gender.setText(pet_details.getPet_gender());
        }
        if(!TextUtils.isEmpty(pet_details.getPet_species()) && !pet_details.getPet_species().equalsIgnoreCase("null")){
            tv_pet_type.setText(pet_details.getPet_species());
        }


        /**
         * Set Gender ID
         */
       if(!TextUtils.isEmpty(pet_details.getPet_gender()) && !pet_details.getPet_gender().equalsIgnoreCase("null")){
            // These ids match the rows built in setStaticDataGender: Female is "1" and Male is
            // "2". Any other text leaves the previous gender id and value in place.
            if(pet_details.getPet_gender().equalsIgnoreCase("Female")){
                SELECTED_GENDER_ID = "1";
                SELECTED_GENDER_VALUE = pet_details.getPet_gender();
            }
            else if(pet_details.getPet_gender().equalsIgnoreCase("Male")){
                SELECTED_GENDER_ID = "2";
                SELECTED_GENDER_VALUE = pet_details.getPet_gender();
            }
        }

        /**
         * Set Species ID
         */
        if(!TextUtils.isEmpty(pet_details.getPet_species_id()) && !pet_details.getPet_species_id().equalsIgnoreCase("null")){
            SELECTED_SPECIES_ID = pet_details.getPet_species_id();
        }

        /**
         * Set Breed ID
         */
        if(!TextUtils.isEmpty(pet_details.getPet_breed_id()) && !pet_details.getPet_breed_id().equalsIgnoreCase("null")){
            SELECTED_BREED_ID = pet_details.getPet_breed_id();
        }

        // These fields are copied without the "null" check. Only the two phone numbers are turned
        // into an empty string when missing or when they read "null".
        etPetname.setText(pet_details.getPet_name());
        tvPetDob.setText(pet_details.getPet_dob());
        etNameOfBreeder.setText(pet_details.getName_of_breeder_of_pet());
        String breeder_of_pet_no = "";
        if(pet_details.getPhone_no_of_breeder_of_pet() != null && !pet_details.getPhone_no_of_breeder_of_pet().equalsIgnoreCase("null") && !pet_details.getPhone_no_of_breeder_of_pet().isEmpty()){
            breeder_of_pet_no = pet_details.getPhone_no_of_breeder_of_pet();
        }
        etPhoneNoOfBreeder.setText(breeder_of_pet_no);
        etRehomeingCenter.setText(pet_details.getRehoming_centre_of_the_pet());
        String rehoming_center_no = "";
        if(pet_details.getPhone_no_of_rehoming_centre_of_the_pet() != null && !pet_details.getPhone_no_of_rehoming_centre_of_the_pet().equalsIgnoreCase("null") && !pet_details.getPhone_no_of_rehoming_centre_of_the_pet().isEmpty()){
            rehoming_center_no = pet_details.getPhone_no_of_rehoming_centre_of_the_pet();
        }
        etPhoneNoOfRehomeingCenter.setText(rehoming_center_no);
        etInsuranceCompany.setText(pet_details.getName_of_insurence_company());
        etPolicyname.setText(pet_details.getPolicy_name());
        etTotalCoverAmount.setText(pet_details.getTotal_coverd_amount());
        etPremiumAmount.setText(pet_details.getPremium_amount());
        etItemCoverd.setText(pet_details.getItem_covered_in_insurance());
        tvStartDate.setText(pet_details.getPolicy_start_date());
        tvEndDate.setText(pet_details.getPolicy_end_date());
    }

    /**
     * The two info fields are disabled and cleared first, so stale text never survives a species
     * or breed change. Species "1" shows both sections, species "2" shows grooming only, other
     * species show both with empty texts, and no species hides both.
     */
    private void decisionToShowGroomingExercise(){
        et_grooming_info.setEnabled(false);
        et_exercise_info.setEnabled(false);
        et_exercise_info.getText().clear();
        et_grooming_info.getText().clear();
        if(!SELECTED_SPECIES_ID.isEmpty())
        {
            if(SELECTED_SPECIES_ID.equals("1"))
            {
                ll_exercise.setVisibility(View.VISIBLE);
                ll_grooming.setVisibility(View.VISIBLE);
                // The pet's own texts are used only after the server or an edit icon has set the
                // flag to "true". Otherwise the texts come from the breed that matches
                // SELECTED_BREED_ID.
                if(is_edited_breed.equals("true"))
                {
                    et_exercise_info.setText(pet_details.getExcercise_information());
                    et_grooming_info.setText(pet_details.getGrooming_information());
                }
                else {
                    // Example: breed id "9" with a matching entry in breedResponses fills both
                    // texts from that entry. An id with no match, or an empty id, leaves both
                    // fields empty.
                    if (!SELECTED_BREED_ID.isEmpty()) {
                        for (BreedModel breedModel : breedResponses) {
                            if (breedModel.getBreed_id().equals(SELECTED_BREED_ID)) {
                                et_exercise_info.setText(breedModel.getExercise_information());
                                et_grooming_info.setText(breedModel.getGrooming_information());
                                break;
                            }
                        }
                    }
                }
            }
            else if(SELECTED_SPECIES_ID.equals("2"))
            {
                ll_exercise.setVisibility(View.GONE);
                ll_grooming.setVisibility(View.VISIBLE);
                if(is_edited_breed.equals("true"))
                {
                    et_grooming_info.setText(pet_details.getGrooming_information());
                }
                else {
                    if (!SELECTED_BREED_ID.isEmpty()) {
                        for (BreedModel breedModel : breedResponses) {
                            if (breedModel.getBreed_id().equals(SELECTED_BREED_ID)) {
                                et_grooming_info.setText(breedModel.getGrooming_information());
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                // For species other than "1" and "2", both sections are shown but no text is
                // filled in.
                ll_exercise.setVisibility(View.VISIBLE);
                ll_grooming.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            ll_exercise.setVisibility(View.GONE);
            ll_grooming.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnsuccessAllRemionder(List<MedicineModel> medi_list) {
    }

    /**
     * Only the reminder types are kept. They are the list passed to the add-reminder screen from
     * llay_set_reminder.
     */
    @Override
    public void Onsuccess(List<MedicineModel> medi_list, List<ReminderTypesModel> reminder_list) {
        reminderTypes.clear();
        reminderTypes.addAll(reminder_list);
    }

    @Override
    public void OnFaild() {

    }

    /**
     * The fragment and activity navigation callbacks do nothing on this screen. It navigates
     * through ActivityTransactionManager and explicit intents instead.
     */
    @Override
    public void changeFragment(BaseFragment baseFragment) {

    }

    @Override
    public void changeFragmentWithOutBackStack(BaseFragment baseFragment) {

    }

    @Override
    public void addFragment(BaseFragment fragment, boolean isAnimate) {

    }

    @Override
    public void popFragment() {

    }

    @Override
    public void changeActivity(Class activityClass) {

    }

    public void initPresenter() {
        viewContainerPresenter = new PetDetailsPresenter(this, this, this);
    }

    /**
     * Binds every view field by id. Each lookup assumes the chosen layout has that id, and a
     * missing one leaves the field null until it is first used.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_titleHome = (TextView) findViewById(R.id.tv_titleHome);
        pet_details_holder = (FrameLayout) findViewById(R.id.pet_details_holder);
        tv_no_pets_petdetails = (AppCompatTextView) findViewById(R.id.tv_no_pets_petdetails);
        ivFlag = (ImageView) findViewById(R.id.ivFlag);
        iv_pet_profile_pic = (CircleImageView) findViewById(R.id.iv_pet_profile_pic);
        tv_pet_age= findViewById(R.id.tv_pet_age);
        tv_pet_breed= findViewById(R.id.tv_pet_breed);
        pet_weight= findViewById(R.id.pet_weight);
        pet_name= findViewById(R.id.pet_name);
        tv_pet_type= findViewById(R.id.tv_pet_type);
        tv_pet_gender= findViewById(R.id.tv_pet_gender);
        tv_weight_unit =  findViewById(R.id.tv_weight_unit);
        exercise_desc_tv =  findViewById(R.id.exercise_desc_tv);
        // The title starts empty and nothing else in this class sets it.
        tv_titleHome.setText("");
        llMedicineRowParent = (LinearLayout) findViewById(R.id.llMedicineRowParent);
        llay_set_reminder = findViewById(R.id.llay_set_reminder);
        tv_health =  findViewById(R.id.tv_health);
        tvViewMoreMedicine = (TextView) findViewById(R.id.tvViewMoreMedicine);
        tvPetDob = findViewById(R.id.tvPetDob);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvUpdate = findViewById(R.id.tvUpdate);

        spSpecies = findViewById(R.id.spSpecies);
        spBreed = findViewById(R.id.spBreed);
        spGender = findViewById(R.id.spGender);


        etPetname = findViewById(R.id.etPetname);
        etNameOfBreeder = findViewById(R.id.etNameOfBreeder);

        etPhoneNoOfBreeder = findViewById(R.id.etPhoneNoOfBreeder);
        etRehomeingCenter = findViewById(R.id.etRehomeingCenter);
        etPhoneNoOfRehomeingCenter = findViewById(R.id.etPhoneNoOfRehomeingCenter);
        etInsuranceCompany = findViewById(R.id.etInsuranceCompany);
        etPolicyname = findViewById(R.id.etPolicyname);

        etTotalCoverAmount = findViewById(R.id.etTotalCoverAmount);
        etPremiumAmount = findViewById(R.id.etPremiumAmount);
        etItemCoverd = findViewById(R.id.etItemCoverd);
        etPetWeight2 = findViewById(R.id.etPetWeight2);
        weight_text_input_lay = findViewById(R.id.weight_text_input_lay);

        ll_exercise = findViewById(R.id.ll_exercise);
        et_exercise_info = findViewById(R.id.et_exercise_info);
        iv_edit_exercise = findViewById(R.id.iv_edit_exercise);
        ll_grooming = findViewById(R.id.ll_grooming);
        et_grooming_info = findViewById(R.id.et_grooming_info);
        iv_edit_grooming = findViewById(R.id.iv_edit_grooming);

        llay_imgae_1 = findViewById(R.id.llay_imgae_1);
        llay_imgae_2 = findViewById(R.id.llay_imgae_2);
        llay_imgae_3 = findViewById(R.id.llay_imgae_3);
        llay_imgae_4 = findViewById(R.id.llay_imgae_4);
        iv_ic_click_1 = findViewById(R.id.iv_ic_click_1);
        iv_ic_click_2 = findViewById(R.id.iv_ic_click_2);
        iv_ic_click_3 = findViewById(R.id.iv_ic_click_3);
        iv_ic_click_4 = findViewById(R.id.iv_ic_click_4);
        iv_view_imgae_1 = findViewById(R.id.iv_view_imgae_1);
        iv_view_imgae_2 = findViewById(R.id.iv_view_imgae_2);
        iv_view_imgae_3 = findViewById(R.id.iv_view_imgae_3);
        iv_view_imgae_4 = findViewById(R.id.iv_view_imgae_4);
        iv_edit = findViewById(R.id.iv_edit);
        llayViewMoreMedicine = findViewById(R.id.llayViewMoreMedicine);
        // One calendar is shared by all three date pickers, so each picker opens on the last date
        // chosen in any of them.
        myCalendar = Calendar.getInstance();
    }

    /**
     * The image tiles get both a click (replace) and a long click (delete). The profile picture
     * only gets a long click, and ivFlag replaces it. enableAllFields decides whether these views
     * accept input.
     */
    public void setclicks() {
        ivBack.setOnClickListener(this);
        llay_set_reminder.setOnClickListener(this);
        tv_health.setOnClickListener(this);
        ivFlag.setOnClickListener(this);
        tvPetDob.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);

        iv_edit.setOnClickListener(this);
        llayViewMoreMedicine.setOnClickListener(this);

        llay_imgae_1.setOnClickListener(this);
        llay_imgae_2.setOnClickListener(this);
        llay_imgae_3.setOnClickListener(this);
        llay_imgae_4.setOnClickListener(this);
        llay_imgae_1.setOnLongClickListener(this);
        llay_imgae_2.setOnLongClickListener(this);
        llay_imgae_3.setOnLongClickListener(this);
        llay_imgae_4.setOnLongClickListener(this);

        iv_pet_profile_pic.setOnLongClickListener(this);

        iv_edit_exercise.setOnClickListener(this);
        iv_edit_grooming.setOnClickListener(this);
    }


    /**
     * Attaches the species, breed and gender selection listeners. Each listener maps a spinner
     * position back to its display row and ignores the placeholder at position 0.
     */
    private void initSpinnerItemClicked(){
        spSpecies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // The first two selection callbacks of the first load are treated as load-time
                // selections and ignored. The counter is reset to 0 in onResume, and the breed
                // listener below follows the same rule, so both spinners only react from the third
                // callback on.
                speciesCheck++;
                if(speciesCheck > 2){
                    if(pos > 0){
                        // Example: with display rows [placeholder, "1", "2"], picking position 2
                        // sets SELECTED_SPECIES_ID to "2".
                        SELECTED_SPECIES_ID = speciesDisplayList.get(pos).get("row_id");

                        // A new species makes the old breed invalid, so the breed id is cleared
                        // and the breeds are reloaded from the chosen species.
                        SELECTED_BREED_ID = "";
                        breedResponses.clear();
                        int index_species = findIndexOfSelectedSpeciesBreed(SELECTED_SPECIES_ID);
                        breedResponses.addAll(speciesResponses.get(index_species).getBreeds());

                        // After a species change the texts go back to the breed defaults, which
                        // stay empty until a breed is picked.
                        is_edited_breed = "false";
                        decisionToShowGroomingExercise();

                        setBreedListData();
                    }

                }
                // This text is set on every callback, including ignored ones and the placeholder.
                // Example: a row_value of "Dog" gives "…guideline for your dog breed…".
                exercise_desc_tv.setText("The daily exercise requirement is a guideline for your "+speciesDisplayList.get(pos).get("row_value").toLowerCase()+" breed. Please check with your vet for specific targets.");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spBreed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Trace for a first load: callback 1 does nothing, callback 2 clears the
                // first-load flag without acting, and callback 3 onward records picks. Without the
                // flag armed, picks count from callback 2.
                breedCheck++;

                if(breedCheck >= 2){
                    if(pos > 0 && !isLoadFirstTimeForSpeciesBreed){
                        SELECTED_BREED_ID = breedDisplayList.get(pos).get("row_id");
                        is_edited_breed = "false";
                        decisionToShowGroomingExercise();
                    }

                    isLoadFirstTimeForSpeciesBreed = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Choosing the "Select Gender" placeholder keeps the previous gender id and value.
                if(pos > 0){
                    SELECTED_GENDER_ID = genderDisplayList.get(pos).get("row_id");
                    SELECTED_GENDER_VALUE = genderDisplayList.get(pos).get("row_value");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivFlag:
                // Routes the crop result to the profile picture. ivFlag is only visible in edit
                // mode.
                image_pos = "profile_pic";
                viewContainerPresenter.OpenCropImageActivity(this);
                break;
            case R.id.iv_edit:
                // Toggles the mode and the icon together, then enables or disables every editable
                // view to match.
                if(edit_action.equalsIgnoreCase(ENABLE_EDIT)){
                    edit_action = DISABLE_EDIT;
                    iv_edit.setImageResource(R.drawable.ic_edit_icon_svg);
                    enableAllFields(false);
                }
                else{
                    edit_action = ENABLE_EDIT;
                    iv_edit.setImageResource(R.drawable.ic_edit_icon_blue_svg);
                    enableAllFields(true);
                }
                break;

            case R.id.iv_edit_exercise:
                // Marks the texts as the pet's own, so a later decisionToShowGroomingExercise
                // keeps the pet's texts instead of breed defaults. The field is enabled and the
                // cursor is placed at the end of its text.
                is_edited_breed="true";
                et_exercise_info.setEnabled(true);
                et_exercise_info.requestFocus();
                et_exercise_info.setSelection(Objects.requireNonNull(et_exercise_info.getText()).toString().length());
                break;

            case R.id.iv_edit_grooming:
                is_edited_breed="true";
                et_grooming_info.setEnabled(true);
                et_grooming_info.requestFocus();
                et_grooming_info.setSelection(Objects.requireNonNull(et_grooming_info.getText()).toString().length());
                break;

            case R.id.llayViewMoreMedicine:

                // Opens the full medicines list for this pet, labeled with the name currently
                // typed in etPetname.
                ActivityTransactionManager.OpenMedicinesActivity(this,pet_id,etPetname.getText().toString());
                break;

            case R.id.llay_imgae_1:
                image_pos = "1";
                viewContainerPresenter.OpenCropImageActivity(this);
                break;

            case R.id.llay_imgae_2:
                image_pos = "2";
                viewContainerPresenter.OpenCropImageActivity(this);
                break;

            case R.id.llay_imgae_3:
                image_pos = "3";
                viewContainerPresenter.OpenCropImageActivity(this);
                break;

            case R.id.llay_imgae_4:
                image_pos = "4";
                viewContainerPresenter.OpenCropImageActivity(this);
                break;

            case R.id.llay_set_reminder:
                String current_date = Utility.CurrentDate();
                Intent intent = new Intent(PetDetailsActivity.this, AddMedicineActivity.class);
                intent.putExtra("pet_id", pet_details.getPet_id());
                intent.putExtra("pet_name", pet_details.getPet_name());
                intent.putExtra("isEditable", false);
                // Passes whatever Onsuccess has stored so far, which is an empty list if that
                // callback has not yet arrived.
                intent.putExtra("reminder_type", reminderTypes);
                intent.putExtra("reminder_details", "");
                intent.putExtra("calender_selected_date", current_date);
                startActivity(intent);
                break;
            case R.id.tvEndDate:
                AndroidUtility.Companion.hideSoftKeyboard(this);
                new DatePickerDialog(PetDetailsActivity.this, end_date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH))
                        .show();
                break;
            case R.id.tvPetDob:
                AndroidUtility.Companion.hideSoftKeyboard(this);
                DatePickerDialog dialog = new DatePickerDialog(PetDetailsActivity.this, dob_date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The date of birth cannot be later than now. The policy start and end pickers
                // have no limits.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();

                break;
            case R.id.tvStartDate:
                AndroidUtility.Companion.hideSoftKeyboard(this);
                new DatePickerDialog(PetDetailsActivity.this, start_date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH))
                        .show();

                break;

            case R.id.tvUpdate:
                Date c = Calendar.getInstance().getTime();
                // This pattern uses a 12-hour clock with an AM/PM marker in the device's default
                // locale, for example "yyyy-MM-dd 02:05 PM" for 14:05.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                String formattedDate = df.format(c);

                // Gender is sent as its display value, not its id. The weight is taken from
                // etPetWeight2, which holds the number alone. Image files are null unless a new
                // image was cropped in this session.
                viewContainerPresenter.CallApiToUpdatePetMultipart(formattedDate, pet_id, etPetname.getText().toString(),
                        tvPetDob.getText().toString(), SELECTED_SPECIES_ID, SELECTED_BREED_ID, SELECTED_GENDER_VALUE,
                        etNameOfBreeder.getText().toString(), etRehomeingCenter.getText().toString(), etInsuranceCompany.getText().toString(),
                        etPolicyname.getText().toString(), etTotalCoverAmount.getText().toString(), etPremiumAmount.getText().toString(),
                        etItemCoverd.getText().toString(), tvStartDate.getText().toString(), tvEndDate.getText().toString(),
                        etPetWeight2.getText().toString(), etPhoneNoOfBreeder.getText().toString(), etPhoneNoOfRehomeingCenter.getText().toString(), et_exercise_info.getText().toString(), et_grooming_info.getText().toString(), "true", PetProfilePic, PetImage1, PetImage2, PetImage3, PetImage4);

                break;
            case R.id.tv_health:
                ActivityTransactionManager.OpenHealthActivity(this,pet_details);
                break;

        }
    }

    // initialize the row for listing
    private void setMedicineRow() {
        // Rows are inflated for every medicine, but each is attached only when its date matches
        // today. An empty list leaves the container empty.
        layoutInflater = getLayoutInflater();
        llMedicineRowParent.removeAllViews();
        if (!medicineModels.isEmpty()) {
            // Both branches set the count to the list size, so the loop covers every medicine.
            int size_medi_list = 2;
            if (medicineModels.size() > size_medi_list) {
                size_medi_list = medicineModels.size();
            } else {
                size_medi_list = medicineModels.size();
            }

            for (int i = 0; i < size_medi_list; i++) {
                View rowView = layoutInflater.inflate(R.layout.row_petdetails_medicine, llMedicineRowParent, false);
                // These fields are reassigned for each row, so after the loop they refer to the
                // last row's views.
                tvMedicineTitle = (TextView) rowView.findViewById(R.id.tvMedicineTitle);
                tvMedicineTitleDesc = (TextView) rowView.findViewById(R.id.tvMedicineTitleDesc);
                tvMedicineDesc = (TextView) rowView.findViewById(R.id.tvMedicineDesc);
                tvMedicineDesc1 = (TextView) rowView.findViewById(R.id.tvMedicineDesc1);
                ivMedicineImg = (ImageView) rowView.findViewById(R.id.ivMedicineImg);

                // Flea/tick and worm reminders share the parasite icon. General and
                // repeat-treatment reminders share the box icon, and any other type gets the
                // medicines icon.
                switch ((medicineModels.get(i).getReminder_type())) {

                    case "Flea and/or Tick Control reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                        break;

                    case "Vaccination reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_injection_icon_svg);
                        break;

                    case "Worm Control reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                        break;

                    case "General reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                        break;

                    case "Repeat treatment reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                        break;

                    default:
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_icon_svg);
                        break;

                }

                tvMedicineTitleDesc.setText(medicineModels.get(i).getReminder_type());

                // The title comes from getMedicine_name for the three medicine-based types and
                // from getMedeication_name for all other types.
                if(medicineModels.get(i).getReminder_type().equalsIgnoreCase("Flea and/or Tick Control reminder")
                        || medicineModels.get(i).getReminder_type().equalsIgnoreCase("Worm Control reminder")
                        || medicineModels.get(i).getReminder_type().equalsIgnoreCase("Vaccination reminder")){
                    tvMedicineTitle.setText(medicineModels.get(i).getMedicine_name());
                }
                else {
                    tvMedicineTitle.setText(medicineModels.get(i).getMedeication_name());
                }

                // Example: "08:00:00,20:30:00" becomes "08:00 AM,08:30 PM". An empty frequency
                // string leaves the row's existing text unchanged.
                if(medicineModels.get(i).getReminder_type().equalsIgnoreCase("Repeat treatment reminder")){
                    if (!medicineModels.get(i).getFrequency_per_day_time().equalsIgnoreCase("")) {
                        String[] parts = medicineModels.get(i).getFrequency_per_day_time().split(",");
                        String formattedTime="";
                        for (int j = 0; j < parts.length; j++) {

                            if (j == 0) {
                                formattedTime = Utility.getFormatedTime(parts[j], "HH:mm:ss", "hh:mm a");
                            } else {
                                formattedTime = formattedTime + "," + Utility.getFormatedTime(parts[j], "HH:mm:ss", "hh:mm a");
                            }

                        }
                        tvMedicineDesc1.setText(formattedTime);
                    }
                }
                else{
                    // A reminder time of "00:00:00" counts as no time and is shown blank. Any
                    // other time is reformatted to "hh:mm a".
                    if(medicineModels.get(i).getReminder_time().equalsIgnoreCase("00:00:00")) {
                        tvMedicineDesc1.setText("");
                    }
                    else {
                        tvMedicineDesc1.setText(Utility.getFormatedTime(medicineModels.get(i).getReminder_time(), "HH:mm:ss", "hh:mm a"));
                    }
                }

                // Tapping any row opens the full medicines list for this pet, not the single
                // reminder.
                rowView.setOnClickListener(view -> {
                    ActivityTransactionManager.OpenMedicinesActivity(this,pet_id,etPetname.getText().toString());
                });

                // Locale.US keeps the digits and separators matching the "yyyy-MM-dd" reminder
                // dates they are compared with.
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDateChk = simpleDateFormat.format(new Date());

                // only reminders due today are shown
                if(formattedDateChk.trim().equalsIgnoreCase(medicineModels.get(i).getReminder_date())){
                    llMedicineRowParent.addView(rowView);
                    Log.d("ifChk", medicineModels.get(i).getReminder_date() +"  \n"+ formattedDateChk);
                }
                else{
                    Log.d("elseChk", " in else part " + medicineModels.get(i).getReminder_date() +"  \n"+ formattedDateChk);
                }
                Log.d("dateTypeChk", medicineModels.get(i).getReminder_date() +"  \n"+ formattedDateChk);
            }
        }
    }

    /**
     * Each listener writes the picked date into the shared calendar and then formats it into its
     * own field.
     */
    DatePickerDialog.OnDateSetListener dob_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            UpdateDate(tvPetDob);
        }
    };

    DatePickerDialog.OnDateSetListener start_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            UpdateDate(tvStartDate);
        }
    };

    DatePickerDialog.OnDateSetListener end_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            UpdateDate(tvEndDate);
        }
    };


    /**
     * Formats the shared calendar as "yyyy-MM-dd", the same format the stored dates are shown in.
     */
    public void UpdateDate(AppCompatTextView view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        view.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only results from the image cropper are handled. Any other request code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                // The flag is set before the result is read, so cancelled or failed crops also
                // skip the next onResume reload.
                isFromImageIntent = true;
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUriContent();

                    // The preview is shown from the Uri at once. The File kept alongside it is
                    // what the next update sends for that slot.
                    if (image_pos.equalsIgnoreCase("profile_pic")) {
                        Picasso.get()
                                .load(resultUri)
                                .transform(new CircleTransform())
                                .placeholder(R.drawable.ic_placeholder_1).into(iv_pet_profile_pic);
                        PetProfilePic = MediaUtils.from(this,resultUri);
                    } else if (image_pos.equalsIgnoreCase("1")) {
                        Picasso.get()
                                .load(resultUri)
                                .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_1);
                        PetImage1 = MediaUtils.from(this,resultUri);
                        iv_ic_click_1.setVisibility(View.GONE);
                    } else if (image_pos.equalsIgnoreCase("2")) {
                        Picasso.get()
                                .load(resultUri)
                                .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_2);
                        PetImage2 = MediaUtils.from(this,resultUri);
                        iv_ic_click_2.setVisibility(View.GONE);
                    } else if (image_pos.equalsIgnoreCase("3")) {
                        Picasso.get()
                                .load(resultUri)
                                .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_3);
                        PetImage3 = MediaUtils.from(this,resultUri);
                        iv_ic_click_3.setVisibility(View.GONE);
                    } else if (image_pos.equalsIgnoreCase("4")) {
                        Picasso.get()
                                .load(resultUri)
                                .placeholder(R.drawable.ic_placeholder_1).into(iv_view_imgae_4);
                        PetImage4 = MediaUtils.from(this,resultUri);
                        iv_ic_click_4.setVisibility(View.GONE);
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showErrorMessage(String message) {
        Toaster.INSTANCE.msgShortBottom(PetDetailsActivity.this, "" + message);
    }


    /**
     * Builds the two fixed gender rows, then setGenderListData inserts the placeholder at position
     * 0, giving [Select Gender, Female "1", Male "2"].
     */
    private void setStaticDataGender(){
        genderDisplayList.clear();
        HashMap<String,String> obj = new HashMap<>();
        obj.put("row_id","1");
        obj.put("row_value","Female");
        genderDisplayList.add(obj);

        HashMap<String,String> obj0 = new HashMap<>();
        obj0.put("row_id","2");
        obj0.put("row_value","Male");
        genderDisplayList.add(obj0);
        setGenderListData();
    }

    /**
     * Appends the placeholder without clearing the list, so callers clear it first, as
     * setSpeciesListData does. The adapter is created once and later only notified.
     */
    private void initializeSpeciesAdapter(){
        HashMap<String,String> obj = new HashMap<>();
        obj.put("row_id","0");
        obj.put("row_value","Select Species");
        speciesDisplayList.add(obj);
        if(speciesAdapter == null){
            speciesAdapter = new SpinnerDropdownAdapter(PetDetailsActivity.this, speciesDisplayList);
            spSpecies.setAdapter(speciesAdapter);
        }
        else {
            speciesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the breed rows itself before adding the "Select Breed" placeholder. The adapter is
     * created once and reused.
     */
    private void initializeBreedAdapter(){
        breedDisplayList.clear();
        HashMap<String,String> obj = new HashMap<>();
        obj.put("row_id","0");
        obj.put("row_value","Select Breed");
        breedDisplayList.add(obj);
        if(breedAdapter == null){
            breedAdapter = new SpinnerDropdownAdapter(PetDetailsActivity.this, breedDisplayList);
            spBreed.setAdapter(breedAdapter);
        }
        else {
            breedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts the placeholder at position 0 without clearing, so setStaticDataGender clears the
     * list and adds the real rows first.
     */
    private void initializeGenderAdapter(){
        HashMap<String,String> obj = new HashMap<>();
        obj.put("row_value","Select Gender");
        obj.put("row_id","0");
        genderDisplayList.add(0,obj);
        if(genderAdapter == null){
            genderAdapter = new SpinnerDropdownAdapter(PetDetailsActivity.this, genderDisplayList);
            spGender.setAdapter(genderAdapter);
        }
        else {
            genderAdapter.notifyDataSetChanged();
        }
    }

    //Find Index in list by finding  SELECTED_SPECIES_ID
    private int findIndexOfSpecies(String selectedSpeciesId) {
        // Ids are compared case-insensitively, and the index is into the display list, placeholder
        // included. A missing id returns 0, the placeholder.
        int index = 0;
        for (HashMap<String, String> map : speciesDisplayList) {
            if (map.get("row_id").equalsIgnoreCase(selectedSpeciesId)) {
                index = speciesDisplayList.indexOf(map);
                break;
            }
        }
        return index;
    }

    //Find Index in list by finding  SELECTED_BREED_ID
    private int findIndexOfBreed(String selectedBreedId) {
        int index = 0;
        for (HashMap<String, String> map : breedDisplayList) {
            if (map.get("row_id").equalsIgnoreCase(selectedBreedId)) {
                index = breedDisplayList.indexOf(map);
                break;
            }
        }
        return index;
    }

    //Find Index in list by finding  SELECTED_GENDER_ID
    private int findIndexOfGender(String selectedGenderId) {
        int index = 0;
        for (HashMap<String, String> map : genderDisplayList) {
            if (map.get("row_id").equalsIgnoreCase(selectedGenderId)) {
                index = genderDisplayList.indexOf(map);
                break;
            }
        }
        return index;
    }

    /**
     * Unlike findIndexOfSpecies, this indexes speciesResponses, which has no placeholder. Example:
     * with species ids ["1", "2"] and selected "2", this returns 1 while findIndexOfSpecies
     * returns 2. No match returns 0, the first species.
     */
    private int findIndexOfSelectedSpeciesBreed(String selectedSpeciesId) {
        int index = 0;
        for (int i = 0; i < speciesResponses.size(); i++) {
            if (speciesResponses.get(i).getSpecies_id().equalsIgnoreCase(selectedSpeciesId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Adds the placeholder, refreshes the adapter, and defers the selection of SELECTED_GENDER_ID
     * until after the current call returns.
     */
    private void setGenderListData(){
        initializeGenderAdapter();
        if(genderAdapter != null){
            genderAdapter.notifyDataSetChanged();
        }
        spGender.post(() -> {
            int index_gender = findIndexOfGender(SELECTED_GENDER_ID);
            spGender.setSelection(index_gender);
        });
    }

    /**
     * Read-only mode hides ivFlag and the update button and disables the editable fields and image
     * views. A disabled view does not deliver its click or long-click listeners, so image
     * replacement and deletion only work in edit mode.
     */
    private void enableAllFields(boolean status){
        if(status){
            ivFlag.setVisibility(View.VISIBLE);
        }
        else{
            ivFlag.setVisibility(View.GONE);
        }
        etPetname.setEnabled(status);
        etNameOfBreeder.setEnabled(status);

        etPhoneNoOfBreeder.setEnabled(status);
        etRehomeingCenter.setEnabled(status);
        etPhoneNoOfRehomeingCenter.setEnabled(status);
        etInsuranceCompany.setEnabled(status);
        etPolicyname.setEnabled(status);

        etTotalCoverAmount.setEnabled(status);
        etPremiumAmount.setEnabled(status);
        etItemCoverd.setEnabled(status);
        etPetWeight2.setEnabled(status);
        tvPetDob.setEnabled(status);
        tvStartDate.setEnabled(status);
        tvEndDate.setEnabled(status);

        // The displayed weight always stays disabled. The weight is edited in etPetWeight2, which
        // is the value the update sends.
        pet_weight.setEnabled(false);

        spSpecies.setEnabled(status);
        spGender.setEnabled(status);
        spBreed.setEnabled(status);

        llay_imgae_1.setEnabled(status);
        llay_imgae_2.setEnabled(status);
        llay_imgae_3.setEnabled(status);
        llay_imgae_4.setEnabled(status);

        tvUpdate.setVisibility(status ? View.VISIBLE : View.GONE);

        // Only the edit icons follow the mode. The exercise and grooming texts stay disabled until
        // their icon is tapped.
        iv_edit_exercise.setEnabled(status);
        iv_edit_grooming.setEnabled(status);

        iv_pet_profile_pic.setEnabled(status);
    }

    /**
     * Shows the delete sheet for the long-pressed tile and deletes the picture at
     * long_press_image_pos when its option is tapped.
     */
    private void showMakeProfileDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_pic, null);
        dialog.setContentView(view);
        LinearLayout llay_delete_picture = view.findViewById(R.id.llay_delete_picture);
        llay_delete_picture.setOnClickListener(view1 -> {
            dialog.dismiss();
            DeletePicture(long_press_image_pos);
            long_press_image_pos = "";
        });

        dialog.show();
    }

    /**
     * Shows the same delete sheet for the profile picture and resets it to the placeholder when
     * the option is tapped.
     */
    private void showDeleteProfileDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_pic, null);
        dialog.setContentView(view);
        LinearLayout llay_delete_picture = view.findViewById(R.id.llay_delete_picture);
        llay_delete_picture.setOnClickListener(view1 -> {
            dialog.dismiss();
            DeleteProfilePicture();
        });

        dialog.show();
    }

    /**
     * Clears the tile's preview, shows its add icon again, gives it the grey background, and drops
     * any cropped file. Only the screen changes here, and the next update passes null for this
     * slot. Positions other than "1" to "4" are ignored.
     */
    public void DeletePicture(String image_pos) {
        if (image_pos.equalsIgnoreCase("1")) {
            iv_view_imgae_1.setImageDrawable(null);
            iv_ic_click_1.setVisibility(View.VISIBLE);
            llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_grey_bg));
            PetImage1 = null;
        } else if (image_pos.equalsIgnoreCase("2")) {
            iv_view_imgae_2.setImageDrawable(null);
            iv_ic_click_2.setVisibility(View.VISIBLE);
            llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_grey_bg));
            PetImage2 = null;
        } else if (image_pos.equalsIgnoreCase("3")) {
            iv_view_imgae_3.setImageDrawable(null);
            iv_ic_click_3.setVisibility(View.VISIBLE);
            llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_grey_bg));
            PetImage3 = null;
        } else if (image_pos.equalsIgnoreCase("4")) {
            iv_view_imgae_4.setImageDrawable(null);
            iv_ic_click_4.setVisibility(View.VISIBLE);
            llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_grey_bg));
            PetImage4 = null;
        }
    }

    /**
     * Shows the placeholder drawable again and drops any cropped profile file.
     */
    public void DeleteProfilePicture() {
        iv_pet_profile_pic.setImageDrawable(null);
        Picasso.get()
                .load(R.drawable.ic_placeholder_1)
                .placeholder(R.drawable.ic_placeholder_1).into(iv_pet_profile_pic);
        PetProfilePic = null;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()){
            case R.id.llay_imgae_1:
                long_press_image_pos = "1";
                showMakeProfileDialog();
                break;

            case R.id.llay_imgae_2:
                long_press_image_pos = "2";
                showMakeProfileDialog();
                break;

            case R.id.llay_imgae_3:
                long_press_image_pos = "3";
                showMakeProfileDialog();
                break;

            case R.id.llay_imgae_4:
                long_press_image_pos = "4";
                showMakeProfileDialog();
                break;
            case R.id.iv_pet_profile_pic:
                showDeleteProfileDialog();
                break;
        }
        // Returning true consumes the long press, so the tile's click listener does not also open
        // the cropper.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work when the screen is destroyed.
        viewContainerPresenter.Unsuscribe();
    }
}
