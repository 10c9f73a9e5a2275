/*
 * A ViewPager with swipe paging turned off. noScroll starts true and nothing shown changes it, so
 * both touch handlers return false and the events go to other views. setCurrentItem always jumps
 * to the page without smooth scrolling.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private boolean noScroll = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call is routed here with smoothScroll set to false.
        super.setCurrentItem(item, false);
    }
}
