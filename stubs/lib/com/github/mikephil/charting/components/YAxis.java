// Stand-in for MPAndroidChart's YAxis (not served here): the chart draws no axis, so its options change
// nothing.
package com.github.mikephil.charting.components;

public class YAxis {
    public void setEnabled(boolean enabled) {}

    public void setLabelCount(int count) {}

    public void setAxisMaxValue(float max) {}

    public void setAxisMinValue(float min) {}

    public void setDrawLabels(boolean enabled) {}

    public void addLimitLine(LimitLine line) {}
}
