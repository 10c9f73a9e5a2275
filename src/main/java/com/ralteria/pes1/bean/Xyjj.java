/*
 * Introduction record that can pass between Android components as a Parcelable. It carries an int
 * syid, four text fields and a String array of images. writeToParcel and the Parcel constructor
 * must keep the same field order: int, four strings, then the array.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学园简介
 */
public class Xyjj implements Parcelable {
    private int syid;
    private String title;
    private String content;
    private String address;
    private String phone;
    private String[] img;

    protected Xyjj(Parcel in) {
        syid = in.readInt();
        title = in.readString();
        content = in.readString();
        address = in.readString();
        phone = in.readString();
        // createStringArray is the read counterpart of writeStringArray in writeToParcel. Both sit
        // in the sixth position, after the four strings, so they stay aligned.
        img = in.createStringArray();
    }

    /**
     * Static factory that the framework finds by the name CREATOR. It delegates to the Parcel
     * constructor, so any change to field order belongs there and in writeToParcel.
     */
    public static final Creator<Xyjj> CREATOR = new Creator<Xyjj>() {
        @Override
        public Xyjj createFromParcel(Parcel in) {
            return new Xyjj(in);
        }

        @Override
        public Xyjj[] newArray(int size) {
            return new Xyjj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(syid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeStringArray(img);
    }

    public int getSyid() {
        return syid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String[] getImg() {
        return img;
    }
}
