/*
 * Static helpers that turn date text from one pattern into another and compare two yyyy-MM-dd
 * dates. All conversions run through convert, which parses with the source pattern and formats
 * with the target. Each call builds a new SimpleDateFormat, so no formatter object is shared
 * between threads.
 */
package com.ralteria.pes1.chart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期文本的转换和比较。yyyy-MM-dd 为"年月日"，yyyyMMdd 为图表里用的日期（IncomeBean 的 tradeDate）。
 */
public class DateUtil {

    /**
     * yyyy-MM-dd 转成星期条上显示的 MM-dd
     */
    public static String formatDateToMD3(String date) {
        return convert(date, "yyyy-MM-dd", "MM-dd");
    }

    /**
     * 图表日期 yyyyMMdd 转成 yyyy-MM-dd
     */
    public static String formatDateToYMD(String date) {
        return convert(date, "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd 转成图表日期 yyyyMMdd
     */
    public static String formatYMDToDate(String date) {
        return convert(date, "yyyy-MM-dd", "yyyyMMdd");
    }

    /**
     * 毫秒时间戳（文本）转成 yyyy-MM-dd
     */
    public static String formatDateToYMD3(String millis) {
        // The argument is a millisecond epoch count as decimal text; Long.parseLong throws
        // NumberFormatException for anything else. The day is computed in the device's default
        // time zone, so the same millis can give different dates on devices with different zones.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /**
     * 比较两个 yyyy-MM-dd：end 不早于 start 时为 "true"，否则为 "false"
     */
    public static String comparetoTime(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date s = sdf.parse(start);
        Date e = sdf.parse(end);
        // Equal dates give "true", because before is false when both instants match. Only a
        // strictly earlier end gives "false".
        return e.before(s) ? "false" : "true";
    }

    private static String convert(String date, String from, String to) {
        try {
            // Parsing uses the default lenient mode, so out-of-range fields such as a month of 13
            // roll over instead of failing.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            // The checked ParseException is wrapped unchecked with the offending text as the
            // message, so callers need no try block, but bad input ends the call with an
            // exception.
            throw new IllegalArgumentException(date, e);
        }
    }
}
