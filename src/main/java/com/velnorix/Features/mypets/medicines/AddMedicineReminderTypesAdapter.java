package com.velnorix.Features.mypets.medicines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;

import java.util.ArrayList;

/**
 * Reminder type spinner adapter; shows each type's name.
 */
public class AddMedicineReminderTypesAdapter extends ArrayAdapter<ReminderTypesModel> {

    public AddMedicineReminderTypesAdapter(Context context, ArrayList<ReminderTypesModel> items) {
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
        ((TextView) view).setText(getItem(position).getReminder_type_name());
        return view;
    }
}
