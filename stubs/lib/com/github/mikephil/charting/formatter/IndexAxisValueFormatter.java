// Stand-in for MPAndroidChart's IndexAxisValueFormatter (not served here): labels axis index i with
// values[i]; the charts draw no labels.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    public IndexAxisValueFormatter(String[] values) {}
}
