/*
 * For each registered view, delays the single-click callback by DOUBLE_TIME on a main-thread
 * Handler and cancels it if a second click comes first.
 */
package com.ralteria.pes1.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 区分单击和双击：两次点击间隔在 DOUBLE_TIME 内算双击，否则等满 DOUBLE_TIME 后算单击。
 */
public class DoubleClick {

    private static final long DOUBLE_TIME = 300;

    public interface OnDoubleClickListener {
        void OnSingleClick(View v);

        void OnDoubleClick(View v);
    }

    public static void registerDoubleClickListener(View view, final OnDoubleClickListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(new View.OnClickListener() {
            // True while a single click is pending; each registration has its own flag and
            // Handler.
            private boolean waiting;

            @Override
            public void onClick(final View v) {
                if (waiting) {
                    waiting = false;
                    // Example: clicks at 0 and 200 ms give one double click and no single; clicks
                    // at 0 and 400 ms give a single at 300 ms, and the second click starts a new
                    // wait.
                    handler.removeCallbacksAndMessages(null);
                    listener.OnDoubleClick(v);
                } else {
                    waiting = true;
                    handler.postDelayed(() -> {
                        waiting = false;
                        listener.OnSingleClick(v);
                    }, DOUBLE_TIME);
                }
            }
        });
    }
}
