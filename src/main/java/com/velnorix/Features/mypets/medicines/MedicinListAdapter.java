package com.velnorix.Features.mypets.medicines;

import android.content.Context;

import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderMediceModel;
import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;

/**
 * Product spinner adapter of the reminder form; shows each product's name.
 */
public class MedicinListAdapter extends SpinnerTextAdapter<ReminderMediceModel> {

    public MedicinListAdapter(Context context, ArrayList<ReminderMediceModel> items) {
        super(context, items);
    }

    @Override
    protected String textOf(ReminderMediceModel item) {
        return item.getName();
    }
}
