// Stand-in for MPAndroidChart's BarDataSet (not served here): keeps its bars and their colours, which the chart
// draws; the other drawing options change nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private int[] colors = {Color.BLUE};

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    @Override
    public float getYMax() {
        float max = 0;
        for (BarEntry entry : values) {
            max = Math.max(max, entry.y);
        }
        return max;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    /** The colour of bar index, the colours repeating. */
    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setDrawIcons(boolean enabled) {}
}
