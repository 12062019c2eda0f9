/*
 * Navigation for the my-vet screen, carried out through the host activity it keeps. It can start
 * another activity with no transition animation, and it can add, replace or pop fragments in the
 * holder container. Each fragment transaction uses the fragment's simple class name as both its
 * tag and its back-stack entry name. That shared name lets replaceFragment find an instance of the
 * same class that is already showing.
 */
package com.velnorix.Features.vet;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velnorix.Base.BaseFragment;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;

/**
 * Fragment navigation of the my-vet screen, into R.id.fram_fragment_holder like the other
 * screens' helpers; fragments are tagged with their class name.
 */
public class MyVetPresenter {

    private final AppCompatActivity activity;

    public MyVetPresenter(MyVetView view, AppCompatActivity activity) {
        this.activity = activity;
    }

    void changeActivity(Class aClass) {
        activity.startActivity(new Intent(activity, aClass));
        // Passing 0, 0 right after startActivity turns off both the enter and the exit animation
        // for this switch.
        activity.overridePendingTransition(0, 0);
    }

    void addFragment(BaseFragment fragment, boolean isFadeInEntrance) {
        String tagName = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (isFadeInEntrance) {
            // The four animations are enter, exit, popEnter and popExit. Popping the entry plays
            // the pair again, in reverse roles.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        // add keeps the current fragment in the container under the new one, unlike
        // replaceFragment.
        transaction.add(R.id.fram_fragment_holder, fragment, tagName);
        // The entry is always put on the back stack, so popFragment or the Back key removes the
        // added fragment.
        transaction.addToBackStack(tagName);
        transaction.commit();
    }

    /**
     * Does nothing while a fragment of this class is showing.
     */
    void replaceFragment(BaseFragment fragment, boolean addToBackStack) {
        String tagName = fragment.getClass().getSimpleName();
        Fragment current = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        // Only a visible instance blocks the call; a tagged fragment that is hidden or detached is
        // still replaced.
        if (current != null && current.isVisible()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (addToBackStack) {
            transaction.addToBackStack(tagName);
        }
        transaction.replace(R.id.fram_fragment_holder, fragment, tagName);
        transaction.commit();
    }

    void popFragment() {
        AndroidUtility.Companion.hideSoftKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }
}
