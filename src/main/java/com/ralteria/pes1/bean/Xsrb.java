/*
 * Holds one team's counters with its team name and tid as plain fields. Every method is a getter
 * or setter, so values are stored as given, with no checks.
 */
package com.ralteria.pes1.bean;

public class Xsrb {

    private int studentCount;
    private int queQin;
    private int queKa;
    private int chuQin;
    /**
     * Kept as an int here, while Xsyb keeps its leave total as a String and Txluser keeps its
     * leave total as a double.
     */
    private int qingJia;
    private String team_name;
    private int tid;

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getQueQin() {
        return queQin;
    }

    public void setQueQin(int queQin) {
        this.queQin = queQin;
    }

    public int getQueKa() {
        return queKa;
    }

    public void setQueKa(int queKa) {
        this.queKa = queKa;
    }

    public int getChuQin() {
        return chuQin;
    }

    public void setChuQin(int chuQin) {
        this.chuQin = chuQin;
    }

    public int getQingJia() {
        return qingJia;
    }

    public void setQingJia(int qingJia) {
        this.qingJia = qingJia;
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
}
