// Stand-in for MPAndroidChart's Legend (not served here): keeps the custom entries it is given; the chart
// draws no legend, so its options change nothing.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {
    public enum LegendForm { SQUARE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    private LegendEntry[] entries = new LegendEntry[0];

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }

    public void setForm(LegendForm form) {}

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {}

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {}

    public void setOrientation(LegendOrientation orientation) {}

    public void setDrawInside(boolean inside) {}

    public void setFormSize(float size) {}

    public void setTextSize(float size) {}

    public void setXEntrySpace(float space) {}
}
