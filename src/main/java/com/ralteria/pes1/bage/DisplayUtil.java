/*
 * Converts dp and sp to whole pixels using the system display metrics.
 */
package com.ralteria.pes1.bage;

import android.content.res.Resources;

/**
 * dp/sp 转像素，按系统显示密度计算，不需要 Context。
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 1 dp gives 3.25, which truncates to 3.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
