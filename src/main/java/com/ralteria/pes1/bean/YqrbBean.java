/*
 * Daily health report that can pass between Android components as a Parcelable: eid, date, an int
 * status, temperature and symptom text, the int flags goOut and contact, and a remark. The int and
 * String values are interleaved, so the Parcel constructor and writeToParcel must agree on the
 * exact sequence.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疫情日报：体温、症状、外出和接触情况
 */
public class YqrbBean implements Parcelable {
    private int eid;
    private String date;
    private int status;
    /**
     * Temperature is kept as text, not as a number, so any numeric comparison must parse it first.
     */
    private String temperature;
    private String symptom;
    private int goOut;
    private int contact;
    private String remark;

    /**
     * The order is int, string, int, string, string, int, int, string. Swapping any two reads of
     * different types would misread every later value, because a Parcel holds no field names.
     */
    protected YqrbBean(Parcel in) {
        eid = in.readInt();
        date = in.readString();
        status = in.readInt();
        temperature = in.readString();
        symptom = in.readString();
        goOut = in.readInt();
        contact = in.readInt();
        remark = in.readString();
    }

    public static final Creator<YqrbBean> CREATOR = new Creator<YqrbBean>() {
        @Override
        public YqrbBean createFromParcel(Parcel in) {
            return new YqrbBean(in);
        }

        @Override
        public YqrbBean[] newArray(int size) {
            return new YqrbBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor above, one value at a time.
        dest.writeInt(eid);
        dest.writeString(date);
        dest.writeInt(status);
        dest.writeString(temperature);
        dest.writeString(symptom);
        dest.writeInt(goOut);
        dest.writeInt(contact);
        dest.writeString(remark);
    }

    public int getEid() {
        return eid;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getSymptom() {
        return symptom;
    }

    public int getGoOut() {
        return goOut;
    }

    public int getContact() {
        return contact;
    }

    public String getRemark() {
        return remark;
    }
}
