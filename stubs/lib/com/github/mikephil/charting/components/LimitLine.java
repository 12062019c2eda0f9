// Stand-in for MPAndroidChart's LimitLine (not served here): a target line on an axis, at its value and with its
// label; the chart draws it as a plain line, so the width and text options change nothing.
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;
    private final String label;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float width) {}

    public void setTextSize(float size) {}
}
