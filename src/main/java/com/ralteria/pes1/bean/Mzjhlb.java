/*
 * Read-only plan entry of an int pid with title and content strings. Stdate and edate are strings
 * too, so nothing here checks their format or order.
 */
package com.ralteria.pes1.bean;

/**
 * 每周计划列表项
 */
public class Mzjhlb {
    private int pid;
    private String title;
    private String content;
    private String stdate;
    private String edate;

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStdate() {
        return stdate;
    }

    public String getEdate() {
        return edate;
    }
}
