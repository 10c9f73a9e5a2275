/*
 * Draws a red rounded badge with white centred text in the top-right corner of its own bounds,
 * which match the target's frame. Each setter stores its value and calls invalidate, and onDraw
 * reads all state on the next pass. A null badgeText draws nothing, an empty one a dot, anything
 * else a pill of text. All setters return this so calls can be chained.
 */
package com.ralteria.pes1.bage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Badge 的实现。bindTarget 把目标 View 换成一个 FrameLayout（占原位置和原布局参数），
 * 目标和角标都放进去，角标画在右上角。移除角标：((ViewGroup) getParent()).removeView(badge)。
 */
public class QBadgeView extends View implements Badge {

    /**
     * Null hides the badge, an empty string gives the dot, and any other value is drawn as text.
     */
    private String badgeText;
    private boolean showShadow;
    /**
     * Both offsets are in pixels from the right and top edges. They can be computed at field
     * initialisation because DisplayUtil needs no Context.
     */
    private float offsetX = DisplayUtil.dpToPx(1);
    private float offsetY = DisplayUtil.dpToPx(1);
    private int strokeColor;
    /**
     * Zero means no stroke, since onDraw only strokes when the width is above 0.
     */
    private float strokeWidth;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF rect = new RectF();

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.spToPx(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        // 阴影需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewParent targetParent = targetView.getParent();
        // Already sitting beside the target, for example inside its container from an earlier
        // call, so a repeated bind changes nothing.
        if (getParent() != null && getParent() == targetParent) {
            return this;
        }
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the badge leaves any earlier target first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The target is already wrapped, for example by another badge, so the badge joins that
        // container above the existing children.
        if (targetParent instanceof BadgeContainer) {
            ((ViewGroup) targetParent).addView(this, full);
        } else if (targetParent instanceof ViewGroup) {
            // Records the target's slot and params before removing it, then puts the container in
            // that same slot with those params, so the siblings and the layout see no change.
            ViewGroup parent = (ViewGroup) targetParent;
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, lp);
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added last so it draws above the target.
            container.addView(this, full);
        }
        // A target with no ViewGroup parent gets no badge attached, and the call still returns
        // this.
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        // Zero clears the badge; 7 shows "7", and 150 is capped to "99+".
        if (badgeNum == 0) {
            badgeText = null;
        } else {
            badgeText = badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        }
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        // Stored as given: null hides the badge and "" shows the dot.
        badgeText = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDpValue) {
        // With isDpValue false, the values are taken as pixels unchanged.
        offsetX = isDpValue ? DisplayUtil.dpToPx(x) : x;
        offsetY = isDpValue ? DisplayUtil.dpToPx(y) : y;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokeColor = color;
        strokeWidth = isDpValue ? DisplayUtil.dpToPx(width) : width;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // Clears the text so onDraw returns early; the view stays attached.
        badgeText = null;
        invalidate();
    }

    /** 只占容器给定的大小，不把容器撑大（容器随目标） */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY yields 0, so under wrap_content the badge adds nothing and
        // the target alone sets the container's size.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        float height;
        float width;
        if (badgeText.isEmpty()) {
            // 小红点
            height = DisplayUtil.dpToPx(8);
            width = height;
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The height is the font's ascent-to-descent span plus 2 dp. The width is the text
            // plus 8 dp but never less than the height, so one digit stays a circle while "99+"
            // becomes a pill.
            height = fm.descent - fm.ascent + DisplayUtil.dpToPx(2);
            width = Math.max(height, textPaint.measureText(badgeText) + DisplayUtil.dpToPx(8));
        }
        // The rectangle hangs from the right edge, inset by offsetX, and sits offsetY below the
        // top.
        float right = getWidth() - offsetX;
        rect.set(right - width, offsetY, right, offsetY + height);
        // The shadow is set or cleared on every draw because the paint is shared between draws and
        // setShowShadow can change it.
        if (showShadow) {
            bgPaint.setShadowLayer(DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(1), 0x55000000);
        } else {
            bgPaint.clearShadowLayer();
        }
        // A radius of half the height rounds both ends fully, which gives a circle when the width
        // equals the height.
        canvas.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        // The stroke is drawn after the fill so it sits on top, centred on the rectangle's edge.
        if (strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, height / 2, height / 2, strokePaint);
        }
        if (!badgeText.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent from centerY puts the
            // glyphs' middle on the rectangle's centre.
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * 目标和角标的外层容器。
     */
    private static class BadgeContainer extends FrameLayout {
        /**
         * Built only in bindTarget; its distinct type lets bindTarget recognise an existing
         * wrapper with instanceof.
         */
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
