// Stand-in for MPAndroidChart's chart Description (not served here); the chart draws no description.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {}
}
