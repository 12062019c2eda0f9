package com.velnorix.Features.addpet.pet_information;

import android.content.Context;

import com.velnorix.utils.SpinnerTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gender spinner adapter over rows holding "id" and "gender"; shows the gender.
 */
public class GenderAdapter extends SpinnerTextAdapter<HashMap> {

    public GenderAdapter(Context context, ArrayList<HashMap> items) {
        super(context, items);
    }

    @Override
    protected String textOf(HashMap item) {
        return String.valueOf(item.get("gender"));
    }
}
