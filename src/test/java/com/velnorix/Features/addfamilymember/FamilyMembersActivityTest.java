/*
 * Swipes rows of the family members list by dispatching touch events, confirms the dialog each
 * swipe opens, and checks the adapter's count and the toasts that follow. swipeAndConfirm does the
 * drag, lets the main looper settle the swipe and show the dialog, and presses the dialog's
 * positive button. After each confirm the test advances the looper's clock three seconds, so work
 * the app posts with a delay can run before the counts and toasts are checked.
 */
package com.velnorix.Features.addfamilymember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The drawer's family members entry lists the members; a swipe asks, then deletes (undo keeps the row). */
public class FamilyMembersActivityTest extends AppTest {

    @Test
    public void swipeAsksThenDeletesUnlessUndone() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_add_a_family_member).performClick();
        FamilyMembersActivity members = Robolectric.buildActivity(FamilyMembersActivity.class,
                awaitStarted(home, FamilyMembersActivity.class)).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_members);
        // The owner starts with two members, with Jamie first.
        await(() -> list.getChildCount() == 2);
        assertEquals("Jamie", ((TextView) list.getChildAt(0).findViewById(R.id.tv_first_name)).getText().toString());

        // undo puts the row back, and nothing is deleted
        swipeAndConfirm(list);
        // Confirming removes the row from the adapter at once, before any toast from the server.
        assertEquals(1, list.getAdapter().getItemCount());
        ArrayList<View> undo = new ArrayList<>();
        // The UNDO action is found by its text under the cd_family_members view.
        members.findViewById(R.id.cd_family_members).findViewsWithText(undo, "UNDO", View.FIND_VIEWS_WITH_TEXT);
        undo.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After undo and three seconds of looper time, the row is back in the adapter.
        assertEquals(2, list.getAdapter().getItemCount());

        swipeAndConfirm(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitToast("Family member deleted successfully");
        assertEquals(1, list.getAdapter().getItemCount());

        // a second delete in the same visit (the app sends the first member's id again) deletes the other
        int toasts = ShadowToast.shownToastCount();
        swipeAndConfirm(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowToast.shownToastCount() > toasts);
        awaitToast("Family member deleted successfully");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Drags the first row to the right across the list, as a finger does, and confirms the delete. */
    private static void swipeAndConfirm(RecyclerView list) {
        View row = list.getChildAt(0);
        // Touches the row's vertical middle so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth of the width each, 10 ms apart, end at x = 10 + width: a drag
            // across the whole list.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // One second of looper time lets the swipe settle and the confirmation dialog appear
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
