// Stand-in for MPAndroidChart's PieDataSet (not served here): keeps its slices; the chart draws nothing, so
// the drawing options change nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {
    final List<PieEntry> values;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public void setDrawIcons(boolean enabled) {}

    public void setSliceSpace(float space) {}

    public void setIconsOffset(MPPointF offset) {}

    public void setSelectionShift(float shift) {}

    public void setDrawValues(boolean enabled) {}

    public void setColors(List<Integer> colors) {}
}
