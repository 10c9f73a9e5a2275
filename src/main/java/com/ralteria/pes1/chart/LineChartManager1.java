/*
 * Subclass of LineChartManager that adds nothing; its constructor only hands the chart to it.
 */
package com.ralteria.pes1.chart;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 体重曲线的折线，画法同 LineChartManager
 */
public class LineChartManager1 extends LineChartManager {

    public LineChartManager1(LineChart lineChart) {
        super(lineChart);
    }
}
