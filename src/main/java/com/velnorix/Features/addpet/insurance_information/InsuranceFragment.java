/*
 * Collects pet insurance details and submits them together with pet data handed over in the
 * fragment's arguments. In onViewCreated it binds the views and click handlers, then copies the
 * pet fields, an exercise/grooming edit flag and an ImageModel list from the argument bundle into
 * fields. Two date pickers share one Calendar and write yyyy-MM-dd text into the premium start and
 * end views. The submit button sends the stored pet fields, the edit texts' current text and both
 * date texts to InsurancePresenter.CallApiToAddPetMultipart. The presenter is attached in
 * onPresenterCreated and unsubscribed in onDestroyView.
 */
package com.velnorix.Features.addpet.insurance_information;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.addpet.AddAPetActivity;
import com.velnorix.Features.addpet.model.ImageModel;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.Toaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class InsuranceFragment extends BaseFragment<InsurancePresenter>
        implements InsuranceView, View.OnClickListener {

    /**
     * Set in onPresenterCreated. onClick and onDestroyView dereference it directly, so that
     * callback must run before either of them.
     */
    InsurancePresenter myPresenter;

    /**
     * Set only when the host activity is an AddAPetActivity; otherwise it stays null.
     */
    private AddAPetActivity BaseActivity;


    /**
     * Shared by both date listeners, so picking a start date also changes the date the end picker
     * opens on, and the reverse.
     */
    Calendar myCalendar;



    private AppCompatTextView tv_date_of_end_premium, tv_date_of_start_premium;

    private AppCompatButton btn_submit;
    private AppCompatEditText et_name_insurence;
    private AppCompatEditText et_policy_name;
    private AppCompatEditText et_total_cover_amount;
    private AppCompatEditText et_premium_amount;
    private AppCompatEditText et_items_coverd;

    /**
     * Read from the arguments and sent to the presenter as the string "true" or "false".
     */
    private boolean isEditExerciseGrooming;


    public InsuranceFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public static InsuranceFragment newInstance() {
        InsuranceFragment fragment = new InsuranceFragment();
        return fragment;
    }

    @Override
    protected void getFragmentActivityReference(Activity context) {
        if (context instanceof AddAPetActivity) {
            BaseActivity = (AddAPetActivity) context;
        }
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public InsurancePresenter addPresenter() {
        return new InsurancePresenter(getActivity(), this);
    }

    @Override
    public void onPresenterCreated(InsurancePresenter Presenter) {
        myPresenter = Presenter;
        myPresenter.attachView(this);
    }

    /**
     * These default to empty strings. When arguments exist, each read one is overwritten by
     * Bundle.getString, which returns null for a missing key.
     */
    String pet_name = "";
    String pet_dob = "";
    String species_id = "";
    String breed_id = "";
    String gender = "";
    String name_of_vet = "";
    String name_of_breeder = "";
    String rehoming_centre_name = "";
    String phone_no_of_breeder = "";
    String phone_no_rehoming_centre = "";
    String image_data = "";

    String name_policy = "";
    String name_insurence = "";
    String tota_covered_amount = "";
    String premium_amount = "";
    String item_coverd = "";

    String pet_weight = "";
    String pet_exercise = "";
    String pet_grooming = "";

    /**
     * When arguments exist, this is replaced by the list stored under "image_data", and it becomes
     * null if that key is absent.
     */
    ArrayList<ImageModel> image_list = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setClick();


        // Without arguments, every pet field keeps its empty default and image_list stays an empty
        // list.
        Bundle bundle = getArguments();
        if (null != bundle) {
            pet_name = bundle.getString("pet_name");
            pet_dob = bundle.getString("pet_dob");
            species_id = bundle.getString("species_id");
            breed_id = bundle.getString("breed_id");
            gender = bundle.getString("gender");

            phone_no_of_breeder = bundle.getString("phone_no_of_breeder");
            phone_no_rehoming_centre = bundle.getString("phone_no_rehoming_centre");
            name_of_breeder = bundle.getString("name_of_breeder");
            rehoming_centre_name = bundle.getString("rehoming_centre_name");
            pet_weight = bundle.getString("pet_weight");
            pet_exercise = bundle.getString("pet_exercise");
            pet_grooming = bundle.getString("pet_grooming");
            // getBoolean returns false when the key is missing.
            isEditExerciseGrooming = bundle.getBoolean("isEditExerciseGrooming");

            image_list = (ArrayList<ImageModel>) bundle.getSerializable("image_data");

        }


    }

    private void initView(View view) {


        tv_date_of_start_premium = (AppCompatTextView) view.findViewById(R.id.tv_date_of_start_premium);
        tv_date_of_end_premium = (AppCompatTextView) view.findViewById(R.id.tv_date_of_end_premium);
        btn_submit = (AppCompatButton) view.findViewById(R.id.btn_submit);


        et_name_insurence = (AppCompatEditText) view.findViewById(R.id.et_name_insurence);
        et_policy_name = (AppCompatEditText) view.findViewById(R.id.et_policy_name);
        et_total_cover_amount = (AppCompatEditText) view.findViewById(R.id.et_total_cover_amount);
        et_premium_amount = (AppCompatEditText) view.findViewById(R.id.et_premium_amount);
        et_items_coverd = (AppCompatEditText) view.findViewById(R.id.et_items_coverd);

        // Starts at the current date, so the first picker opens on today.
        myCalendar = Calendar.getInstance();


    }

    private void setClick() {
        tv_date_of_start_premium.setOnClickListener(this);
        tv_date_of_end_premium.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    protected void setToolBarTilte() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_insurence_details;
    }


    /**
     * Stores the picked year, month and day in myCalendar, then formats the result into the
     * start-date view. DatePicker and Calendar both count months from 0, so monthOfYear is stored
     * as given.
     */
    DatePickerDialog.OnDateSetListener start_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            UpdateDate(tv_date_of_start_premium);
        }

    };
    DatePickerDialog.OnDateSetListener end_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            UpdateDate(tv_date_of_end_premium);
        }

    };

    /**
     * Formats whatever myCalendar currently holds. Locale.US keeps ASCII digits, and MM prints the
     * 0-based month plus one, so monthOfYear 2 appears as "03".
     */
    public void UpdateDate(AppCompatTextView depatureDate) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        depatureDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:

                // All values are read at click time. Each date is sent as the view's current text,
                // which is its initial layout text if no date was picked.
                myPresenter.CallApiToAddPetMultipart(pet_name, pet_dob, species_id, breed_id, gender, name_of_breeder, rehoming_centre_name,
                        et_name_insurence.getText().toString(), et_policy_name.getText().toString(), et_total_cover_amount.getText().toString()
                        , et_premium_amount.getText().toString(), et_items_coverd.getText().toString(), tv_date_of_start_premium.getText().toString(),
                        tv_date_of_end_premium.getText().toString(), pet_weight, image_list, phone_no_of_breeder, phone_no_rehoming_centre, pet_exercise,
                        pet_grooming,isEditExerciseGrooming?"true":"false");


                break;
            case R.id.tv_date_of_end_premium:
                // The keyboard is hidden first so it does not stay over the date dialog.
                AndroidUtility.Companion.hideSoftKeyboard(getActivity());
                // The picker opens on the date myCalendar holds, which is the last date picked in
                // either dialog, or today if none was picked.
                new DatePickerDialog(getActivity(), end_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_date_of_start_premium:
                AndroidUtility.Companion.hideSoftKeyboard(getActivity());
                new DatePickerDialog(getActivity(), start_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's work when the view is destroyed; myPresenter must already be
        // set by this point.
        myPresenter.Unsuscribe();
    }


    public void showErrorMessage(String msg) {
        // Prefixing "" turns a null msg into the text "null" instead of passing null to the toast.
        Toaster.INSTANCE.msgShortBottom(getActivity(), "" + msg);
    }


}
