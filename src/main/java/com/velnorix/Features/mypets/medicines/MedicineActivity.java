/*
 * Shows one pet's reminders for a chosen date as a list, and marks reminder dates on a month
 * calendar. onCreate reads the pet extras and starts on today's date, and onResume asks
 * MedicinePresenter for that date's reminders. Onsuccess fills the list and the reminder types,
 * then requests again with an empty date; OnsuccessAllRemionder turns a list into coloured
 * calendar markers. Tapping a day reloads the list for that day. Adding or tapping a row opens
 * AddMedicineActivity. Deleting a row removes it locally, reloads, and clears the matching device
 * calendar event and local database row on a background thread.
 */
package com.velnorix.Features.mypets.medicines;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicineActivity extends AppCompatActivity implements MedicineView, View.OnClickListener, MedicinesAdapter.onMedicineSelectedListener {
    /**
     * Created in initPresenter, which onCreate calls before the views are looked up; it receives
     * this activity for all three constructor arguments.
     */
    MedicinePresenter viewContainerPresenter = null;
    ImageView ivBack;
    TextView tv_titleHome;
    RecyclerView rvMedicineList;
    LinearLayout llay_add_reminder;
    MedicinesAdapter medicinesAdapter;
    CalendarView calendarView;
    Calendar myCalendar;
    /**
     * Positions in this list must match the adapter rows, because onItemClick, onItemDelete and
     * deleteReminder index into it directly.
     */
    List<MedicineModel> medicineModels = new ArrayList<>();
    /**
     * Filled by Onsuccess and passed whole to the add/edit screen as the "reminder_type" extra.
     */
    ArrayList<ReminderTypesModel> reminderTypes = new ArrayList<>();
    String pet_id = "";
    String pet_name = "";
    /**
     * Date whose reminders the list shows: today at start, replaced by each day tap, and forwarded
     * to the add screen.
     */
    String selected_date = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must hold the same view IDs, since initview looks them up without checking
        // which layout was chosen.
        if (AndroidUtility.Companion.isTablet(this)){
            setContentView(R.layout.activity_medicine_large);

        }else{
            setContentView(R.layout.activity_medicine);

        }

        // Order matters: setclicks attaches listeners to views that initview found. pet_id is read
        // here and onResume runs after onCreate, so the first request already has it.
        initPresenter();
        initview();
        setclicks();
        pet_id = getIntent().getStringExtra("pet_id");
        pet_name = getIntent().getStringExtra("pet_name");
        myCalendar = Calendar.getInstance();
        selected_date = Utility.CurrentDate();


    }

    public void initview() {
        ivBack = findViewById(R.id.ivBack);
        tv_titleHome = findViewById(R.id.tv_titleHome);
        llay_add_reminder = findViewById(R.id.llay_add_reminder);
        tv_titleHome.setText(getString(R.string.medicine_page_title));
        rvMedicineList = findViewById(R.id.rvMedicineList);
        rvMedicineList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        medicinesAdapter = new MedicinesAdapter(this, this);
        rvMedicineList.setAdapter(medicinesAdapter);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setHeaderColor(Color.TRANSPARENT);
        calendarView.setHeaderLabelColor(Color.WHITE);
        calendarView.setForwardButtonImage(getResources().getDrawable(R.drawable.ic_calander_next_arrow_svg));
        calendarView.setPreviousButtonImage(getResources().getDrawable(R.drawable.ic_calander_back_arrow_svg));


    }

    /**
     * Every call in this file passes "0" as the third argument; an empty selected_date is used to
     * ask for all reminders.
     */
    void callMedicineListAPI(String petID, String selected_date, String reminder_date_all) {
        viewContainerPresenter.Reminder_lis(petID, selected_date, reminder_date_all);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved on the add/edit screen appear when the
        // user returns.
        callMedicineListAPI(pet_id, selected_date, "0");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void Onsuccess(List<MedicineModel> list, List<ReminderTypesModel> reminderTypes) {

        // Clear then addAll keeps the same list object, so the positions used by the click
        // handlers stay in step with the adapter.
        medicineModels.clear();
        medicineModels.addAll(list);
        medicinesAdapter.refreshAdapter(medicineModels);

        this.reminderTypes.clear();
        this.reminderTypes.addAll(reminderTypes);

        // A second request with an empty date follows each successful day load.
        callMedicineListAPI(pet_id, "", "0");


    }

    @Override
    public void OnsuccessAllRemionder(List<MedicineModel> list) {
        setDataCalenderView(list);
    }

    /**
     * Each reminder becomes a marker on its date, with a drawable chosen by colour code. For
     * example "#f4a742" gives circle_1 and "#e6f741" gives circle_2. An empty or unknown code
     * falls back to circle_4, the same as "#2bc3f9".
     */
    public void setDataCalenderView(List<MedicineModel> list) {

        if (list.size() > 0) {
            List<EventDay> events = new ArrayList<>();
            for (int r = 0; r < list.size(); r++) {
                String showDateEnd = list.get(r).getReminder_date();
                // reminder_date is parsed as yyyy-MM-dd, in the device's default locale and time
                // zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date newDate = null;
                try {
                    newDate = format.parse(showDateEnd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                if (!list.get(r).getColor_code().isEmpty()) {
                    switch (list.get(r).getColor_code()) {
                        case "#2bc3f9":
                            events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_4));
                            break;

                        case "#40eea9":
                            events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_3));
                            break;

                        case "#e6f741":
                            events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_2));
                            break;

                        case "#f4a742":
                            events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_1));
                            break;

                        default:
                            events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_4));
                            break;
                    }
                } else {
                    events.add(new EventDay(calendar, R.drawable.shape_calendar_event_circle_4));
                }

            }
            // setEvents replaces all existing markers at once with the new set.
            calendarView.setEvents(events);
        } else {
            // material-calendar-view 1.9.2 (Kotlin) takes no null: an empty list clears the markers
            calendarView.setEvents(new ArrayList<>());
        }

    }

    @Override
    public void Onfaild() {

    }


    public void initPresenter() {
        viewContainerPresenter = new MedicinePresenter(this, this, this);
    }


    public void setclicks() {
        ivBack.setOnClickListener(this);
        llay_add_reminder.setOnClickListener(this);
        // A tapped day is turned into the date string by Utility and reloads the list for that day
        // only.
        calendarView.setOnDayClickListener(eventDay -> {
            selected_date = Utility.DateUsingCalender(eventDay.getCalendar());
            callMedicineListAPI(pet_id, selected_date, "0");
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            // A new reminder is opened with isEditable false and an empty reminder_details string;
            // the current selected_date goes along with it.
            case R.id.llay_add_reminder:
                Intent intent = new Intent(this, AddMedicineActivity.class);
                intent.putExtra("pet_id", pet_id);
                intent.putExtra("pet_name", pet_name);
                intent.putExtra("isEditable", false);
                intent.putExtra("reminder_type", reminderTypes);
                intent.putExtra("reminder_details", "");
                intent.putExtra("calender_selected_date", selected_date);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


      @Override
    public void addFragment(BaseFragment fragment, boolean addToBackStack) {

    }

    @Override
    public void popFragment() {

    }

    @Override
    public void changeActivity(Class activity) {

    }

    @Override
    public void changeFragment(BaseFragment fragment) {

    }

    @Override
    public void changeFragmentWithOutBackStack(BaseFragment fragment) {

    }


    /**
     * Edit mode passes the tapped model itself as reminder_details, together with the full
     * reminder type list.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, AddMedicineActivity.class);
        intent.putExtra("pet_id", pet_id);
        intent.putExtra("pet_name", pet_name);
        intent.putExtra("isEditable", true);
        intent.putExtra("reminder_type", reminderTypes);
        intent.putExtra("reminder_details", medicineModels.get(position));
        startActivity(intent);
    }

    @Override
    public void onItemDelete(int position) {
        // A position past the last index is shifted down by one. Example: with 3 items, position 3
        // gives 2 < 3, so index 2 is deleted. The presenter receives the adjusted position, which
        // is the one deleteReminder later receives.
        if (medicineModels.size()-1<position){
            viewContainerPresenter.OpenDeleteDialog(medicineModels.get(position - 1).getId(),position-1);
        }else{
            viewContainerPresenter.OpenDeleteDialog(medicineModels.get(position).getId(),position);
        }


    }

    public void showErrorMessage(String message) {
        Toaster.INSTANCE.msgShortBottom(this, "" + message);
    }

    public void deleteReminder(String message, int position) {
        Toaster.INSTANCE.msgShortBottom(this, "" + message);
        // The ID is read before removal, because removal shifts the entries that follow.
        String medicineID = medicineModels.get(position).getId();
        medicineModels.remove(position);
        medicinesAdapter.deleteItem(position);
        callMedicineListAPI(pet_id, "", "0");

        // The database and Calendar provider calls run off the main thread. The stored event ID is
        // looked up by the reminder ID parsed as an int, and that calendar event is deleted. The
        // local row is removed only when the provider reports a deleted row, so a failed calendar
        // delete keeps the mapping. Any exception, for example from a non-numeric ID, is printed
        // and dropped.
        Thread server_req_email_thread = new Thread(() -> {
            try {
                long event_id = AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petReminderDao().getPetReminderCalernderEventID(Integer.parseInt(medicineID));
                Uri deleteUri = null;

                deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event_id);
                int rows = getContentResolver().delete(deleteUri, null, null);
                if (rows > 0) {


                    AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petReminderDao().deletePetReminder(Integer.parseInt(medicineID));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server_req_email_thread.start();

    }

}
