package com.velnorix.Features.addpet.pet_information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gender spinner adapter over rows holding "id" and "gender"; shows the gender.
 */
public class GenderAdapter extends ArrayAdapter<HashMap> {

    public GenderAdapter(Context context, ArrayList<HashMap> items) {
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
        ((TextView) view).setText(String.valueOf(getItem(position).get("gender")));
        return view;
    }
}
