package com.velnorix.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.velnorix.R;

/**
 * Progress loader shown while a request runs: a blue spinning ring over the screen that the user
 * cannot dismiss. Callers show() and dismiss() it themselves.
 */
public class SweepDialog_Blue extends Dialog {

    public SweepDialog_Blue(Context context) {
        this(context, R.color.blue_2);
    }

    protected SweepDialog_Blue(Context context, int colorRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
        setContentView(progressBar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
    }
}
