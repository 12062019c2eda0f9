// Stand-in for MPAndroidChart's BarEntry (not served here): one bar, its x index and its value. The value is
// taken as a double, as the app's models hold it.
package com.github.mikephil.charting.data;

public class BarEntry {
    final float x;
    final float y;

    public BarEntry(float x, double y) {
        this.x = x;
        this.y = (float) y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
