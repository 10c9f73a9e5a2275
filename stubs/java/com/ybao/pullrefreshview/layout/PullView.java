// Stand-in for the pull-to-refresh library (com.ybao.pullrefreshview), which no registry serves:
// what header and footer share, a label that tells the pull's state and asks the layout to show or hide it.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public abstract class PullView extends TextView {
    private final String idleText, readyText, workingText;
    private boolean working;

    PullView(Context context, AttributeSet attrs, String idleText, String readyText, String workingText) {
        super(context, attrs);
        this.idleText = idleText;
        this.readyText = readyText;
        this.workingText = workingText;
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setText(idleText);
    }

    /** 拉出的距离够不够松手触发 */
    void setReady(boolean ready) {
        if (!working) {
            setText(ready ? readyText : idleText);
        }
    }

    boolean isWorking() {
        return working;
    }

    void setWorking(boolean working) {
        this.working = working;
        setText(working ? workingText : idleText);
        if (getParent() instanceof PullRefreshLayout) {
            ((PullRefreshLayout) getParent()).settle();
        }
    }

    /** 拉够距离后松手 */
    abstract void onRelease();
}
