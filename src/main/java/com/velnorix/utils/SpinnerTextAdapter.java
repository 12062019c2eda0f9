package com.velnorix.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over items shown as one line of text each, in Android's own spinner rows. The
 * list is the caller's own: a caller that changes it calls notifyDataSetChanged.
 */
public abstract class SpinnerTextAdapter<T> extends ArrayAdapter<T> {

    public SpinnerTextAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The text the spinner shows for item.
     */
    protected abstract String textOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        ((TextView) view).setText(textOf(getItem(position)));
        return view;
    }
}
