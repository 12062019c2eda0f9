package com.velnorix.Features.addpet;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velnorix.Base.BaseFragment;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;

/**
 * Runs the add-pet steps as fragments inside R.id.flay_add_pet. Every step goes on the back
 * stack, tagged with its class name, so Back returns to the previous step.
 */
public class AddPetPresenter {

    private final AppCompatActivity activity;

    public AddPetPresenter(AddPetView view, AppCompatActivity activity) {
        this.activity = activity;
    }

    void changeActivity(Class aClass) {
        activity.startActivity(new Intent(activity, aClass));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Adds on top of the current step, which stays underneath.
     */
    void addFragment(BaseFragment fragment, boolean isFadeInEntrance) {
        String tagName = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (isFadeInEntrance) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        transaction.add(R.id.flay_add_pet, fragment, tagName);
        transaction.addToBackStack(tagName);
        transaction.commit();
    }

    /**
     * Replaces the current step, unless a step of this class is already held.
     */
    void changeFragment(BaseFragment fragment) {
        String tagName = fragment.getClass().getSimpleName();
        if (activity.getSupportFragmentManager().findFragmentByTag(tagName) == null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.flay_add_pet, fragment, tagName);
            transaction.addToBackStack(tagName);
            transaction.commit();
        }
    }

    /**
     * Replaces the current step with a fade; the entry on the back stack has no name.
     */
    void changeFragmentWithOutBackStack(BaseFragment fragment) {
        String tagName = fragment.getClass().getSimpleName();
        if (activity.getSupportFragmentManager().findFragmentByTag(tagName) == null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.flay_add_pet, fragment, tagName);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    void popFragment() {
        AndroidUtility.Companion.hideSoftKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }
}
