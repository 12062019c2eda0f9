/*
 * Tests the My devices screen for the seeded owner: two trackers are listed, a switch turns one
 * off and on, and a new tracker is assigned to a pet. Screens are opened the way the app opens
 * them, either from the drawer or from a button. The intent each click starts is captured and
 * built into the next activity. Rows are found by their visible text, so every check depends on
 * the list having loaded. A second screen is opened to confirm that a change was saved, not just
 * shown in the first screen's views.
 */
package com.velnorix.Features.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;
import com.suke.widget.SwitchButton;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's trackers listed, switched off and on, and a new one assigned to a pet. */
public class MyDevicesActivityTest extends TrackerAppTest {

    /**
     * MAC of the tracker the test advertises and then assigns to Daisy, which later appears in
     * Daisy's row.
     */
    private static final String NEW_MAC = "C4:7C:8D:6A:21:02";

    /** Opens My devices from the drawer and waits for its list. */
    private static MyDevicesActivity openMyDevices() {
        FragmentHolderActivity home = home();
        home.findViewById(R.id.apptv_nav_mydevice).performClick();
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                awaitStarted(home, MyDevicesActivity.class)).setup().get();
        // The list loads asynchronously. Waiting for both tracker rows keeps switchOf from looking
        // up a row that does not exist yet.
        await(() -> list(devices).getChildCount() == 2);
        return devices;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_device_list);
    }

    /** The row of the pet in the list, or null. */
    private static View row(RecyclerView list, String text, int textId) {
        // Only rows currently attached to the RecyclerView are searched. The first row whose given
        // text view matches exactly wins, and null is returned when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    private static SwitchButton switchOf(MyDevicesActivity devices, String pet) {
        // Throws NullPointerException when the pet has no row, because row returns null.
        return row(list(devices), pet, R.id.tv_pet_name).findViewById(R.id.sw_device_connect);
    }

    /** My devices opened again, with its list as the stand-in has it now. */
    private static MyDevicesActivity reopen(int rows) {
        // A new activity built without an extra loads its list from the server. Its switch state
        // therefore reflects what the toggle saved, not what the first screen displays.
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        await(() -> list(devices).getChildCount() == rows);
        return devices;
    }

    @Test
    public void listsSwitchesAndAddsATracker() {
        MyDevicesActivity devices = openMyDevices();
        assertTrue(switchOf(devices, "Buddy").isChecked());
        assertFalse(switchOf(devices, "Daisy").isChecked());

        // Buddy starts active. Toggling sends the off request, and the reopened list must show
        // Buddy unchecked.
        switchOf(devices, "Buddy").toggle();
        awaitToast("The device is switched off");
        assertFalse(switchOf(reopen(2), "Buddy").isChecked());
        // The toggle happens on the original screen, not the reopened one, so both directions go
        // through the same switch listener.
        switchOf(devices, "Buddy").toggle();
        awaitToast("The device is active on Buddy");
        assertTrue(switchOf(reopen(2), "Buddy").isChecked());

        // The object is not kept. Creating it is enough for the scan below to find this tracker.
        new BlePeripheral(DeviceType.Tracker, "PetTracker 02", NEW_MAC, -50);
        devices.findViewById(R.id.btn_add_parts).performClick();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
                awaitStarted(devices, AddDeviceActivity.class)).setup().get();
        RecyclerView pets = add.findViewById(R.id.rv_pets);
        // Four rows are expected, one for each of the owner's pets: Buddy, Daisy, Misty and
        // Thumper.
        await(() -> pets.getChildCount() == 4);
        // Buddy's tracker is active
        assertEquals(add.getString(R.string.selected),
                ((TextView) row(pets, "Buddy", R.id.tv_pet_name).findViewById(R.id.tv_state)).getText().toString());
        // Picking Daisy and pressing done moves the same screen on to its device list, rv_devices.
        row(pets, "Daisy", R.id.tv_pet_name).findViewById(R.id.rl_item).performClick();
        add.findViewById(R.id.iv_done).performClick();
        RecyclerView found = add.findViewById(R.id.rv_devices);
        // Advertising only advances with main-looper time, so a second of idling lets the scan see
        // the new tracker.
        idle(1000);
        View tracker = row(found, NEW_MAC, R.id.tv_device_address);
        assertEquals(R.drawable.ic_wifi_icon_select_2,
                shadowOf(((android.widget.ImageView) tracker.findViewById(R.id.iv_wifi_img)).getDrawable()).getCreatedFromResId());
        // Selecting the found tracker and pressing done assigns it to Daisy and closes the add
        // screen.
        tracker.findViewById(R.id.rl_item).performClick();
        add.findViewById(R.id.iv_done).performClick();
        await(add::isFinishing);

        // back on My devices, its list reloads; restoring Daisy's switch sends nothing (no call, no message)
        int toasts = ShadowToast.shownToastCount();
        // The first screen was never paused. Calling onResume directly simulates coming back to
        // it, and that triggers the reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(devices);
        await(() -> switchOf(devices, "Daisy").isChecked());
        assertEquals(NEW_MAC, ((TextView) row(list(devices), "Daisy", R.id.tv_pet_name)
                .findViewById(R.id.tv_mac_address)).getText().toString());
        // Pending work is allowed to run and the progress dialog to close before counting toasts.
        // An unchanged count shows that setting the switch from loaded data did not fire the
        // toggle request.
        idle(1000);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aSwitchTheServerRefusesGoesBack() {
        MyDevicesActivity devices = openMyDevices();
        // Daisy's old assignment of the tracker Buddy now wears
        switchOf(devices, "Daisy").toggle();
        // The server refuses because the tracker is active on Buddy. idle(0) then runs the queued
        // main-thread work that turns the switch back off.
        awaitToast("This device is already active on Buddy");
        idle(0);
        assertFalse(switchOf(devices, "Daisy").isChecked());
    }

    @Test
    public void doneWithoutAPetOrADeviceIsRefused() {
        MyDevicesActivity devices = openMyDevices();
        devices.findViewById(R.id.btn_add_parts).performClick();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
                awaitStarted(devices, AddDeviceActivity.class)).setup().get();
        RecyclerView pets = add.findViewById(R.id.rv_pets);
        await(() -> pets.getChildCount() == 4);
        add.findViewById(R.id.iv_done).performClick();
        // These refusals use the app's custom toast view, so awaitToaster is used; awaitToast
        // would not match them.
        awaitToaster(add.getString(R.string.select_pet));

        row(pets, "Misty", R.id.tv_pet_name).findViewById(R.id.rl_item).performClick();
        // The first done with a pet chosen only advances to the device list. The second done, with
        // no device chosen, gives the select_device refusal.
        add.findViewById(R.id.iv_done).performClick();
        add.findViewById(R.id.iv_done).performClick();
        awaitToaster(add.getString(R.string.select_device));
        assertFalse(add.isFinishing());
    }
}
