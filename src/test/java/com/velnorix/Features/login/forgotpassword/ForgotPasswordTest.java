/*
 * Checks the forgot-password screen for three inputs: a registered email, a malformed one and an
 * unknown one. Each test sends the address through the screen, then checks which toast appears and
 * whether the screen closes.
 */
package com.velnorix.Features.login.forgotpassword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnorix.AppTest;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Forgot password against pet-owner/forgot-password. */
public class ForgotPasswordTest extends AppTest {

    /**
     * Builds a fresh screen, types the address and taps send, then returns at once. The reply
     * arrives later, so each caller waits for the toast itself.
     */
    private ForgotPassword send(String email) {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(screen, R.id.et_email, email);
        screen.findViewById(R.id.tv_send_button).performClick();
        return screen;
    }

    @Test
    public void knownEmailGetsTheServersMessageAndCloses() {
        ForgotPassword screen = send(OWNER);
        awaitToast("A temporary password has been sent to " + OWNER);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invalidEmailIsRefusedLocally() {
        // With no "@", the message comes from the app's own string resource rather than from the
        // server's reply.
        ForgotPassword screen = send("owner.example.com");
        awaitToast(screen.getString(R.string.enter_valid_email));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unknownEmailShowsTheServersMessageAndStays() {
        ForgotPassword screen = send("nobody@example.com");
        awaitToast("No account is registered with nobody@example.com");
        assertFalse(screen.isFinishing());
    }
}
