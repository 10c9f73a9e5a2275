/*
 * Read-only entry with year and date strings and their image list. The list may be null.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 大头贴：某月的照片
 */
public class DaTouTie {
    private String year;
    private String date;
    private List<String> imgs;

    public String getYear() {
        return year;
    }

    public String getDate() {
        return date;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
