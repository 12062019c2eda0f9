/*
 * Drives the add-family-member flow through the UI as the logged-in owner, then checks the new
 * member's own view of the app. openMembers opens the drawer's family members screen and keeps its
 * controller and list in fields. A test can then pause and resume that screen to reload the list
 * and count its rows again. openAdd builds on openMembers to reach the add form from the floating
 * button. fill sets every form field, with a fixed last name and mobile, so each validation case
 * changes only the values it tests, and marked reads which resource a field's end drawable came
 * from.
 */
package com.velnorix.Features.addfamilymember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Features.addfamilymember.model.FamilyMember;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Add a family member with a picture (who then logs in as a role 5 user), and edit one. */
public class AddFamilyMemberActivityTest extends AppTest {

    /**
     * Holds the controller rather than the activity, so tests can call pause().resume() on it to
     * refresh the list after the add or edit screen finishes.
     */
    private ActivityController<FamilyMembersActivity> members;
    private RecyclerView list;

    /** The drawer's family members screen, listing rows members. */
    private void openMembers(FragmentHolderActivity home, int rows) {
        home.findViewById(R.id.apptv_nav_add_a_family_member).performClick();
        // The screen is built from the Intent the home activity started, so it gets whatever
        // extras the app put there.
        members = Robolectric.buildActivity(FamilyMembersActivity.class, awaitStarted(home, FamilyMembersActivity.class)).setup();
        list = members.get().findViewById(R.id.rv_members);
        // Rows arrive from the server asynchronously; waiting for the exact count also confirms
        // how many members the account has at that point.
        await(() -> list.getChildCount() == rows);
    }

    private AddFamilyMemberActivity openAdd() {
        // The owner's account starts with two family members.
        openMembers(openHomeAsOwner(), 2);
        members.get().findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(AddFamilyMemberActivity.class,
                awaitStarted(members.get(), AddFamilyMemberActivity.class)).setup().get();
    }

    private static void fill(AddFamilyMemberActivity add, String first, String email, String username, String password,
                             String confirm) {
        type(add, R.id.et_first_name, first);
        type(add, R.id.et_last_name, "Morgan");
        type(add, R.id.et_email, email);
        type(add, R.id.et_mobile, "5550100104");
        type(add, R.id.et_user_name, username);
        type(add, R.id.et_password, password);
        type(add, R.id.et_confirm_password, confirm);
    }

    @Test
    public void addsAMemberWhoLogsInThenEditsIt() throws Exception {
        AddFamilyMemberActivity add = openAdd();
        fill(add, "Robin", "robin@example.com", "robin", "robin123", "robin123");
        // Tapping the picture frame starts the image cropper, which pickImage answers with a small
        // PNG before submit.
        add.findViewById(R.id.fl_user_image).performClick();
        pickImage(add);
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Family member added successfully");
        // A successful add closes the form.
        assertTrue(add.isFinishing());

        members.pause().resume();
        await(() -> list.getChildCount() == 3);
        // The third row, index 2, is the member just added after the two existing ones.
        list.getChildAt(2).performClick();
        Intent intent = awaitStarted(members.get(), AddFamilyMemberActivity.class);
        // Opening a row passes the member as a serializable extra, and the edit screen is then
        // built from that Intent.
        FamilyMember robin = (FamilyMember) intent.getSerializableExtra("family_member");
        assertEquals("robin", robin.getUserName());
        // The uploaded picture is stored under uploads/profile with a numeric prefix and a .jpg
        // name, although a PNG was picked.
        assertTrue(robin.getProfile_image(), robin.getProfile_image().matches(".*/uploads/profile/\\d+_\\w+\\.jpg"));
        AddFamilyMemberActivity edit = Robolectric.buildActivity(AddFamilyMemberActivity.class, intent).setup().get();
        // The edit screen opens with its fields disabled; the edit icon unlocks them.
        assertFalse(edit.findViewById(R.id.et_first_name).isEnabled());
        edit.findViewById(R.id.iv_edit).performClick();
        // leaving the email field with the member's own email, whose answer would have come within a second
        edit.findViewById(R.id.et_email).requestFocus();
        edit.findViewById(R.id.et_first_name).requestFocus();
        long answered = System.currentTimeMillis() + 1000;
        // Waits by polling, which keeps the main looper running while the email check's reply can
        // still arrive.
        await(() -> System.currentTimeMillis() > answered);
        type(edit, R.id.et_first_name, "Robyn");
        edit.findViewById(R.id.btn_submit).performClick();
        awaitToast("Family member updated successfully");
        members.pause().resume();
        // After the reload, the edited name shows on the member's row.
        await(() -> "Robyn".equals(((TextView) list.getChildAt(2).findViewById(R.id.tv_first_name)).getText().toString()));

        // the member logs in: it sees the family's pets; role 5 has no add-a-pet entry, and no add button on the
        // family screen
        FragmentHolderActivity home = Robolectric.buildActivity(FragmentHolderActivity.class,
                awaitStarted(logIn("robin@example.com", "robin123"), FragmentHolderActivity.class)).setup().get();
        // The member's login stores role id "5".
        assertEquals("5", preferences().getPrefKeyUserRollId());
        RecyclerView pets = home.findViewById(R.id.rv_home_pets);
        // The member sees the family's four pets on the home list.
        await(() -> pets.getChildCount() == 4);
        assertEquals(View.GONE, home.findViewById(R.id.apptv_nav_add_a_pet).getVisibility());
        // The member's family screen lists the same three rows the owner's list showed after the
        // add.
        openMembers(home, 3);
        // For role 5 the floating add button is in the layout but not shown.
        assertFalse(members.get().findViewById(R.id.fab).isShown());
    }

    @Test
    public void refusesAnIncompleteFormAndMarksATakenEmailOrUsername() {
        AddFamilyMemberActivity add = openAdd();
        // An empty first name is the first check reported.
        fill(add, "", "robin@example.com", "robin", "robin123", "robin123");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Please enter the first name");
        // Five-character passwords fail the six-character minimum.
        fill(add, "Robin", "robin@example.com", "robin", "robin", "robin");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Password must be at least 6 characters");
        // Passwords that differ in the last character fail the match check.
        fill(add, "Robin", "robin@example.com", "robin", "robin123", "robin124");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Password and confirm password must be the same");

        // leaving the email, then the username field asks the stand-in; both are another account's
        fill(add, "Robin", OWNER, "jamie", "robin123", "robin123");
        TextView email = add.findViewById(R.id.et_email);
        TextView username = add.findViewById(R.id.et_user_name);
        // Each requestFocus moves focus off the previous field. Leaving the email field and then
        // the username field makes the app ask the server whether each is already taken.
        email.requestFocus();
        username.requestFocus();
        add.findViewById(R.id.et_password).requestFocus();
        // Both fields get the red cross as their end drawable once the answers arrive.
        await(() -> marked(email, R.drawable.ic_red_cross_icon) && marked(username, R.drawable.ic_red_cross_icon));
        add.findViewById(R.id.btn_submit).performClick();
        // Submit is then refused with the valid-email message, even though the email is well
        // formed.
        awaitToast("Please enter a valid email");
    }

    private static boolean marked(TextView field, int drawable) {
        // Index 2 of the relative compound drawables is the end drawable; it is null when none is
        // set.
        Drawable end = field.getCompoundDrawablesRelative()[2];
        // The shadow records the resource id the drawable was created from, which tells the red
        // cross apart from other icons.
        return end != null && shadowOf(end).getCreatedFromResId() == drawable;
    }
}
