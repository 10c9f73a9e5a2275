/*
 * Fills a chart marker with each line data set's value at the tapped x position and with the
 * formatted x label, then places the marker centred above the point. refreshContent reads the data
 * sets from the chart the marker is attached to. getOffset supplies the placement.
 */
package com.ralteria.pes1.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.ralteria.pes1.R;

import java.util.List;

/**
 * 折线图选中点的详情标记
 */
public class DetailsMarkerView extends MarkerView {

    private IAxisValueFormatter xAxisValueFormatter;

    private TextView mTvMonth;

    private TextView mTvChart1;

    public DetailsMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.item_chart_des_marker_item_3);
        mTvMonth = findViewById(R.id.tv_chart_month);
        mTvChart1 = findViewById(R.id.tv_chart_1);
        this.xAxisValueFormatter = xAxisValueFormatter;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        // Text is only refreshed for a LineChart. For any other chart the marker keeps whatever
        // text it showed before.
        if (chart instanceof LineChart) {
            LineData mLineData = ((LineChart) chart).getLineData();
            // 获取到LineDataSet
            List<ILineDataSet> iLineDataSets = mLineData.getDataSets();
            // 读取每一组数据在点击选中位置对应的点数值
            for (int i = 0; i < iLineDataSets.size(); i++) {
                // Each data set must be a LineDataSet, since any other ILineDataSet implementation
                // fails this cast.
                LineDataSet mLineDataSet = (LineDataSet) iLineDataSets.get(i);
                // The tapped x is truncated to an int and used as a list index, so entries must
                // sit at x = 0, 1, 2… in list order. A tap at x = 3.0 reads the fourth entry of
                // every data set.
                Entry entry = mLineDataSet.getValues().get((int) e.getX());
                float value = entry.getY();
                // Only the first two data sets reach the text: the first replaces the old text and
                // the second is appended on a new line. Later data sets are read but not shown.
                if (i == 0) {
                    mTvChart1.setText(concat(value, mLineDataSet.getLabel() + "："));
                }
                if (i == 1) {
                    mTvChart1.append("\n" + mLineDataSet.getLabel() + "：" + value);
                }
            }

            // The formatter is called with a null axis, so it must not depend on that argument.
            mTvMonth.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        }
        //必须添加
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, using integer
        // division. A 200 by 80 marker gets (-100, -80), centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


    /**
     * Puts the label first and the float's default text after it, so "A：" and 12.5 give "A：12.5".
     */
    public String concat(float value, String str) {
        return str + value;
    }
}
