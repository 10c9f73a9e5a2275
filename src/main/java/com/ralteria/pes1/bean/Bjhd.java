/*
 * Parcelable activity record. writeToParcel writes its nine fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR uses that constructor to rebuild
 * instances. Status is the only field that can change after creation.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级活动
 */
public class Bjhd implements Parcelable {
    private int caid;
    private int tid;
    private String title;
    private String content;
    private String date;
    private String activityDate;
    private String teacher_nickname;
    private String status;
    private String[] img;

    /**
     * Reads must mirror writeToParcel field for field: two ints, six strings, then the img array.
     * A new field has to be added at the same place in both methods, or every later field is read
     * shifted.
     */
    protected Bjhd(Parcel in) {
        caid = in.readInt();
        tid = in.readInt();
        title = in.readString();
        content = in.readString();
        date = in.readString();
        activityDate = in.readString();
        teacher_nickname = in.readString();
        status = in.readString();
        // A null array written by writeStringArray comes back as null here.
        img = in.createStringArray();
    }

    /**
     * Android finds this through the public static final field named CREATOR, so the name and
     * modifiers must stay.
     */
    public static final Creator<Bjhd> CREATOR = new Creator<Bjhd>() {
        @Override
        public Bjhd createFromParcel(Parcel in) {
            return new Bjhd(in);
        }

        @Override
        public Bjhd[] newArray(int size) {
            return new Bjhd[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(caid);
        dest.writeInt(tid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(date);
        dest.writeString(activityDate);
        dest.writeString(teacher_nickname);
        dest.writeString(status);
        dest.writeStringArray(img);
    }

    public int getCaid() {
        return caid;
    }

    public int getTid() {
        return tid;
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

    public String getActivityDate() {
        return activityDate;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only mutator, so status can change after the record is unparcelled.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getImg() {
        return img;
    }
}
