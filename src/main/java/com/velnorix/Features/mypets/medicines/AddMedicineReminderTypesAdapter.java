package com.velnorix.Features.mypets.medicines;

import android.content.Context;

import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;

/**
 * Reminder type spinner adapter; shows each type's name.
 */
public class AddMedicineReminderTypesAdapter extends SpinnerTextAdapter<ReminderTypesModel> {

    public AddMedicineReminderTypesAdapter(Context context, ArrayList<ReminderTypesModel> items) {
        super(context, items);
    }

    @Override
    protected String textOf(ReminderTypesModel item) {
        return item.getReminder_type_name();
    }
}
