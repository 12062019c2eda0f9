package com.velnorix.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Method;

/**
 * Spinner that starts with nothing chosen: it shows its prompt until the user picks an item or
 * setSelection is called, and reports no selection before that.
 */
public class NoDefaultSpinner extends AppCompatSpinner {

    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new PromptAdapter(adapter));
        try {
            // A Spinner picks the first item of a new adapter; these package-private setters of
            // AdapterView are the only way back to "no selection".
            Method next = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            next.setAccessible(true);
            next.invoke(this, INVALID_POSITION);
            Method selected = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            selected.setAccessible(true);
            selected.invoke(this, INVALID_POSITION);
        } catch (Exception e) {
            // Where the platform hides them the spinner keeps the first item chosen.
            e.printStackTrace();
        }
    }

    /**
     * Passes everything to the caller's adapter, and shows the prompt in place of the chosen item
     * while there is none.
     */
    private class PromptAdapter implements SpinnerAdapter {

        private final SpinnerAdapter adapter;

        PromptAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < 0) {
                TextView prompt = (TextView) adapter.getView(0, null, parent);
                prompt.setText(getPrompt());
                return prompt;
            }
            return adapter.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return adapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < 0 ? null : adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position < 0 ? INVALID_ROW_ID : adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return position < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
