/*
 * Tests a dog's health screen: its stored history drawn as charts and a table, a tracker sync that
 * changes those charts, adding a tracker from the screen, and a scan that finds nothing. The BLE
 * tracker is a BlePeripheral created by the test. Its advertising and replies only move forward
 * when the main looper is idled, so every step of the sync is driven by explicit idle calls and
 * notify frames. The screen is reached through My pets on the home screen, as the owner would
 * reach it. A search screen launched for a result is built by hand from the captured intent, and
 * its result is handed back to the health screen.
 */
package com.velnorix.Features.mypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mydevices.TrackerAppTest;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.Features.mypets.device.SearchDeviceActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * A dog's health screen shows its history and syncs the steps of its tracker; a tracker found
 * from it is assigned to the dog.
 */
public class HealthActivityTest extends TrackerAppTest {

    private static final String NEW_MAC = "C4:7C:8D:6A:21:02";
    /**
     * Characteristic UUID on which the tracker's notify frames are delivered to the app.
     */
    private static final String FC20 = "0000fc20-0000-1000-8000-00805f9b34fb";

    /** Opens the dog's health screen from its row under My pets, as the owner does. */
    private static HealthActivity openHealth(String dog) {
        FragmentHolderActivity home = home();
        home.findViewById(R.id.mypetsTab).performClick();
        // The pets tab loads its dog list asynchronously. The list view may be missing or empty at
        // first, so the wait covers both cases.
        await(() -> {
            RecyclerView dogs = home.findViewById(R.id.rv_dog_list);
            return dogs != null && dogs.getChildCount() > 0;
        });
        RecyclerView dogs = home.findViewById(R.id.rv_dog_list);
        for (int i = 0; i < dogs.getChildCount(); i++) {
            View row = dogs.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_pet_name)).getText().toString().equals(dog)) {
                // The loop does not stop at the first match, so every row with that name gets its
                // health button tapped.
                row.findViewById(R.id.btn_pet_health).performClick();
            }
        }
        return Robolectric.buildActivity(HealthActivity.class, awaitStarted(home, HealthActivity.class)).setup().get();
    }

    private static float pieExercise(HealthActivity health) {
        // The first pie entry is today's exercise as a percentage of the daily goal.
        return ((PieChart) health.findViewById(R.id.piChart)).getData().getDataSet().getEntryForIndex(0).getValue();
    }

    @Test
    public void showsTheHistoryThenSyncsTheTrackerAndReloads() {
        BlePeripheral tracker = new BlePeripheral(DeviceType.Tracker, "PetTracker 01", BUDDY_MAC, -60);
        HealthActivity health = openHealth("Buddy");
        PieChart pie = health.findViewById(R.id.piChart);
        await(() -> pie.getData() != null);
        // 45 of his 60 minutes today
        assertEquals(75f, pieExercise(health), 0.01f);
        BarChart weekly = health.findViewById(R.id.weekly_bar_cahrt);
        // The weekly chart starts on Monday at index 0: Monday (value 1) maps to 0 and Wednesday
        // (3) maps to 2.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(45f, weekly.getData().getDataSetByIndex(0).getEntryForIndex(today).getY(), 0);
        // The right-axis limit line is drawn at the 60-minute daily goal.
        assertEquals(60f, weekly.getAxisRight().getLimitLines().get(0).getLimit(), 0);
        assertEquals(3, ((RecyclerView) health.findViewById(R.id.weight_table_rv)).getAdapter().getItemCount());
        TextView status = health.findViewById(R.id.tv_device_status);
        assertEquals(health.getString(R.string.searching), status.getText().toString());

        // Five seconds of looper time let the scan find the advertising tracker and start syncing.
        idle(5000);
        assertEquals(health.getString(R.string.synchronizing), status.getText().toString());
        // From 07:28 today, device time: two minutes before the 07:30 end of the sleep window, then 50, 45, 10, 0
        long start = LocalDate.now().atTime(7, 28).toEpochSecond(ZoneOffset.UTC);
        // The start time in epoch seconds is passed to the frame shifted by 24, 16, 8 and 0 bits,
        // most significant part first.
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x21, 0x01, (int) (start >> 24), (int) (start >> 16),
                (int) (start >> 8), (int) start, 60, 60, 50)));
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x22, 45, 10, 0)));
        idle(0);
        // Each frame is followed by idle(0) so the app handles it before the next frame arrives.
        assertTrue(tracker.notify(FC20, BlePeripheral.oldFrame(4, 0x11, 0xFF)));
        idle(0);

        // two more active minutes (the sleep minutes count not) after the rows went to the server
        await(() -> Math.abs(pieExercise(health) - 78.3f) < 0.01f);
        assertEquals(health.getString(R.string.synchronizing_successful), status.getText().toString());
        assertEquals(47f, weekly.getData().getDataSetByIndex(0).getEntryForIndex(today).getY(), 0);
        // Ends only when no active-time rows remain stored locally for pet id "1".
        await(() -> com.velnorix.db.AppDatabase.getDatabase(health).healthDao().getActiveTimes("1").isEmpty());
    }

    @Test
    public void aTrackerAddedFromTheScreenIsAssignedAndSyncedFrom() {
        new BlePeripheral(DeviceType.Tracker, "PetTracker 02", NEW_MAC, -50);
        HealthActivity health = openHealth("Daisy");
        // Daisy has no history, so the pie stays hidden. Waiting for GONE also confirms the load
        // has finished.
        await(() -> ((PieChart) health.findViewById(R.id.piChart)).getVisibility() == View.GONE);
        health.findViewById(R.id.tv_add_device).performClick();
        // The add button starts SearchDeviceActivity for a result. Robolectric does not launch it,
        // so it is built from the captured intent.
        Intent searchIntent = shadowOf(health).getNextStartedActivityForResult().intent;
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, searchIntent).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_devices);
        // the scan starts once the assigned devices are in; the stand-in advertises every 500 ms
        await(() -> {
            // Each check advances 500 ms of looper time. Without that, the tracker would never
            // advertise and the list would stay empty.
            idle(500);
            return found.getChildCount() == 1;
        });
        found.getChildAt(0).findViewById(R.id.rl_item).performClick();
        search.findViewById(R.id.iv_done).performClick();
        await(search::isFinishing);

        Intent result = shadowOf(search).getResultIntent();
        // The result carries the chosen tracker as a MyDeviceModel under MY_DEVICE_MODEL.
        assertEquals(NEW_MAC, ((MyDeviceModel) result.getSerializableExtra(SearchDeviceActivity.MY_DEVICE_MODEL)).getDeviceMacAddress());
        // The result is delivered by hand. The health screen then starts searching for the newly
        // assigned tracker.
        shadowOf(health).receiveResult(searchIntent, Activity.RESULT_OK, result);
        TextView status = health.findViewById(R.id.tv_device_status);
        await(() -> health.getString(R.string.searching).equals(status.getText().toString()));
        idle(5000);
        assertEquals(health.getString(R.string.synchronizing), status.getText().toString());
    }

    @Test
    public void aScanThatFindsNothingAsksToSearchAgain() {
        // No BlePeripheral is created, so nothing advertises during the scan.
        HealthActivity health = openHealth("Buddy");
        TextView status = health.findViewById(R.id.tv_device_status);
        await(() -> health.getString(R.string.searching).equals(status.getText().toString()));

        // Two minutes of looper time pass with nothing found, which is long enough for the screen
        // to give up and ask.
        idle(120 * 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(health.getString(R.string.search_the_device_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button restarts the scan, and idle(0) runs that restart before the status
        // is read.
        idle(0);
        assertEquals(health.getString(R.string.searching), status.getText().toString());
    }
}
