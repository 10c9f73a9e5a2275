/*
 * Contract for a chainable badge. Each setter returns the badge itself so calls can be strung
 * together, and bindTarget attaches it to a view.
 */
package com.ralteria.pes1.bage;

import android.view.View;

/**
 * 角标：绑定到一个目标 View，在其右上角显示数字或小红点。
 */
public interface Badge {

    Badge bindTarget(View targetView);

    /**
     * 大于 99 显示 "99+"，0 不显示。
     */
    Badge setBadgeNumber(int badgeNum);

    /**
     * 空字符串显示一个小红点，null 不显示。
     */
    Badge setBadgeText(String badgeText);

    Badge setShowShadow(boolean showShadow);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge stroke(int color, float width, boolean isDpValue);

    void hide(boolean animate);
}
