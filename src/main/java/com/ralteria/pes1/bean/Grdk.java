/*
 * Read-only pair of a date string and an icon string.
 */
package com.ralteria.pes1.bean;

/**
 * 学生某天的一次打卡
 */
public class Grdk {
    private String date;
    private String icon;

    public String getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }
}
