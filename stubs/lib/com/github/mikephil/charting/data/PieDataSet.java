// Stand-in for MPAndroidChart's PieDataSet (not served here): keeps its slices and their colours, which the
// chart draws; the other drawing options change nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.Collections;
import java.util.List;

public class PieDataSet {
    final List<PieEntry> values;
    private List<Integer> colors = Collections.singletonList(Color.BLUE);

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    /** The colour of slice index, the colours repeating. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawIcons(boolean enabled) {}

    public void setSliceSpace(float space) {}

    public void setIconsOffset(MPPointF offset) {}

    public void setSelectionShift(float shift) {}

    public void setDrawValues(boolean enabled) {}

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
