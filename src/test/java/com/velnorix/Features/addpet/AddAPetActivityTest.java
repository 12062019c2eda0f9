/*
 * Walks the two-step add-a-pet form from the owner's drawer. The first step has pet details with
 * spinners, a date picker and an image slot; next leads to an insurance step, which is submitted
 * to the server. openAddAPet keeps the home activity in a field so the test can open its My pets
 * tab afterwards, and it waits for the species spinner to fill from the server before any choice.
 * choose touches a spinner before selecting and waits until the selection is reported. The result
 * is checked both on the My pets list and with a direct call to the pet list API.
 */
package com.velnorix.Features.addpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.network.BaseApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Add a pet from the drawer - pet information, then insurance; the new pet shows under My pets. */
public class AddAPetActivityTest extends AppTest {

    private FragmentHolderActivity home;

    private AddAPetActivity openAddAPet() {
        home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_add_a_pet).performClick();
        AddAPetActivity add = Robolectric.buildActivity(AddAPetActivity.class,
                awaitStarted(home, AddAPetActivity.class)).setup().get();
        // Three species in the spinner means the server's reply has been applied.
        await(() -> ((Spinner) add.findViewById(R.id.sp_species)).getCount() == 3);
        return add;
    }

    /** Picks the item at position as the user does: a touch on the spinner, then the choice. */
    private static void choose(AddAPetActivity add, int spinner, int position) {
        Spinner view = add.findViewById(spinner);
        // Sends a touch down before setSelection, in the order a real choice happens.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.setSelection(position);
        await(() -> view.getSelectedItemPosition() == position);
    }

    @Test
    public void addsThePetWithItsInsuranceAndMyPetsShowsIt() throws Exception {
        AddAPetActivity add = openAddAPet();
        type(add, R.id.et_name, "Pip");
        choose(add, R.id.sp_species, 0);
        // Breed position 1 is the breed later checked as "Beagle".
        choose(add, R.id.sp_breed, 1);
        choose(add, R.id.sp_sex, 1);
        // The grooming info is filled in by the choices made above, not typed.
        assertEquals("Brush once a week", ((TextView) add.findViewById(R.id.et_grooming_info)).getText().toString());
        add.findViewById(R.id.tv_date_of_birth).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is the first month.
        dob.updateDate(2024, 0, 15);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.llay_imgae_1).performClick();
        pickImage(add);
        add.findViewById(R.id.btn_next).performClick();
        // The insurance step's field appears in place of the first step's views.
        await(() -> add.findViewById(R.id.et_name_insurence) != null);
        // back to the first step: the picked image is still in its slot, with the profile's border
        add.onBackPressed();
        await(() -> add.findViewById(R.id.llay_imgae_1) != null);
        // The slot's camera hint is hidden and its border comes from the profile drawable, so the
        // picked image survived the step change.
        assertEquals(View.GONE, add.findViewById(R.id.iv_ic_click_1).getVisibility());
        assertEquals(R.drawable.rounded_corner_green_border_transparent_bg,
                shadowOf(add.findViewById(R.id.llay_imgae_1).getBackground()).getCreatedFromResId());
        add.findViewById(R.id.btn_next).performClick();
        await(() -> add.findViewById(R.id.et_name_insurence) != null);
        type(add, R.id.et_name_insurence, "Paws Mutual");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Pet added successfully");
        assertTrue(add.isFinishing());

        home.findViewById(R.id.mypetsTab).performClick();
        await(() -> home.findViewById(R.id.rv_dog_list) != null
                && ((RecyclerView) home.findViewById(R.id.rv_dog_list)).getAdapter().getItemCount() == 3);
        RecyclerView dogs = home.findViewById(R.id.rv_dog_list);
        // Scrolling to position 2 and idling binds that row's view holder, which
        // findViewHolderForAdapterPosition needs.
        dogs.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView pip = dogs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_pet_breed);
        assertEquals("Beagle", pip.getText().toString());
        // the picked image, the only one, became its profile image
        MypetModel added = PetCareApplication.getApiService().getPetList(BaseApi.headerMapAuth(), "1", "")
                .blockingFirst().getAllpetslist().get(4);
        // The only picked image became the profile image, returned as a URL.
        assertTrue(added.getPet_profile_image(), added.getPet_profile_image().startsWith("http"));
    }

    @Test
    public void noSpeciesIsRefused() {
        AddAPetActivity add = openAddAPet();
        type(add, R.id.et_name, "Pip");
        // Next with a name but no species chosen is refused before the insurance step.
        add.findViewById(R.id.btn_next).performClick();
        awaitToast(add.getString(R.string.enter_species));
    }
}
