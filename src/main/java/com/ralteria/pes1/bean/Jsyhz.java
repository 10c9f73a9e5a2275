/*
 * Keeps a name, icon and team_name alongside int counts, one List<String> per category
 * (yiBuKaList, qingJiaList, zaoTuiList, chuQinList, chiDaoList, queQinList), a list of
 * YueChuQinBean entries and a list of QueKaListBean entries. Counts and lists are stored
 * separately: queKaCount is not derived from queKaList, nor chuQinCount from chuQinList, so a
 * caller that needs them to agree must set both. Setters store arguments unchanged and getters
 * return the stored references, so list edits made through a getter change this instance.
 * yingChuQin, team_name and queQinCount are declared between accessors, which has no effect on
 * behaviour.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Jsyhz {
    /**
     * An int here, unlike the double qingJiaCount in Jsgryb, so carrying a value such as 1.5 from
     * that class into this one needs an explicit cast that drops the fraction to 1.
     */
    private int qingJiaCount;

    private int zaoTuiCount;
    private int chiDaoCount;
    private String name;
    private int chuQinCount;
    private int queKaCount;
    private int buKaCount;
    private String icon;
    /**
     * Each List<String> field is null until its setter runs; the element format is whatever the
     * caller put in, since nothing here reads or parses the strings.
     */
    private List<String> yiBuKaList;
    private List<String> qingJiaList;
    private List<String> zaoTuiList;
    private List<String> chuQinList;
    private List<String> chiDaoList;
    private List<String> queQinList;
    private List<YueChuQinBean> yueChuQin;
    /**
     * Shows how counts and lists can diverge: setting queKaCount to 2 and queKaList to three
     * entries leaves getQueKaCount returning 2 and getQueKaList().size() returning 3.
     */
    private List<QueKaListBean> queKaList;

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
    }

    private int yingChuQin;

    public int getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(int qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public int getZaoTuiCount() {
        return zaoTuiCount;
    }

    public void setZaoTuiCount(int zaoTuiCount) {
        this.zaoTuiCount = zaoTuiCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    private String team_name;

    public int getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(int queQinCount) {
        this.queQinCount = queQinCount;
    }

    private int queQinCount;
    public int getChiDaoCount() {
        return chiDaoCount;
    }

    public void setChiDaoCount(int chiDaoCount) {
        this.chiDaoCount = chiDaoCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getBuKaCount() {
        return buKaCount;
    }

    public void setBuKaCount(int buKaCount) {
        this.buKaCount = buKaCount;
    }

    public List<String> getYiBuKaList() {
        return yiBuKaList;
    }

    public void setYiBuKaList(List<String> yiBuKaList) {
        this.yiBuKaList = yiBuKaList;
    }

    public List<String> getQingJiaList() {
        return qingJiaList;
    }

    public void setQingJiaList(List<String> qingJiaList) {
        this.qingJiaList = qingJiaList;
    }

    public List<String> getZaoTuiList() {
        return zaoTuiList;
    }

    public void setZaoTuiList(List<String> zaoTuiList) {
        this.zaoTuiList = zaoTuiList;
    }

    public List<String> getChuQinList() {
        return chuQinList;
    }

    public void setChuQinList(List<String> chuQinList) {
        this.chuQinList = chuQinList;
    }

    public List<String> getChiDaoList() {
        return chiDaoList;
    }

    public void setChiDaoList(List<String> chiDaoList) {
        this.chiDaoList = chiDaoList;
    }

    public List<String> getQueQinList() {
        return queQinList;
    }

    public void setQueQinList(List<String> queQinList) {
        this.queQinList = queQinList;
    }

    public List<YueChuQinBean> getYueChuQin() {
        return yueChuQin;
    }

    public void setYueChuQin(List<YueChuQinBean> yueChuQin) {
        this.yueChuQin = yueChuQin;
    }

    public List<QueKaListBean> getQueKaList() {
        return queKaList;
    }

    public void setQueKaList(List<QueKaListBean> queKaList) {
        this.queKaList = queKaList;
    }

    /**
     * Only status and date, fewer fields than Jsgryb.YueChuQinBean; the two are separate nested
     * types, so an instance of one cannot go into the other's list.
     */
    public static class YueChuQinBean {
        private String status;
        private String date;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Entries carry shiduan, riqi, bukaState and bkid; bkid reads 0 when unset, and bukaState is a
     * free String with no fixed set of values enforced here.
     */
    public static class QueKaListBean {
        private String shiduan;
        private String riqi;
        private String bukaState;
        private int bkid;

        public int getBkid() {
            return bkid;
        }

        public void setBkid(int bkid) {
            this.bkid = bkid;
        }

        public String getShiduan() {
            return shiduan;
        }

        public void setShiduan(String shiduan) {
            this.shiduan = shiduan;
        }

        public String getRiqi() {
            return riqi;
        }

        public void setRiqi(String riqi) {
            this.riqi = riqi;
        }

        public String getBukaState() {
            return bukaState;
        }

        public void setBukaState(String bukaState) {
            this.bukaState = bukaState;
        }
    }
}
