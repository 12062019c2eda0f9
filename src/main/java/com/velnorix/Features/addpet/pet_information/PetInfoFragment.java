/*
 * A pet-details form collects a name, date of birth, species, breed, gender, breeder and
 * rehoming-centre contacts, weight, exercise and grooming notes, and up to five photos in slots
 * "1" to "5". Field values, lists and the chosen images live on the fragment instance, so intView
 * puts them back into freshly inflated views whenever the view is rebuilt. Species data comes
 * through the presenter and arrives in setDatainSpeciesList. Picking a species fills the breed
 * spinner, and species and breed together decide which of the exercise and grooming sections show
 * and what they contain. Photos go through the crop screen into pet_image_list, and a long press
 * can mark one as the profile photo or delete it. NextPage validates the form and hands a Bundle
 * of every value to the host activity.
 */
package com.velnorix.Features.addpet.pet_information;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.canhub.cropper.CropImage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addpet.AddAPetActivity;
import com.velnorix.Features.addpet.model.BreedModel;
import com.velnorix.Features.addpet.model.ImageModel;
import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.MediaUtils;
import com.velnorix.utils.NoDefaultSpinner;
import com.velnorix.utils.RoundishImageView;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the view for PetInfoPresenter and as the shared click and long-click listener for the
 * photo slots, the date field, the edit icons and the next button; onClick and onLongClick tell
 * the sources apart by view id.
 */
public class PetInfoFragment extends BaseFragment<PetInfoPresenter> implements PetInfoView, View.OnClickListener, View.OnLongClickListener {

    // field from local View
    private NoDefaultSpinner sp_species,sp_breed,sp_sex;
    /**
     * Containers for the five photo slots; their background shows the green border when that slot
     * holds the profile photo.
     */
    private RelativeLayout llay_imgae_1,llay_imgae_2,llay_imgae_3,llay_imgae_4,llay_imgae_5;
    private RelativeLayout rl_grooming;
    private AppCompatButton btn_next;
    private AppCompatEditText et_exercise_info,et_grooming_info,et_name,et_name_breeder,et_phone_no_breeder,et_pet_weight,et_rehome_centre,et_phone_no_rehome_centre;
    private AppCompatTextView tv_titleAddPet,tv_skip_step,tv_weight_unit,exercise_desc_tv;
    AppCompatTextView et_exercise_info_title,et_grooming_info_title;
    private AppCompatImageView iv_edit_exercise,iv_edit_grooming;
    ImageView ivBack;
    private AppCompatTextView tv_date_of_birth;
    /**
     * "Add" icons, one per slot; each is hidden while its slot shows an image and shown again when
     * the image is deleted.
     */
    ImageView iv_ic_click_1,iv_ic_click_2,iv_ic_click_3,iv_ic_click_4,iv_ic_click_5;
    RoundishImageView iv_view_imgae_1,iv_view_imgae_2,iv_view_imgae_3,iv_view_imgae_4,iv_view_imgae_5;

    // presenter refrence
    PetInfoPresenter myPresenter;

    /**
     * Host activity, set only when the fragment is attached to an AddAPetActivity; NextPage sends
     * the finished Bundle through it.
     */
    private AddAPetActivity BaseActivity;
    LinearLayout rl_exercise;
    ArrayList<BreedModel> breed_list;
    ArrayList<SpeciesModel> species_list;
    /**
     * Each entry is a map with an "id" and a "gender" display text; the spinner and the gender
     * field use only the "gender" value.
     */
    ArrayList<HashMap> gender_list;
    /**
     * Slot ("1" to "5") whose tap opened the crop screen; onActivityResult reads it to know where
     * the result goes and resets it to "" after a successful crop. Being static, it is shared by
     * every instance and outlives this one.
     */
    public static String image_pos = "";
    /**
     * Slot whose long press opened the profile/delete sheet; both sheet actions read it and then
     * reset it to "". Static like image_pos.
     */
    public static String long_press_image_pos = "";
    /**
     * Chosen photos, at most one per slot, because onActivityResult removes any entry for a slot
     * before adding the new one.
     */
    ArrayList<ImageModel> pet_image_list;
    BreedAdapter breedAdapter;
    SpeciesAdapter speciesAdapter;
    GenderAdapter genderAdapter;

    /**
     * An empty species_id or breed_id means nothing is chosen. Species "1" and "2" get special
     * handling in decisionToShowGroomingExercise.
     */
    String  species_id = "";
    String  breed_id = "";
    /**
     * Holds the display text ("Male" or "Female"), not the map's id, and that text is what
     * NextPage sends.
     */
    String  gender = "";
    /**
     * Date of birth as yyyy-MM-dd once picked; stays "" if the user never opens the picker, and
     * DOB is not required by NextPage.
     */
    String  pet_dob = "";
    String  image_data = "";
    Calendar myCalendar ;
    /**
     * Set when the user taps either edit icon and sent with the form.
     * decisionToShowGroomingExercise resets it to false whenever it refills the notes.
     */
    private boolean isEditExerciseGrooming;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_pet_description;
    }

    @Override
    public String getFragmentTag() {
        // Uses the simple class name as the tag, so every instance of this fragment shares one
        // tag.
        return getClass().getSimpleName();
    }

    @Override
    protected void setToolBarTilte() {

    }

    /**
     * Takes no arguments; all state starts empty and is filled through the form.
     */
    public static PetInfoFragment newInstance() {
        PetInfoFragment fragment = new PetInfoFragment();
        return fragment;
    }


    @Override
    protected void getFragmentActivityReference(Activity activity) {
        // A host that is not an AddAPetActivity leaves BaseActivity null, and NextPage relies on
        // it being set.
        if (activity instanceof AddAPetActivity) {
            BaseActivity = (AddAPetActivity) activity;
        }
    }

    @Override
    public PetInfoPresenter addPresenter() {
        return new PetInfoPresenter(this);
    }

    @Override
    public void onPresenterCreated(PetInfoPresenter mPresenter) {
        // Must run before intView, because callApiForSpeciesList goes through myPresenter.
        myPresenter = mPresenter;
        mPresenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are made here rather than in onViewCreated so they survive the view being
        // destroyed and rebuilt while the fragment stays. This is what lets intView restore
        // spinners and images.
        breed_list = new ArrayList<>();
        species_list = new ArrayList<>();
        gender_list = new ArrayList<>();
        pet_image_list = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setClick attaches listeners to them.
        intView(view);
        setClick();
    }


    private void intView(View view) {

        exercise_desc_tv          = (AppCompatTextView) view.findViewById(R.id.exercise_desc_tv);
        tv_date_of_birth          = (AppCompatTextView) view.findViewById(R.id.tv_date_of_birth);
        tv_weight_unit            = (AppCompatTextView) view.findViewById(R.id.tv_weight_unit);

        et_name                   = (AppCompatEditText)view.findViewById(R.id.et_name);
        et_name_breeder           = (AppCompatEditText)view.findViewById(R.id.et_name_breeder);
        et_phone_no_breeder       = (AppCompatEditText)view.findViewById(R.id.et_phone_no_breeder);
        et_phone_no_rehome_centre = (AppCompatEditText)view.findViewById(R.id.et_phone_no_rehome_centre);
        et_rehome_centre          = (AppCompatEditText)view.findViewById(R.id.et_rehome_centre);
        et_pet_weight             = (AppCompatEditText)view.findViewById(R.id.et_pet_weight);
        et_exercise_info          = (AppCompatEditText)view.findViewById(R.id.et_exercise_info);
        et_grooming_info          = (AppCompatEditText)view.findViewById(R.id.et_grooming_info);

        iv_edit_exercise          = (AppCompatImageView) view.findViewById(R.id.iv_edit_exercise);
        iv_edit_grooming          = (AppCompatImageView) view.findViewById(R.id.iv_edit_grooming);

        et_grooming_info_title    = (AppCompatTextView) view.findViewById(R.id.et_grooming_info_title);
        et_exercise_info_title    = (AppCompatTextView) view.findViewById(R.id.et_exercise_info_title);

        sp_species                = (NoDefaultSpinner)view.findViewById(R.id.sp_species);
        sp_breed                  = (NoDefaultSpinner)view.findViewById(R.id.sp_breed);
        sp_sex                    = (NoDefaultSpinner)view.findViewById(R.id.sp_sex);
        btn_next                  = (AppCompatButton) view.findViewById(R.id.btn_next);
        rl_exercise               = (LinearLayout)view.findViewById(R.id.rl_exercise);
        rl_grooming               = (RelativeLayout)view.findViewById(R.id.rl_grooming);

        llay_imgae_1              = (RelativeLayout)view.findViewById(R.id.llay_imgae_1);
        llay_imgae_2              = (RelativeLayout)view.findViewById(R.id.llay_imgae_2);
        llay_imgae_3              = (RelativeLayout)view.findViewById(R.id.llay_imgae_3);
        llay_imgae_4              = (RelativeLayout)view.findViewById(R.id.llay_imgae_4);
        llay_imgae_5              = (RelativeLayout)view.findViewById(R.id.llay_imgae_5);

        iv_ic_click_1             = (ImageView)view.findViewById(R.id.iv_ic_click_1);
        iv_ic_click_2             = (ImageView)view.findViewById(R.id.iv_ic_click_2);
        iv_ic_click_3             = (ImageView)view.findViewById(R.id.iv_ic_click_3);
        iv_ic_click_4             = (ImageView)view.findViewById(R.id.iv_ic_click_4);
        iv_ic_click_5             = (ImageView)view.findViewById(R.id.iv_ic_click_5);

        iv_view_imgae_1           = (RoundishImageView)view.findViewById(R.id.iv_view_imgae_1);
        iv_view_imgae_2           = (RoundishImageView)view.findViewById(R.id.iv_view_imgae_2);
        iv_view_imgae_3           = (RoundishImageView)view.findViewById(R.id.iv_view_imgae_3);
        iv_view_imgae_4           = (RoundishImageView)view.findViewById(R.id.iv_view_imgae_4);
        iv_view_imgae_5           = (RoundishImageView)view.findViewById(R.id.iv_view_imgae_5);

        // Starts at the current date and then keeps the last picked date, so reopening the picker
        // shows that date.
        myCalendar = Calendar.getInstance();

        // With no breed chosen, the breed spinner stays locked until a species is picked and its
        // breeds are loaded.
        if (breed_id.isEmpty()) {
            sp_breed.setEnabled(false);
            sp_breed.setClickable(false);
        } else {
            sp_breed.setEnabled(true);
            sp_breed.setClickable(true);
        }

        // The item-selected listener is attached only when the user touches the spinner. So a
        // setSelection made by setSpeciesList while restoring, before any touch, reaches no
        // listener and does not wipe breed_id or the notes. Returning false lets the spinner still
        // handle the touch and open.
        sp_species.setOnTouchListener((View v, MotionEvent event) -> {
            sp_species.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing species clears breed_id and replaces the breed list with this
                    // species' breeds. decisionToShowGroomingExercise then clears the notes, since
                    // the breed is now unknown.
                    species_id = species_list.get(position).getSpecies_id();
                    breed_id = "";
                    setDatainBreedList(species_list.get(position).getBreeds());
                    sp_breed.setEnabled(true);
                    sp_breed.setClickable(true);
                    decisionToShowGroomingExercise();
                    // The species name is lowercased inside the guideline text.
                    exercise_desc_tv.setText("*The daily exercise requirement is a guideline for your "+species_list.get(position).getSpecies_name().toLowerCase()+" breed. Please check with your vet for specific targets.");
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    species_id = "";
                }
            });
            return false;
        });

        // Attached on touch for the same reason as the species spinner. Choosing the placeholder
        // row sets breed_id to "", so no breed notes are filled in.
        sp_breed.setOnTouchListener((View v, MotionEvent event) -> {
            sp_breed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    breed_id = breed_list.get(position).getBreed_id();
                    decisionToShowGroomingExercise();

                }
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            return false;
        });

        // Unlike the other two spinners, this listener is attached at once. Any selection,
        // including one made by setGenderList, sets gender from the row's "gender" text.
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gender = gender_list.get(position).get("gender").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gender = "";
            }
        });

        // Puts a kept date of birth back into the rebuilt view.
        if (!pet_dob.isEmpty()) {
            tv_date_of_birth.setText(pet_dob);
        }

        // The gender rows are added only while no gender is chosen.
        if (gender.isEmpty()) {
            setStaticDataGender();
        }

        // The adapters are rebuilt on each view creation from the kept lists. Each setter
        // reselects the kept id if it is still in its list.
        setSpeciesList();
        setBreadList();
        setGenderList();

        // Species are requested only when none are held yet; after a view rebuild the kept list is
        // reused.
        if (species_list.isEmpty()) {
            callApiForSpeciesList();
        }

        // The held images, which outlive the view as well, go back into their slots, and the
        // profile's border with them.
        for (ImageModel image : pet_image_list) {
            // Built from the stored file, because the crop URI is not stored in ImageModel.
            Uri image_path = Uri.fromFile(image.getImage_file());
            if (image.getImage_pos().equalsIgnoreCase("1")) {
                setImageInView(image_path, iv_view_imgae_1, iv_ic_click_1);
            } else if (image.getImage_pos().equalsIgnoreCase("2")) {
                setImageInView(image_path, iv_view_imgae_2, iv_ic_click_2);
            } else if (image.getImage_pos().equalsIgnoreCase("3")) {
                setImageInView(image_path, iv_view_imgae_3, iv_ic_click_3);
            } else if (image.getImage_pos().equalsIgnoreCase("4")) {
                setImageInView(image_path, iv_view_imgae_4, iv_ic_click_4);
            } else if (image.getImage_pos().equalsIgnoreCase("5")) {
                setImageInView(image_path, iv_view_imgae_5, iv_ic_click_5);
            }
            // A restored profile photo gets its green border back through Setprofilepic; with no
            // entry flagged, no slot gets a border.
            if (image.isIsprofile()) {
                Setprofilepic(image.getImage_pos());
            }
        }
    }

    /**
     * Starts by locking the edit icons and both notes, clearing their text and resetting
     * isEditExerciseGrooming, so every species or breed change begins empty. Species "1" shows
     * both sections and fills both from the matching breed. Species "2" hides exercise and fills
     * only grooming. Any other species shows both sections empty. With no species, both sections
     * show and both notes stay editable.
     */
    private void decisionToShowGroomingExercise() {
        iv_edit_exercise.setEnabled(false);
        iv_edit_grooming.setEnabled(false);
        et_grooming_info.setEnabled(false);
        et_exercise_info.setEnabled(false);
        et_exercise_info.getText().clear();
        et_grooming_info.getText().clear();
        isEditExerciseGrooming = false;
        // The edit icons are unlocked only once a species is chosen. The notes themselves stay
        // locked until an icon is tapped.
        if (!species_id.isEmpty()) {
            iv_edit_grooming.setEnabled(true);
            iv_edit_exercise.setEnabled(true);
            if (species_id.equals("1")) {
                rl_exercise.setVisibility(View.VISIBLE);
                rl_grooming.setVisibility(View.VISIBLE);
                // Example: species_id "2" and a breed_id that matches a model hide the exercise
                // section, make the grooming title visible and put that model's grooming text in
                // the field. If breed_id matches nothing, both fields stay empty.
                if (!breed_id.isEmpty()) {
                    if (breed_list.size() > 0) {
                        for (BreedModel model : breed_list) {
                            if (model.getBreed_id().equals(breed_id)) {
                                et_exercise_info_title.setVisibility(View.VISIBLE);
                                et_grooming_info_title.setVisibility(View.VISIBLE);
                                et_exercise_info.setText(model.getExercise_information());
                                et_grooming_info.setText(model.getGrooming_information());
                                break;
                            }
                        }
                    }
                }
            } else if (species_id.equals("2")) {
                rl_exercise.setVisibility(View.GONE);
                rl_grooming.setVisibility(View.VISIBLE);
                if (!breed_id.isEmpty()) {
                    if (breed_list.size() > 0) {
                        for (BreedModel model : breed_list) {
                            if (model.getBreed_id().equals(breed_id)) {
                                et_grooming_info_title.setVisibility(View.VISIBLE);
                                et_grooming_info.setText(model.getGrooming_information());
                                break;
                            }
                        }
                    }
                }
            } else {
                rl_exercise.setVisibility(View.VISIBLE);
                rl_grooming.setVisibility(View.VISIBLE);
            }
        } else {
            rl_exercise.setVisibility(View.VISIBLE);
            rl_grooming.setVisibility(View.VISIBLE);
            et_grooming_info.setEnabled(true);
            et_exercise_info.setEnabled(true);
        }
    }

    /**
     * Only starts the request through the presenter; the results come back through
     * setDatainSpeciesList.
     */
    private void callApiForSpeciesList() {
        myPresenter.Species_lis();
    }


    /**
     * Both progress callbacks do nothing, so the species request shows no loading indicator here.
     */
    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    public void showErrorMessage(String msg) {
        // Uses the application context rather than getActivity(), so it does not depend on the
        // fragment still being attached. The "" + joins a null msg as the text "null".
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Male is added first, so it is row 0 and Female is row 1; the ids "2" and "1" are not used
     * here.
     */
    private void setStaticDataGender() {
        HashMap hashmap_male = new HashMap<String, String>();
        hashmap_male.put("id","2");
        hashmap_male.put("gender","Male");
        gender_list.add(hashmap_male);

        HashMap hashmap_female = new HashMap<String, String>();
        hashmap_female.put("id","1");
        hashmap_female.put("gender","Female");
        gender_list.add(hashmap_female);
    }

    private void setClick() {
        tv_date_of_birth.setOnClickListener(this);
        llay_imgae_1.setOnClickListener(this);
        llay_imgae_2.setOnClickListener(this);
        llay_imgae_3.setOnClickListener(this);
        llay_imgae_4.setOnClickListener(this);
        llay_imgae_5.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_edit_grooming.setOnClickListener(this);
        iv_edit_exercise.setOnClickListener(this);

        // The long-click listeners sit on the same slot views as the click listeners; onLongClick
        // returns true so a long press does not also open the crop screen.
        llay_imgae_1.setOnLongClickListener(this);
        llay_imgae_2.setOnLongClickListener(this);
        llay_imgae_3.setOnLongClickListener(this);
        llay_imgae_4.setOnLongClickListener(this);
        llay_imgae_5.setOnLongClickListener(this);
    }


    /**
     * The picker's month is zero-based, which is the same base Calendar.MONTH uses, so the value
     * is stored without any offset.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };



    /**
     * Formats with Locale.US so the digits and layout do not change with the device language. The
     * same formatted text goes into pet_dob and the date field.
     */
    public void updateDate(){
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
         pet_dob = sdf.format(myCalendar.getTime());

        tv_date_of_birth.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * A new adapter is made each time this is called, for both the first empty list and the
     * fetched one. The kept species_id is reselected by matching ids, and if nothing matches the
     * spinner keeps its no-default state.
     */
    public void setSpeciesList() {
        speciesAdapter = new SpeciesAdapter(getActivity(), species_list);
        sp_species.setAdapter(speciesAdapter);
        sp_species.setPrompt("Select species");

        if (!species_id.isEmpty()) {
            for (int i = 0; i< species_list.size(); i++) {
                SpeciesModel species_MODEL = species_list.get(i);
                if (species_id.equals(species_MODEL.getSpecies_id())) {
                    sp_species.setSelection(i);
                    break;
                }
            }
        }

    }

    /**
     * An empty list gets one placeholder with empty id and name, so the spinner always has an
     * adapter with at least one row. An empty breed list for a species therefore shows only that
     * placeholder.
     */
    public void setBreadList() {
        if (breed_list.isEmpty()) {
            BreedModel breed_model = new BreedModel();
            breed_model.setBreed_id("");
            breed_model.setBreed_name("");
            breed_list.add(breed_model);
        }

        breedAdapter = new BreedAdapter(getActivity(), breed_list);
        sp_breed.setAdapter(breedAdapter);
        sp_breed.setPrompt("Select breed");

        if (!breed_id.isEmpty()) {
            for (int i = 0; i< breed_list.size(); i++) {
                BreedModel breed_MODEL = breed_list.get(i);
                if (breed_id.equals(breed_MODEL.getBreed_id())) {
                    sp_breed.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Reselects the kept gender by comparing display text with each row's "gender" value.
     */
    public void setGenderList() {
        genderAdapter = new GenderAdapter(getActivity(), gender_list);
        sp_sex.setAdapter(genderAdapter);
        sp_sex.setPrompt("Select gender");

        if (!gender.isEmpty()) {
            for (int i = 0; i< gender_list.size(); i++) {
                String data = gender_list.get(i).get("gender").toString();
                if (gender.equals(data)) {
                    sp_sex.setSelection(i);
                    break;
                }
            }
        }
    }


    /**
     * Checks run in order and stop at the first failure: trimmed name, species, gender, then each
     * phone number. A phone is checked only when it is not empty. For example, "12345" (5
     * characters, under 10) shows the mobile message, while a blank one passes. Breed, DOB,
     * weight, the notes and the photos are optional. The name is sent untrimmed.
     */
    public void NextPage() {
        if ( TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toaster.INSTANCE.msgShortBottom(getActivity(), getString(R.string.enter_name));
        } else if (species_id.equals("")) {
            Toaster.INSTANCE.msgShortBottom(getActivity(), getString(R.string.enter_species));
        } else if (gender.equals("")) {
            Toaster.INSTANCE.msgShortBottom(getActivity(), getString(R.string.select_gender));
        } else if (!et_phone_no_breeder.getText().toString().equals("")
                && et_phone_no_breeder.getText().toString().length() < 10) {
            Toaster.INSTANCE.msgShortBottom(getActivity(), getString(R.string.mobile_no_blank));
        } else if (!et_phone_no_rehome_centre.getText().toString().equals("")
                && et_phone_no_rehome_centre.getText().toString().length() < 10) {
            Toaster.INSTANCE.msgShortBottom(getActivity(), getString(R.string.mobile_no_blank));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("pet_name", et_name.getText().toString());
            bundle.putString("pet_dob", pet_dob);
            bundle.putString("species_id", species_id);
            bundle.putString("breed_id", breed_id);
            bundle.putString("gender", gender);
            bundle.putString("name_of_breeder", et_name_breeder.getText().toString());
            bundle.putString("phone_no_of_breeder", et_phone_no_breeder.getText().toString());
            bundle.putString("rehoming_centre_name", et_rehome_centre.getText().toString());
            bundle.putString("phone_no_rehoming_centre", et_phone_no_rehome_centre.getText().toString());
            bundle.putString("pet_weight", et_pet_weight.getText().toString());
            bundle.putString("pet_exercise", et_exercise_info.getText().toString());
            bundle.putString("pet_grooming", et_grooming_info.getText().toString());
            bundle.putBoolean("isEditExerciseGrooming", isEditExerciseGrooming);
            // A single photo is made the profile photo automatically. With two or more photos and
            // none chosen, every entry stays unflagged.
            if (pet_image_list.size() == 1) {
                SetdefaultProfilePic(0);
            }
            // The image list goes into the Bundle as one Serializable, together with each entry's
            // scaled bytes and file.
            bundle.putSerializable("image_data", pet_image_list);
            BaseActivity.OpenInsurence_withdata(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                NextPage();
                break;
            // The keyboard is hidden first so it does not sit over the picker dialog. setMaxDate
            // blocks any date after today.
            case R.id.tv_date_of_birth:
                AndroidUtility.Companion.hideSoftKeyboard(getActivity());
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            // The slot number must be stored before the crop screen opens, because
            // onActivityResult reads it to place the result.
            case R.id.llay_imgae_1:
                image_pos = "1";
                myPresenter.OpenCropImageActivity(getActivity(),this);
                break;

            case R.id.llay_imgae_2:
                image_pos = "2";
                myPresenter.OpenCropImageActivity(getActivity(),this);
                break;

            case R.id.llay_imgae_3:
                image_pos = "3";
                myPresenter.OpenCropImageActivity(getActivity(),this);
                break;

            case R.id.llay_imgae_4:
                image_pos = "4";
                myPresenter.OpenCropImageActivity(getActivity(),this);
                break;

            case R.id.llay_imgae_5:
                image_pos = "5";
                myPresenter.OpenCropImageActivity(getActivity(),this);
                break;
            // Tapping an edit icon unlocks only its own field and marks the form as user-edited.
            // The green icon stays until the view is rebuilt.
            case R.id.iv_edit_exercise:
                isEditExerciseGrooming = true;
                iv_edit_exercise.setImageResource(R.drawable.ic_edit_icon_green_svg);
                et_exercise_info.setEnabled(true);
                break;
            case R.id.iv_edit_grooming:
                isEditExerciseGrooming = true;
                iv_edit_grooming.setImageResource(R.drawable.ic_edit_icon_green_svg);
                et_grooming_info.setEnabled(true);
                break;

        }

    }

    /**
     * A bottom sheet with two actions for the long-pressed slot. Each action dismisses the sheet,
     * acts on long_press_image_pos and then clears it, so a later sheet cannot reuse an old slot.
     */
    private void showMakeProfileDialog() {
        BottomSheetDialog json_dialog = null;
        json_dialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_makeitprofile_pic, null);
        json_dialog.setContentView(sheetView);

        LinearLayout llay_make_profile = (LinearLayout) sheetView.findViewById(R.id.llay_make_profile);
        LinearLayout llay_delete_picture = (LinearLayout) sheetView.findViewById(R.id.llay_delete_picture);


        BottomSheetDialog finalJson_dialog = json_dialog;
        llay_make_profile.setOnClickListener(v -> {
            finalJson_dialog.dismiss();
            Setprofilepic(long_press_image_pos);
            long_press_image_pos = "";
        });

        BottomSheetDialog finalJson_dialog1 = json_dialog;
        llay_delete_picture.setOnClickListener(v -> {
            finalJson_dialog1.dismiss();
            DeletePicture(long_press_image_pos);
            long_press_image_pos = "";
        });

        json_dialog.show();
    }

    /**
     * Empties the slot view, shows the add icon and sets the plain background, which also removes
     * a profile border, then drops the list entry. Deleting the profile photo flags no other photo
     * in its place.
     */
    public void DeletePicture(String img_pos){
        if(img_pos.equalsIgnoreCase("1")){
            iv_view_imgae_1.setImageDrawable(null);
            iv_view_imgae_1.setVisibility(View.GONE);
            iv_ic_click_1.setVisibility(View.VISIBLE);
            llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
        }else if(img_pos.equalsIgnoreCase("2")){
            iv_view_imgae_2.setImageDrawable(null);
            iv_ic_click_2.setVisibility(View.VISIBLE);
            llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
        }else if(img_pos.equalsIgnoreCase("3")){
            iv_view_imgae_3.setImageDrawable(null);
            iv_ic_click_3.setVisibility(View.VISIBLE);
            llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
        }else if(img_pos.equalsIgnoreCase("4")){
            iv_view_imgae_4.setImageDrawable(null);
            iv_ic_click_4.setVisibility(View.VISIBLE);
            llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
        }else if(img_pos.equalsIgnoreCase("5")){
            iv_view_imgae_5.setImageDrawable(null);
            iv_ic_click_5.setVisibility(View.VISIBLE);
            llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
        }
        Removepic(img_pos);
    }

    /**
     * Removes only the first entry for the position and stops. A position with no entry leaves the
     * list unchanged.
     */
    public void Removepic(String image_position){
        if(pet_image_list != null){
            for (int i = 0 ; pet_image_list.size() > i ; i++){
                if(pet_image_list.get(i).getImage_pos().equalsIgnoreCase(image_position)){
                    pet_image_list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Flags the entry at the given position as profile and unflags every other one, so at most one
     * photo is the profile. The border is then moved to that slot. An empty or unknown position
     * such as "" flags nothing and leaves the borders as they are.
     */
    public void Setprofilepic(String image_position){
        if(pet_image_list != null){
            for (int i = 0 ; pet_image_list.size() > i ; i++){
                if(pet_image_list.get(i).getImage_pos().equalsIgnoreCase(image_position)){
                    pet_image_list.get(i).setIsprofile(true);
                }else{
                    pet_image_list.get(i).setIsprofile(false);
                }
            }
        }

        if(image_position.equalsIgnoreCase("1")){
            SetBorderInProfile(llay_imgae_1);
        }else if(image_position.equalsIgnoreCase("2")){
            SetBorderInProfile(llay_imgae_2);
        }else if(image_position.equalsIgnoreCase("3")){
            SetBorderInProfile(llay_imgae_3);
        }else if(image_position.equalsIgnoreCase("4")){
            SetBorderInProfile(llay_imgae_4);
        }else if(image_position.equalsIgnoreCase("5")){
            SetBorderInProfile(llay_imgae_5);
        }
    }

    /**
     * Assumes the list has an entry at pos; NextPage calls it with 0 only when the list holds
     * exactly one photo.
     */
    public void SetdefaultProfilePic(int pos){
        pet_image_list.get(pos).setIsprofile(true);
    }

    /**
     * Gives the chosen slot the green border and every other slot the plain background. Any other
     * view id clears all five.
     */
    public void SetBorderInProfile(View view){

        switch (view.getId()){
            case R.id.llay_imgae_1:
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_green_border_transparent_bg));
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;
            case R.id.llay_imgae_2:
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_green_border_transparent_bg));
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;
            case R.id.llay_imgae_3:
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_green_border_transparent_bg));
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;
            case R.id.llay_imgae_4:
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_green_border_transparent_bg));
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;
            case R.id.llay_imgae_5:
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_green_border_transparent_bg));
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;

            default:
                llay_imgae_1.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                llay_imgae_5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_transparent_bg));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each successful crop replaces any entry already in the list for image_pos with a new
        // ImageModel tagged with image_pos. Any exception is only printed, so a failed
        // decode leaves the slot view untouched.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // handle result of CropImageActivity
            try {
                // The result is read before resultCode is checked, so an error result can still
                // report its error.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    Uri cropImagePath = result.getUriContent();
                    // The crop output is turned into a File through MediaUtils. The file is
                    // decoded and scaled to 400 by 400, and the stored bytes are that scaled copy,
                    // while the slot view loads the crop URI.
                    File img_file = MediaUtils.from(getContext(), cropImagePath);
                    Bitmap normalBitmap = BitmapFactory.decodeFile(img_file.getAbsolutePath());
                    Bitmap bMapScaled = Utility.getResizedBitmap(normalBitmap, 400, 400);

                    Removepic(image_pos);
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImage_pos(image_pos);
                    imageModel.setImage_bitmap(Utility.BitmapToByte(bMapScaled));
                    imageModel.setImage_file(img_file);
                    // A replaced slot always starts unflagged, even if the image it replaces was
                    // the profile photo.
                    imageModel.setIsprofile(false);
                    pet_image_list.add(imageModel);

                    if (image_pos.equalsIgnoreCase("1")) {
                        setImageInView(cropImagePath, iv_view_imgae_1,iv_ic_click_1);
                    } else if (image_pos.equalsIgnoreCase("2")) {
                        setImageInView(cropImagePath, iv_view_imgae_2,iv_ic_click_2);
                    } else if (image_pos.equalsIgnoreCase("3")) {
                        setImageInView(cropImagePath, iv_view_imgae_3,iv_ic_click_3);
                    } else if (image_pos.equalsIgnoreCase("4")) {
                        setImageInView(cropImagePath, iv_view_imgae_4,iv_ic_click_4);
                    } else if (image_pos.equalsIgnoreCase("5")) {
                        setImageInView(cropImagePath, iv_view_imgae_5,iv_ic_click_5);
                    }
                    image_pos = "";

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError().printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds nothing beyond the parent's onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picasso shows the placeholder while the image loads. The image view is shown and the add
     * icon hidden straight away, without waiting for the load to finish.
     */
    public void setImageInView(Uri cropImagePath, ImageView profile_image, ImageView click_image) {
         Picasso.get().load(cropImagePath).placeholder(R.drawable.ic_placeholder_1).into(profile_image);
        profile_image.setVisibility(View.VISIBLE);
        click_image.setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View v) {
        // Every slot opens the sheet, whether or not it holds an image.
        switch (v.getId()){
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
            case R.id.llay_imgae_5:
                long_press_image_pos = "5";
                showMakeProfileDialog();
                break;
        }
        // Returning true consumes the long press, so the slot's click action does not run after
        // it.
        return true;
    }

    /**
     * Copies into the existing list rather than replacing it, so the reference used elsewhere
     * stays valid, then rebuilds the adapter. The weight unit label is set from the same call.
     */
    public void setDatainSpeciesList(ArrayList<SpeciesModel> species_list, String weight_unit) {
        tv_weight_unit.setText(weight_unit);
        this.species_list.clear();
        this.species_list.addAll(species_list);
        setSpeciesList();
    }

    /**
     * Called when a species is picked. The placeholder row is added only if the species has no
     * breeds.
     */
    public void setDatainBreedList(ArrayList<BreedModel> breed_list) {
        this.breed_list.clear();
        this.breed_list.addAll(breed_list);
        setBreadList();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the presenter's Onsuscribe each time the view is destroyed. The fragment's lists
        // and selections stay for the next onViewCreated.
        myPresenter.Onsuscribe();
    }
}
