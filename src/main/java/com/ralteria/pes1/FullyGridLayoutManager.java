/*
 * Grid layout manager that never allows vertical scrolling, so a RecyclerView using it hands
 * vertical drags to its scrolling parent; everything else comes from GridLayoutManager.
 */
package com.ralteria.pes1;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片九宫格用的网格：自己不滚动，随页面滚动，高度按全部行测量（wrap_content）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
