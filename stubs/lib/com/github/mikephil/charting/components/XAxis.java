// Stand-in for MPAndroidChart's XAxis (not served here): the chart draws no axis, so its options change
// nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {}

    public void setValueFormatter(ValueFormatter formatter) {}

    public void setDrawGridLines(boolean enabled) {}

    public void setGranularity(float granularity) {}

    public void setLabelCount(int count) {}

    public void setLabelRotationAngle(float angle) {}
}
