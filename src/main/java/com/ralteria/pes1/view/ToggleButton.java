/*
 * Pill-shaped on/off switch drawn on a canvas. The constructor installs a click listener that
 * flips the state through toggleOn/toggleOff. Those methods set the field, invalidate and notify
 * the listener, while the set methods only set the field and invalidate.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 开关按钮。点击切换并回调 OnToggleChanged；调用方另设 OnClickListener 后，点击只走它，
 * 由调用方用 toggleOn/toggleOff 切换（会回调）。setToggleOn/setToggleOff 只改状态不回调。
 */
public class ToggleButton extends View {

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This listener is the only link from a click to the state; a later setOnClickListener
        // call overwrites it.
        setOnClickListener(v -> toggle());
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    private void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggleOn(true);
        // Notifies even when the switch was already on; toggleOff behaves the same way.
        if (listener != null) {
            listener.onToggle(true);
        }
    }

    public void toggleOff() {
        setToggleOff(true);
        if (listener != null) {
            listener.onToggle(false);
        }
    }

    /**
     * animate：开关不做动画，直接画成新状态。
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content default is 50x30dp; an exact size from the layout wins.
        setMeasuredDimension(resolveSize(DisplayUtil.dpToPx(50), widthMeasureSpec),
                resolveSize(DisplayUtil.dpToPx(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height serves both as the corner radius, which gives the pill shape, and as the
        // knob radius before the 2dp inset.
        float r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? Color.parseColor("#4CD964") : Color.parseColor("#DADADA"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits r from the left edge when off and r from the right edge when on: at
        // 50x30dp, x = 15dp or 35dp, with radius 13dp.
        float cx = toggleOn ? getWidth() - r : r;
        canvas.drawCircle(cx, r, r - DisplayUtil.dpToPx(2), paint);
    }
}
