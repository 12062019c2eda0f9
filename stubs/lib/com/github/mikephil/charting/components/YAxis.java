// Stand-in for MPAndroidChart's YAxis (not served here): keeps its top value and limit lines, by which the bar
// chart scales its bars and draws its lines; it draws no labels, so the label options change nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private float axisMaximum = Float.NaN;

    public void setEnabled(boolean enabled) {}

    public void setLabelCount(int count) {}

    /** The value at the top of the chart; NaN until set, when the chart scales to its largest bar. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaxValue(float max) {
        axisMaximum = max;
    }

    public void setAxisMinValue(float min) {}

    public void setDrawLabels(boolean enabled) {}

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
