// Stand-in for the picker library's unit helper (cn.qqtheme.framework), which no registry serves.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /** dp 换算成像素 */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
