/*
 * A vertical letter index bar that draws its letters as equal rows of height h, centred as a
 * column, and marks currentLetter with a green circle and white text. onTouchEvent maps the
 * finger's y back onto the same row grid, updates currentLetter and reports it to the listener
 * with isTouched true. On release, a worker thread waits 300 ms and then reports false on the UI
 * thread. mHeight is set only in onDraw, so the touch maths assumes the view has drawn once. A
 * listener must be registered before any touch passes the bounds checks.
 */
package com.ralteria.pes1.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralteria.pes1.bage.DisplayUtil;

public class AlphabeticalView extends View {
    private int mHeight;
    private int mWidth;
    private String currentLetter = "";
    private Paint mPaint;
    private Rect rect = new Rect();
    private onTouchSelectListener mListener;//检测手指的
    private int r = DisplayUtil.dpToPx(10);
    private int w = DisplayUtil.dpToPx(20);
    private Paint mPaint3;
    /**
     * Row height is two radii plus 2dp above and below, so 24dp per letter, which leaves room
     * around the 20dp circle.
     */
    private int h = (r << 1) + DisplayUtil.dpToPx(2) * 2;
    Thread mThread;

    public interface onTouchSelectListener {
        void touch(boolean isTouched, String letter);
    }

    public String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public AlphabeticalView(Context context) {
        this(context, null);
    }

    public AlphabeticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabeticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DisplayUtil.spToPx(14));
        mPaint.setColor(Color.BLACK);

        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        mPaint3.setTextSize(DisplayUtil.spToPx(10));
        mPaint3.setColor(Color.parseColor("#34C759"));
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        // The first entry becomes the highlight, so the array needs at least one element.
        currentLetter = letters[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length <= 0) {
            return;
        }
        mHeight = getHeight();
        mWidth = getWidth();
        // Total column height, e.g. 27 letters × 60px rows = 1620px.
        int cHeight = h * letters.length;
        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];
            mPaint.getTextBounds(letter, 0, 1, rect);
            int wordWidth = rect.width();
            int wordHeight = rect.height();
            int ws = mWidth / 2 - wordWidth / 2;
            int ws3 = mWidth / 2;
            // Centre of row i, which is the column top plus i rows plus half a row; with mHeight
            // 2000 and h 60 the top is 1000 − 810 = 190, so row 0 is centred at 220.
            int hs = mHeight / 2 - cHeight / 2 + h * i + h / 2;
            int hs2 = hs - wordHeight / 2;
            // drawText treats y as the baseline, so hs3, half a glyph above hs2, is roughly the
            // glyph's middle and the circle centres on the letter.
            int hs3 = hs2 - wordHeight / 2;
            if (this.letters[i].equals(currentLetter)) {
                mPaint.setColor(Color.WHITE);
                // The circle is drawn before the text so the white letter sits on top of it.
                canvas.drawCircle(ws3, hs3, r, mPaint3);
            } else {
                mPaint.setColor(Color.BLACK);
            }
            canvas.drawText(this.letters[i], ws, hs2, mPaint);
        }
    }


    /**
     * 设置监听
     *
     * @param listener listener
     */
    public void onTouchSelectListener(onTouchSelectListener listener) {
        this.mListener = listener;
    }


    /**
     * Moves the highlight without notifying the listener, and redraws only when the letter
     * changes.
     */
    public void setCurrentLetter(String letter) {
        if (letter.equals(this.currentLetter)) {
            return;
        }
        this.currentLetter = letter;
        invalidate();
    }

    /**
     * True during a drag, so moves below the last row are still handled and clamped instead of
     * being rejected.
     */
    boolean last = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.length <= 0) return false;

        float y = event.getY();
        // Same column top as onDraw, so touch rows line up with drawn rows.
        int start = mHeight / 2 - h * letters.length / 2;
        int d = h * letters.length / 2;
        int high = mHeight / 2;
        if (y < start) return false;
        // The lower cutoff is the centre of the last row, which applies only to a fresh touch.
        if ((y > high + d - h / 2) && !last) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down touch reports the already current letter, not the one under the finger.
                mListener.touch(true, currentLetter);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                last = true;
                if (mThread != null) {
                    // Cancels a pending release report; the interrupted sleep lands in the catch,
                    // so touch(false) is skipped.
                    mThread.interrupt();
                }
                // 加h/2，滑到字母轮廓的上下中线处即切换
                int tcurrentLetterId = (int) ((y - start + h / 2) / h);
                tcurrentLetterId = tcurrentLetterId < 0 ? 0 : tcurrentLetterId;
                tcurrentLetterId = tcurrentLetterId > letters.length - 1 ? letters.length - 1 : tcurrentLetterId;
                currentLetter = letters[tcurrentLetterId];
                mListener.touch(true, currentLetter);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                last = false;
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.touch(false, currentLetter);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e("TAG", "InterruptedException");
                        }
                    }
                });
                mThread.start();
                invalidate();
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    // 销毁线程
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mThread != null) {
            // Stops a pending release report from firing after the view leaves the window.
            mThread.interrupt();
        } // 中断线程
    }

}
