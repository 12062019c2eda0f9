// Stand-in for MPAndroidChart's ValueFormatter (not served here): the base of the formatters handed to axes
// and data. The charts draw no text, so nothing is formatted.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
