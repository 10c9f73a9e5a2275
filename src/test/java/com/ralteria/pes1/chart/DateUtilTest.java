package com.ralteria.pes1.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class DateUtilTest {

    @Test
    public void convertsBetweenTheScreensDateForms() throws Exception {
        // the week strip's label is the same for the calendar's unpadded date and the padded one
        assertEquals("03-05", DateUtil.formatDateToMD3("2024-3-5"));
        assertEquals(DateUtil.formatDateToMD3("2024-03-05"), DateUtil.formatDateToMD3("2024-3-5"));
        // growth chart dates: yyyy-MM-dd to yyyyMMdd and back
        assertEquals("20240229", DateUtil.formatYMDToDate("2024-02-29"));
        assertEquals("2024-02-29", DateUtil.formatDateToYMD("20240229"));
        // a record's creation time in milliseconds gives its day
        long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2023-12-31 23:50").getTime();
        assertEquals("2023-12-31", DateUtil.formatDateToYMD3(String.valueOf(millis)));
    }

    @Test
    public void endIsValidWhenNotBeforeStart() throws Exception {
        assertEquals("true", DateUtil.comparetoTime("2024-05-01", "2024-05-01"));
        assertEquals("true", DateUtil.comparetoTime("2024-12-31", "2025-01-01"));
        assertEquals("false", DateUtil.comparetoTime("2024-05-02", "2024-05-01"));
    }
}
