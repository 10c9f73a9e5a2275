/*
 * LineChart that, when a point is selected, draws three separately supplied markers at the same
 * spot instead of the library's single marker. The setters must have supplied all three before a
 * highlight is drawn; otherwise the chart uses its default marker drawing.
 */
package com.ralteria.pes1.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.ralteria.pes1.chart.marker.DetailsMarkerView;
import com.ralteria.pes1.chart.marker.PositionMarker;
import com.ralteria.pes1.chart.marker.RoundMarker;

/**
 * 选中点时画三个标记的折线图：竖线位置标记、圆点标记和上方的详情
 */
public class MyLineChart extends LineChart {
    private DetailsMarkerView detailsMarkerView;
    private PositionMarker positionMarker;
    private RoundMarker roundMarker;

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetailsMarkerView(DetailsMarkerView detailsMarkerView) {
        this.detailsMarkerView = detailsMarkerView;
    }

    public void setPositionMarker(PositionMarker positionMarker) {
        this.positionMarker = positionMarker;
    }

    public void setRoundMarker(RoundMarker roundMarker) {
        this.roundMarker = roundMarker;
    }

    @Override
    protected void drawMarkers(Canvas canvas, Entry e, Highlight h, float x, float y) {
        // If any one of the three markers is missing, the custom path is skipped entirely, so a
        // partly configured chart still shows the library default instead of an incomplete set.
        if (positionMarker == null || roundMarker == null || detailsMarkerView == null) {
            super.drawMarkers(canvas, e, h, x, y);
            return;
        }
        // Each marker is refreshed with the selected entry before it draws, so it shows that
        // point's data. Drawing order sets stacking: the position marker goes first and the
        // details view last, so the details end up on top.
        positionMarker.refreshContent(e, h);
        positionMarker.draw(canvas, x, y);
        roundMarker.refreshContent(e, h);
        roundMarker.draw(canvas, x, y);
        detailsMarkerView.refreshContent(e, h);
        detailsMarkerView.draw(canvas, x, y);
    }
}
