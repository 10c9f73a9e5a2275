/*
 * Holds one record: name, icon, hid, fzName, several int counts and a list of dated status
 * entries. It has the same fields as Lsdkjl.ContentBean plus fzName, but it is a top-level class
 * with its own YueChuQinBean. The two types are therefore not interchangeable, and a value of one
 * has to be copied field by field into the other.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Lsfzycq {

    private String name;
    private String icon;
    /**
     * The counts are ints that default to 0 when unset; no method here derives one from another.
     */
    private int chuQinCount;
    private int queKaCount;
    private int zaoTuiCount;
    private int chiDaoCount;
    private int qingJiaCount;
    private int queQinCount;

    private int yingChuQin;

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
    }

    private int hid;
    /**
     * The one field that Lsdkjl.ContentBean lacks.
     */
    private String fzName;
    /**
     * Null until setYueChuQin is called.
     */
    private List<YueChuQinBean> yueChuQin;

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

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getChiDaoCount() {
        return chiDaoCount;
    }

    public void setChiDaoCount(int chiDaoCount) {
        this.chiDaoCount = chiDaoCount;
    }

    public String getFzName() {
        return fzName;
    }

    public void setFzName(String fzName) {
        this.fzName = fzName;
    }

    public int getZaoTuiCount() {
        return zaoTuiCount;
    }

    public void setZaoTuiCount(int zaoTuiCount) {
        this.zaoTuiCount = zaoTuiCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public List<YueChuQinBean> getYueChuQin() {
        return yueChuQin;
    }

    public void setYueChuQin(List<YueChuQinBean> yueChuQin) {
        this.yueChuQin = yueChuQin;
    }

    /**
     * Separate from Lsdkjl.ContentBean.YueChuQinBean despite having the same two String fields, so
     * a list of one cannot be assigned to a list of the other.
     */
    public static class YueChuQinBean {

        private String date;
        private String status;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
