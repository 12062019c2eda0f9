package com.velnorix.Features.addpet.pet_information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnorix.Features.addpet.model.BreedModel;

import java.util.ArrayList;

/**
 * Breed spinner adapter; shows each breed's name.
 */
public class BreedAdapter extends ArrayAdapter<BreedModel> {

    public BreedAdapter(Context context, ArrayList<BreedModel> items) {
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
        ((TextView) view).setText(getItem(position).getBreed_name());
        return view;
    }
}
