/*
 * Holds per-team counters and a team name, together with a list of type/count pairs in the nested
 * QingJiaBean. No method computes or checks anything, so nothing ties the counters to one another
 * or to the list entries.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Xscqtj {

    private int shijia;
    private int studentCount;
    private int queQin;
    private int queKa;
    private int chuQin;
    private int bingjia;
    private String team_name;
    /**
     * Stays null until setQingJia is called, and the getter returns the stored list itself, so
     * changes made through it show here.
     */
    private List<QingJiaBean> qingJia;

    public int getShijia() {
        return shijia;
    }

    public void setShijia(int shijia) {
        this.shijia = shijia;
    }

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

    public int getBingjia() {
        return bingjia;
    }

    public void setBingjia(int bingjia) {
        this.bingjia = bingjia;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public List<QingJiaBean> getQingJia() {
        return qingJia;
    }

    public void setQingJia(List<QingJiaBean> qingJia) {
        this.qingJia = qingJia;
    }

    /**
     * Separate from Xsry.QingJiaBean despite having the same fields, so instances of one cannot go
     * into a list typed for the other.
     */
    public static class QingJiaBean {

        private String type;
        private int count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
