/*
 * Holds a text-only circle post under the TYPE_URL view type, adding no views of its own beyond
 * CircleViewHolder's.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

/**
 * 只有文字的一条：内容区（viewStub）不展开
 */
public class URLViewHolder extends CircleViewHolder {

    public URLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
    }
}
