/*
 * Holds one record of text fields, two int ids (dtid and nid) and five String arrays, and carries
 * it across Android Parcels. writeToParcel and the Parcel constructor must visit the same fields
 * in the same order, because a Parcel stores values by position with no field names. CREATOR is
 * the entry Android uses to rebuild the object from a Parcel. The only declared constructor takes
 * a Parcel, so there is no no-argument constructor, and the setters change fields only after
 * construction.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YinShi implements Parcelable {
    private String date;
    private String zaojia;
    private int dtid;
    private String wujia;
    private int nid;
    private String wucan;
    private String zaocan;
    private String wancan;
    /**
     * May be null: writeStringArray and createStringArray carry a null array through as null and
     * an empty array as empty.
     */
    private String[] wujiaImg;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getZaojia() {
        return zaojia;
    }

    public void setZaojia(String zaojia) {
        this.zaojia = zaojia;
    }

    public int getDtid() {
        return dtid;
    }

    public void setDtid(int dtid) {
        this.dtid = dtid;
    }

    public String getWujia() {
        return wujia;
    }

    public void setWujia(String wujia) {
        this.wujia = wujia;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getWucan() {
        return wucan;
    }

    public void setWucan(String wucan) {
        this.wucan = wucan;
    }

    public String getZaocan() {
        return zaocan;
    }

    public void setZaocan(String zaocan) {
        this.zaocan = zaocan;
    }

    public String getWancan() {
        return wancan;
    }

    public void setWancan(String wancan) {
        this.wancan = wancan;
    }

    public String[] getWujiaImg() {
        return wujiaImg;
    }

    public void setWujiaImg(String[] wujiaImg) {
        this.wujiaImg = wujiaImg;
    }

    public String[] getZaocanImg() {
        return zaocanImg;
    }

    public void setZaocanImg(String[] zaocanImg) {
        this.zaocanImg = zaocanImg;
    }

    public String[] getWucanImg() {
        return wucanImg;
    }

    public void setWucanImg(String[] wucanImg) {
        this.wucanImg = wucanImg;
    }

    public String[] getZaojiaImg() {
        return zaojiaImg;
    }

    public void setZaojiaImg(String[] zaojiaImg) {
        this.zaojiaImg = zaojiaImg;
    }

    public String[] getWancanImg() {
        return wancanImg;
    }

    public void setWancanImg(String[] wancanImg) {
        this.wancanImg = wancanImg;
    }

    /**
     * These are declared after the accessors, but their place in the Parcel is set only by
     * writeToParcel and the constructor, where they follow wujiaImg in this order.
     */
    private String[] zaocanImg;
    private String[] wucanImg;
    private String[] zaojiaImg;
    private String[] wancanImg;

    /**
     * Reads in the exact order writeToParcel wrote: date, zaojia, dtid, wujia, nid, the other
     * three Strings, then the five arrays. Adding, removing or reordering a field on one side
     * without the other shifts every later read onto the wrong value.
     */
    protected YinShi(Parcel in) {
        date = in.readString();
        zaojia = in.readString();
        dtid = in.readInt();
        wujia = in.readString();
        nid = in.readInt();
        wucan = in.readString();
        zaocan = in.readString();
        wancan = in.readString();
        wujiaImg = in.createStringArray();
        zaocanImg = in.createStringArray();
        wucanImg = in.createStringArray();
        zaojiaImg = in.createStringArray();
        wancanImg = in.createStringArray();
    }

    public static final Creator<YinShi> CREATOR = new Creator<YinShi>() {
        @Override
        public YinShi createFromParcel(Parcel in) {
            return new YinShi(in);
        }

        @Override
        public YinShi[] newArray(int size) {
            return new YinShi[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. A null String is written so that readString returns null on the reading
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(zaojia);
        dest.writeInt(dtid);
        dest.writeString(wujia);
        dest.writeInt(nid);
        dest.writeString(wucan);
        dest.writeString(zaocan);
        dest.writeString(wancan);
        dest.writeStringArray(wujiaImg);
        dest.writeStringArray(zaocanImg);
        dest.writeStringArray(wucanImg);
        dest.writeStringArray(zaojiaImg);
        dest.writeStringArray(wancanImg);
    }
}
