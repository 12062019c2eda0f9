package com.velnorix.Features.mypets.medicines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnorix.Features.mypets.model.FrequencyPerDay;

import java.util.ArrayList;

/**
 * Doses-per-day spinner adapter; shows each choice's name.
 */
public class FrequencyPerDayAdapter extends ArrayAdapter<FrequencyPerDay> {

    public FrequencyPerDayAdapter(Context context, ArrayList<FrequencyPerDay> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
