/*
 * Read-only record of one student entry or exit event: a numeric sid plus name, class name, icon,
 * date and type text. No setter or constructor assigns the fields, so they keep their Java
 * defaults (0 or null) unless filled reflectively.
 */
package com.ralteria.pes1.bean;

/**
 * 学生出入园记录
 */
public class Xscry {
    private int sid;
    private String name;
    private String team_name;
    private String icon;
    private String date;
    private String type;

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
