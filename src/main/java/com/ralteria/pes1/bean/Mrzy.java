/*
 * Carries one item between Android components by implementing Parcelable: an hwid, a tid, subject,
 * content, image strings, a date, a teacher nickname, two int counts and an isSend string.
 * writeToParcel flattens the fields, and the Parcel constructor, reached through CREATOR, reads
 * them back. Both sides must list the same fields in the same order with matching read and write
 * calls, because a Parcel stores no field names. Adding or swapping a field on only one side
 * shifts every later value.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 Mrzy:每日作业
 * */

public class Mrzy implements Parcelable {
    private int hwid;
    private int tid;
    private String subject;
    private String content;
    private String[] img;
    private String date;
    private String teacher_nickname;
    private int yiTiJiaoCount;
    private int weiTiJiaoCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    String status;

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }



    /**
     * isSend is a String and travels last in the parcel, through writeString and readString.
     */
    private String isSend;


    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }



    /**
     * Android looks up this static CREATOR field by name to rebuild Mrzy objects from a Parcel and
     * to size arrays of them.
     */
    public static final Creator<Mrzy> CREATOR = new Creator<Mrzy>() {
        @Override
        public Mrzy createFromParcel(Parcel in) {
            return new Mrzy(in);
        }

        @Override
        public Mrzy[] newArray(int size) {
            return new Mrzy[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: two ints, two strings, a string array, two
     * strings, two ints, then one string. createStringArray matches writeStringArray and returns
     * null if a null array was written.
     */
    protected Mrzy(Parcel in) {
        hwid = in.readInt();
        tid = in.readInt();
        subject = in.readString();
        content = in.readString();
        img = in.createStringArray();
        date = in.readString();
        teacher_nickname=in.readString();
        yiTiJiaoCount = in.readInt();
        weiTiJiaoCount = in.readInt();
        isSend=in.readString();
    }

    public int getWeiTiJiaoCount() {
        return weiTiJiaoCount;
    }

    public void setWeiTiJiaoCount(int weiTiJiaoCount) {
        this.weiTiJiaoCount = weiTiJiaoCount;
    }

    public int getYiTiJiaoCount() {
        return yiTiJiaoCount;
    }

    public void setYiTiJiaoCount(int yiTiJiaoCount) {
        this.yiTiJiaoCount = yiTiJiaoCount;
    }

    public int getHwid() {
        return hwid;
    }

    public void setHwid(int hwid) {
        this.hwid = hwid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImg() {
        return img;
    }

    public void setImg(String[] img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hwid);
        dest.writeInt(tid);
        dest.writeString(subject);
        dest.writeString(content);
        // writeStringArray records the length first, so img may be null or empty and still read
        // back through createStringArray.
        dest.writeStringArray(img);
        dest.writeString(date);
        dest.writeString(teacher_nickname);
        dest.writeInt(yiTiJiaoCount);
        dest.writeInt(weiTiJiaoCount);
        dest.writeString(isSend);

    }
}
