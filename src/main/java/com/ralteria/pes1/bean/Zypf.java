/*
 * Carries one record with text, images, a video and its cover image, date strings, int ids and a
 * status flag, and can be passed through an Android Parcel. writeToParcel writes every field in
 * one fixed order, and the protected Parcel constructor reads them back in the same order and with
 * the same types, so the two must always be edited together. CREATOR is what Parcel uses to
 * rebuild single instances and arrays. The only declared constructor takes a Parcel.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Zypf implements Parcelable {

    private String pgr_name;
    private String date;
    private int tjrid;
    private String videoImg;
    private String icon;
    private String video;
    private int pgrid;
    private String content;
    private int wcid;
    private String pg_date;
    private String pingyu;
    private int pingfen;
    private String name;
    private int hwid;
    private int shichang;

    private boolean status;
    private List<String> img;

    /**
     * Must mirror writeToParcel exactly: a field read out of order or with the wrong type shifts
     * every later read. For example, swapping a readInt and a readString here would misread all
     * the fields after them.
     */
    protected Zypf(Parcel in) {
        date = in.readString();
        tjrid = in.readInt();
        videoImg = in.readString();
        icon = in.readString();
        video = in.readString();
        pgrid = in.readInt();
        content = in.readString();
        wcid = in.readInt();
        pg_date = in.readString();
        // pgr_name is read tenth, after pg_date, which matches where writeToParcel writes it
        // rather than where it is declared.
        pgr_name = in.readString();
        pingyu = in.readString();
        pingfen = in.readInt();
        name = in.readString();
        hwid = in.readInt();
        shichang = in.readInt();
        // Any nonzero byte gives true; writeToParcel writes only 1 or 0.
        status = in.readByte() != 0;
        // Builds a new list from the parcel; a list written as null comes back as null.
        img = in.createStringArrayList();
    }

    public String getPgr_name() {
        return pgr_name;
    }

    public void setPgr_name(String pgr_name) {
        this.pgr_name = pgr_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTjrid() {
        return tjrid;
    }

    public void setTjrid(int tjrid) {
        this.tjrid = tjrid;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPgrid() {
        return pgrid;
    }

    public void setPgrid(int pgrid) {
        this.pgrid = pgrid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWcid() {
        return wcid;
    }

    public void setWcid(int wcid) {
        this.wcid = wcid;
    }

    public String getPg_date() {
        return pg_date;
    }

    public void setPg_date(String pg_date) {
        this.pg_date = pg_date;
    }

    public String getPingyu() {
        return pingyu;
    }

    public void setPingyu(String pingyu) {
        this.pingyu = pingyu;
    }

    public int getPingfen() {
        return pingfen;
    }

    public void setPingfen(int pingfen) {
        this.pingfen = pingfen;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHwid() {
        return hwid;
    }

    public void setHwid(int hwid) {
        this.hwid = hwid;
    }

    public boolean isStatus() {
        return status;
    }

    public int getShichang() {
        return shichang;
    }

    public void setShichang(int shichang) {
        this.shichang = shichang;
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


    /**
     * The order here defines the layout the constructor reads. A new field needs a write appended
     * here and the matching read appended at the end of the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(tjrid);
        dest.writeString(videoImg);
        dest.writeString(icon);
        dest.writeString(video);
        dest.writeInt(pgrid);
        dest.writeString(content);
        dest.writeInt(wcid);
        dest.writeString(pg_date);
        dest.writeString(pgr_name);
        dest.writeString(pingyu);
        dest.writeInt(pingfen);
        dest.writeString(name);
        dest.writeInt(hwid);
        dest.writeInt(shichang);
        // The boolean is encoded as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeStringList(img);
    }

    /**
     * 0 means the parceled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR, which the framework uses to rebuild
     * Zypf objects from a Parcel.
     */
    public static final Creator<Zypf> CREATOR = new Creator<Zypf>() {
        @Override
        public Zypf createFromParcel(Parcel in) {
            return new Zypf(in);
        }

        @Override
        public Zypf[] newArray(int size) {
            // Returns an array of size nulls, which Parcel then fills.
            return new Zypf[size];
        }
    };
}
