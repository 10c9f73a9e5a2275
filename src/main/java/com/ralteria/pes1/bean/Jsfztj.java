/*
 * Keeps one set of integer counts (qingJiaCount, queQinCount, teacherCount, chuQinCount,
 * queKaCount) together with a name and a bcid; accessors store and return values unchanged.
 */
package com.ralteria.pes1.bean;

public class  Jsfztj {
    /**
     * Each count is an independent int starting at 0; no code here keeps them consistent with
     * teacherCount or with each other, so any sum or ratio is the caller's job.
     */
    private int qingJiaCount;
    private int queQinCount;
    private int teacherCount;
    private int chuQinCount;
    private int queKaCount;
    private String name;
    private int bcid;

    public int getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(int queQinCount) {
        this.queQinCount = queQinCount;
    }

    public int getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(int qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public int getChuQinCount() {
        return chuQinCount;
    }

    public void setChuQinCount(int chuQinCount) {
        this.chuQinCount = chuQinCount;
    }

    public int getQueKaCount() {
        return queKaCount;
    }

    public void setQueKaCount(int queKaCount) {
        this.queKaCount = queKaCount;
    }

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }
}
