/*
 * Tests XingQiUtil's Monday-to-Sunday week helpers on weeks that cross a year end, a month end or
 * a leap day. getTimeInterval gives a week's first day (true) or last day (false) as a yyyy-MM-dd
 * string. getTimeInterval1 and getTimeInterval2 give the same ends in the form findDates takes.
 * findDates and findDates2 list every day between two ends inclusive, and getLastTimeInterval and
 * getNextTimeInterval move one week back or forward.
 */
package com.ralteria.pes1.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class XingQiUtilTest {

    /**
     * Formats in the default time zone, the same one that the parse in this class uses, so dates
     * compare by local day.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void weekRunsMondayToSundayAcrossYearAndMonthEnds() {
        // 2024-12-31 is a Tuesday: its week spans the new year
        assertEquals("2024-12-30", XingQiUtil.getTimeInterval("2024-12-31", true));
        assertEquals("2025-01-05", XingQiUtil.getTimeInterval("2024-12-31", false));
        assertEquals(Arrays.asList("2024-12-30", "2024-12-31", "2025-01-01", "2025-01-02",
                        "2025-01-03", "2025-01-04", "2025-01-05"),
                XingQiUtil.findDates(XingQiUtil.getTimeInterval1("2024-12-31", true),
                        XingQiUtil.getTimeInterval1("2024-12-31", false)));
        // a Sunday closes its own week; the calendar's unpadded form names the same day
        assertEquals("2023-09-25", XingQiUtil.getTimeInterval("2023-10-1", true));
        assertEquals(Arrays.asList("2023-09-25", "2023-09-26", "2023-09-27", "2023-09-28",
                        "2023-09-29", "2023-09-30", "2023-10-01"),
                XingQiUtil.findDates2("2023-09-25", "2023-10-01"));
    }

    @Test
    public void previousAndNextWeekStepOverMonthEndsAndLeapDay() {
        // 2024-03-05 is a Tuesday, so the week before runs from Monday 2024-02-26 to Sunday
        // 2024-03-03, across the leap day of 29 February.
        assertEquals("2024-02-26", day(XingQiUtil.getLastTimeInterval("2024-03-05", true)));
        assertEquals("2024-03-03", day(XingQiUtil.getLastTimeInterval("2024-03-05", false)));
        // 2024-02-29 is a Thursday, so the next week runs from Monday 2024-03-04 to Sunday
        // 2024-03-10.
        assertEquals("2024-03-04", day(XingQiUtil.getNextTimeInterval("2024-02-29", true)));
        assertEquals("2024-03-10", day(XingQiUtil.getNextTimeInterval("2024-02-29", false)));
        // stepping back from the week's first day, as the screens do, lands on the week before
        assertEquals("2024-12-23", day(XingQiUtil.getLastTimeInterval("2024-12-30", true)));
    }

    @Test
    public void datesRunToTheLastDayWhateverTheTimeOfDay() throws Exception {
        // The start carries a time of 10:30, and the list must still end on Sunday 2024-07-07.
        Date mondayMorning = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-07-01 10:30");
        assertEquals(Arrays.asList("2024-07-01", "2024-07-02", "2024-07-03", "2024-07-04",
                        "2024-07-05", "2024-07-06", "2024-07-07"),
                XingQiUtil.findDates(mondayMorning, XingQiUtil.getTimeInterval2(mondayMorning, false)));
        assertEquals("2024-07-01", day(XingQiUtil.getTimeInterval2(mondayMorning, true)));
    }
}
