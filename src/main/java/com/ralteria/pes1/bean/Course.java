/*
 * Serializable record of a date, a discipline text and two int ids; the constructor sets tid,
 * discipline and date, while csid stays 0 until setCsid is called.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class Course implements Serializable {

    private String date;
    private int tid;
    private int csid;
    private String discipline;

    public Course(int tid, String discipline, String date) {
        this.date = date;
        this.discipline = discipline;
        this.tid = tid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns csid boxed as an Integer object rather than as an int.
     */
    public Object getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
