/*
 * Parcelable height and weight record. WriteToParcel and the Parcel constructor handle its six
 * fields in one shared order, and CREATOR rebuilds instances from that stream. Height and weight
 * are doubles, while bmi is carried as a string exactly as given and is not computed here.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身高体重记录
 */
public class Sdsgtz implements Parcelable {
    private int bid;
    private String date;
    private double height;
    private double weight;
    private String bmi;
    private String role;

    public int getBid() {
        return bid;
    }

    public String getDate() {
        return date;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public String getBmi() {
        return bmi;
    }

    public String getRole() {
        return role;
    }

    /**
     * The order must match writeToParcel: bid, date, height, weight, bmi, role. Reading a double
     * where a string was written would misread every field after it.
     */
    protected Sdsgtz(Parcel in) {
        bid = in.readInt();
        date = in.readString();
        height = in.readDouble();
        weight = in.readDouble();
        bmi = in.readString();
        role = in.readString();
    }

    /**
     * Must stay public static final and be named CREATOR for Parcel to find it.
     */
    public static final Creator<Sdsgtz> CREATOR = new Creator<Sdsgtz>() {
        @Override
        public Sdsgtz createFromParcel(Parcel in) {
            return new Sdsgtz(in);
        }

        @Override
        public Sdsgtz[] newArray(int size) {
            return new Sdsgtz[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeString(date);
        dest.writeDouble(height);
        dest.writeDouble(weight);
        dest.writeString(bmi);
        dest.writeString(role);
    }
}
