// Stand-in for the chart library's LimitLine (no registry serves the library): a labelled line across the chart at
// one axis value.
package com.github.mikephil.charting.components;

public class LimitLine {
    public final float limit;
    public final String label;
    public float lineWidth = 2f;
    public int lineColor = 0xffed5b5b;
    public float[] dashIntervals;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[]{lineLength, spaceLength};
    }
}
