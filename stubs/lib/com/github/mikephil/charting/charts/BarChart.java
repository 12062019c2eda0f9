// Stand-in for MPAndroidChart's BarChart (not served here): a plain view that keeps the data and axes it is
// given and draws each bar as a rectangle, scaled to the right axis's top, with the axis's limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Null until setData is called.
     */
    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        IBarDataSet set = data.getDataSetByIndex(0);
        float top = Float.isNaN(axisRight.getAxisMaximum()) ? data.getYMax() : axisRight.getAxisMaximum();
        if (top <= 0 || set.getEntryCount() == 0) {
            return;
        }
        Paint paint = new Paint();
        float slot = getWidth() / (float) set.getEntryCount();
        for (int i = 0; i < set.getEntryCount(); i++) {
            paint.setColor(set.getColor(i));
            float height = getHeight() * set.getEntryForIndex(i).getY() / top;
            canvas.drawRect(i * slot + slot * 0.15f, getHeight() - height, (i + 1) * slot - slot * 0.15f, getHeight(), paint);
        }
        paint.setColor(Color.RED);
        for (LimitLine line : axisRight.getLimitLines()) {
            float y = getHeight() - getHeight() * line.getLimit() / top;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    // Drawing and touch options: only bars and limit lines are drawn and no gesture is taken, so they change
    // nothing.
    public void setDrawBarShadow(boolean enabled) {}

    public void setDrawValueAboveBar(boolean enabled) {}

    public void setMaxVisibleValueCount(int count) {}

    public void setPinchZoom(boolean enabled) {}

    public void setDrawGridBackground(boolean enabled) {}

    public void setScaleEnabled(boolean enabled) {}
}
