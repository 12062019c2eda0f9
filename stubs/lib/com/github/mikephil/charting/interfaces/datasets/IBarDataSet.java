// Stand-in for MPAndroidChart's IBarDataSet (not served here): a bar data set as BarData holds it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    /**
     * The largest value of the set's bars; 0 without bars.
     */
    float getYMax();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);
}
