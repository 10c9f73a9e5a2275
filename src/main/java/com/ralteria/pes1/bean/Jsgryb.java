/*
 * Carries a name, an icon, a set of counts and a list of YueChuQinBean entries, each entry holding
 * status, bk_status, date, shiduan and bkid. Counts and list are set separately: nothing here
 * counts list entries to fill chuQinCount or any other total, so the two can differ. Setters store
 * arguments unchanged and getters return the stored values, including the list reference itself.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Jsgryb {

    /**
     * The only count declared as double, so a value like 1.5 is kept exactly as set, whereas the
     * other counts here are ints and take whole numbers only.
     */
    private double qingJiaCount;
    private int queQinCount;
    private String icon;
    private int chuQinCount;
    private int queKaCount;
    private String name;
    /**
     * Stored independently of the other counts; no relation such as yingChuQin equalling a sum of
     * other counts is enforced here.
     */
    private int yingChuQin;
    private int zaoTuiCount;
    private int chiDaoCount;

    /**
     * buKaCount is declared further down; like the other int fields it reads 0 until setBuKaCount
     * runs.
     */
    public int getBuKaCount() {
        return buKaCount;
    }

    public void setBuKaCount(int buKaCount) {
        this.buKaCount = buKaCount;
    }

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
    }

    private int buKaCount;

    public int getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(int queQinCount) {
        this.queQinCount = queQinCount;
    }

    public double getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(double qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public int getChiDaoCount() {
        return chiDaoCount;
    }

    public void setChiDaoCount(int chiDaoCount) {
        this.chiDaoCount = chiDaoCount;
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

    private List<YueChuQinBean> yueChuQin;

    public List<YueChuQinBean> getYueChuQin() {
        return yueChuQin;
    }

    public void setYueChuQin(List<YueChuQinBean> yueChuQin) {
        this.yueChuQin = yueChuQin;
    }

    /**
     * Static nested type distinct from the YueChuQinBean in Jsyhz, which has only status and date;
     * bkid reads 0 and the String fields null when never set.
     */
    public static class YueChuQinBean {
        private String status;
        private String bk_status;
        private String date;
        private String shiduan;
        private  int bkid;

        public int getBkid() {
            return bkid;
        }

        public void setBkid(int bkid) {
            this.bkid = bkid;
        }

        public String getBk_status() {
            return bk_status;
        }

        public void setBk_status(String bk_status) {
            this.bk_status = bk_status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getShiduan() {
            return shiduan;
        }

        public void setShiduan(String shiduan) {
            this.shiduan = shiduan;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
