/*
 * Drives LoginActivity through the logIn helper against pet-owner/login and checks where each
 * outcome leads. A right password opens home and stores the session, and a temporary password
 * opens password reset. A wrong or invalid entry shows a toast and leaves no session.
 */
package com.velnorix.Features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.profile.resetPassword.ResetPassword;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;

import org.junit.Test;

/** Log in against pet-owner/login. */
public class LoginActivityTest extends AppTest {

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() {
        LoginActivity login = logIn(OWNER, OWNER_PASSWORD);
        Intent home = awaitStarted(login, FragmentHolderActivity.class);
        // The default is true, so the check passes only if the extra is present and false.
        assertFalse(home.getBooleanExtra("BUNDLE_PROFILE_INCOMPLETE", true));
        PreferenceManager preferences = preferences();
        assertTrue(preferences.getIsLoggedIn());
        assertEquals("1", preferences.getPrefKeyUserId());
        assertEquals("Bearer", preferences.getPrefKeyTokenType());
        // The token value differs between logins, so only its presence is checked.
        assertFalse(preferences.getPrefKeyToken().isEmpty());
    }

    @Test
    public void temporaryPasswordOpensResetPassword() {
        LoginActivity login = logIn(NEW_OWNER, NEW_OWNER_PASSWORD);
        Intent reset = awaitStarted(login, ResetPassword.class);
        // The reset screen receives both the username and the temporary password that it must
        // replace.
        assertEquals(NEW_OWNER, reset.getStringExtra(ResetPassword.USERNAME));
        assertEquals(NEW_OWNER_PASSWORD, reset.getStringExtra(ResetPassword.OLD_PASSWORD));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn(OWNER, "wrong-password");
        awaitToast("Invalid email or password");
        assertFalse(preferences().getIsLoggedIn());
    }

    @Test
    public void emptyEmailAndShortPasswordAreRefused() {
        LoginActivity login = logIn("", OWNER_PASSWORD);
        awaitToast(login.getString(R.string.email_blank));
        // A five-character password is refused as too short, with its own message.
        logIn(OWNER, "12345");
        awaitToast(login.getString(R.string.valid_password));
    }
}
