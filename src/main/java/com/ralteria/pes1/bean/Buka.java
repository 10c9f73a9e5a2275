/*
 * Carries one record of dates, reasons, names, an icon string, several int ids, a count and a
 * status, and moves it between Android components as a Parcel. writeToParcel writes the strings
 * and ints one after another, and the protected constructor reads them back in the same order.
 * CREATOR calls that constructor to rebuild each instance on the receiving side. The getters and
 * setters expose every field directly, with no checks or conversions.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Buka implements Parcelable {
    private String date;
    private String reason;
    private String teacher_name;
    private String rolename;
    private String bk_date;
    private int bukaCount;
    private String icon;
    private int nid;
    private String shiduan;
    private int bkid;
    private int sqid;
    private int spid;
    private String team_name;
    private String sp_name;
    private int status;
    private String bh_reason;

    /**
     * Reads must follow writeToParcel field for field, since a Parcel is a plain sequence of
     * values; moving one read, for example taking bukaCount before bk_date, makes every later read
     * pick up the wrong value.
     */
    protected Buka(Parcel in) {
        // A string written as null comes back as null, so any of the string fields may be null
        // after unparceling.
        date = in.readString();
        reason = in.readString();
        teacher_name = in.readString();
        rolename = in.readString();
        bk_date = in.readString();
        bukaCount = in.readInt();
        icon = in.readString();
        nid = in.readInt();
        shiduan = in.readString();
        bkid = in.readInt();
        sqid = in.readInt();
        spid = in.readInt();
        team_name = in.readString();
        sp_name = in.readString();
        // status is a plain int with no range check on either read or write.
        status = in.readInt();
        bh_reason = in.readString();
    }

    /**
     * The platform uses this to rebuild a Buka from a parcel and to allocate arrays of them.
     */
    public static final Creator<Buka> CREATOR = new Creator<Buka>() {
        @Override
        public Buka createFromParcel(Parcel in) {
            return new Buka(in);
        }

        @Override
        public Buka[] newArray(int size) {
            return new Buka[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getBk_date() {
        return bk_date;
    }

    public void setBk_date(String bk_date) {
        this.bk_date = bk_date;
    }

    public int getBukaCount() {
        return bukaCount;
    }

    public void setBukaCount(int bukaCount) {
        this.bukaCount = bukaCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getShiduan() {
        return shiduan;
    }

    public void setShiduan(String shiduan) {
        this.shiduan = shiduan;
    }

    public int getBkid() {
        return bkid;
    }

    public void setBkid(int bkid) {
        this.bkid = bkid;
    }

    public int getSqid() {
        return sqid;
    }

    public void setSqid(int sqid) {
        this.sqid = sqid;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBh_reason() {
        return bh_reason;
    }

    public void setBh_reason(String bh_reason) {
        this.bh_reason = bh_reason;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the constructor: date, reason, teacher_name, rolename
     * and bk_date, then bukaCount, and so on through bh_reason. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(reason);
        dest.writeString(teacher_name);
        dest.writeString(rolename);
        dest.writeString(bk_date);
        dest.writeInt(bukaCount);
        dest.writeString(icon);
        dest.writeInt(nid);
        dest.writeString(shiduan);
        dest.writeInt(bkid);
        dest.writeInt(sqid);
        dest.writeInt(spid);
        dest.writeString(team_name);
        dest.writeString(sp_name);
        dest.writeInt(status);
        dest.writeString(bh_reason);
    }
}
