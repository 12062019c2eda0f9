/*
 * Tests a pet's reminders screen, which marks reminder days on a month calendar and lists the
 * reminders of the tapped day. It also tests the add and edit form and the form's validation
 * messages. Each test starts on Buddy's reminders for today. Calendar cells are located by walking
 * the view tree for the calendar's grids and matching each cell's Date. A form screen is built
 * from the intent its click starts, and the reminders screen is paused and resumed through its
 * controller to make it reload after a change.
 */
package com.velnorix.Features.mypets.medicines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.extensions.CalendarGridView;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.AppTest;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A pet's reminders on a calendar, by day, deleted; reminders added and edited, and the form's refusals. */
public class RemindersTest extends AppTest {

    /**
     * Fixed when the class loads, so every day the tests compute is measured from the same date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Kept so the tests can pause and resume the reminders screen, which reloads its reminders.
     */
    private ActivityController<MedicineActivity> controller;
    private MedicineActivity reminders;

    /** Buddy's reminders, opened with the Intent PetDetailsActivity builds (ActivityTransactionManager). */
    @Before
    public void openBuddysReminders() {
        // Logs in before the activity is built, so its requests are made as the owner.
        logInAsOwner();
        Intent intent = new Intent(PetCareApplication.getGlobalContext(), MedicineActivity.class)
                .putExtra("pet_id", "1").putExtra("pet_name", "Buddy");
        controller = Robolectric.buildActivity(MedicineActivity.class, intent).setup();
        reminders = controller.get();
        // On opening, the list shows today's reminders only, and Buddy has one today.
        await(() -> titles().equals(List.of("Rabies booster")));
    }

    @Test
    public void marksTheRemindersDaysListsADaysAndDeletes() {
        // The calendar marks its days after its own request, so the first check waits.
        await(() -> marked(TODAY.plusDays(10)));
        assertTrue(marked(TODAY));
        assertFalse(marked(TODAY.plusDays(1)));
        tap(TODAY.plusDays(10));
        await(() -> titles().equals(List.of("Dewormer tablet")));

        // Deleting the only reminder on that day removes its mark and leaves the list empty.
        delete();
        await(() -> !marked(TODAY.plusDays(10)));
        assertEquals(List.of(), titles());
        tap(TODAY);
        await(() -> titles().size() == 1);
        // This removes his last reminder.
        delete();
        // his last reminder: no day is marked
        await(() -> !marked(TODAY));
    }

    @Test
    public void addsAVaccinationAndARepeatTreatmentThenEditsOne() {
        LocalDate day = TODAY.plusDays(5);
        AddMedicineActivity add = openAdd();
        // Choosing reminder type 0 loads that type's products asynchronously. The product spinner
        // is then expected to hold two items.
        choose(add, R.id.sp_reminder_type, 0);
        await(() -> products(add) == 2);
        choose(add, R.id.sp_product, 1);
        pickDate(add, day);
        submit(add, "Reminder added successfully");

        AddMedicineActivity repeat = openAdd();
        // Type 3 uses a typed medication name, a day count and a frequency, and that frequency
        // adds time fields.
        choose(repeat, R.id.sp_reminder_type, 3);
        type(repeat, R.id.et_medication_name, "Ear drops");
        type(repeat, R.id.et_no_of_days_to_run, "3");
        pickDate(repeat, day);
        choose(repeat, R.id.sp_frequency_per_day, 2);
        ViewGroup times = repeat.findViewById(R.id.ll_frequency_per_day);
        // Frequency position 2 must give exactly two time fields.
        assertEquals(2, times.getChildCount());
        // The expected description is the two times joined with a comma, in the same format the
        // row shows.
        String picked = pickTime(repeat, times.getChildAt(0)) + "," + pickTime(repeat, times.getChildAt(1));
        submit(repeat, "Reminder added successfully");

        // Pausing and resuming reloads the list and the calendar marks so the new reminders
        // appear.
        controller.pause().resume();
        await(() -> marked(day));
        tap(day);
        await(() -> titles().equals(List.of("DHPP vaccine", "Ear drops")));
        assertEquals(picked, ((TextView) row(1).findViewById(R.id.tvMedicineDesc1)).getText().toString());

        // Tapping a row opens the form for viewing. ivEdit switches it to edit mode, which reloads
        // the products, so the wait repeats.
        row(0).findViewById(R.id.cv_root).performClick();
        AddMedicineActivity edit = Robolectric.buildActivity(AddMedicineActivity.class,
                awaitStarted(reminders, AddMedicineActivity.class)).setup().get();
        await(() -> products(edit) == 2);
        edit.findViewById(R.id.ivEdit).performClick();
        await(() -> products(edit) == 2);
        // Product 0 of type 0 is "Rabies booster", as the final list shows.
        choose(edit, R.id.sp_product, 0);
        submit(edit, "Reminder updated successfully");
        controller.pause().resume();
        await(() -> titles().equals(List.of("Rabies booster", "Ear drops")));
    }

    @Test
    public void refusesAFormMissingItsFields() {
        AddMedicineActivity add = openAdd();
        // Each submit below fails on the next missing field, in the order the messages show: type,
        // date, day count, frequency per day, then duration.
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Please select reminder type");
        choose(add, R.id.sp_reminder_type, 0);
        await(() -> products(add) == 2);
        choose(add, R.id.sp_product, 0);
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Please choose a reminder date");
        // No date was ever picked. For type 3, the day-count check is still reported before any
        // date check.
        choose(add, R.id.sp_reminder_type, 3);
        type(add, R.id.et_medication_name, "Ear drops");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Please enter no. of days");
        type(add, R.id.et_no_of_days_to_run, "3");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Please select frequency per day");
        // Type 1 shows a duration field. Emptying it gives the duration refusal.
        choose(add, R.id.sp_reminder_type, 1);
        await(() -> products(add) == 2);
        type(add, R.id.et_duration, "");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("please enter a valid duration");
    }

    private AddMedicineActivity openAdd() {
        reminders.findViewById(R.id.llay_add_reminder).performClick();
        return Robolectric.buildActivity(AddMedicineActivity.class, awaitStarted(reminders, AddMedicineActivity.class))
                .setup().get();
    }

    /**
     * The selection listener runs after setSelection. Waiting until the spinner reports the
     * position keeps later steps from seeing the old state.
     */
    private static void choose(AddMedicineActivity add, int spinner, int position) {
        ((Spinner) add.findViewById(spinner)).setSelection(position);
        await(() -> ((Spinner) add.findViewById(spinner)).getSelectedItemPosition() == position);
    }

    private static int products(AddMedicineActivity add) {
        Spinner products = add.findViewById(R.id.sp_product);
        // Returns -1 while the spinner or its adapter is missing. That lets callers wait on the
        // count without a null check.
        return products == null || products.getAdapter() == null ? -1 : products.getAdapter().getCount();
    }

    private static void pickDate(AddMedicineActivity add, LocalDate day) {
        add.findViewById(R.id.et_treatment_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog takes a 0-based month: 2024-03-07 becomes updateDate(2024, 2, 7).
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's callback. The field should then show the date as
        // LocalDate.toString does, in yyyy-MM-dd form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.toString(), ((TextView) add.findViewById(R.id.et_treatment_date)).getText().toString());
    }

    /** Opens the time field's picker and takes the time it offers; gives the time the field then shows, as hh:mm a. */
    private static String pickTime(AddMedicineActivity add, View field) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker =
                (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) field).getText().toString();
        assertFalse(shown.isEmpty());
        // Converts the picked 24-hour time to 12-hour form: hour 0 gives (0 + 11) % 12 + 1 = 12
        // AM, hour 12 gives 12 PM and hour 13 gives 1 PM.
        return String.format("%02d:%02d %s", (picker.getSelectedTime().getHour() + 11) % 12 + 1,
                picker.getSelectedTime().getMinute(), picker.getSelectedTime().getHour() < 12 ? "AM" : "PM");
    }

    private static void submit(AddMedicineActivity add, String message) {
        add.findViewById(R.id.btn_submit).performClick();
        // The form finishes before its toast is checked. A refused form stays open, so the wait
        // fails instead of matching a different message.
        await(add::isFinishing);
        awaitToast(message);
    }

    private void delete() {
        // Always deletes the first listed reminder, after confirming the dialog's positive button.
        row(0).findViewById(R.id.llay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Reminder deleted successfully");
    }

    private View row(int i) {
        return ((RecyclerView) reminders.findViewById(R.id.rvMedicineList)).getChildAt(i);
    }

    /**
     * Collects the titles of the attached rows in order. It is empty when the day has no
     * reminders.
     */
    private List<String> titles() {
        RecyclerView list = reminders.findViewById(R.id.rvMedicineList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvMedicineTitle)).getText().toString());
        }
        return titles;
    }

    private boolean marked(LocalDate day) {
        ImageView icon = cell(day).findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
        // A day counts as marked when its icon view holds a drawable.
        return icon.getDrawable() != null;
    }

    private void tap(LocalDate day) {
        View cell = cell(day);
        GridView grid = (GridView) cell.getParent();
        // Goes through the grid's item click, as a tap on that day would.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
    }

    /** The calendar's cell of day on its month's page (the shown month or the next). */
    private View cell(LocalDate day) {
        List<CalendarGridView> grids = new ArrayList<>();
        findGrids(reminders.findViewById(R.id.calendarView), grids);
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        for (CalendarGridView grid : grids) {
            // Position 15 always falls inside the page's own month. A date only matches on the
            // page whose month is its own, not where it shows as a spill-over day from a
            // neighbouring month.
            Date middle = (Date) grid.getItemAtPosition(15);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (middle.getMonth() == date.getMonth() && date.equals(grid.getItemAtPosition(i))) {
                    return grid.getChildAt(i);
                }
            }
        }
        // Fails the test when no loaded page shows the day, so checks stay within the shown month
        // or the next.
        throw new AssertionError("No page shows " + day);
    }

    /**
     * Searches depth-first and collects every calendar grid, one for each loaded month page.
     */
    private static void findGrids(View view, List<CalendarGridView> grids) {
        if (view instanceof CalendarGridView) {
            grids.add((CalendarGridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findGrids(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }
}
