// Stand-in for MPAndroidChart's BarData (not served here): the data sets of a bar chart; the chart draws
// its bars plainly, so the value and width options change nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * The largest bar value over all data sets, read from the current values; 0 without bars.
     */
    public float getYMax() {
        float max = 0;
        for (IBarDataSet set : dataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    /**
     * Nothing is cached: getYMax reads the values as they are now.
     */
    public void notifyDataChanged() {}

    public void setValueTextSize(float size) {}

    public void setBarWidth(float width) {}

    public void setDrawValues(boolean enabled) {}
}
