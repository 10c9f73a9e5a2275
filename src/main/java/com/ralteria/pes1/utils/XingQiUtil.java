/*
 * Finds the Monday or Sunday of a date's week, shifts it by whole weeks, and lists every calendar
 * day between two dates as yyyy-MM-dd text. String inputs go through one parse helper, which turns
 * a bad date into IllegalArgumentException. Each week method builds on getTimeInterval2, which
 * works in the default time zone through Calendar.getInstance.
 */
package com.ralteria.pes1.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 星期工具：一周从周一到周日，日期文本都是 yyyy-MM-dd。
 * 各方法的 isFirst 为 true 时给出周一，为 false 时给出周日。
 */
public class XingQiUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * 所在周的周一或周日，时间为当天 0 点
     */
    public static Date getTimeInterval2(Date date, boolean isFirst) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // 周一为 0，周日为 6
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, isFirst ? -offset : 6 - offset);
        return cal.getTime();
    }

    /**
     * 日期 date（yyyy-MM-dd）所在周的周一或周日
     */
    public static Date getTimeInterval1(String date, boolean isFirst) {
        return getTimeInterval2(parse(date), isFirst);
    }

    /**
     * 日期 date 所在周的周一或周日，yyyy-MM-dd
     */
    public static String getTimeInterval(String date, boolean isFirst) {
        return new SimpleDateFormat(PATTERN).format(getTimeInterval1(date, isFirst));
    }

    /**
     * 日期 date 的上一周的周一或周日
     */
    public static Date getLastTimeInterval(String date, boolean isFirst) {
        // Moves the Monday or Sunday found by exactly seven days.
        return addDays(getTimeInterval1(date, isFirst), -7);
    }

    /**
     * 日期 date 的下一周的周一或周日
     */
    public static Date getNextTimeInterval(String date, boolean isFirst) {
        return addDays(getTimeInterval1(date, isFirst), 7);
    }

    /**
     * 从 begin 到 end（都含）的每一天，yyyy-MM-dd
     */
    public static List<String> findDates(Date begin, Date end) {
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
        List<String> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(begin);
        String last = sdf.format(end);
        // The date-text check lets end's own day in when begin carries a later time of day than
        // end. An end on an earlier day than begin gives an empty list, and each pass adds one day
        // until the day after end.
        while (!cal.getTime().after(end) || sdf.format(cal.getTime()).equals(last)) {
            dates.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 从 begin 到 end（都是 yyyy-MM-dd，都含）的每一天
     */
    public static List<String> findDates2(String begin, String end) {
        return findDates(parse(begin), parse(end));
    }

    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat(PATTERN).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
