/*
 * Subclass of LineChartManager that adds nothing; its constructor only hands the chart to it.
 */
package com.ralteria.pes1.chart;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 历史体重的折线，画法同 LineChartManager
 */
public class LineChartManager3 extends LineChartManager {

    public LineChartManager3(LineChart lineChart) {
        super(lineChart);
    }
}
