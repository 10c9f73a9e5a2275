/*
 * Plain data holder for one student: name, class name and icon text, readable only through
 * getters, with no setters or constructor.
 */
package com.ralteria.pes1.bean;

/**
 * 未检测的学生
 */
public class Wjc {
    private String student_name;
    private String team_name;
    private String icon;

    public String getStudent_name() {
        return student_name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getIcon() {
        return icon;
    }
}
