package com.velnorix.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Spinner adapter over rows keyed "row_id" and "row_value"; the spinner shows row_value. The list
 * is the caller's own, so the caller changes it in place and calls notifyDataSetChanged.
 */
public class SpinnerDropdownAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<HashMap<String, String>> rows;

    public SpinnerDropdownAdapter(Activity activity, List<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layout, parent, false));
        view.setText(rows.get(position).get("row_value"));
        return view;
    }
}
