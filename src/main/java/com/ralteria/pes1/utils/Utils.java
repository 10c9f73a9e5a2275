/*
 * Converts dp to pixels with the app's display density and writes small numbers in Chinese
 * numerals.
 */
package com.ralteria.pes1.utils;

import com.ralteria.pes1.MyApplication;

/**
 * 尺寸换算和数字转中文
 */
public class Utils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int dp2px(float dp) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 1 到 99 的数字转中文：1 为"一"，10 为"十"，12 为"十二"，20 为"二十"，35 为"三十五"
     */
    public static String szTozw(int number) {
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        // For 12, tens is 1, so the prefix is empty and ones adds 二; for 20, ones is 0, so nothing
        // follows 十.
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}
