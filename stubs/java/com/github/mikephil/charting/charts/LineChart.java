// Stand-in for the chart library's LineChart (no registry serves the library): keeps the lines and settings it is
// given and draws them plainly: the left axis with its range and grid, the x axis with formatted labels and limit
// lines, each line in its colour, a legend if enabled. A tap selects the nearest point (listener, drawMarkers), a
// drag scrolls when zoomed; zoom and moveViewToX set the visible part. The right axis and pinch zoom aren't drawn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;
    private int gridBackgroundColor = 0xfff0f0f0;
    private boolean drawGridBackground;
    private float zoomX = 1f;
    private float viewLeft = -Float.MAX_VALUE;
    private float phase = 1f;
    private OnChartValueSelectedListener listener;
    private Entry selected;
    private Highlight highlight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;
    // 本次绘制的范围：可见的 x 范围、y 范围和绘图区
    private final RectF plot = new RectF();
    private float left, span, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoomX <= 1f || plot.width() <= 0) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                viewLeft = left + dx / plot.width() * span;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(e.getX(), e.getY());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    /** 清空图表：没有数据，也没有选中的点 */
    public void clear() {
        setData(null);
    }

    public LineData getLineData() {
        return data;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** x 方向的放大倍数（1 为未放大） */
    @Override
    public float getScaleX() {
        return zoomX;
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX = Math.max(1f, zoomX * scaleX);
        invalidate();
    }

    /** 让可见范围从 x 值 xValue 开始 */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private float px(float x) {
        return plot.left + (x - left) / span * plot.width();
    }

    private float py(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    private void select(float touchX, float touchY) {
        Entry best = null;
        int bestSet = -1;
        double bestDistance = Double.MAX_VALUE;
        if (data != null && plot.contains(touchX, touchY)) {
            for (int i = 0; i < data.getDataSets().size(); i++) {
                for (Entry e : data.getDataSets().get(i).getValues()) {
                    double d = Math.hypot(px(e.getX()) - touchX, py(e.getY()) - touchY);
                    if (d < bestDistance) {
                        best = e;
                        bestSet = i;
                        bestDistance = d;
                    }
                }
            }
        }
        selected = best;
        highlight = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        if (listener != null) {
            if (best == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(best, highlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        xMax += xAxis.spaceMax;
        if (axisLeft.axisMinimum != null) {
            yMin = axisLeft.axisMinimum;
        }
        if (axisLeft.axisMaximum != null) {
            yMax = axisLeft.axisMaximum;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        span = Math.max((xMax - xMin) / zoomX, 1e-3f);
        left = Math.max(xMin, Math.min(viewLeft, xMax - span));
        float pad = 8 * density;
        float textSize = paint.getTextSize();
        float labelWidth = axisLeft.isEnabled()
                ? Math.max(paint.measureText(axisLeft.getValueFormatter().getFormattedValue(yMax, axisLeft)),
                paint.measureText(axisLeft.getValueFormatter().getFormattedValue(yMin, axisLeft))) + pad : 0;
        plot.set(pad + labelWidth, pad, getWidth() - pad,
                getHeight() - pad - (xAxis.isEnabled() ? textSize + pad : 0) - (legend.isEnabled() ? textSize + pad : 0));
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(plot, paint);
        }
        drawYAxis(canvas, pad);
        drawXAxis(canvas, pad, textSize);
        int saved = canvas.save();
        canvas.clipRect(plot);
        for (LimitLine line : xAxis.limitLines) {
            paint.setColor(line.lineColor);
            paint.setStrokeWidth(line.lineWidth * density);
            paint.setPathEffect(line.dashIntervals == null ? null : new DashPathEffect(line.dashIntervals, 0));
            canvas.drawLine(px(line.limit), plot.top, px(line.limit), plot.bottom, paint);
            paint.setPathEffect(null);
            canvas.drawText(line.label, px(line.limit) + 4 * density, plot.top + textSize, paint);
        }
        float shownTo = xMin + phase * (xMax - xMin);
        for (ILineDataSet set : data.getDataSets()) {
            drawLine(canvas, set, shownTo);
        }
        canvas.restoreToCount(saved);
        if (legend.isEnabled()) {
            float x = plot.left;
            for (ILineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - pad - textSize, x + textSize, getHeight() - pad, paint);
                x += textSize + 4 * density;
                canvas.drawText(String.valueOf(set.getLabel()), x, getHeight() - pad, paint);
                x += paint.measureText(String.valueOf(set.getLabel())) + pad;
            }
        }
        if (selected != null) {
            drawMarkers(canvas, selected, highlight, px(selected.getX()), py(selected.getY()));
        }
    }

    private void drawYAxis(Canvas canvas, float pad) {
        int count = Math.max(axisLeft.labelCount, 2);
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float value = yMin + i * (yMax - yMin) / (count - 1);
            if (axisLeft.drawGridLines) {
                paint.setColor(axisLeft.gridColor);
                canvas.drawLine(plot.left, py(value), plot.right, py(value), paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(0xff000000);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value, axisLeft),
                        plot.left - pad / 2, py(value) + paint.getTextSize() / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(axisLeft.axisLineColor);
        paint.setStrokeWidth(axisLeft.axisLineWidth * density);
        if (axisLeft.drawZeroLine && yMin <= 0 && yMax >= 0) {
            canvas.drawLine(plot.left, py(0), plot.right, py(0), paint);
        }
        if (axisLeft.isEnabled() && axisLeft.drawAxisLine) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float pad, float textSize) {
        float step = xAxis.granularityEnabled ? xAxis.granularity : span / Math.max(xAxis.labelCount, 1);
        if (span / step > xAxis.labelCount) {
            step *= (float) Math.ceil(span / step / Math.max(xAxis.labelCount, 1));
        }
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(left / step) * step; x <= left + span; x += step) {
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(px(x), plot.top, px(x), plot.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(0xff000000);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), px(x), plot.bottom + pad / 2 + textSize, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (xAxis.isEnabled() && xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(xAxis.axisLineWidth * density);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set, float shownTo) {
        Path path = new Path();
        Entry first = null, last = null;
        for (Entry e : set.getValues()) {
            if (e.getX() > shownTo) {
                continue;
            }
            if (first == null) {
                first = e;
                path.moveTo(px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
            last = e;
        }
        if (first == null) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(last.getX()), plot.bottom);
            fill.lineTo(px(first.getX()), plot.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setPathEffect(set.getDashIntervals() == null ? null : new DashPathEffect(set.getDashIntervals(), 0));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            if (e.getX() > shownTo) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(0xff000000);
                canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - 4 * density, paint);
            }
        }
    }

    /** 画选中的点 e（在 (x, y) 处）；默认画一条竖线，子类可以画自己的标记 */
    protected void drawMarkers(Canvas canvas, Entry e, Highlight h, float x, float y) {
        paint.setColor(0xff808080);
        paint.setStrokeWidth(density);
        canvas.drawLine(x, plot.top, x, plot.bottom, paint);
    }
}
