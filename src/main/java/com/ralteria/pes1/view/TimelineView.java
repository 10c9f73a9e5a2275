/*
 * Draws one row's timeline segment: a marker drawable centred in the view, a line from the top
 * edge to the marker and a line from the marker to the bottom edge. lineType chooses which lines
 * appear. Each setter stores its value and then invalidates; the colour setters also reset
 * lineType through initLine.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 时间轴：中间一个标记，上方一段起始线，下方一段结束线。
 * lineType：0 两段都画，1 首项（无起始线），2 末项（无结束线），3 仅一项（都不画）。
 */
public class TimelineView extends View {

    private Drawable marker;
    private int startLineColor;
    private int endLineColor;
    private int lineType;
    /**
     * Fixed 12dp marker side. It is also the default width and the gap that both lines leave
     * around the centre.
     */
    private final int markerSize = DisplayUtil.dpToPx(12);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(DisplayUtil.dpToPx(2));
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    /**
     * viewType 同 initLine。
     */
    public void setStartLineColor(int color, int viewType) {
        startLineColor = color;
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endLineColor = color;
        initLine(viewType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width wraps to the marker size. getDefaultSize makes the height take the full size the
        // parent offers unless the spec is unspecified, so the lines span the whole row.
        setMeasuredDimension(resolveSize(markerSize, widthMeasureSpec), getDefaultSize(markerSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = markerSize / 2f;
        // Any lineType outside 0..2 draws no line at all.
        if (lineType == 0 || lineType == 2) {
            paint.setColor(startLineColor);
            canvas.drawLine(cx, 0, cx, cy - half, paint);
        }
        if (lineType == 0 || lineType == 1) {
            paint.setColor(endLineColor);
            canvas.drawLine(cx, cy + half, cx, getHeight(), paint);
        }
        if (marker != null) {
            // Bounds are recomputed on each draw so the marker follows size changes; truncating to
            // int can shift it by less than a pixel.
            marker.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
            marker.draw(canvas);
        }
    }
}
