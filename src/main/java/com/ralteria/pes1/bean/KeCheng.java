/*
 * Holds a tid, a date string and two string arrays, shangwu and xiawu; being Serializable, a whole
 * object can be written with Java serialization.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class KeCheng implements Serializable {
    private int tid;
    private String[] shangwu;//上午课
    private String[] xiawu;//下午课
    private String date;//日期

    public KeCheng(int tid, String[] shangwu, String[] xiawu, String date) {
        this.tid = tid;
        // The arrays are stored by reference, not copied, so later edits to the caller's array
        // show through getShangwu and getXiawu.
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

    public String[] getShangwu() {
        return shangwu;
    }

    public void setShangwu(String[] shangwu) {
        this.shangwu = shangwu;
    }

    public String[] getXiawu() {
        return xiawu;
    }

    public void setXiawu(String[] xiawu) {
        this.xiawu = xiawu;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
