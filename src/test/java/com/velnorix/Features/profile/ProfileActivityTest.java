/*
 * Exercises the profile screen opened from the drawer. openProfile waits until two states and a
 * badge count of "1" have loaded, so both tests start with that data in place. The first test
 * checks the loaded fields and country and lists the badges in a dialog, then edits the name, city
 * and picture and checks what the preferences store. The second drives the change-password sheet
 * with an empty, a wrong and the right old password, then logs in with the new one.
 */
package com.velnorix.Features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The drawer's profile shows and updates the stored profile and picture, changes the password, lists badges. */
public class ProfileActivityTest extends AppTest {

    /** The profile from the home screen's drawer, once its country's states and the badges have come. */
    private ProfileActivity openProfile() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_profile).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                awaitStarted(home, ProfileActivity.class)).setup().get();
        // Waiting on both loads keeps the tests from reading the spinner or the badge count before
        // their data arrives.
        await(() -> profile.stateResponses.size() == 2 && "1".equals(text(profile, R.id.tv_badge_count)));
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndUpdatesTheProfileWithAPictureAndListsTheBadges() throws Exception {
        ProfileActivity profile = openProfile();
        assertEquals("Alex", text(profile, R.id.etFirstName));
        assertEquals("Springfield", text(profile, R.id.etCity));
        // The country spinner's items are maps, and the shown name sits under the "row_value" key.
        assertEquals("United States", ((Map<?, ?>) ((Spinner) profile.findViewById(R.id.spCountry)).getSelectedItem()).get("row_value"));

        profile.findViewById(R.id.rrlay_badge).performClick();
        // The badge list opens as a dialog with its own list, which loads separately, hence the
        // wait on its rows.
        Dialog badges = ShadowDialog.getLatestDialog();
        RecyclerView rows = badges.findViewById(R.id.rv_badge_list);
        await(() -> rows.getChildCount() == 1);
        assertEquals("Level: Puppy Basics", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_level_name)).getText().toString());
        badges.dismiss();

        // ivEdit puts the screen into edit mode, and the ivFlag click further down submits the
        // edits.
        profile.findViewById(R.id.ivEdit).performClick();
        type(profile, R.id.etFirstName, "Alexis");
        type(profile, R.id.etCity, "Portland");
        profile.findViewById(R.id.flUserImage).performClick();
        pickImage(profile);
        profile.findViewById(R.id.ivFlag).performClick();
        awaitToast("Profile updated successfully");
        assertEquals("Alexis", preferences().getPrefKeyUserFirstName());
        assertEquals("Portland", preferences().getPrefKeyUserCity());
        assertEquals("2", preferences().getPREF_KEY_USER_CityID());
        // The stored value is passed as the failure message; the pattern allows any word
        // characters after "1_" in the file name.
        assertTrue(preferences().getPrefKeyUserPicSmall(),
                preferences().getPrefKeyUserPicSmall().matches(".*/uploads/profile/1_\\w+\\.jpg"));
        assertEquals("Alexis", text(profile, R.id.etFirstName));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndTakesTheRightOne() {
        ProfileActivity profile = openProfile();
        // the sheet's prompt for a missing old password keeps the profile's unsaved edit
        profile.findViewById(R.id.ivEdit).performClick();
        type(profile, R.id.etFirstName, "Alexis");
        // With an empty old password no toast is awaited; the only check is that the unsaved first
        // name survives.
        changePassword(profile, "");
        assertEquals("Alexis", text(profile, R.id.etFirstName));
        changePassword(profile, "wrong123");
        awaitToast("The old password is not correct");
        changePassword(profile, OWNER_PASSWORD);
        awaitToast("Password changed successfully");
        // This login succeeds only if the new password was stored.
        awaitStarted(logIn(OWNER, "fetch456"), FragmentHolderActivity.class);
    }

    /**
     * Each call opens a fresh sheet and fills the new and confirm fields with the same value, so
     * only the old password differs between calls.
     */
    private static void changePassword(ProfileActivity profile, String old) {
        profile.findViewById(R.id.change_password_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.old_password_EDT)).setText(old);
        ((TextView) sheet.findViewById(R.id.new_password_EDT)).setText("fetch456");
        ((TextView) sheet.findViewById(R.id.confirm_password_EDT)).setText("fetch456");
        sheet.findViewById(R.id.chngPassBtn).performClick();
    }
}
