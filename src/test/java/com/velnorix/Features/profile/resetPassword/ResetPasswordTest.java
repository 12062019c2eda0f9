/*
 * Logs in as the new owner, which leads to the reset screen. A mismatched confirmation must leave
 * that screen open. A matching one must lead home with the login flag stored. A second login then
 * succeeds with the new password.
 */
package com.velnorix.Features.profile.resetPassword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The temporary password is replaced through pet-owner/reset-password. */
public class ResetPasswordTest extends AppTest {

    private static final String NEW_PASSWORD = "sunnyday42";

    /**
     * Fills current, new and confirm in that order, taps the change button, and returns the same
     * screen.
     */
    private ResetPassword change(ResetPassword screen, String current, String newPassword, String confirm) {
        type(screen, R.id.et_current_password, current);
        type(screen, R.id.et_new_password, newPassword);
        type(screen, R.id.et_confirm_password, confirm);
        screen.findViewById(R.id.tv_change_password).performClick();
        return screen;
    }

    @Test
    public void newPasswordIsKeptForTheNextLogIn() {
        Intent intent = awaitStarted(logIn(NEW_OWNER, NEW_OWNER_PASSWORD), ResetPassword.class);
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class, intent).setup().get();

        change(screen, NEW_OWNER_PASSWORD, NEW_PASSWORD, "sunnyday43");
        awaitToast("New password and confirm password do not match");
        // A mismatch keeps the user on the reset screen.
        assertFalse(screen.isFinishing());

        change(screen, NEW_OWNER_PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        awaitStarted(screen, FragmentHolderActivity.class);
        assertTrue(preferences().getIsLoggedIn());

        // This proves the server kept the new password, not only the local session.
        awaitStarted(logIn(NEW_OWNER, NEW_PASSWORD), FragmentHolderActivity.class);
    }
}
