// Stand-in for MPAndroidChart's LimitLine (not served here): a target line on an axis; the chart draws no
// lines, so its options change nothing.
package com.github.mikephil.charting.components;

public class LimitLine {
    public LimitLine(float limit, String label) {}

    public void setLineWidth(float width) {}

    public void setTextSize(float size) {}
}
