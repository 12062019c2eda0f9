package com.velnorix.Features.mypets.medicines;

import android.content.Context;

import com.velnorix.Features.mypets.model.FrequencyPerDay;
import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;

/**
 * Doses-per-day spinner adapter; shows each choice's name.
 */
public class FrequencyPerDayAdapter extends SpinnerTextAdapter<FrequencyPerDay> {

    public FrequencyPerDayAdapter(Context context, ArrayList<FrequencyPerDay> items) {
        super(context, items);
    }

    @Override
    protected String textOf(FrequencyPerDay item) {
        return item.getName();
    }
}
