/*
 * Draws a circular gauge: a ring, a water fill inside it whose surface rises with the progress
 * value, and the value as a percentage in the centre. setmProgress stores the value and
 * invalidates. onDraw recomputes all geometry from the current size on every pass, reusing the two
 * Path fields instead of allocating new ones.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 圆形水波进度：圆内水面高度为 mProgress%，中间写出百分比。
 */
public class LD_WaveView extends View {

    private int mProgress;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();

    public LD_WaveView(Context context) {
        this(context, null);
    }

    public LD_WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(DisplayUtil.dpToPx(2));
        circlePaint.setColor(Color.parseColor("#4A90E2"));
        wavePaint.setColor(Color.parseColor("#8FC1F5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DisplayUtil.spToPx(16));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * progress：0 到 100。
     */
    public void setmProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the full stroke width from the smaller half-side, so the stroked
        // ring stays inside the view bounds.
        float r = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle means the rectangular bottom of the wave shape only shows inside
        // the ring; restore() below lifts the clip before the ring and text are drawn.
        canvas.clipPath(clip);
        // 水面：一个周期的正弦波，振幅 r/12
        float level = cy + r - 2 * r * Math.min(100, Math.max(0, mProgress)) / 100f;
        float amp = r / 12;
        wave.reset();
        wave.moveTo(cx - r, level);
        // Samples every 4 px across the diameter; the sine argument goes from 0 to 2π, so the
        // surface is one full period.
        for (float x = cx - r; x <= cx + r; x += 4) {
            wave.lineTo(x, level + amp * (float) Math.sin((x - cx + r) / r * Math.PI));
        }
        // Closes the shape down to the circle's bottom so everything under the surface is filled.
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offsetting the baseline by -(ascent + descent) / 2 centres the glyph box vertically on
        // cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
