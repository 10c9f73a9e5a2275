/*
 * Adds only an XML constructor to widgets.MyViewPager, so it behaves exactly as that class under
 * this name.
 */
package com.ralteria.pes1;

import android.content.Context;
import android.util.AttributeSet;

import com.ralteria.pes1.widgets.MyViewPager;

/**
 * 不能左右滑动的 ViewPager（同 widgets.MyViewPager），页里的曲线图可以自己拖动，切页靠标签
 */
public class MyscrollViewPager extends MyViewPager {

    public MyscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
