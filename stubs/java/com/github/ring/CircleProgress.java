// Stand-in for the ring progress library's CircleProgress (no registry serves it): a grey ring with the share
// progress/max drawn over it as a coloured arc from the top, and the percentage in the middle.
package com.github.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private int maxProgress = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ring.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        float share = maxProgress > 0 ? Math.min(1f, (float) progress / maxProgress) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffe0e0e0);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(0xff3f8cff);
        canvas.drawArc(ring, -90, 360 * share, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(share * 100) + "%", getWidth() / 2f, getHeight() / 2f + size / 15, paint);
    }
}
