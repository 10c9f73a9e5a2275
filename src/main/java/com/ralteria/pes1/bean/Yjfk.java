/*
 * Carries one record of twenty fields across Android Parcels: four ints (fid, userid, solve and
 * shichang), one List of Strings (imgs) and fifteen Strings. Values go out through writeToParcel
 * and come back through the Parcel constructor, which CREATOR calls. Both must list the fields in
 * one shared order, since a Parcel keeps no field names. The only declared constructor takes a
 * Parcel, so creating an instance any other way needs same-package or subclass access, and the
 * setters fill or change fields afterwards.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Yjfk implements Parcelable {
    private int fid;
    private String jixing;
    private String clfa;
    private String video;
    private String type;
    private String sheng;
    private String tjDate;
    private int userid;
    private String version;
    private String content;
    private String phone;
    private String shi;
    private String clDate;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getJixing() {
        return jixing;
    }

    public void setJixing(String jixing) {
        this.jixing = jixing;
    }

    public String getClfa() {
        return clfa;
    }

    public void setClfa(String clfa) {
        this.clfa = clfa;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getTjDate() {
        return tjDate;
    }

    public void setTjDate(String tjDate) {
        this.tjDate = tjDate;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getClDate() {
        return clDate;
    }

    public void setClDate(String clDate) {
        this.clDate = clDate;
    }

    public int getSolve() {
        return solve;
    }

    public void setSolve(int solve) {
        this.solve = solve;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getQuxian() {
        return quxian;
    }

    public void setQuxian(String quxian) {
        this.quxian = quxian;
    }

    public int getShichang() {
        return shichang;
    }

    public void setShichang(int shichang) {
        this.shichang = shichang;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * These are declared below the accessors, yet in the Parcel they come after clDate, in this
     * order, as writeToParcel and the constructor fix it.
     */
    private int solve;
    private String videoCover;
    private String schoolName;
    private String quxian;
    private int shichang;
    private String username;
    /**
     * If never set, the int fields default to 0 and the Strings and imgs to null. A null list is
     * written as null and read back as null by createStringArrayList.
     */
    private List<String> imgs;

    /**
     * Mirrors writeToParcel field for field. For example, the ints are read at positions 1, 8, 14
     * and 18 of the twenty, exactly where fid, userid, solve and shichang were written. Moving one
     * write without the matching read makes the following reads pick up the wrong value type.
     */
    protected Yjfk(Parcel in) {
        fid = in.readInt();
        jixing = in.readString();
        clfa = in.readString();
        video = in.readString();
        type = in.readString();
        sheng = in.readString();
        tjDate = in.readString();
        userid = in.readInt();
        version = in.readString();
        content = in.readString();
        phone = in.readString();
        shi = in.readString();
        clDate = in.readString();
        solve = in.readInt();
        videoCover = in.readString();
        schoolName = in.readString();
        quxian = in.readString();
        shichang = in.readInt();
        username = in.readString();
        imgs = in.createStringArrayList();
    }

    /**
     * Android looks this field up by name to rebuild Yjfk objects. newArray returns an array of
     * the given size with every slot null.
     */
    public static final Creator<Yjfk> CREATOR = new Creator<Yjfk>() {
        @Override
        public Yjfk createFromParcel(Parcel in) {
            return new Yjfk(in);
        }

        @Override
        public Yjfk[] newArray(int size) {
            return new Yjfk[size];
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
     * flags is not used. imgs goes last through writeStringList, which pairs with
     * createStringArrayList in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(jixing);
        dest.writeString(clfa);
        dest.writeString(video);
        dest.writeString(type);
        dest.writeString(sheng);
        dest.writeString(tjDate);
        dest.writeInt(userid);
        dest.writeString(version);
        dest.writeString(content);
        dest.writeString(phone);
        dest.writeString(shi);
        dest.writeString(clDate);
        dest.writeInt(solve);
        dest.writeString(videoCover);
        dest.writeString(schoolName);
        dest.writeString(quxian);
        dest.writeInt(shichang);
        dest.writeString(username);
        dest.writeStringList(imgs);
    }
}
