package com.ralteria.pes1.utils;

import com.ralteria.pes1.MyApplication;

/**
 * 尺寸换算、数字转中文和版本比较
 */
public class Utils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int dp2px(float dp) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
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
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }

    /**
     * 版本 a 是否比 b 新，逐段按数字比："1.10" 比 "1.9" 新，"1.0" 不比 "1.0" 新
     */
    public static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0, q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
