/*
 * Horizontal progress bar that lets the platform draw the bar, then draws the integer percentage
 * centred over it.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 水平进度条，进度条上居中写出百分比。
 */
public class UpdataAPPProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UpdataAPPProgressBar(Context context) {
        this(context, null);
    }

    public UpdataAPPProgressBar(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as the default style attribute gives the horizontal
        // look even when the view is inflated with no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DisplayUtil.spToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The percentage is rounded down, and is 0 when max is 0 or less: progress 37 of max 200
        // gives 3700 / 200 = 18.
        int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
