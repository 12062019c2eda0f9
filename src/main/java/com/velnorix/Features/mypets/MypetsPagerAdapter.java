package com.velnorix.Features.mypets;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.velnorix.utils.TabsPagerAdapter;

/**
 * Pages of the my-pets tabs (dogs, cats, others).
 */
public class MypetsPagerAdapter extends TabsPagerAdapter {

    /**
     * The host activity may be null; the pages only need the fragment manager.
     */
    public MypetsPagerAdapter(Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
