/*
 * Opens Contact us from the owner's drawer and checks that it shows the support contact stored at
 * login, validates the form and sends a message. open waits until the support company name is in
 * preferences before opening the screen, since the screen shows the stored contact. text reads a
 * field's current content for the assertions.
 */
package com.velnorix.Features.contactus;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's Contact us shows the stored support contact and sends a message by submit-contact-record. */
public class ContactUsActivityTest extends AppTest {

    private ContactUsActivity open() {
        FragmentHolderActivity home = openHomeAsOwner();
        // The contact arrives from the server after login and lands in preferences asynchronously,
        // so the test polls for it.
        await(() -> "PetCare Support Ltd".equals(preferences().getPrefKeySupportContactCompanyName()));
        home.findViewById(R.id.apptv_nav_contactus).performClick();
        return Robolectric.buildActivity(ContactUsActivity.class, awaitStarted(home, ContactUsActivity.class))
                .setup().get();
    }

    @Test
    public void showsTheContactAndSendsTheMessage() {
        ContactUsActivity contact = open();
        assertEquals("PetCare Support Ltd", text(contact, R.id.tvCompanyName));
        assertEquals("support@petcare.example", text(contact, R.id.tvContactEmail));
        type(contact, R.id.etSubject, "Tracker battery");
        type(contact, R.id.etContent, "The tracker runs flat in a day.");
        contact.findViewById(R.id.tvConTactUsSubmit).performClick();
        awaitToast("Message sent successfully");
        // A sent message clears both fields.
        assertEquals("", text(contact, R.id.etSubject));
        assertEquals("", text(contact, R.id.etContent));
    }

    @Test
    public void refusesAnEmptySubjectOrMessage() {
        ContactUsActivity contact = open();
        type(contact, R.id.etContent, "Hello");
        contact.findViewById(R.id.tvConTactUsSubmit).performClick();
        awaitToast("Please enter a subject");
        type(contact, R.id.etSubject, "Hello");
        // A message of only a space counts as empty.
        type(contact, R.id.etContent, " ");
        contact.findViewById(R.id.tvConTactUsSubmit).performClick();
        awaitToast("Please enter your message");
    }

    /**
     * Returns the field's CharSequence as a String so it compares equal to a literal.
     */
    private static String text(ContactUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
