package com.velnorix.Features.addpet.pet_information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnorix.Features.addpet.model.SpeciesModel;

import java.util.ArrayList;

/**
 * Species spinner adapter; shows each species' name.
 */
public class SpeciesAdapter extends ArrayAdapter<SpeciesModel> {

    public SpeciesAdapter(Context context, ArrayList<SpeciesModel> items) {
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
        ((TextView) view).setText(getItem(position).getSpecies_name());
        return view;
    }
}
