/*
 * Drives the owner's walk list through Robolectric. Setup opens it from the home screen's drawer,
 * builds the walks screen from the Intent that click produced, and waits until the list holds its
 * single seeded row. The tests then check that row and its details screen, confirm and check a
 * deletion, upload a second walk through the API to see which row carries the day's date, and
 * follow the share button to the chooser. The controller, activity and list fields are set in that
 * setup and shared by every test.
 */
package com.velnorix.Features.mywalks.MyWalkDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mywalks.MyWalksActivity;
import com.velnorix.R;
import com.velnorix.network.BaseApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The drawer's My walks lists the owner's walks from pet/my-walks; details, delete. */
public class MyWalksTest extends AppTest {

    /**
     * Kept so a test can pause and resume the activity, which makes the screen show newly uploaded
     * walks.
     */
    private ActivityController<MyWalksActivity> controller;
    private MyWalksActivity walks;
    private RecyclerView list;

    @Before
    public void openMyWalks() {
        logInAsOwner();
        // The drawer lives on the home activity, so that is built first and the walks screen is
        // reached only through the drawer click, as a user would reach it.
        FragmentHolderActivity home = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        home.findViewById(R.id.apptv_nav_mywalks).performClick();
        Intent intent = awaitStarted(home, MyWalksActivity.class);
        // Building from the captured Intent passes on whatever extras the home screen put in it.
        controller = Robolectric.buildActivity(MyWalksActivity.class, intent).setup();
        walks = controller.get();
        list = walks.findViewById(R.id.rv_my_walks_list);
        // The list loads asynchronously, and the tests below read child 0 and assume exactly one
        // row until they add or remove one.
        await(() -> list.getChildCount() == 1);
    }

    @Test
    public void rowShowsTheWalkAndOpensItsPath() {
        // Both values are read from the first row through text().
        assertEquals("0.27 mi", text(R.id.total_distance_travel));
        assertEquals("Buddy", text(R.id.tv_pet_name));
        list.getChildAt(0).findViewById(R.id.rrlay_holder).performClick();
        Intent intent = awaitStarted(walks, MyWalkDetailsActivity.class);
        MyWalkDetailsActivity details = Robolectric.buildActivity(MyWalkDetailsActivity.class, intent).setup().get();
        // The markers appear only once the walk's path has loaded, so the test waits for the pet
        // marker; homeMarker is expected to be set by then too.
        await(() -> details.petMarker != null);
        // the decoded path runs from the start marker to the pet's
        assertEquals(51.5033, details.homeMarker.getPosition().latitude, 1e-6);
        assertEquals(-0.1196, details.homeMarker.getPosition().longitude, 1e-6);
        assertEquals(51.5061, details.petMarker.getPosition().latitude, 1e-6);
        assertEquals(-0.1155, details.petMarker.getPosition().longitude, 1e-6);
        assertEquals("0.27 mi", ((TextView) details.findViewById(R.id.tvWalkDistance)).getText().toString());
        // The details screen shows the walk's duration as hours, minutes and seconds, and the same
        // distance text as the list row.
        assertEquals("00:25:00", ((TextView) details.findViewById(R.id.tvWalkingTime)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheWalk() {
        // The delete button only opens an AlertDialog; the delete happens when its positive button
        // is pressed.
        list.getChildAt(0).findViewById(R.id.llay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Walk deleted successfully");
        // With the only walk removed, the adapter holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingADaysFirstWalkMovesTheDateToTheNext() {
        // a walk a minute after the seeded one, the same day: it comes first, under the day's date
        PetCareApplication.getApiService().uploadPetWalkLog(BaseApi.headerMapAuth(), "1", new String[]{"2"},
                1765000060, 1765000600, "sfjyHnjVkC_I", "100", "mi", "51.5033", "-0.1196", "51.5040", "-0.1190")
                .blockingFirst();
        // Pausing and resuming the activity makes it reload the list, so the walk uploaded above
        // appears and the wait expects two rows.
        controller.pause().resume();
        await(() -> list.getChildCount() == 2);
        // Only the first walk of a day shows the date header, so the second row of the same day
        // hides it.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_days_date).getVisibility());
        // Row 0 is the newly uploaded walk; deleting it leaves the seeded walk as the day's first,
        // so that walk must now show the date.
        list.getChildAt(0).findViewById(R.id.llay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Walk deleted successfully");
        await(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_days_date).getVisibility());
    }

    @Test
    public void shareSendsThePathImageWithTheWalk() {
        list.getChildAt(0).findViewById(R.id.llay_share).performClick();
        // A one-element array lets the lambda keep the Intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] chooser = new Intent[1];
        // Picasso's dispatcher hands loaded images on in batches, 200 ms apart on the (paused) clock
        await(() -> {
            // Each poll advances the paused main looper by 200 ms so the loaded image is delivered
            // and the share Intent can start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (chooser[0] = shadowOf(walks).getNextStartedActivity()) != null;
        });
        // The started Intent is the chooser, and the ACTION_SEND Intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("0.27 mils walk with Buddy"));
        // The path image travels as a stream extra, not in the text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Reads a view from the first row only.
     */
    private String text(int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
