/*
 * Read-only entry of an int sid, studentname and icon, plus a long date that callers can sort or
 * format directly.
 */
package com.ralteria.pes1.bean;

/**
 * 签到排行：学生和签到时间（毫秒）
 */
public class PhbBean {
    private int sid;
    private String studentname;
    private String icon;
    private long date;

    public int getSid() {
        return sid;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getIcon() {
        return icon;
    }

    public long getDate() {
        return date;
    }
}
