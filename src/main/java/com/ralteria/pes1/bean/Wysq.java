/*
 * Carries one record of names, numeric ids, several date strings, a boolean flag and two lists of
 * image strings, and lets Android move it between components as a Parcel. writeToParcel flattens
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The only constructor takes a Parcel, so there is no no-arg constructor;
 * the setters update fields one at a time.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Wysq implements Parcelable {

    private String date;
    private int hid;
    private String teacher_name;
    private int nid;
    private String py;
    private int wyid;
    private String wyDate;
    private int tid;
    private int sid;
    private String student_name;
    private String bz;
    private String shm;
    private String cyDate;
    private boolean status;
    private List<String> img;
    private List<String> wyImg;

    /**
     * Reads must follow writeToParcel field for field, because a Parcel holds values without
     * names. Swapping two reads of the same type silently mixes their values, and swapping an int
     * with a string misreads everything after it.
     */
    protected Wysq(Parcel in) {
        date = in.readString();
        hid = in.readInt();
        teacher_name = in.readString();
        nid = in.readInt();
        py = in.readString();
        wyid = in.readInt();
        wyDate = in.readString();
        tid = in.readInt();
        sid = in.readInt();
        student_name = in.readString();
        bz = in.readString();
        shm = in.readString();
        cyDate = in.readString();
        // The boolean is rebuilt from the single byte written as 1 or 0, and any non-zero byte
        // reads as true.
        status = in.readByte() != 0;
        img = in.createStringArrayList();
        wyImg = in.createStringArrayList();
    }

    /**
     * Android looks up this public static field by name to rebuild Wysq objects, and newArray
     * supplies typed arrays when unparceling arrays.
     */
    public static final Creator<Wysq> CREATOR = new Creator<Wysq>() {
        @Override
        public Wysq createFromParcel(Parcel in) {
            return new Wysq(in);
        }

        @Override
        public Wysq[] newArray(int size) {
            return new Wysq[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public int getWyid() {
        return wyid;
    }

    public void setWyid(int wyid) {
        this.wyid = wyid;
    }

    public String getWyDate() {
        return wyDate;
    }

    public void setWyDate(String wyDate) {
        this.wyDate = wyDate;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getShm() {
        return shm;
    }

    public void setShm(String shm) {
        this.shm = shm;
    }

    public String getCyDate() {
        return cyDate;
    }

    public void setCyDate(String cyDate) {
        this.cyDate = cyDate;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<String> getWyImg() {
        return wyImg;
    }

    public void setWyImg(List<String> wyImg) {
        this.wyImg = wyImg;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * Adding a field means adding a write here and a read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(hid);
        dest.writeString(teacher_name);
        dest.writeInt(nid);
        dest.writeString(py);
        dest.writeInt(wyid);
        dest.writeString(wyDate);
        dest.writeInt(tid);
        dest.writeInt(sid);
        dest.writeString(student_name);
        dest.writeString(bz);
        dest.writeString(shm);
        dest.writeString(cyDate);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeStringList(img);
        dest.writeStringList(wyImg);
    }
}
