/*
 * Exercises the home shell, FragmentHolderActivity. One test stores two walks in Room and then
 * opens home. It checks that the support contact lands in preferences, that the walk with an empty
 * path is discarded and that the other walk is kept. The other test clicks each bottom tab and
 * checks which fragment sits in the holder container. It then clicks each drawer entry and checks
 * which activity was asked to start.
 */
package com.velnorix.Features.fragment_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addfamilymember.FamilyMembersActivity;
import com.velnorix.Features.addpet.AddAPetActivity;
import com.velnorix.Features.contactus.ContactUsActivity;
import com.velnorix.Features.faq.FaqActivity;
import com.velnorix.Features.game.GameActivity;
import com.velnorix.Features.home.HomeFragment;
import com.velnorix.Features.mydevices.MyDevicesActivity;
import com.velnorix.Features.mypets.MyPetFragment;
import com.velnorix.Features.mywalks.MyWalksActivity;
import com.velnorix.Features.news.NewsFragment;
import com.velnorix.Features.profile.ProfileActivity;
import com.velnorix.Features.resources.ResourceFragment;
import com.velnorix.Features.vet.VetFragment;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocationDao;
import com.velnorix.db.pet_location_info.PetLocationPolyline;

import org.junit.Test;

import java.util.List;

/** The home shell - tabs, drawer, contact details and waiting walks on resume. */
public class FragmentHolderActivityTest extends AppTest {

    /**
     * Builds a stored walk for pet "[1]" that starts now; the timestamp is in seconds, so
     * milliseconds are divided by 1000. Only the path string differs between the rows the test
     * inserts.
     */
    private static PetLocationPolyline walk(String polyline) {
        PetLocationPolyline walk = new PetLocationPolyline();
        walk.setPet_id("[1]");
        walk.setPet_polyline(polyline);
        walk.setStart_timestamp(System.currentTimeMillis() / 1000);
        return walk;
    }

    @Test
    public void resumeStoresContactDetailsAndKeepsWaitingWalks() {
        // The rows are written before home opens so that its resume logic finds them already
        // stored.
        PetLocationDao walks = AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao();
        walks.insertOrUpdatePetPolyline(walk(""));
        walks.insertOrUpdatePetPolyline(walk("a~l~Fjk~uOwHJy@P"));
        openHomeAsOwner();

        // The contact details arrive asynchronously, so the test waits on the company name before
        // reading the email.
        await(() -> "PetCare Support Ltd".equals(preferences().getPrefKeySupportContactCompanyName()));
        assertEquals("support@petcare.example", preferences().getPrefKeySupportContactEmail());
        // the walk with no path is dropped, the other waits for its upload
        List<PetLocationPolyline> waiting = walks.getALLPetLocationPolyLineData();
        // noneMatch covers the whole table, so an empty path in any remaining row fails the check.
        assertTrue(waiting.stream().noneMatch(walk -> walk.getPet_polyline().isEmpty()));
        assertTrue(waiting.stream().anyMatch(walk -> walk.getPet_polyline().equals("a~l~Fjk~uOwHJy@P")));
    }

    @Test
    public void tabsSwitchTheFragmentAndDrawerEntriesOpenTheirScreens() {
        FragmentHolderActivity home = openHomeAsOwner();
        assertTrue(current(home) instanceof HomeFragment);
        // The two arrays run in parallel: tab i must show fragments[i]. Ending on homeTab checks
        // that switching back to the first fragment works too.
        int[] tabs = {R.id.mypetsTab, R.id.newsTab, R.id.resourcesTab, R.id.vetTab, R.id.homeTab};
        Class<?>[] fragments = {MyPetFragment.class, NewsFragment.class, ResourceFragment.class, VetFragment.class,
                HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction queued by the click run before
            // the container is inspected.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], current(home).getClass());
        }

        int[] entries = {R.id.apptv_nav_add_a_pet, R.id.apptv_nav_mywalks, R.id.apptv_nav_mydevice,
                R.id.apptv_nav_profile, R.id.apptv_nav_games, R.id.apptv_nav_add_a_family_member,
                R.id.apptv_nav_contactus, R.id.apptv_nav_faq};
        Class<?>[] screens = {AddAPetActivity.class, MyWalksActivity.class, MyDevicesActivity.class,
                ProfileActivity.class, GameActivity.class, FamilyMembersActivity.class, ContactUsActivity.class,
                FaqActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the oldest started Intent from Robolectric's queue,
            // so each click is matched with the Intent it produced.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Returns whatever fragment currently occupies the holder container, or null if it is empty.
     */
    private static Object current(Activity home) {
        return ((FragmentHolderActivity) home).getSupportFragmentManager().findFragmentById(R.id.fram_fragment_holder);
    }
}
