/*
 * Holds one team's totals with its team name and tid, and only stores and returns these values.
 */
package com.ralteria.pes1.bean;

public class Xsyb {

    /**
     * The four per-category totals are Strings while count and tid are ints. Callers must parse
     * the totals before doing arithmetic, and a non-numeric or null value surfaces only at that
     * point.
     */
    private String queQinCount;
    private String qingJiaCount;
    private int count;
    private String chuQinCount;
    private String team_name;
    private int tid;
    private String queKaCount;

    public String getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(String queQinCount) {
        this.queQinCount = queQinCount;
    }

    public String getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(String qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getChuQinCount() {
        return chuQinCount;
    }

    public void setChuQinCount(String chuQinCount) {
        this.chuQinCount = chuQinCount;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getQueKaCount() {
        return queKaCount;
    }

    public void setQueKaCount(String queKaCount) {
        this.queKaCount = queKaCount;
    }
}
