package com.velnorix.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/**
 * Spinner adapter over rows keyed "row_id" and "row_value"; the spinner shows row_value. The list
 * is the caller's own, so the caller changes it in place and calls notifyDataSetChanged.
 */
public class SpinnerDropdownAdapter extends SpinnerTextAdapter<HashMap<String, String>> {

    public SpinnerDropdownAdapter(Activity activity, List<HashMap<String, String>> rows) {
        super(activity, rows);
    }

    @Override
    protected String textOf(HashMap<String, String> row) {
        return row.get("row_value");
    }
}
