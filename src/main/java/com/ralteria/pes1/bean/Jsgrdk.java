/*
 * Read-only record of date, shiduan and status, all kept as raw strings.
 */
package com.ralteria.pes1.bean;

/**
 * 教师某天的一次打卡
 */
public class Jsgrdk {
    private String date;
    private String shiduan;
    private String status;

    public String getDate() {
        return date;
    }

    public String getShiduan() {
        return shiduan;
    }

    public String getStatus() {
        return status;
    }
}
