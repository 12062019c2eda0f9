/*
 * Tests a pet's details screen, opened from the first dog row under My pets. It checks the name,
 * breed, age and today's reminder, then edits the pet, including two images picked through the
 * cropper, and saves it. The saved pet is read back through the API and its two image URLs are
 * downloaded to compare bytes. A refusal for an empty name is also tested. The screen's controller
 * is kept so the tests can pause and resume it around image picking and reloads.
 */
package com.velnorix.Features.mypets.petdetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.network.BaseApi;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.Period;

/** A pet row under My pets opens its details with today's reminders; edit mode changes and saves the pet. */
public class PetDetailsActivityTest extends AppTest {

    /**
     * Set by openBuddy and used later to pause and resume the same screen.
     */
    private ActivityController<PetDetailsActivity> controller;

    private PetDetailsActivity openBuddy() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.mypetsTab).performClick();
        await(() -> home.findViewById(R.id.rv_dog_list) != null
                && ((RecyclerView) home.findViewById(R.id.rv_dog_list)).getChildCount() == 2);
        ((RecyclerView) home.findViewById(R.id.rv_dog_list)).getChildAt(0).findViewById(R.id.rrlay_mypets).performClick();
        controller = Robolectric.buildActivity(PetDetailsActivity.class, awaitStarted(home, PetDetailsActivity.class)).setup();
        PetDetailsActivity details = controller.get();
        // The breed spinner fills after a request. More than one entry means the breeds have
        // arrived.
        await(() -> ((Spinner) details.findViewById(R.id.spBreed)).getCount() > 1);
        return details;
    }

    @Test
    public void showsThePetWithTodaysRemindersAndSavesAnEdit() throws Exception {
        PetDetailsActivity details = openBuddy();
        assertEquals("Buddy", text(details, R.id.pet_name));
        assertEquals("Labrador Retriever", text(details, R.id.tv_pet_breed));
        // born 2019-04-12: the age on the day asked
        assertEquals(Period.between(LocalDate.of(2019, 4, 12), LocalDate.now()).getYears() + " years",
                text(details, R.id.tv_pet_age));
        assertEquals("Rabies booster", text(details, R.id.tvMedicineTitle));
        details.findViewById(R.id.iv_edit).performClick();
        details.findViewById(R.id.ivFlag).performClick();
        // The profile image is picked while in edit mode after tapping ivFlag. Its bytes are kept
        // for comparison after saving.
        byte[] profile = pickCroppedImage(details);
        // then back from another screen: the pet is loaded again, with the same breed
        TextInputLayout weight = details.findViewById(R.id.weight_text_input_lay);
        // Clearing the hint gives the wait below a signal: the reload sets it again.
        weight.setHint("");
        controller.pause().resume();
        await(() -> weight.getHint().length() > 0);
        // the weight to edit is the number alone, as it is sent
        assertEquals("29.5", text(details, R.id.etPetWeight2));

        type(details, R.id.etPetname, "Buddy Boy");
        type(details, R.id.etPetWeight2, "31.5");
        details.findViewById(R.id.llay_imgae_2).performClick();
        byte[] image = pickCroppedImage(details);
        ((Spinner) details.findViewById(R.id.spBreed)).setSelection(3);
        details.findViewById(R.id.tvUpdate).performClick();
        awaitToast("Pet updated successfully");
        assertTrue(details.isFinishing());

        // Reads the pet back from the server, separately from the screen, to confirm that the
        // name, weight and breed were sent.
        MypetModel buddy = PetCareApplication.getApiService().getPetDetails(BaseApi.headerMapAuth(), "1", "1")
                .blockingFirst().getData().getPet_details();
        assertEquals("Buddy Boy", buddy.getPet_name());
        assertEquals("31.5", buddy.getPet_weight());
        assertEquals("Border Collie", buddy.getPet_breed());
        // both picked images are served back at the pet's new image URLs
        assertArrayEquals(profile, new OkHttpClient().newCall(new Request.Builder()
                .url(buddy.getPet_profile_image()).build()).execute().body().bytes());
        assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder().url(buddy.getPet_image_2()).build())
                .execute().body().bytes());
    }

    @Test
    public void anEmptyNameIsRefused() {
        PetDetailsActivity details = openBuddy();
        details.findViewById(R.id.iv_edit).performClick();
        // An empty name is refused with the enter_name message, and the screen stays open.
        type(details, R.id.etPetname, "");
        details.findViewById(R.id.tvUpdate).performClick();
        awaitToast(details.getString(R.string.enter_name));
        assertFalse(details.isFinishing());
    }

    /** The cropper covers the screen while the user picks, and the screen resumes with the image. */
    private byte[] pickCroppedImage(PetDetailsActivity details) throws Exception {
        // Pausing first makes the screen behave as if it were covered while the image is picked.
        controller.pause();
        byte[] image = pickImage(details);
        controller.resume();
        return image;
    }

    private static String text(PetDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
