// Stand-in for the banner library's page holder (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /** 从页面的布局里找出要填的 view */
    protected abstract void initView(View itemView);

    /** 用一项数据填这一页 */
    public abstract void updateUI(T data);
}
