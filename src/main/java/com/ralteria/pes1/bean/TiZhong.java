/*
 * Read-only weight sample: a double weight and a long date.
 */
package com.ralteria.pes1.bean;

/**
 * 体重记录，日期为毫秒
 */
public class TiZhong {
    private double weight;
    private long date;

    public double getWeight() {
        return weight;
    }

    public long getDate() {
        return date;
    }
}
