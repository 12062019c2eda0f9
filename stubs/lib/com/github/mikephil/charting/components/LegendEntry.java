// Stand-in for MPAndroidChart's LegendEntry (not served here): one custom legend item.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
