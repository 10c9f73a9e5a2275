/*
 * ViewPager that tells one optional listener true when a touch starts and false when it ends or is
 * cancelled, then lets ViewPager handle the event as usual.
 */
package com.ralteria.pes1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//轮播图：手指按住时告诉监听者，暂停自动轮播
public class MyViewPager extends ViewPager {
    private OnViewPagerTouchListener mTouchListener;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchListener != null) {
            // Masked actions ignore the pointer index, so extra fingers (ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP) trigger no callback.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchListener.onPagerTouch(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchListener.onPagerTouch(false);
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        // A later call replaces the listener; null turns the reports off.
        mTouchListener = listener;
    }

    public interface OnViewPagerTouchListener {
        void onPagerTouch(boolean isTouch);
    }
}
