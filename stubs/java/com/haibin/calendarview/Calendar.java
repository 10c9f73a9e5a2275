// Stand-in for the calendar library's day (com.haibin.calendarview), which no registry serves:
// a date with its marks (scheme text, colour, picture) and the clock-in fields the app keeps on a marked day.
package com.haibin.calendarview;

import android.graphics.Bitmap;
import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Calendar {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int year, month, day;
    private String scheme;
    private int schemeColor;
    private final List<Scheme> schemes = new ArrayList<>();
    private Bitmap schemeBitmap;
    // 考勤的补卡信息
    private String date, bkstatus, status, shiduan;
    private int bkid;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Package-private here, while the library's getSchemeColor is public.
     */
    int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    /** 以图片标记这一天 */
    public void addScheme(Bitmap bitmap) {
        schemeBitmap = bitmap;
    }

    Bitmap getSchemeBitmap() {
        return schemeBitmap;
    }

    /** 标记文字：setScheme 的，否则第一个带文字的 Scheme 的 */
    String schemeText() {
        if (scheme != null) {
            return scheme;
        }
        for (Scheme s : schemes) {
            if (s.text != null && !s.text.isEmpty()) {
                return s.text;
            }
        }
        return null;
    }

    /** 标记颜色：setSchemeColor 的，否则第一个 Scheme 的 */
    int schemeColor() {
        return schemeColor != 0 || schemes.isEmpty() ? schemeColor : schemes.get(0).color;
    }

    /** 农历：初一那天是月名（正月、闰四月……），其余是日名（初二、十五、廿三……） */
    public String getLunar() {
        // The text is computed on each call from ICU's ChineseCalendar (Android API 24 and up),
        // whereas the library's getLunar returns text stored on the day when the month was set up.
        java.util.Calendar g = java.util.Calendar.getInstance();
        g.clear();
        g.set(year, month - 1, day, 12, 0);
        ChineseCalendar c = new ChineseCalendar();
        c.setTimeInMillis(g.getTimeInMillis());
        int m = c.get(ChineseCalendar.MONTH), d = c.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[m];
        }
        if (d <= 10) {
            return "初" + LUNAR_DIGITS[d];
        }
        if (d < 20) {
            return "十" + LUNAR_DIGITS[d - 10];
        }
        if (d == 20) {
            return "二十";
        }
        return d < 30 ? "廿" + LUNAR_DIGITS[d - 20] : "三十";
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBkstatus() {
        return bkstatus;
    }

    public void setBkstatus(String bkstatus) {
        this.bkstatus = bkstatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShiduan() {
        return shiduan;
    }

    public void setShiduan(String shiduan) {
        this.shiduan = shiduan;
    }

    public int getBkid() {
        return bkid;
    }

    public void setBkid(int bkid) {
        this.bkid = bkid;
    }

    /** 日期的键，如 20240305；setSchemeDate 的 map 以它为键 */
    @Override
    public String toString() {
        // The year is zero-padded to four digits here; the library writes the year unpadded and
        // pads only month and day to two digits.
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }

    public static class Scheme {
        final int color;
        final String text;

        public Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
