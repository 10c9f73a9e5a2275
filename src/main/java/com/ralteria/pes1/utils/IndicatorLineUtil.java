/*
 * Reaches TabLayout's private tab container by reflection and gives each tab view an equal share
 * of the width, with the given side margins in dp. Only tabs that exist at the time of the call
 * are changed.
 */
package com.ralteria.pes1.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 指示线的宽度：给每个标签左右留出边距，指示线随标签变窄
 */
public class IndicatorLineUtil {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout tabStrip;
        try {
            // If this field is absent in the Material library in use, the error is logged and no
            // tab is changed.
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            tabStrip = (LinearLayout) field.get(tabs);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs. The margins then
            // narrow each tab view inside its share, and the zeroed padding keeps the content from
            // being pushed further in.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
