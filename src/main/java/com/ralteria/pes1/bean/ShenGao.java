/*
 * Read-only height sample: a double height and a long date.
 */
package com.ralteria.pes1.bean;

/**
 * 身高记录，日期为毫秒
 */
public class ShenGao {
    private double height;
    private long date;

    public double getHeight() {
        return height;
    }

    public long getDate() {
        return date;
    }
}
