// Stand-in for the chart library's Chart base view (no registry serves the library); LineChart is the only chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart extends View {
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
