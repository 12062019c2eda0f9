/*
 * Checks the home dashboard shown to the logged-in owner, and the start-walk sheet. The first test
 * waits for four pets, one badge and two reminders, then reads values from chosen rows. The second
 * opens the sheet twice, checks that its selection starts from the first dog again, and checks
 * that an empty selection is refused.
 */
package com.velnorix.Features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The home dashboard - pets with today's activity, earned badges, today's reminders, the start-walk sheet. */
public class HomeFragmentTest extends AppTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPetsWithTodaysActivityBadgesAndTodaysReminders() {
        FragmentHolderActivity home = openHomeAsOwner();
        RecyclerView pets = home.findViewById(R.id.rv_home_pets);
        RecyclerView badges = home.findViewById(R.id.rv_upcoming_award);
        ViewGroup reminders = home.findViewById(R.id.llMedicineRowParent);
        // All three lists fill asynchronously, so waiting on the three counts together avoids
        // reading a half-loaded screen.
        await(() -> pets.getChildCount() == 4 && badges.getChildCount() == 1 && reminders.getChildCount() == 2);

        // The lookup starts from the root view, so it finds the first pet name view anywhere in
        // the window.
        assertEquals("Buddy", text(home.findViewById(R.id.llay_pet_detail).getRootView(), R.id.tv_petname));
        View buddy = pets.getChildAt(0);
        // The bar value and its label agree: a progress of 75 shows as "75%".
        assertEquals(75, ((ProgressBar) buddy.findViewById(R.id.progress_bar_1)).getProgress());
        assertEquals("75%", text(buddy, R.id.tv_health_score));
        // a cat's activity bar is not shown
        assertEquals(View.GONE, pets.getChildAt(2).findViewById(R.id.progress_bar_1).getVisibility());
        assertEquals("Level - Puppy Basics", text(badges.getChildAt(0), R.id.tv_award_name));
        assertEquals("Misty", text(reminders.getChildAt(0), R.id.tv_pet_name));
        // a repeat treatment shows its dose times
        assertEquals("08:00 AM,08:00 PM", text(reminders.getChildAt(0), R.id.tvMedicineDesc));
        assertEquals("Vaccination reminder", text(reminders.getChildAt(1), R.id.tv_category_name));
    }

    @Test
    public void startWalkSheetListsTheDogsAndRefusesAnEmptySelection() {
        FragmentHolderActivity home = openHomeAsOwner();
        RecyclerView pets = home.findViewById(R.id.rv_home_pets);
        await(() -> pets.getChildCount() == 4);
        // opened a second time, the sheet still starts with the first dog chosen
        home.findViewById(R.id.start_a_walk_tv).performClick();
        ShadowDialog.getLatestDialog().cancel();
        home.findViewById(R.id.start_a_walk_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView dogs = sheet.findViewById(R.id.rvPetList);
        // Idling lets the sheet's list lay out its rows before they are counted and clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the two dogs among the four pets are listed in the sheet.
        assertEquals(2, dogs.getAdapter().getItemCount());

        // the first dog comes selected: tapping it leaves none
        dogs.getChildAt(0).findViewById(R.id.ivPetImg).performClick();
        sheet.findViewById(R.id.tvStartWalkButton).performClick();
        awaitToast("Please select pet to start walk");
        // The sheet stays open after the refusal, so a pet can still be chosen.
        assertTrue(sheet.isShowing());

        dogs.getChildAt(1).findViewById(R.id.ivPetImg).performClick();
        sheet.findViewById(R.id.tvStartWalkButton).performClick();
        Intent walk = awaitStarted(home, StartWalkActivity.class);
        // Choosing the second dog sends its id "2" as the only selected pet.
        assertEquals(new ArrayList<>(Arrays.asList("2")), walk.getStringArrayListExtra("selected_pets"));
        // The default passed here is false, so the check holds only if the sheet sets the flag.
        assertTrue(walk.getBooleanExtra("enable_for_multiple_walks", false));
    }
}
