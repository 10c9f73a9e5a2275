/*
 * Read-only check-in record: the student's name and icon, a date string, and a separate icon field
 * for the check-in itself.
 */
package com.ralteria.pes1.bean;

/**
 * 打卡记录：学生和打卡照片
 */
public class Dkjl {
    private String student_name;
    private String student_icon;
    private String date;
    private String icon;

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_icon() {
        return student_icon;
    }

    public String getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }
}
