/*
 * Serves the question pages to the ViewPager from a list shared with the activity, which clears
 * and refills that list before building a new adapter.
 */
package com.velnorix.Features.game.gamelebel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class QuestionsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> questionsFragment;

    public QuestionsPagerAdapter(@NonNull FragmentManager fragmentManager, ArrayList<Fragment> questionsFragment) {
        super(fragmentManager);
        this.questionsFragment = questionsFragment;
    }

    @Override
    public int getCount() {
        return questionsFragment.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one; position must be below getCount.
        return questionsFragment.get(position);
    }
}
