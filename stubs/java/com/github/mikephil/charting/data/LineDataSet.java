// Stand-in for the chart library's LineDataSet (no registry serves the library): the points and the look of one
// line. Settings that the plain drawing of LineChart doesn't use are accepted and have no effect.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private String label;
    private int color = 0xff8ceaff;
    private float lineWidth = 1f;
    private float[] dashIntervals;
    private boolean drawCircles = true;
    private int circleColor = 0xff8ceaff;
    private float circleRadius = 4f;
    private boolean drawValues = true;
    private boolean drawFilled;
    private int fillColor = 0xff8ceaff;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The dependency is ignored here, while the library records it on the data set.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The width is stored as given, whereas the library caps it at 10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public float[] getDashIntervals() {
        return dashIntervals;
    }

    /**
     * phase is dropped and only the two lengths are kept, while the library builds a dash effect
     * that also uses the phase.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[]{lineLength, spaceLength};
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    /**
     * Empty body, so the setting is lost; the library stores it and draws circle holes by default.
     */
    public void setDrawCircleHole(boolean drawCircleHole) {
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
