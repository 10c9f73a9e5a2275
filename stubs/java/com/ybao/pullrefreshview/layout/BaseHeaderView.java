// Stand-in for the pull-to-refresh library's header (com.ybao.pullrefreshview), which no registry serves:
// the label above a PullRefreshLayout's content; pulling it out far enough starts the refresh.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;

public class BaseHeaderView extends PullView {
    private OnRefreshListener onRefreshListener;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉刷新", "松开刷新", "正在刷新...");
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** 显示正在刷新（不调用监听器：调用方自己去取数据） */
    public void startRefresh() {
        setWorking(true);
    }

    public void stopRefresh() {
        setWorking(false);
    }

    @Override
    void onRelease() {
        setWorking(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView headerView);
    }
}
