/*
 * Holds one team's tally for a date: how many entries were normal, not normal or not detected,
 * plus the team id and name, with only plain accessors.
 */
package com.ralteria.pes1.bean;

public class YzJrcj {

    /**
     * Kept as a String; nothing here parses or validates it.
     */
    private String date;
    /**
     * No total is stored; the total is the sum of the three counts, for example 20 + 3 + 2 = 25.
     */
    private int notNormalCount;
    private int notDetectCount;
    private int normalCount;
    private int tid;
    private String team_name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNotNormalCount() {
        return notNormalCount;
    }

    public void setNotNormalCount(int notNormalCount) {
        this.notNormalCount = notNormalCount;
    }

    public int getNotDetectCount() {
        return notDetectCount;
    }

    public void setNotDetectCount(int notDetectCount) {
        this.notDetectCount = notDetectCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }
}
