// Stand-in for the bubble dialog library's BubbleDialog (no registry serves it): a dialog holding the given content,
// shown next to the view that was tapped (below it, or above it where there is no room), moved by the offset.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private View clickedView;
    private int relativeOffset;
    private boolean transparentBackground;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        return this;
    }

    /** 窗口背后不变暗 */
    public BubbleDialog setTransParentBackground() {
        transparentBackground = true;
        return this;
    }

    public BubbleDialog setRelativeOffset(int offset) {
        relativeOffset = offset;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (transparentBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (clickedView != null) {
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            View content = window.getDecorView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int screenHeight = clickedView.getResources().getDisplayMetrics().heightPixels;
            int below = location[1] + clickedView.getHeight() + relativeOffset;
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = below + content.getMeasuredHeight() <= screenHeight
                    ? below : Math.max(0, location[1] - content.getMeasuredHeight() - relativeOffset);
            window.setAttributes(params);
        }
        super.show();
    }
}
