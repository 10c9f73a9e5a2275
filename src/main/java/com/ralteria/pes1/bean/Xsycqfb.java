/*
 * Holds one person's totals, team name, sid and icon, together with a list of dated status
 * entries. The outer class only stores values and does not implement Parcelable. The nested
 * YueChuQinBean does implement it, so single entries can travel in a Parcel, but this code gives
 * no way to parcel a whole Xsycqfb.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Xsycqfb {

    private int queQinCount;
    /**
     * A double, unlike the int counters beside it, so a fractional value is kept.
     */
    private double qingJiaCount;
    private int yingChuQin;
    private String name;
    private String icon;
    private int chuQinCount;
    private String team_name;
    private int queKaCount;
    private int sid;

    /**
     * Holds Xsycqfb.YueChuQinBean entries, a type separate from the same-named nested classes in
     * Txluser and Xsyhz.
     */
    private List<YueChuQinBean> yueChuQin;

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

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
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

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getQueKaCount() {
        return queKaCount;
    }

    public void setQueKaCount(int queKaCount) {
        this.queKaCount = queKaCount;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public List<YueChuQinBean> getYueChuQin() {
        return yueChuQin;
    }

    public void setYueChuQin(List<YueChuQinBean> yueChuQin) {
        this.yueChuQin = yueChuQin;
    }

    public static class YueChuQinBean implements Parcelable {
        private String date;
        private String status;

        /**
         * This is the only constructor, so entries are built from a Parcel. It reads date and then
         * status, the exact order in which writeToParcel writes them.
         */
        protected YueChuQinBean(Parcel in) {
            date = in.readString();
            status = in.readString();
        }

        /**
         * Android locates this public static field to rebuild entries and typed arrays of them.
         */
        public static final Creator<YueChuQinBean> CREATOR = new Creator<YueChuQinBean>() {
            @Override
            public YueChuQinBean createFromParcel(Parcel in) {
                return new YueChuQinBean(in);
            }

            @Override
            public YueChuQinBean[] newArray(int size) {
                return new YueChuQinBean[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any change to this write order needs the same change in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(status);
        }
    }
}
