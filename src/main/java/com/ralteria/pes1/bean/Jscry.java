/*
 * Read-only record of an int hid and five strings: name, team_name, icon, date and type. Type and
 * date stay raw strings for callers to interpret.
 */
package com.ralteria.pes1.bean;

/**
 * 教师出入园记录
 */
public class Jscry {
    private int hid;
    private String name;
    private String team_name;
    private String icon;
    private String date;
    private String type;

    public int getHid() {
        return hid;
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
