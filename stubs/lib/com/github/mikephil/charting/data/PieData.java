// Stand-in for MPAndroidChart's PieData (not served here): the data set of a pie chart; the chart draws
// its slices plainly, so the value text options change nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {}

    public void setValueTextSize(float size) {}

    public void setValueTextColor(int color) {}
}
