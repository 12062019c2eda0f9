/*
 * Static helpers that each build an explicit Intent for one screen, attach the extras that screen
 * reads, and start it from the given Activity. The extra key strings are the only link to the
 * receiving activities, so a renamed key has to change on both sides.
 */
package com.velnorix.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnorix.Features.home.StartWalkActivity;
import com.velnorix.Features.mypets.HealthActivity;
import com.velnorix.Features.mypets.medicines.MedicineActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.Features.mypets.petdetails.PetDetailsActivity;
import com.velnorix.Features.vet.VetChatActivity;

import java.util.ArrayList;

public class ActivityTransactionManager {

    /**
     * Puts the whole pet model under "BUNDLE_pet_details". This only compiles because MypetModel
     * fits one of the Serializable or Parcelable putExtra overloads.
     */
    public static void OpenStartWalkActivity(Activity context, MypetModel petDetails) {
        Intent i = new Intent(context, StartWalkActivity.class);
        i.putExtra("BUNDLE_pet_details",petDetails);
        context.startActivity(i);

    }

    /**
     * Sends the selected pet list and a multiple-walk flag instead of a single model.
     * StartWalkActivity therefore gets one of two different sets of extras, depending on which
     * overload the caller used.
     */
    public static void OpenStartWalkActivity(Activity context, ArrayList<String> selectedPets, boolean isEnableForMultipleWalks) {
        Intent i = new Intent(context, StartWalkActivity.class);
        i.putExtra("enable_for_multiple_walks",isEnableForMultipleWalks);
        i.putExtra("selected_pets",selectedPets);
        context.startActivity(i);

    }


    /**
     * Wraps the model in a Bundle through putSerializable, so MypetModel must implement
     * Serializable. Its key, "pet_details", differs from the one the walk screen uses.
     */
    public static void OpenHealthActivity(Activity context, MypetModel mypetModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pet_details", mypetModel);
        Intent intent = new Intent(context, HealthActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void OpenPetDetailsActivity(Activity context, String pet_id) {
        Intent i = new Intent(context, PetDetailsActivity.class);
        i.putExtra("pet_id", pet_id);
        context.startActivity(i);

    }

    public static void OpenMedicinesActivity(Activity context, String pet_id,String pet_name) {
        Intent intent = new Intent(context, MedicineActivity.class);
        intent.putExtra("pet_id", pet_id);
        intent.putExtra("pet_name", pet_name);
        context.startActivity(intent);

    }



    /**
     * The caller builds the bundle, so VetChatActivity gets exactly the keys that caller chose,
     * copied into the intent.
     */
    public static void OpenMyVetChatActivity(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, VetChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
