/*
 * Image view that clips its drawing to a rounded rectangle with 4dp corners.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 圆角图片（九宫格里的每张图）。
 */
public class RoundImageView extends AppCompatImageView {

    private final float radius = DisplayUtil.dpToPx(4);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so resizing needs no extra
        // handling.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // The clip applies only to super.onDraw; restore removes it, so nothing drawn afterwards
        // is clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
