// Stand-in for the chart library's AxisBase (no registry serves the library): the settings of an axis that
// LineChart draws (it reads the public fields): line, grid, range, label step and count, label formatter, limit lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public int gridColor = 0xffc0c0c0;
    public boolean drawAxisLine = true;
    public int axisLineColor = 0xff808080;
    public float axisLineWidth = 1f;
    public float granularity = 1f;
    public boolean granularityEnabled;
    public int labelCount = 6;
    public float spaceMax;
    public Float axisMinimum;
    public Float axisMaximum;
    public final List<LimitLine> limitLines = new ArrayList<>();
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    /**
     * Unlike the library's setGranularity, this does not also switch granularityEnabled on; only
     * setGranularityEnabled does that here.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /**
     * force is ignored and count is stored as given, while the library keeps force and clamps
     * count to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    /** 数据最大值之后留出的空白 */
    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
