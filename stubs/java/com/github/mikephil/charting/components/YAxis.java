// Stand-in for the chart library's YAxis (no registry serves the library): LineChart draws every line against the
// left one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT}

    public boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
