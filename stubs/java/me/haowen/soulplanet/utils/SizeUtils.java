// Stand-in for the planet view library's SizeUtils (no registry serves it): dp to pixels.
package me.haowen.soulplanet.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
