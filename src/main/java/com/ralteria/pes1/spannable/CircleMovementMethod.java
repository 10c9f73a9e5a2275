/*
 * Highlights a ClickableSpan while it is pressed and fires its click on release. ACTION_DOWN
 * hit-tests the touch against the text layout, remembers the first span found there and covers its
 * range with a background span. Later events in the gesture are consumed only while a span is
 * remembered. UP or CANCEL clears the highlight, and only UP calls onClick.
 */
package com.ralteria.pes1.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点中 ClickableSpan 时给它加上按下的背景色，抬起时去掉背景并回调 onClick。
 */
public class CircleMovementMethod extends BaseMovementMethod {

    /**
     * Background color given to the pressed span's range.
     */
    private final int clickableSpanBgClr;
    /**
     * Set together with pressedSpan on a hit ACTION_DOWN and cleared together on UP or CANCEL;
     * this exact object is the one removeSpan takes off later.
     */
    private BackgroundColorSpan bgSpan;
    private ClickableSpan pressedSpan;

    public CircleMovementMethod(int clickableSpanBgClr) {
        this.clickableSpanBgClr = clickableSpanBgClr;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll, so the hit test still matches the text after the view scrolls.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // When several spans cover the offset, only the first returned one is pressed.
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                pressedSpan = spans[0];
                bgSpan = new BackgroundColorSpan(clickableSpanBgClr);
                buffer.setSpan(bgSpan, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }
            // Returning false on a miss leaves the gesture to other handlers, and pressedSpan
            // stays null, so later events also return false.
            return false;
        }
        if (pressedSpan == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            buffer.removeSpan(bgSpan);
            Selection.removeSelection(buffer);
            if (action == MotionEvent.ACTION_UP) {
                pressedSpan.onClick(widget);
            }
            pressedSpan = null;
            bgSpan = null;
        }
        return true;
    }
}
