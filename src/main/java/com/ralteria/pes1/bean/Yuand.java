/*
 * Holds two nullable Integer ids, two Strings and a check flag, and carries them across Android
 * Parcels. Each Integer is preceded by a presence byte so that null survives the trip. The only
 * declared constructor reads from a Parcel.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Yuand implements Parcelable {
    private Integer hid;
    private Integer bcid;
    private String name;
    private String bcName;
    /**
     * This field is package-private, so same-package code can read or write it directly without
     * the accessors. It is parceled as one byte.
     */
    boolean ischeck;

    protected Yuand(Parcel in) {
        // A 0 byte means null. Any other byte means an int follows, which matches the 0 or 1
        // marker written by writeToParcel.
        if (in.readByte() == 0) {
            hid = null;
        } else {
            hid = in.readInt();
        }
        if (in.readByte() == 0) {
            bcid = null;
        } else {
            bcid = in.readInt();
        }
        name = in.readString();
        bcName = in.readString();
        ischeck = in.readByte() != 0;
    }

    public static final Creator<Yuand> CREATOR = new Creator<Yuand>() {
        @Override
        public Yuand createFromParcel(Parcel in) {
            return new Yuand(in);
        }

        @Override
        public Yuand[] newArray(int size) {
            return new Yuand[size];
        }
    };

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public Integer getHid() {
        return hid;
    }

    public void setHid(Integer hid) {
        this.hid = hid;
    }

    public Integer getBcid() {
        return bcid;
    }

    public void setBcid(Integer bcid) {
        this.bcid = bcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: with hid null and bcid 7, this writes byte 0, then byte 1 and int 7, then name,
        // bcName and the flag byte.
        if (hid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hid);
        }
        if (bcid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bcid);
        }
        dest.writeString(name);
        dest.writeString(bcName);
        dest.writeByte((byte) (ischeck ? 1 : 0));
    }
}
