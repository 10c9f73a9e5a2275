/*
 * Chart marker that only shows the fixed item_chart_post layout, with no content refresh.
 */
package com.ralteria.pes1.chart.marker;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.ralteria.pes1.R;

public class PositionMarker extends MarkerView {

    public PositionMarker(Context context) {
        super(context, R.layout.item_chart_post);
    }
}
