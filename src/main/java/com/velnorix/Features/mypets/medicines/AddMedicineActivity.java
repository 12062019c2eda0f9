/*
 * Screen for creating, viewing and editing a pet reminder. onCreate reads the pet and an optional
 * stored reminder from the intent. The reminder-type spinner then drives renderView, which
 * inflates one of five form builders into a shared container. Product-based forms ask the
 * presenter for a product list, which comes back through OnsuccessMedicineList. A stored reminder
 * opens read-only, with the type spinner locked and fields disabled, until the edit icon sets
 * isEditBtnClick and the form is rebuilt enabled. The submit button gathers the fields that matter
 * for the chosen type and hands them, with the device time zone id, to the presenter.
 */
package com.velnorix.Features.mypets.medicines;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderMediceModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.Features.mypets.model.FrequencyPerDay;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.NoDefaultSpinner;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts both as the view for AddMedicinePresenter and as the click handler for the edit icon, the
 * submit button and the back arrow.
 */
public class AddMedicineActivity extends BaseActivity<AddMedicinePresenter> implements AddMedicineView, View.OnClickListener {


    View root;
    ImageView ivBack, ivEdit;
    TextView tv_titleHome;
    NoDefaultSpinner sp_reminder_type;
    /**
     * Reminder type ids that renderView switches on; the spinner's string id is parsed to int and
     * matched against these, and an id outside 1 to 5 leaves the previous form on screen.
     */
    public static final int VACCINATION = 1;
    public static final int FLEA_AND_TICK_CONTROL = 2;
    public static final int WORM_CONTROL = 3;
    public static final int OTHER_REPEAT_MEDICATION = 4;
    public static final int GENERAL = 5;
    private static final int PROJECTION_ID_INDEX = 0;
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;
    public static final String[] EVENT_PROJECTION = {"_id", "account_name", "calendar_displayName", "ownerAccount"};
    public static String medicineName = "";
    /**
     * Set to the name of the vaccination product chosen in OnsuccessMedicineList; being static,
     * the value outlives this screen instance.
     */
    public static String vcproductName = "";
    NoDefaultSpinner sp_product;
    private TimePickerDialog timePickerDialog;
    /**
     * These point at widgets inside whichever form was last inflated; each form builder reassigns
     * only the ones its own layout contains.
     */
    AppCompatTextView et_treatment_date, et_treatment_time;
    AppCompatEditText et_medication_name;
    AppCompatEditText et_duration;
    AppCompatEditText et_no_of_days_to_run;
    AddMedicineReminderTypesAdapter adapter;
    /**
     * Positions in this list match spinner positions, which the type listener and
     * findIndexOfReminderType rely on.
     */
    ArrayList<ReminderTypesModel> reminderTypes = new ArrayList<>();
    MedicinListAdapter frequencyPerDayAdapter;
    Calendar myCalendar;
    /**
     * Holds the chosen reminder date as yyyy-MM-dd when set by the date picker, the same pattern
     * getUserEnteredDate parses it with.
     */
    String selected_date = "";
    String reminder_type_id = "", reminder_id = "";
    String remindere_type = "";
    String pet_id, pet_name = "", calender_selected_date = "";
    private LayoutInflater inflater;
    private LinearLayout llay_dynamic_container, llContainer;
    String medicineId = "";
    String medicine_name = "";
    String reminder_time = "";
    String no_of_days_to_run = "";
    /**
     * Comma-separated HH:mm:ss times of a stored repeat reminder, e.g. "08:00:00,20:00:00"; the
     * count of parts picks the frequency entry and each part fills one time row.
     */
    String frequency_per_day_time = "";
    int medicine_duration = 0;
    /**
     * True when the intent opens a stored reminder for viewing; setReminderEditableView then locks
     * the type spinner and hides submit.
     */
    boolean isEditable = false;
    MedicineModel medicineModels = new MedicineModel();
    /**
     * Time rows of the current repeat-treatment form in display order; submit joins their texts,
     * so the list must be cleared whenever a form is replaced.
     */
    ArrayList<AppCompatTextView> frequencyPerDaysEditTexts;
    /**
     * Stays -1 until a reminder type is picked; setReminderEditableView uses it to rebuild the
     * current form.
     */
    int selectedItemPosition = -1;
    /**
     * Set by the edit icon; the form builders disable fields only while this is false and the type
     * spinner is disabled.
     */
    boolean isEditBtnClick = false;
    /**
     * Counts product selections on non-vaccination forms; in edit mode the duration is overwritten
     * from the product only once this exceeds 1.
     */
    int isClickedSpinner = 0;
    Button btn_submit;
    AppCompatTextView add_edit_reminder_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);


        // A reminder_details extra that is not equal to an empty string carries a MedicineModel
        // whose values prefill the forms; otherwise these fields keep their empty defaults for a
        // new reminder.
        if (getIntent() != null) {
            pet_id = getIntent().getStringExtra("pet_id");
            pet_name = getIntent().getStringExtra("pet_name");
            calender_selected_date = getIntent().getStringExtra("calender_selected_date");
            reminderTypes = (ArrayList<ReminderTypesModel>) getIntent().getSerializableExtra("reminder_type");
            isEditable = getIntent().getBooleanExtra("isEditable", false);
            if (!getIntent().getSerializableExtra("reminder_details").equals("")) {
                medicineModels = (MedicineModel) getIntent().getSerializableExtra("reminder_details");
                reminder_id = medicineModels.getId();
                remindere_type = medicineModels.getReminder_type();
                reminder_type_id = medicineModels.getReminder_type_id();
                selected_date = medicineModels.getReminder_date();
                medicineId = medicineModels.getMedicine_id();
                medicine_name = medicineModels.getMedeication_name();
                reminder_time = medicineModels.getReminder_time();
                no_of_days_to_run = medicineModels.getNo_of_days_to_run();
                frequency_per_day_time = medicineModels.getFrequency_per_day_time();
                medicine_duration = medicineModels.getDuration();
            }
        }


        // myCalendar starts at the current time and keeps each date picker choice, so every picker
        // opens on the last chosen day.
        myCalendar = Calendar.getInstance();
        inflater = LayoutInflater.from(this);
        // initView must run before attachListener and setReminderEditableView, which use the views
        // and adapter it sets up.
        initView();
        attachListener();
        // In view mode this selects the stored type, and that selection's callback renders the
        // matching form.
        setReminderEditableView(isEditable);


    }

    public void initView() {
        root = findViewById(R.id.root);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        llContainer = findViewById(R.id.ll_container);
        llay_dynamic_container = findViewById(R.id.llay_dynamic_container);
        tv_titleHome = (TextView) findViewById(R.id.tv_titleHome);
        sp_reminder_type = (NoDefaultSpinner) findViewById(R.id.sp_reminder_type);
        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        btn_submit = findViewById(R.id.btn_submit);
        add_edit_reminder_title = findViewById(R.id.add_edit_reminder_title);
        // The same edit-mode test as onCreate picks the toolbar and heading text.
        if (getIntent() != null && !getIntent().getSerializableExtra("reminder_details").equals("")) {
            tv_titleHome.setText("Edit reminder");
            add_edit_reminder_title.setText(getString(R.string.edit_reminder));
        } else {
            tv_titleHome.setText(getResources().getString(R.string.add_reminder_tolbar));
            add_edit_reminder_title.setText(getString(R.string.add_reminder));
        }
        adapter = new AddMedicineReminderTypesAdapter(AddMedicineActivity.this, reminderTypes);
        sp_reminder_type.setAdapter(adapter);
        sp_reminder_type.setPrompt("Select reminder");


        frequencyPerDaysEditTexts = new ArrayList<>();
    }

    /**
     * Writes myCalendar as day-month-year into selected_date and the date field, unlike
     * updateDate, which writes year-month-day.
     */
    public void setDate() {
        String myFormat = "dd-MM-yyyy";
         SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        selected_date = sdf.format(myCalendar.getTime());
        et_treatment_date.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Parses selected_date with the yyyy-MM-dd pattern into midnight of that day in the default
     * zone; returns null when the text does not parse.
     */
    public Date getUserEnteredDate() {
        Date strDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            strDate = sdf.parse(selected_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Formats now as yyyy-MM-dd and parses it back, dropping the time of day so it compares equal
     * to getUserEnteredDate on the same day; e.g. a clock time of 14:35 becomes midnight today.
     */
    public Date getCurrentDate() {
        Date strDate = Calendar.getInstance().getTime();
         Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(currentTime);

        try {
            strDate = df.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;

    }

    public Date getCurrentDateWithTime() {
        Date currentTime = Calendar.getInstance().getTime();
        return currentTime;

    }

    /**
     * Current clock time as HH:mm:ss text, e.g. "14:35:20", used as the first argument of
     * checktimings.
     */
    public String getCurrentTime() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = df.format(c);
        Log.d("dateChk", " timeCurrrent " + formattedTime);
        return formattedTime;
    }

    /**
     * Round-trips a stored time through the HH:mm:ss pattern so every field has two digits, e.g.
     * "9:05:00" becomes "09:05:00".
     */
    public String getUserEnteredTime(String time) {
        DateFormat f = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            d = f.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedTime = f.format(d);
        Log.d("dateChk", " time user " + formattedTime + " given time" + time);
        return formattedTime;

    }


    /**
     * True only when time1 is strictly earlier; the HH:mm pattern reads hours and minutes and
     * ignores trailing seconds, so "14:35:20" against "15:00:00" is true while "15:00:10" against
     * "15:00:00" is false.
     */
    private boolean checktimings(String time1, String endtime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date d1 = sdf.parse(time1);
            Date d2 = sdf.parse(endtime);
            if (d1.before(d2))
                return true;
            else
                return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


    }

    private void attachListener() {
        ivEdit.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        sp_reminder_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reminder_type_id = reminderTypes.get(position).getReminder_type_id();
                remindere_type = reminderTypes.get(position).getReminder_type_name();
                selectedItemPosition = position;
                // The type id string, parsed as int, is matched in renderView against the
                // constants above to build the form.
                renderView(Integer.parseInt(reminderTypes.get(position).getReminder_type_id()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                reminder_type_id = "";
            }
        });
        // Returning false leaves the touch to the spinner's own handling, so it still opens after
        // the keyboard is hidden.
        sp_reminder_type.setOnTouchListener((v, event) -> {
            AndroidUtility.Companion.hideSoftKeyboard(this);
            return false;
        });

    }

    private void renderView(int reminder_type) {

        switch (reminder_type) {
            case AddMedicineActivity.VACCINATION:
                setVaccination();
                break;
            case AddMedicineActivity.FLEA_AND_TICK_CONTROL:
                setFleaAndTickControl();
                break;
            case AddMedicineActivity.WORM_CONTROL:
                setWormControl();
                break;
            case AddMedicineActivity.OTHER_REPEAT_MEDICATION:
                setOtherRepeatMedication();
                break;
            case AddMedicineActivity.GENERAL:
                setGeneral();
                break;
        }
    }

    /**
     * Builds the flea and tick form; the product list is requested with the new view so the reply
     * can find that view's spinner.
     */
    private void setFleaAndTickControl() {
        final View view = inflater.inflate(R.layout.item_flea_and_tick_control, null);
        callMedicineLisApi(view, remindere_type, pet_id);
        sp_product = view.findViewById(R.id.sp_product);
        et_treatment_date = view.findViewById(R.id.et_treatment_date);
        if (!selected_date.trim().equalsIgnoreCase("")) {
            et_treatment_date.setText(selected_date);
        }
        et_duration = view.findViewById(R.id.et_duration);
        et_treatment_date.setOnClickListener(view1 -> {
            AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
            new DatePickerDialog(AddMedicineActivity.this, reminder_date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        // Read-only only while a stored reminder is being viewed: the type spinner is disabled and
        // the edit icon has not been pressed.
        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
            et_treatment_date.setEnabled(false);
            et_duration.setEnabled(false);
            sp_product.setEnabled(false);

        }

        // Adding replaces the previous form and clears the repeat time rows.
        addMedicineView(view);
    }

    private void setWormControl() {

        // Shares the flea and tick layout; only the reminder type passed to the presenter differs.
        final View view = inflater.inflate(R.layout.item_flea_and_tick_control, null);
        callMedicineLisApi(view, remindere_type, pet_id);
        et_treatment_date = view.findViewById(R.id.et_treatment_date);
        sp_product = view.findViewById(R.id.sp_product);
        if (!selected_date.trim().equalsIgnoreCase("")) {
            et_treatment_date.setText(selected_date);
        }
        et_duration = view.findViewById(R.id.et_duration);
        et_treatment_date.setOnClickListener(view12 -> {
            AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
            new DatePickerDialog(AddMedicineActivity.this, reminder_date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
            et_treatment_date.setEnabled(false);
            et_duration.setEnabled(false);
            sp_product.setEnabled(false);

        }
        addMedicineView(view);
    }

    private void setVaccination() {

        // The vaccination layout has no duration field, so et_duration is not reassigned here.
        final View view = inflater.inflate(R.layout.item_vaccination, null);
        callMedicineLisApi(view, remindere_type, pet_id);
        et_treatment_date = view.findViewById(R.id.et_treatment_date);
        sp_product = view.findViewById(R.id.sp_product);
        if (!selected_date.trim().equalsIgnoreCase("")) {
            et_treatment_date.setText(selected_date);
        }
        et_treatment_date.setOnClickListener(view12 -> {
            AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
            new DatePickerDialog(AddMedicineActivity.this, reminder_date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
            et_treatment_date.setEnabled(false);
            sp_product.setEnabled(false);

        }
        addMedicineView(view);
    }

    private void setGeneral() {

        final View view = inflater.inflate(R.layout.item_general, null);
        et_treatment_date = view.findViewById(R.id.et_treatment_date);
        et_treatment_time = view.findViewById(R.id.et_treatment_time);
        et_medication_name = view.findViewById(R.id.et_medication_name);
        if (!selected_date.trim().equalsIgnoreCase("")) {
            et_treatment_date.setText(selected_date);
        } else selected_date = calender_selected_date;
        // Passes the stored time with the HH:mm:ss input and hh:mm a output patterns, the same
        // pair submit applies in reverse.
        et_treatment_time.setText(Utility.getFormatedTime(reminder_time, "HH:mm:ss", "hh:mm a"));
        if (!medicine_name.equalsIgnoreCase("")) {
            et_medication_name.setText(medicine_name);
        }
        et_treatment_date.setOnClickListener(view12 -> {
            AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
            DatePickerDialog datePickerDialog = new DatePickerDialog(AddMedicineActivity.this, reminder_date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked, because the minimum is the current instant.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        });
        et_treatment_time.setOnClickListener(view13 -> {
            // The time limits below compare against the chosen date, so a date must be entered
            // first.
            if (et_treatment_date.getText().toString().trim().isEmpty()) {
                showMessage("please enter reminder date first");
            } else {
                AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);


                final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        (view1, hourOfDay, minute, second) -> onTimeSetInView(view1, hourOfDay, minute, second, et_treatment_time),
                        mHour,
                        mMinute,
                        false);

                // Hours step by 1, minutes by 30 and seconds by 60, so only whole and half hours
                // can be chosen.
                timePickerDialog.setTimeInterval(1, 30, 60);


                // An existing reminder may only be moved to an upcoming time
                if (getIntent() != null && !getIntent().getSerializableExtra("reminder_details").equals("")) {

                    // For a stored reminder dated today, editing is refused unless its stored time
                    // is still ahead of now; e.g. at 14:35, a stored 15:00:00 passes and a stored
                    // 14:00:00 does not.
                    if (getCurrentDate().equals(getUserEnteredDate())) {
                        if (!checktimings(getCurrentTime(), getUserEnteredTime(reminder_time))) {
                            showMessage(getString(R.string.only_upcoming_times_are_editable));
                            return;
                        }

                    } else if (getCurrentDate().after(getUserEnteredDate())) {
                        // A stored date before today is refused outright; later dates pass with no
                        // time check.
                        Log.d("dateChk", "general after " + getCurrentDate() + " " + getUserEnteredDate());
                        showMessage(getString(R.string.only_upcoming_times_are_editable));
                        return;
                    }
                }

                // When the chosen date is today, the picker's minimum is set to the current hour
                // and minute; later dates keep the full range.
                if (getCurrentDate().equals(getUserEnteredDate())) {
                    c.setTime(Calendar.getInstance().getTime());
                    timePickerDialog.setMinTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 60);
                    Log.d("dateChk", " equals " + Calendar.getInstance().getTime());
                } else if (getCurrentDate().before(getUserEnteredDate())) {
                    Log.d("dateChk", " before");
                }

                timePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
                timePickerDialog.setAccentColor(getResources().getColor(R.color.calender_color));
                Log.d("timepickerChk", " ontime picker");

            }
        });
        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
            et_treatment_date.setEnabled(false);
            et_treatment_time.setEnabled(false);
            et_medication_name.setEnabled(false);
        }
        addMedicineView(view);
    }

    private void setOtherRepeatMedication() {
        // Builds the repeat treatment form: name, date, days to run, and a frequency spinner whose
        // choice creates one time row per daily dose.
        final View view = inflater.inflate(R.layout.item_other_repeat_medication, null);
        et_treatment_date = view.findViewById(R.id.et_treatment_date);
        et_medication_name = view.findViewById(R.id.et_medication_name);
        et_no_of_days_to_run = view.findViewById(R.id.et_no_of_days_to_run);
        if (!selected_date.trim().equalsIgnoreCase("")) {
            et_treatment_date.setText(selected_date);
        }
        if (!medicine_name.equalsIgnoreCase("")) {
            et_medication_name.setText(medicine_name);
        }
        et_treatment_date.setOnClickListener(view14 -> {
            // Once the type spinner is locked, whether viewing or editing a stored reminder, the
            // date cannot be changed.
            if (!sp_reminder_type.isEnabled()) {
                showMessage(getString(R.string.date_not_editable));
            } else {
                AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMedicineActivity.this, reminder_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }

        });
        NoDefaultSpinner sp_frequency_per_day = view.findViewById(R.id.sp_frequency_per_day);
        LinearLayout ll_frequency_per_day = view.findViewById(R.id.ll_frequency_per_day);

        ArrayList<FrequencyPerDay> frequencyPerDays = new ArrayList<>();

        // Each entry's id is one more than its doses per day, and id 1 is the placeholder at
        // position 0; e.g. "Twice daily" has id 3 and yields 2 time rows.
        frequencyPerDays.add(new FrequencyPerDay(1, "Select frequency per day"));
        frequencyPerDays.add(new FrequencyPerDay(2, "Once daily"));
        frequencyPerDays.add(new FrequencyPerDay(3, "Twice daily"));
        frequencyPerDays.add(new FrequencyPerDay(4, "Three times daily"));
        frequencyPerDays.add(new FrequencyPerDay(5, "Four times daily"));
        frequencyPerDays.add(new FrequencyPerDay(6, "Five times daily"));
        frequencyPerDays.add(new FrequencyPerDay(7, "Six times daily"));
        frequencyPerDays.add(new FrequencyPerDay(8, "Seven times daily"));
        frequencyPerDays.add(new FrequencyPerDay(9, "Eight times daily"));
        FrequencyPerDayAdapter frequencyPerDayAdapter = new FrequencyPerDayAdapter(AddMedicineActivity.this, frequencyPerDays);
        sp_frequency_per_day.setAdapter(frequencyPerDayAdapter);
        sp_frequency_per_day.setPrompt("Select frequency per day");

        // Preselects the frequency that matches the stored times; it is posted, so it runs after
        // the listener below is attached and that listener builds the rows.
        try {
            setReminderFrequencyTime(sp_frequency_per_day, frequency_per_day_time, frequencyPerDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp_frequency_per_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("showposition", "" + position);

                // Position 0 is the placeholder and only clears the rows.
                if (position > 0) {
                    FrequencyPerDay f = frequencyPerDays.get(position);
                    // Rebuilding from scratch keeps frequencyPerDaysEditTexts in step with the
                    // rows on screen.
                    ll_frequency_per_day.removeAllViews();
                    frequencyPerDaysEditTexts.clear();
                    // One time field per daily dose
                    for (int i = 0; i < f.getId() - 1; i++) {
                        final View view_ = inflater.inflate(R.layout.item_frequency_per_day, null);
                        final AppCompatTextView tv_treatment_time = view_.findViewById(R.id.tv_treatment_time);

                        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
                            tv_treatment_time.setEnabled(false);

                        }


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(0, (int) getResources().getDimension(R.dimen._10sdp), 0, 0);
                        tv_treatment_time.setLayoutParams(params);


                        try {
                            // Row i shows the i-th stored time; when fewer times are stored than
                            // rows, the index error is caught and the row stays blank.
                            if (!frequency_per_day_time.equalsIgnoreCase(""))
                                tv_treatment_time.setText(Utility.getFormatedTime(frequency_per_day_time.split(",")[i], "HH:mm:ss", "hh:mm a"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        tv_treatment_time.setOnClickListener(v -> {
                            Log.d("timepickerChk", " ontime picker Repeted");
                            AndroidUtility.Companion.hideSoftKeyboard(AddMedicineActivity.this);

                            Calendar now = Calendar.getInstance();
                            // The new dialog is kept in the timePickerDialog field, replacing any
                            // earlier one.
                            timePickerDialog = TimePickerDialog.newInstance(
                                    (view1, hourOfDay, minute, second) -> onTimeSetInViewForRepeted(hourOfDay, minute, tv_treatment_time),
                                    now.get(Calendar.HOUR_OF_DAY),
                                    now.get(Calendar.MINUTE),
                                    false);
                            timePickerDialog.setThemeDark(false);
                            timePickerDialog.setTitle("TimePicker Title");
                            timePickerDialog.setTimeInterval(1, 30, 60);

                            timePickerDialog.setAccentColor(getResources().getColor(R.color.calender_color));

                            timePickerDialog.setOnCancelListener(dialog -> Log.d("TimePicker", "Dialog was cancelled"));


                            // For a stored reminder dated before today, repeat times cannot be
                            // changed; today and later dates are allowed with no time check.
                            if (!getIntent().getSerializableExtra("reminder_details").equals("")) {

                                if (getCurrentDate().after(getUserEnteredDate())) {
                                    Log.d("dateChk", " after");
                                    showMessage(getString(R.string.only_upcoming_times_are_editable));
                                    return;
                                }

                            }

                            Log.d("dateChk", " " + now.get(Calendar.HOUR_OF_DAY) + " " + now.get(Calendar.MINUTE));
                            timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");


                        });
                        // Rows are kept in order, and adding at index i keeps the screen order the
                        // same, so submit joins the times in the order shown.
                        view_.setTag(tv_treatment_time);
                        frequencyPerDaysEditTexts.add(tv_treatment_time);
                        ll_frequency_per_day.addView(view_, i);
                    }
                } else {
                    ll_frequency_per_day.removeAllViews();
                    frequencyPerDaysEditTexts.clear();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (!sp_reminder_type.isEnabled() && !isEditBtnClick) {
            et_treatment_date.setEnabled(false);
            et_medication_name.setEnabled(false);
            et_no_of_days_to_run.setEnabled(false);
            sp_frequency_per_day.setEnabled(false);
            ll_frequency_per_day.setEnabled(false);

        }
        // Whenever the type spinner is locked, including after the edit icon is pressed, days to
        // run is forced to 1 and hidden, so submit sends "1".
        if (!sp_reminder_type.isEnabled() ) {
            et_no_of_days_to_run.setText("1");
            et_no_of_days_to_run.setVisibility(View.GONE);
        }

        addMedicineView(view);
    }


    /**
     * Passes the form view along so OnsuccessMedicineList can find the product spinner inside it.
     */
    private void callMedicineLisApi(View view, String reminder_type, String pet_id) {
        mPresenter.getReminderList(view, reminder_type, pet_id);
    }

    private void addMedicineView(View view) {
        removeMedicineView();
        (llay_dynamic_container).addView(view);
    }

    /**
     * Clearing the time rows here stops submit from collecting times from a discarded repeat form.
     */
    private void removeMedicineView() {
        (llay_dynamic_container).removeAllViews();
        frequencyPerDaysEditTexts.clear();
    }

    /**
     * Writes the picked day into myCalendar and keeps its time of day; monthOfYear is zero-based
     * like Calendar.MONTH, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener reminder_date = new DatePickerDialog.OnDateSetListener() {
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
     * yyyy-MM-dd is the pattern getUserEnteredDate parses, and the field text is what submit sends
     * as the date.
     */
    public void updateDate() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        selected_date = sdf.format(myCalendar.getTime());
        et_treatment_date.setText(sdf.format(myCalendar.getTime()));
        Log.d("dateChk", "" + selected_date);

    }

    /**
     * Set by onPresenterCreated; both the product list request and the save go through it.
     */
    private AddMedicinePresenter mPresenter;

    @Override
    public AddMedicinePresenter addPresenter() {
        return new AddMedicinePresenter(this);
    }

    @Override
    public View addView() {
        return root;
    }

    /**
     * Keeps the presenter and attaches this activity as its view, so the presenter's callbacks
     * reach Onsuccess, Onfaild and OnsuccessMedicineList.
     */
    @Override
    public void onPresenterCreated(AddMedicinePresenter presenter) {
        this.mPresenter = presenter;
        this.mPresenter.attachView(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The type is checked by its display name, and the branches below also match on
                // these names rather than on the numeric id.
                if (remindere_type.equalsIgnoreCase("")) {
                    Onfaild("Please select reminder type");
                    return;
                }
                int duration = 0;
                String medication_name = "";
                String no_of_days_to_run = "";
                String reminder_time = "";
                String frequcency_per_day_time = "";
                if (remindere_type.equalsIgnoreCase("Flea and/or Tick Control reminder") || remindere_type.equalsIgnoreCase("Worm Control reminder")) {
                    // Flea and tick and worm reminders need a duration above zero; other types
                    // send 0.
                    if (!et_duration.getText().toString().trim().isEmpty() && Integer.parseInt(et_duration.getText().toString().trim()) > 0) {
                        duration = Integer.parseInt(et_duration.getText().toString().trim());
                    } else {
                        showMessage("please enter a valid duration");
                        return;
                    }

                }

                if (remindere_type.equalsIgnoreCase("General reminder") || remindere_type.equalsIgnoreCase("Repeat treatment reminder")) {
                    medication_name = et_medication_name.getText().toString();
                }
                if (remindere_type.equalsIgnoreCase("Repeat treatment reminder")) {
                    no_of_days_to_run = et_no_of_days_to_run.getText().toString();
                }

                if (remindere_type.equalsIgnoreCase("General reminder")) {
                    // The 12-hour field text is turned back into HH:mm:ss, the reverse of the
                    // patterns used to display it.
                    reminder_time = Utility.getFormatedTime(et_treatment_time.getText().toString(), "hh:mm a", "HH:mm:ss");
                }


                // Joins the row times with commas, with no separator before the first; e.g. two
                // rows give "t1,t2".
                if (frequencyPerDaysEditTexts.size() > 0) {
                    for (int i = 0; i < frequencyPerDaysEditTexts.size(); i++) {
                        if (i == 0) {
                            frequcency_per_day_time += Utility.getFormatedTime(frequencyPerDaysEditTexts.get(i).getText().toString(), "hh:mm a", "HH:mm:ss");
                        } else {
                            frequcency_per_day_time += "," + Utility.getFormatedTime(frequencyPerDaysEditTexts.get(i).getText().toString(), "hh:mm a", "HH:mm:ss");
                        }
                    }
                }

                // Sends the device's default time zone id with the date and times, which are local
                // times.
                TimeZone tz = TimeZone.getDefault();
                mPresenter.addEditReminder(pet_name, remindere_type, reminder_id, reminder_type_id, pet_id, et_treatment_date.getText().toString(), reminder_time, medicineId, duration, medication_name, no_of_days_to_run, frequcency_per_day_time, tz.getID().toString());
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivEdit:
                // Setting the flag before rebuilding makes the form builders leave fields enabled
                // while the type stays locked.
                isEditBtnClick = true;
                setReminderEditableView(false);

                break;
        }

    }

    @Override
    public void showProgressLoading() {
    }

    @Override
    public void hideProgressLoading() {
    }

    /**
     * A successful save shows the message and closes the screen.
     */
    @Override
    public void Onsuccess(String msg) {
        Toast.makeText(AddMedicineActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void Onfaild(String msg) {
        Toast.makeText(AddMedicineActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Receives the form view given to callMedicineLisApi and looks up sp_product again in that
     * view.
     */
    @Override
    public void OnsuccessMedicineList(String reminder_type, View root, ArrayList<ReminderMediceModel> reminderMedicineList) {

        sp_product = root.findViewById(R.id.sp_product);
        frequencyPerDayAdapter = new MedicinListAdapter(AddMedicineActivity.this, reminderMedicineList);
        sp_product.setAdapter(frequencyPerDayAdapter);
        sp_product.setPrompt("Select product");
        Log.d("reminderType", "" + reminder_type);
        if (reminder_type.equalsIgnoreCase("Vaccination reminder")) {
            sp_product.setPrompt("Select vaccination type");
        }

        // For a stored reminder, the saved product is selected once the spinner has the list.
        if (!medicineId.equalsIgnoreCase("")) {
            setReminderMedicine(sp_product, medicineId, reminderMedicineList);
        }
        // the vaccination form has no duration field
        if (medicine_duration > 0 && et_duration != null) {
            et_duration.setText(medicine_duration + "");
        }


        sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Vaccination stores the product's dose frequency in medicine_duration without
                // showing it and records the product name in vcproductName.
                if (reminder_type.equalsIgnoreCase("Vaccination reminder")) {
                    medicineId = reminderMedicineList.get(position).getId();
                    medicine_duration = reminderMedicineList.get(position).getDose_frequency();
                    Log.d("durationTes ", "" + medicine_duration);
                    Log.d("durationTesName ", reminderMedicineList.get(position).getName());
                    AddMedicineActivity.vcproductName = reminderMedicineList.get(position).getName();
                } else {
                    medicineId = reminderMedicineList.get(position).getId();
                    // In edit mode the counter must pass 1 before the product's dose frequency
                    // replaces the stored duration; e.g. the first two selections (counter 0 and
                    // 1) keep it and the third loads it.
                    if (!getIntent().getSerializableExtra("reminder_details").equals("")) {
                        if (isClickedSpinner > 1) {
                            medicine_duration = reminderMedicineList.get(position).getDose_frequency();
                            et_duration.setText(medicine_duration + "");
                        }

                    } else {
                        medicine_duration = reminderMedicineList.get(position).getDose_frequency();
                        et_duration.setText(medicine_duration + "");
                    }

                    isClickedSpinner++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void showErrorMessage(String errorMessage) {
        Toaster.INSTANCE.msgShortBottom(AddMedicineActivity.this, "" + errorMessage);
    }

    public void showMessage(String message) {
        Toaster.INSTANCE.msgShortBottom(AddMedicineActivity.this, "" + message);
    }

    /**
     * true shows a stored reminder read-only; false makes the form editable and rebuilds the
     * current form so the builders apply the new enabled state.
     */
    private void setReminderEditableView(boolean isEditable) {
        if (isEditable) {
            sp_reminder_type.setEnabled(false);
            sp_reminder_type.setActivated(false);
            ivEdit.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            // Selecting the stored type fires the type listener, which renders the form.
            if (!TextUtils.isEmpty(reminder_type_id)) {
                setReminderTypes(reminder_type_id);
            }

        } else {
            Log.d("reminderIdChk", reminder_type_id);
            // After the edit icon the type stays locked, so only a new reminder can change its
            // type.
            if (isEditBtnClick) {
                sp_reminder_type.setEnabled(false);

            } else {
                sp_reminder_type.setEnabled(true);
            }
            ivEdit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            // Rebuilding replaces the form with fields enabled, because isEditBtnClick is now
            // true.
            if (selectedItemPosition != -1) {
                renderView(Integer.parseInt(reminderTypes.get(selectedItemPosition).getReminder_type_id()));

            }

            // The rebuilt product spinner is enabled when the last product list had items.
            if (sp_product != null) {
                if (frequencyPerDayAdapter != null) {
                    if (frequencyPerDayAdapter.getCount() > 0) {
                        sp_product.setEnabled(true);
                    }
                }
            }


        }


    }

    /**
     * Posted to the spinner's queue, so the selection is applied after the current setup code
     * returns.
     */
    private void setReminderTypes(String type_id) {
        sp_reminder_type.post(() -> {
            int position = findIndexOfReminderType(type_id);
            sp_reminder_type.setSelection(position);
        });

    }

    /**
     * Returns the list position of the type whose id matches, ignoring case, or 0 when none
     * matches.
     */
    private int findIndexOfReminderType(String type_id) {
        for (ReminderTypesModel reminderTypesModel : reminderTypes) {
            if (reminderTypesModel.getReminder_type_id().equalsIgnoreCase(type_id)) {
                return reminderTypes.indexOf(reminderTypesModel);
            }
        }
        return 0;
    }

    private void setReminderMedicine(NoDefaultSpinner sp_medicine, String medi_id, ArrayList<ReminderMediceModel> reminderMedicineList) {
        sp_medicine.post(() -> {
            int position = findIndexOfMedicine(medi_id, reminderMedicineList);
            sp_medicine.setSelection(position);
        });

    }

    /**
     * Returns the list position of the product whose id matches, ignoring case, or 0 when none
     * matches.
     */
    private int findIndexOfMedicine(String id, ArrayList<ReminderMediceModel> reminderMedicineList) {
        for (ReminderMediceModel reminderMediceModel : reminderMedicineList) {
            if (reminderMediceModel.getId().equalsIgnoreCase(id)) {
                return reminderMedicineList.indexOf(reminderMediceModel);
            }
        }

        return 0;
    }


    /**
     * In edit mode the found index is shifted by one; e.g. two stored times give a count of 2,
     * which matches id 2 at index 1, and 1 + 1 selects index 2, "Twice daily", which builds two
     * rows.
     */
    private void setReminderFrequencyTime(NoDefaultSpinner sp_reminder_type, String frequency_time, ArrayList<FrequencyPerDay> frequencyPerDays) {
        sp_reminder_type.post(() -> {
            int position = findIndexOfFrequencyTime(frequency_time, frequencyPerDays);
            if (getIntent() != null && !getIntent().getSerializableExtra("reminder_details").equals("")) {
                sp_reminder_type.setSelection(position + 1);
            } else {
                sp_reminder_type.setSelection(position);
            }


        });

    }

    /**
     * Matches on the number of comma-separated parts; e.g. an empty string splits into one part,
     * which gives id 1, the placeholder at index 0.
     */
    private int findIndexOfFrequencyTime(String frequency_per_day, ArrayList<FrequencyPerDay> frequencyPerDays) {
        String[] strings = frequency_per_day.split(",");
        for (FrequencyPerDay frequencyPerDay : frequencyPerDays) {
            if (frequencyPerDay.getId() == strings.length) {
                return frequencyPerDays.indexOf(frequencyPerDay);
            }
        }
        return 0;
    }

    /**
     * Turns a 24-hour pick into 12-hour text: hour 0 becomes 12 AM, 12 stays 12 PM and 13 becomes
     * 1 PM, and a zero minute is written as "00", so 13:00 shows "1:00 PM".
     */
    public void onTimeSetInView(TimePickerDialog view, int hour, int minute, int second, AppCompatTextView et_treatment_time) {
        String am_pm = "";
        int hrs = hour;

        if (hour >= 12) {
            am_pm = "PM";
            hour = hour - 12;
            if (hour == 0) {
                hour = 12;
            }
            hrs = hour;

        } else {
            am_pm = "AM";
            if (hour == 0) {
                hour = 12;
            }
            hrs = hour;
        }

        if (minute == 0) {
            et_treatment_time.setText(hrs + ":" + minute + "0 " + am_pm);
        } else {
            et_treatment_time.setText(hrs + ":" + minute + " " + am_pm);
        }

    }

    /**
     * Applies the same 12-hour formatting as onTimeSetInView to a repeat-treatment time row; e.g.
     * 20:30 shows "8:30 PM".
     */
    public void onTimeSetInViewForRepeted(int hour, int minute, AppCompatTextView et_treatment_time) {
        String am_pm = "";
        int hrs = hour;

        if (hour >= 12) {
            am_pm = "PM";
            hour = hour - 12;
            if (hour == 0) {
                hour = 12;
            }
            hrs = hour;

        } else {
            am_pm = "AM";
            if (hour == 0) {
                hour = 12;
            }
            hrs = hour;
        }

        if (minute == 0) {
            et_treatment_time.setText(hrs + ":" + minute + "0 " + am_pm);
        } else {
            et_treatment_time.setText(hrs + ":" + minute + " " + am_pm);
        }

    }


}
