/*
 * Horizontal RecyclerView that, each time scrolling stops, snaps the child nearest its center line
 * to the middle. Once the snap is done, it tells the adapter which visible child is selected. The
 * adapter must implement IAutoLocateHorizontalView, or nothing happens.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表，停止滚动后把离中线最近的一项滚到正中，并通过适配器的 onViewSelected 告诉每个可见项
 * 是否被选中。适配器须实现 IAutoLocateHorizontalView。
 */
public class AutoLocateHorizontalView extends RecyclerView {

    public interface IAutoLocateHorizontalView {
        /**
         * 一个已创建的条目 View。
         */
        View getItemView();

        /**
         * itemWidth：该条目的宽度。
         */
        void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int itemWidth);
    }

    public AutoLocateHorizontalView(Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getChildCount() == 0 || !(getAdapter() instanceof IAutoLocateHorizontalView)) {
            return;
        }
        int center = getWidth() / 2;
        View selected = getChildAt(0);
        // Strict less-than keeps the earlier child when two are equally near the center.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Math.abs(childCenter(child) - center) < Math.abs(childCenter(selected) - center)) {
                selected = child;
            }
        }
        int dx = childCenter(selected) - center;
        // The smooth scroll ends in another idle state, which runs this method again, finds dx at
        // zero and only then notifies. When the list cannot scroll that way, as at either end, the
        // nearest child is reported without being centered.
        if (dx != 0 && canScrollHorizontally(dx)) {
            smoothScrollBy(dx, 0);
            return;
        }
        IAutoLocateHorizontalView adapter = (IAutoLocateHorizontalView) getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each visible child is reported, with true only for the chosen one.
            adapter.onViewSelected(child == selected, getChildAdapterPosition(child), getChildViewHolder(child), child.getWidth());
        }
    }

    private static int childCenter(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }
}
