/*
 * Click listener that forwards a click to the abstract onMultiClick only when at least 30 000 ms
 * have passed since the last forwarded click; earlier clicks are dropped silently.
 */
package com.ralteria.pes1.listener;

import android.view.View;

public abstract class MyClickListenner implements View.OnClickListener {

    //两次点击按钮之间的时间间隔，30秒以内不能点
    private static final int MIN_CLICK_DELAY_TIME = 30000;
    /**
     * Starts at 0, so the first click always passes; with a click forwarded at 1 000 ms, the next
     * accepted click must come at 31 000 ms or later.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
