/*
 * Covers both ways a session ends: confirming log out in the drawer dialog, and a home screen
 * meeting a token the server rejects. In each case LoginActivity must start in a cleared task and
 * preferences must show the user logged out.
 */
package com.velnorix.Features.fragment_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.velnorix.AppTest;
import com.velnorix.Features.login.LoginActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the drawer, and the forced log out when the server no longer knows the token. */
public class LogOutTest extends AppTest {

    private static void assertLoggedOut(Intent login) {
        // This is an equality check, not a bit test, so any extra flag on the login Intent also
        // fails it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void confirmedLogOutEndsTheSessionAndOpensLogin() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button ends the session; opening the dialog alone changes nothing.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertLoggedOut(awaitStarted(home, LoginActivity.class));
        assertFalse(preferences().getIsLoggedIn());
        assertEquals("", preferences().getPrefKeyToken());
    }

    @Test
    public void unknownTokenEndsTheSessionAndOpensLogin() {
        Intent intent = awaitStarted(logIn(OWNER, OWNER_PASSWORD), FragmentHolderActivity.class);
        // The Intent is captured after a real login, so when home is rebuilt from it only the
        // stored token differs.
        preferences().setPrefKeyToken("no-longer-valid");
        FragmentHolderActivity home = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();

        assertLoggedOut(awaitStarted(home, LoginActivity.class));
        assertFalse(preferences().getIsLoggedIn());
    }
}
