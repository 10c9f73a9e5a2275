/*
 * Read-only holder of a single year string.
 */
package com.ralteria.pes1.bean;

/**
 * 大头贴的年份
 */
public class DaTouTie2 {
    private String year;

    public String getYear() {
        return year;
    }
}
