/*
 * Holds a name and several values for one bcid: chuqin, queqin, queka and qingjia are kept as
 * strings, while count and bcid are ints.
 */
package com.ralteria.pes1.bean;

public class Lsyb {

    /**
     * These four are Strings, not numbers, so any arithmetic on them needs parsing first, and an
     * unset one is null rather than 0.
     */
    private String chuqin;
    private String queqin;
    private String name;
    /**
     * The int fields read 0 when never set.
     */
    private int count;
    private String queka;
    private String qingjia;
    private int bcid;


    public String getChuqin() {
        return chuqin;
    }

    public void setChuqin(String chuqin) {
        this.chuqin = chuqin;
    }

    public String getQueqin() {
        return queqin;
    }

    public void setQueqin(String queqin) {
        this.queqin = queqin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }



    public String getQueka() {
        return queka;
    }

    public void setQueka(String queka) {
        this.queka = queka;
    }

    public String getQingjia() {
        return qingjia;
    }

    public void setQingjia(String qingjia) {
        this.qingjia = qingjia;
    }

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }
}
