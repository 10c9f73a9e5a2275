/*
 * Holds one record made of strings, ints, a string list and a string array, with a plain getter
 * and setter for each, and lets it pass between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must visit the fields in the same order and with matching write and
 * read calls, because a Parcel carries values by position only. CREATOR is the entry point the
 * framework uses to rebuild an instance. Nothing is checked or defaulted beyond Java's zero and
 * null.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Qingjia implements Parcelable {

  /**
   * Int fields such as this one hold 0 until set, so after a Parcel round trip an unset id cannot
   * be told apart from a real 0.
   */
  private int qjid;
  private String date;
  private String isQjOrXj;
  private String sdStart;
  private String sdEnd;
  private String xj_end;
  private String type;
  private int userid;
  private int spid;
  private String sp_beizhu;
  private String xj_shichang;
  private int xj_status;
  private String sp_name;
  private String xj_sp_team_name;
  private String end;
  private int xj_spid;
  private String shichang;
  private String jobtitle;
  private String start;
  private String sp_team_name;
  private String xj_sp_name;
  private String team_name;
  /**
   * Written with writeStringList and rebuilt with createStringArrayList, so the receiver gets its
   * own ArrayList, and a null list comes back as null.
   */
  private List<String> zhengzhuang;
  private String beizhu;
  private String xj_sdEnd;
  private int status;
  private String username;
  private String xj_sp_beizhu;
  /**
   * Sent with writeStringArray and rebuilt with createStringArray, so a null array comes back as
   * null.
   */
  private String[] img;

  public String getXj_sp_beizhu() {
    return xj_sp_beizhu;
  }

  public void setXj_sp_beizhu(String xj_sp_beizhu) {
    this.xj_sp_beizhu = xj_sp_beizhu;
  }

  public int getQjid() {
    return qjid;
  }

  public void setQjid(int qjid) {
    this.qjid = qjid;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getIsQjOrXj() {
    return isQjOrXj;
  }

  public void setIsQjOrXj(String isQjOrXj) {
    this.isQjOrXj = isQjOrXj;
  }

  public String getSdStart() {
    return sdStart;
  }

  public void setSdStart(String sdStart) {
    this.sdStart = sdStart;
  }

  public String getSdEnd() {
    return sdEnd;
  }

  public void setSdEnd(String sdEnd) {
    this.sdEnd = sdEnd;
  }

  public String getXj_end() {
    return xj_end;
  }

  public void setXj_end(String xj_end) {
    this.xj_end = xj_end;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getUserid() {
    return userid;
  }

  public void setUserid(int userid) {
    this.userid = userid;
  }

  public int getSpid() {
    return spid;
  }

  public void setSpid(int spid) {
    this.spid = spid;
  }

  public String getSp_beizhu() {
    return sp_beizhu;
  }

  public void setSp_beizhu(String sp_beizhu) {
    this.sp_beizhu = sp_beizhu;
  }

  public String getXj_shichang() {
    return xj_shichang;
  }

  public void setXj_shichang(String xj_shichang) {
    this.xj_shichang = xj_shichang;
  }

  public int getXj_status() {
    return xj_status;
  }

  public void setXj_status(int xj_status) {
    this.xj_status = xj_status;
  }

  public String getSp_name() {
    return sp_name;
  }

  public void setSp_name(String sp_name) {
    this.sp_name = sp_name;
  }

  public String getXj_sp_team_name() {
    return xj_sp_team_name;
  }

  public void setXj_sp_team_name(String xj_sp_team_name) {
    this.xj_sp_team_name = xj_sp_team_name;
  }

  public String getEnd() {
    return end;
  }

  public void setEnd(String end) {
    this.end = end;
  }

  public int getXj_spid() {
    return xj_spid;
  }

  public void setXj_spid(int xj_spid) {
    this.xj_spid = xj_spid;
  }

  public String getShichang() {
    return shichang;
  }

  public void setShichang(String shichang) {
    this.shichang = shichang;
  }

  public String getJobtitle() {
    return jobtitle;
  }

  public void setJobtitle(String jobtitle) {
    this.jobtitle = jobtitle;
  }

  public String getStart() {
    return start;
  }

  public void setStart(String start) {
    this.start = start;
  }

  public String getSp_team_name() {
    return sp_team_name;
  }

  public void setSp_team_name(String sp_team_name) {
    this.sp_team_name = sp_team_name;
  }

  public String getXj_sp_name() {
    return xj_sp_name;
  }

  public void setXj_sp_name(String xj_sp_name) {
    this.xj_sp_name = xj_sp_name;
  }

  public String getTeam_name() {
    return team_name;
  }

  public void setTeam_name(String team_name) {
    this.team_name = team_name;
  }

  /**
   * Returns the stored list itself, so changes the caller makes show up in this object.
   */
  public List<String> getZhengzhuang() {
    return zhengzhuang;
  }

  public void setZhengzhuang(List<String> zhengzhuang) {
    this.zhengzhuang = zhengzhuang;
  }

  public String getBeizhu() {
    return beizhu;
  }

  public void setBeizhu(String beizhu) {
    this.beizhu = beizhu;
  }

  public String getXj_sdEnd() {
    return xj_sdEnd;
  }

  public void setXj_sdEnd(String xj_sdEnd) {
    this.xj_sdEnd = xj_sdEnd;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * Returns the stored array itself, so writing into its slots changes this object.
   */
  public String[] getImg() {
    return img;
  }

  /**
   * Stores the caller's array as given, with no copy, so later changes the caller makes to it are
   * seen here.
   */
  public void setImg(String[] img) {
    this.img = img;
  }

  /**
   * 0 tells the framework that the flattened contents carry no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes each field in a fixed order that the Parcel constructor reads back one for one. Adding,
   * removing or reordering a line here without the same change there shifts every later value. For
   * example, an extra writeInt after qjid would make date start reading from that int's bytes.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.qjid);
    dest.writeString(this.date);
    dest.writeString(this.isQjOrXj);
    dest.writeString(this.sdStart);
    dest.writeString(this.sdEnd);
    dest.writeString(this.xj_end);
    dest.writeString(this.type);
    dest.writeInt(this.userid);
    dest.writeInt(this.spid);
    dest.writeString(this.sp_beizhu);
    dest.writeString(this.xj_shichang);
    dest.writeInt(this.xj_status);
    dest.writeString(this.sp_name);
    dest.writeString(this.xj_sp_team_name);
    dest.writeString(this.end);
    dest.writeInt(this.xj_spid);
    dest.writeString(this.shichang);
    dest.writeString(this.jobtitle);
    dest.writeString(this.start);
    dest.writeString(this.sp_team_name);
    dest.writeString(this.xj_sp_name);
    dest.writeString(this.team_name);
    // The list sits mid-stream, between team_name and beizhu, so the matching
    // createStringArrayList must sit at the same position in the constructor.
    dest.writeStringList(this.zhengzhuang);
    dest.writeString(this.beizhu);
    dest.writeString(this.xj_sdEnd);
    dest.writeInt(this.status);
    dest.writeString(this.username);
    dest.writeString(this.xj_sp_beizhu);
    dest.writeStringArray(this.img);
  }

  /**
   * Rebuilds an instance by reading in exactly the order writeToParcel wrote. It is protected so
   * that outside code goes through CREATOR.
   */
  protected Qingjia(Parcel in) {
    this.qjid = in.readInt();
    this.date = in.readString();
    this.isQjOrXj = in.readString();
    this.sdStart = in.readString();
    this.sdEnd = in.readString();
    this.xj_end = in.readString();
    this.type = in.readString();
    this.userid = in.readInt();
    this.spid = in.readInt();
    this.sp_beizhu = in.readString();
    this.xj_shichang = in.readString();
    this.xj_status = in.readInt();
    this.sp_name = in.readString();
    this.xj_sp_team_name = in.readString();
    this.end = in.readString();
    this.xj_spid = in.readInt();
    this.shichang = in.readString();
    this.jobtitle = in.readString();
    this.start = in.readString();
    this.sp_team_name = in.readString();
    this.xj_sp_name = in.readString();
    this.team_name = in.readString();
    this.zhengzhuang = in.createStringArrayList();
    this.beizhu = in.readString();
    this.xj_sdEnd = in.readString();
    this.status = in.readInt();
    this.username = in.readString();
    this.xj_sp_beizhu = in.readString();
    this.img = in.createStringArray();
  }

  /**
   * Must stay public static final and be named CREATOR, since Android finds it by that name when
   * unparceling, for example from an Intent extra.
   */
  public static final Parcelable.Creator<Qingjia> CREATOR = new Parcelable.Creator<Qingjia>() {
    @Override public Qingjia createFromParcel(Parcel source) {
      return new Qingjia(source);
    }

    // Returns a typed array of the requested size with every slot null, which the framework uses
    // when it reads arrays of these objects.
    @Override public Qingjia[] newArray(int size) {
      return new Qingjia[size];
    }
  };
}
