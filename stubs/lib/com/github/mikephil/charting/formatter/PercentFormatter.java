// Stand-in for MPAndroidChart's PercentFormatter (not served here): shows a pie chart's values as percents;
// the charts draw no values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter extends ValueFormatter {
    public PercentFormatter(PieChart chart) {}
}
