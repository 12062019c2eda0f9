// Stand-in for MPAndroidChart's BarDataSet (not served here): keeps its bars; the chart draws nothing, so the
// drawing options change nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;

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

    public void setColors(int[] colors) {}

    public void setDrawIcons(boolean enabled) {}
}
