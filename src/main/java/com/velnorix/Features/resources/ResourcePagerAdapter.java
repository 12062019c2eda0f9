package com.velnorix.Features.resources;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.velnorix.utils.TabsPagerAdapter;

/**
 * Pages of the resources tabs (videos, documents).
 */
public class ResourcePagerAdapter extends TabsPagerAdapter {

    /**
     * The host activity may be null; the pages only need the fragment manager.
     */
    public ResourcePagerAdapter(Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
