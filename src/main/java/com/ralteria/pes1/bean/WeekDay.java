/*
 * Holds one day of a week as two text fields, exposed only through getters.
 */
package com.ralteria.pes1.bean;

/**
 * 一周中的一天
 */
public class WeekDay {
    private String day;
    private String week;

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }
}
