/*
 * Draws a circular progress ring with a count label and a caption under it. The constructor reads
 * radius, stroke width and colors from layout attributes and builds paints sized from the radius.
 * setProgress and setTex store values and post a redraw. onDraw splits the ring into a progress
 * arc starting at the bottom and a light remainder arc, fades the progress arc with progress, and
 * measures the caption on every draw.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralteria.pes1.R;

public class CircleProgressBar extends View {

    private Paint ringPaint;

    private int ringColor;

    private float radius;

    private float strokeWidth;

    private int currentProgress;

    private int totalProgress;

    /**
     * Minimum opacity of the progress arc: at zero progress it is drawn at 25 of 255.
     */
    private int alpha = 25;

    private String tex;

    private Paint textPaint1;

    private Paint textPaint;

    private Paint textPaint2;

    private float txtHeight;

    private float txtWidth;
    private float txtWidth1;
    private float txtWidth2;

    private int textColor;

    private Paint ringPaint1;


    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        // getDimension defaults are in pixels, so the fallback radius is 80 px and the stroke 10
        // px.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        radius = typedArray.getDimension(R.styleable.CircleProgressbar_radius, 80);

        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressbar_strokeWidth, 10);

        ringColor = typedArray.getColor(R.styleable.CircleProgressbar_ringColor, 0xFF0000);

        textColor = typedArray.getColor(R.styleable.CircleProgressbar_textColor, 0);

        typedArray.recycle();
    }

    private void initVariable() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);

        ringPaint1 = new Paint();
        ringPaint1.setAntiAlias(true);
        ringPaint1.setDither(true);
        ringPaint1.setColor(ringColor);
        ringPaint1.setStyle(Paint.Style.STROKE);
        ringPaint1.setStrokeCap(Paint.Cap.ROUND);
        ringPaint1.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        // Text sizes follow the radius: with radius 80, the slash part is about 26.7, the caption
        // 20 and the current value about 34.7.
        textPaint.setTextSize(radius / 3);

        textPaint1 = new Paint();
        textPaint1.setAntiAlias(true);
        textPaint1.setStyle(Paint.Style.FILL);
        textPaint1.setColor(Color.GRAY);
        textPaint1.setTextSize(radius / 4);

        textPaint2 = new Paint();
        textPaint2.setAntiAlias(true);
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setColor(textColor);
        textPaint2.setTextSize(radius / 3+radius/10);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height of the count text, used to place both the count row and the caption
        // row.
        txtHeight = fontMetrics.descent + Math.abs(fontMetrics.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative progress draws nothing, not even the background ring.
        if (currentProgress < 0)
            return;

        // Alpha rises linearly from 25 to 255; for 3 of 12 it is 0.25 × 230 + 25 = 82.5, truncated
        // to 82.
        ringPaint.setAlpha((int) (((float) currentProgress / totalProgress) * (255 - alpha) + alpha));

        RectF rectF = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);

        ringPaint1.setColor(0xFFEDF0F2);
        // Angles run clockwise from three o'clock, so 90 is the bottom; for 3 of 12 the remainder
        // starts at 180 and sweeps 270 degrees.
        canvas.drawArc(rectF, (float) currentProgress / totalProgress * 360 + 90, (float) (totalProgress - currentProgress) / totalProgress * 360, false, ringPaint1);
        canvas.drawArc(rectF, 90, (float) currentProgress / totalProgress * 360, false, ringPaint);


        String text = currentProgress + "/" + totalProgress;

        String text1 = "" + currentProgress;
        String text2 = "/" + totalProgress;


        txtWidth = textPaint.measureText(text, 0, text.length());


        txtWidth1 = textPaint1.measureText(tex, 0, tex.length());

        txtWidth2 = textPaint2.measureText(text1, 0, text1.length());


        // Both count parts start at the left edge of the whole text measured with textPaint, and
        // txtWidth2 shifts the slash part past the larger current value.
        canvas.drawText(text1, getWidth() / 2 - txtWidth / 2, getHeight() / 2 + txtHeight / 4, textPaint2);
        canvas.drawText(text2, getWidth() / 2 - txtWidth / 2 + txtWidth2, getHeight() / 2 + txtHeight / 4, textPaint );
        // The caption is centered horizontally with its baseline about 1.33 text heights below the
        // center.
        canvas.drawText(tex, getWidth() / 2 - txtWidth1 / 2, getHeight() / 2 + txtHeight + txtHeight / 3, textPaint1);

    }

    public void setProgress(int currentProgress, int totalProgress) {
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
        // postInvalidate lets the progress be updated from a non-UI thread.
        postInvalidate();
    }

    public void setTex(String s) {
        this.tex=s;
        postInvalidate();
    }
}
