package com.velnorix.Features.addpet.pet_information;

import android.content.Context;

import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;

/**
 * Species spinner adapter; shows each species' name.
 */
public class SpeciesAdapter extends SpinnerTextAdapter<SpeciesModel> {

    public SpeciesAdapter(Context context, ArrayList<SpeciesModel> items) {
        super(context, items);
    }

    @Override
    protected String textOf(SpeciesModel item) {
        return item.getSpecies_name();
    }
}
