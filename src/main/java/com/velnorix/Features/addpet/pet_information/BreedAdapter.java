package com.velnorix.Features.addpet.pet_information;

import android.content.Context;

import com.velnorix.Features.addpet.model.BreedModel;
import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;

/**
 * Breed spinner adapter; shows each breed's name.
 */
public class BreedAdapter extends SpinnerTextAdapter<BreedModel> {

    public BreedAdapter(Context context, ArrayList<BreedModel> items) {
        super(context, items);
    }

    @Override
    protected String textOf(BreedModel item) {
        return item.getBreed_name();
    }
}
