/*
 * Holds a tid, a date and the shangwu and xiawu values, each as one string instead of the string
 * arrays used by KeCheng; it is Serializable, and every field is a String or an int.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class KeCheng1 implements Serializable {

    private int tid;
    private String shangwu;//上午课
    private String xiawu;//下午数据
    private String date;//日期

    /**
     * The only constructor sets all four fields; no no-argument constructor is declared.
     */
    public KeCheng1(int tid, String shangwu, String xiawu, String date) {
        this.tid = tid;
        this.shangwu = shangwu;
        this.xiawu = xiawu;
        this.date = date;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getShangwu() {
        return shangwu;
    }

    public void setShangwu(String shangwu) {
        this.shangwu = shangwu;
    }

    public String getXiawu() {
        return xiawu;
    }

    public void setXiawu(String xiawu) {
        this.xiawu = xiawu;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
