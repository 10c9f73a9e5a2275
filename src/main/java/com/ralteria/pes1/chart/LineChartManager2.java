/*
 * Subclass of LineChartManager that adds nothing; its constructor only hands the chart to it.
 */
package com.ralteria.pes1.chart;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 历史身高的折线，画法同 LineChartManager
 */
public class LineChartManager2 extends LineChartManager {

    public LineChartManager2(LineChart lineChart) {
        super(lineChart);
    }
}
