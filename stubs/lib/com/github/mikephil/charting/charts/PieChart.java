// Stand-in for MPAndroidChart's PieChart (not served here): a plain view that keeps the data it is given
// and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Nothing is drawn, so there is no highlight to set; null (clear all) is what the app passes.
     */
    public void highlightValues(Object[] highlights) {}

    // Drawing and touch options: nothing is drawn and no gesture is taken, so they change nothing.
    public void setDrawSliceText(boolean enabled) {}

    public void setHoleRadius(float percent) {}

    public void setTransparentCircleRadius(float percent) {}

    public void setRotationEnabled(boolean enabled) {}
}
