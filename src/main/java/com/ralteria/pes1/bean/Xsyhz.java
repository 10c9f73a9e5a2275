/*
 * Holds one person's totals, team name, sid and icon, four lists of strings, and a list of dated
 * status entries. Every method is a getter or setter, so the counters and lists are stored
 * independently. Nothing here keeps chuQinCount, queQinCount, queKaCount or qingJiaCount equal to
 * the size of the matching list. Unlike in Xsycqfb, the nested YueChuQinBean here is not
 * Parcelable.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Xsyhz {

    private int yingChuQin;
    private int queQinCount;
    private String name;
    /**
     * An int here, while Txluser and Xsycqfb hold the same-named count as a double, so copying
     * such a value in needs a cast that truncates any fraction.
     */
    private int qingJiaCount;
    private String icon;
    private int chuQinCount;
    private String team_name;
    private int sid;
    private int queKaCount;
    /**
     * Each list stays null until its setter runs, and each getter returns the stored list itself
     * rather than a copy.
     */
    private List<String> qingJiaList;
    private List<String> chuQinList;
    private List<String> queQinList;
    private List<String> queKaList;

    /**
     * Holds Xsyhz.YueChuQinBean, which cannot be passed where Txluser.YueChuQinBean or
     * Xsycqfb.YueChuQinBean is expected.
     */
    private List<YueChuQinBean> yueChuQin;

    public int getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(int qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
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

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(int queQinCount) {
        this.queQinCount = queQinCount;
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

    public List<String> getQingJiaList() {
        return qingJiaList;
    }

    public void setQingJiaList(List<String> qingJiaList) {
        this.qingJiaList = qingJiaList;
    }

    public List<String> getChuQinList() {
        return chuQinList;
    }

    public void setChuQinList(List<String> chuQinList) {
        this.chuQinList = chuQinList;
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

    public List<String> getQueKaList() {
        return queKaList;
    }

    public void setQueKaList(List<String> queKaList) {
        this.queKaList = queKaList;
    }

    /**
     * Keeps date and status as raw strings, with no parsing or validation.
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
