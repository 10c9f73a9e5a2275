/*
 * Reads the status bar height in pixels from the platform's resources, returning 0 if the platform
 * defines none.
 */
package com.ralteria.pes1.widgets;

import android.content.res.Resources;

/**
 * 标题栏相关：状态栏高度。
 */
public class TitleBar {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
