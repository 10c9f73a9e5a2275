/*
 * Reserves a strip under each RecyclerView item and paints it light grey, optionally skipping a
 * header at adapter position 0. getItemOffsets and onDraw apply the same skip rule, so space is
 * reserved exactly where a line is drawn.
 */
package com.ralteria.pes1.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项下方的分隔线，高 divHeight 像素；hasHead 时第 0 项是头部，不加分隔线。
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int divHeight;
    private final boolean hasHead;
    private final Paint paint = new Paint();

    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasHead && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Only bottom space is added, so the last item also gets a line below it.
        outRect.bottom = divHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasHead && parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            // Drawn from the child's current bottom edge across its width, filling the reserved
            // strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divHeight, paint);
        }
    }
}
