/*
 * Draws a list of IncomeBean points on a LineChart as one line. Point i gets x = i, so points are
 * evenly spaced whatever the gap between their dates. Labels are produced by mapping an x value
 * back to list position and cutting month and day out of that point's tradeDate. The right axis,
 * description and legend are switched off.
 */
package com.ralteria.pes1.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一组 IncomeBean 画成一条折线：第 i 个点的 x 为 i，x 轴标签为该点的日期（MM-dd）。
 */
public class LineChartManager {
    private LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    public void showLineChart(final List<IncomeBean> list, String name, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The value is cast from double to float, because chart entries hold floats.
            entries.add(new Entry(i, (float) list.get(i).getValue()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the axis from placing labels between whole x values, so every
        // label maps to exactly one list position.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The formatter keeps a reference to the caller's list, so it reads whatever that
                // list holds when labels are drawn. The modulo wraps x values back into range;
                // with 5 points, x = 5 would map to index 0.
                String date = list.get((int) value % list.size()).getTradeDate();
                // Assumes tradeDate has at least 8 characters in yyyyMMdd form: characters 4–5 are
                // the month and 6–7 the day, joined as MM-dd.
                return date.substring(4, 6) + "-" + date.substring(6, 8);
            }
        });
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        // The single data set replaces any data the chart held before.
        lineChart.setData(new LineData(dataSets));
    }
}
