/*
 * Five-star rating bar. onDraw turns starProgress into a count of filled stars, paints each star
 * grey, then overdraws a left-clipped slice in gold. The star outline is one Path built once and
 * reused at each offset. When touch is enabled, pressing and dragging map the finger's x to a star
 * index, set the progress and notify the listener; the setters return this for chaining.
 */
package com.ralteria.pes1.view.pft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 五星评分条。starProgress 为 0 到 100，每颗星 20；可触摸时点第 n 颗星把进度设为 n*20 并回调
 * onStarTouch(n)。
 */
public class CBRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private float starProgress;
    private boolean canTouch;
    private OnStarTouchListener onStarTouchListener;
    /**
     * Star side and gap are used by onMeasure, the touch hit test and the draw offsets alike, so
     * they must stay in step.
     */
    private final int starSize = DisplayUtil.dpToPx(20);
    private final int starSpace = DisplayUtil.dpToPx(6);
    private final Path starPath = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnStarTouchListener {
        void onStarTouch(int position);
    }

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultPathData();
    }

    public CBRatingBar setStarProgress(float starProgress) {
        this.starProgress = starProgress;
        invalidate();
        return this;
    }

    public CBRatingBar setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public CBRatingBar setOnStarTouchListener(OnStarTouchListener listener) {
        onStarTouchListener = listener;
        return this;
    }

    /**
     * 星形用默认的五角星。
     */
    public CBRatingBar setDefaultPathData() {
        // Ten vertices alternate between the outer radius and 0.4 of it, 36° apart, starting
        // straight up at -90°. Coordinates are shifted by r so the star fits a starSize box at the
        // origin.
        starPath.reset();
        float r = starSize / 2f;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : inner;
            float x = r + len * (float) Math.cos(angle);
            float y = r + len * (float) Math.sin(angle);
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default width covers five stars and four gaps: 5 × 20dp + 4 × 6dp = 124dp.
        setMeasuredDimension(resolveSize(STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace, widthMeasureSpec),
                resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress in stars: 50 gives 2.5, so stars 0 and 1 fill fully, star 2 fills its left
        // half, and stars 3 and 4 stay grey.
        float filled = starProgress / 100f * STAR_COUNT;
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Each star is drawn at the origin of a translated canvas; save/restore undoes both
            // the shift and the clip for each star.
            canvas.translate(i * (starSize + starSpace), 0);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(starPath, paint);
            float part = Math.min(1f, filled - i);
            if (part > 0) {
                canvas.clipRect(0, 0, starSize * part, starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(starPath, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The slot width includes the gap, so a touch in a gap counts toward the star on its
            // left; the result is clamped to 1..5, even for touches outside the view.
            int position = Math.min(STAR_COUNT, (int) (event.getX() / (starSize + starSpace)) + 1);
            position = Math.max(1, position);
            // Each move event sets the progress and notifies again, even when the finger stays on
            // the same star.
            setStarProgress(position * 20);
            if (onStarTouchListener != null) {
                onStarTouchListener.onStarTouch(position);
            }
        }
        // Consuming the down event is what keeps move events arriving.
        return true;
    }
}
