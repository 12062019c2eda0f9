package com.velnorix.utils;

import android.content.Context;

import com.velnorix.R;

/**
 * The loader of SweepDialog_Blue with a white ring, for screens with a coloured background.
 */
public class SweepDialog_White extends SweepDialog_Blue {

    public SweepDialog_White(Context context) {
        super(context, R.color.white);
    }
}
