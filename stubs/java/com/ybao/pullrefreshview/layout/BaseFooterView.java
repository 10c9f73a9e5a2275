// Stand-in for the pull-to-refresh library's footer (com.ybao.pullrefreshview), which no registry serves:
// the label below a PullRefreshLayout's content; pulling it up far enough starts loading more.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;

public class BaseFooterView extends PullView {
    private OnLoadListener onLoadListener;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多", "松开加载", "正在加载...");
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void stopLoad() {
        setWorking(false);
    }

    @Override
    void onRelease() {
        setWorking(true);
        if (onLoadListener != null) {
            onLoadListener.onLoad(this);
        }
    }

    public interface OnLoadListener {
        void onLoad(BaseFooterView footerView);
    }
}
