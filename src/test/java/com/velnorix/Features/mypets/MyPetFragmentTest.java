/*
 * Tests the My pets tab, where the owner's pets are split into lists for dogs, cats and others. It
 * checks the names each list shows, confirms a dog's delete through the dialog, and then asks the
 * API directly to prove the pet was removed on the server as well as from the list.
 */
package com.velnorix.Features.mypets;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;
import com.velnorix.network.BaseApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The My pets tab shows the owner's dogs, cats and others in their own pages; delete asks first. */
public class MyPetFragmentTest extends AppTest {

    @Test
    public void tabsListThePetsAndDeleteAsksThenRemovesOne() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.mypetsTab).performClick();
        // The tab inflates its lists and fills them after a request, so the wait covers the dog
        // list being absent as well as empty.
        await(() -> home.findViewById(R.id.rv_dog_list) != null
                && ((RecyclerView) home.findViewById(R.id.rv_dog_list)).getChildCount() == 2);
        RecyclerView dogs = home.findViewById(R.id.rv_dog_list);
        assertEquals("Misty", name(home.findViewById(R.id.rv_cat_list), 0));
        assertEquals("Thumper", name(home.findViewById(R.id.rv_other_list), 0));
        assertEquals("Daisy", name(dogs, 1));

        // Row 1 is Daisy. After the confirmation, both the adapter and the server drop her.
        dogs.getChildAt(1).findViewById(R.id.iv_delete_pet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Pet deleted successfully");
        assertEquals(1, dogs.getAdapter().getItemCount());
        // the stand-in has the pet no more
        assertEquals(3, PetCareApplication.getApiService().getPetList(BaseApi.headerMapAuth(), "1", "")
                .blockingFirst().getAllpetslist().size());
    }

    /**
     * Reads an attached child only, so the row must already be laid out.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_pet_name)).getText().toString();
    }
}
