/*
 * Image span that draws its drawable as a fixed 15 dp square, centered on the vertical middle of
 * the text rather than resting on the baseline. Because getDrawable resets the bounds to that
 * square on every call, getSize and draw measure the same rectangle. getSize reports the square's
 * width and adjusts the line metrics to fit it, and draw shifts the canvas by the matching offset.
 */
package com.ralteria.pes1.spannable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ralteria.pes1.utils.Utils;

/**
 * Description：VerticalImageSpan图片居中span<br>
 */
public class VerticalImageSpan extends ImageSpan {

    private Drawable mDrawable;
    private int mDrawableSize; //bitmap的宽和高 ( mDrawableSize，mDrawableSize)

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
        mDrawable = drawable;
        mDrawableSize = Utils.dp2px(15.0F);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt paintFontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (paintFontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // 以文字的垂直中心为基准，让图片上下居中
            int centerY = fmPaint.ascent + fontHeight / 2;
            int halfHeight = drHeight / 2;

            paintFontMetricsInt.ascent = centerY - halfHeight;
            paintFontMetricsInt.top = paintFontMetricsInt.ascent;
            paintFontMetricsInt.bottom = centerY + halfHeight;
            paintFontMetricsInt.descent = paintFontMetricsInt.bottom;
        }
        return rect.right;
    }

    @Override
    public Drawable getDrawable() {
        // Resetting the bounds on every call overrides any bounds set on the drawable elsewhere.
        mDrawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
        return mDrawable;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // Example: baseline y 100, descent 8, fontHeight 38 and a 40 px square give transY 69, so
        // the square spans 69 to 109 and centers at 89, which is the baseline plus the centerY of
        // -11 from getSize.
        transY = y + fmPaint.descent - fontHeight / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
