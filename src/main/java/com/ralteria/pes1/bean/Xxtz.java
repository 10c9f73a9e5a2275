/*
 * Notification record that can pass between Android components as a Parcelable. writeToParcel
 * writes ntid first and then six strings. The Parcel constructor reads them back in the same
 * order, and CREATOR builds instances through that constructor.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息通知
 */
public class Xxtz implements Parcelable {
    private int ntid;
    private String type;
    private String title;
    private String content;
    private String date;
    private String icon;
    private String status;

    /**
     * Reads must mirror writeToParcel exactly: one int, then type, title, content, date, icon and
     * status. If one side changes order or gains a field and the other does not, every later value
     * lands in the wrong field.
     */
    protected Xxtz(Parcel in) {
        ntid = in.readInt();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        date = in.readString();
        icon = in.readString();
        status = in.readString();
    }

    /**
     * The Android framework looks up this static field by the name CREATOR when it rebuilds an
     * Xxtz from a Parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Xxtz> CREATOR = new Creator<Xxtz>() {
        @Override
        public Xxtz createFromParcel(Parcel in) {
            return new Xxtz(in);
        }

        @Override
        public Xxtz[] newArray(int size) {
            return new Xxtz[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are stored in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ntid);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(date);
        dest.writeString(icon);
        dest.writeString(status);
    }

    public int getNtid() {
        return ntid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }
}
