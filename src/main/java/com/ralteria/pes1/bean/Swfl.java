/*
 * Holds one record made of an int yyid, two strings, a run of double values and an icon string,
 * with a getter and setter for each, and makes it Parcelable for passing between Android
 * components. writeToParcel and the Parcel constructor must walk the fields in the same order with
 * matching types: one int, two strings, twenty-four doubles, then one string. Because a Parcel
 * stores values by position, a mismatch does not fail with a clear error. Instead every later
 * value shifts, which then reads as garbage or throws.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Swfl implements Parcelable {

  private int yyid;
  private String type;
  private String name;
  /**
   * Double fields start at 0.0, so after parceling an unset value and a real zero look the same.
   */
  private double rl;
  private double zf;
  private double dbz;
  private double shhf;
  private double ssxw;
  private double las;
  private double gai;
  private double su;
  private double mei;
  private double ys;
  private double tie;
  private double wssc;
  private double meng;
  private double wsse;
  private double xin;
  private double wssa;
  private double dgc;
  private double tong;
  private double lb;
  private double jia;
  private double ling;
  private double shc;
  private double na;
  private double xi;
  private String icon;

  public int getYyid() {
    return yyid;
  }

  public void setYyid(int yyid) {
    this.yyid = yyid;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getRl() {
    return rl;
  }

  public void setRl(double rl) {
    this.rl = rl;
  }

  public double getZf() {
    return zf;
  }

  public void setZf(double zf) {
    this.zf = zf;
  }

  public double getDbz() {
    return dbz;
  }

  public void setDbz(double dbz) {
    this.dbz = dbz;
  }

  public double getShhf() {
    return shhf;
  }

  public void setShhf(double shhf) {
    this.shhf = shhf;
  }

  public double getSsxw() {
    return ssxw;
  }

  public void setSsxw(double ssxw) {
    this.ssxw = ssxw;
  }

  public double getLas() {
    return las;
  }

  public void setLas(double las) {
    this.las = las;
  }

  public double getGai() {
    return gai;
  }

  public void setGai(double gai) {
    this.gai = gai;
  }

  public double getSu() {
    return su;
  }

  public void setSu(double su) {
    this.su = su;
  }

  public double getMei() {
    return mei;
  }

  public void setMei(double mei) {
    this.mei = mei;
  }

  public double getYs() {
    return ys;
  }

  public void setYs(double ys) {
    this.ys = ys;
  }

  public double getTie() {
    return tie;
  }

  public void setTie(double tie) {
    this.tie = tie;
  }

  public double getWssc() {
    return wssc;
  }

  public void setWssc(double wssc) {
    this.wssc = wssc;
  }

  public double getMeng() {
    return meng;
  }

  public void setMeng(double meng) {
    this.meng = meng;
  }

  public double getWsse() {
    return wsse;
  }

  public void setWsse(double wsse) {
    this.wsse = wsse;
  }

  public double getXin() {
    return xin;
  }

  public void setXin(double xin) {
    this.xin = xin;
  }

  public double getWssa() {
    return wssa;
  }

  public void setWssa(double wssa) {
    this.wssa = wssa;
  }

  public double getDgc() {
    return dgc;
  }

  public void setDgc(double dgc) {
    this.dgc = dgc;
  }

  public double getTong() {
    return tong;
  }

  public void setTong(double tong) {
    this.tong = tong;
  }

  public double getLb() {
    return lb;
  }

  public void setLb(double lb) {
    this.lb = lb;
  }

  public double getJia() {
    return jia;
  }

  public void setJia(double jia) {
    this.jia = jia;
  }

  public double getLing() {
    return ling;
  }

  public void setLing(double ling) {
    this.ling = ling;
  }

  public double getShc() {
    return shc;
  }

  public void setShc(double shc) {
    this.shc = shc;
  }

  public double getNa() {
    return na;
  }

  public void setNa(double na) {
    this.na = na;
  }

  public double getXi() {
    return xi;
  }

  public void setXi(double xi) {
    this.xi = xi;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * 0 tells the framework that no file descriptors are among the flattened contents.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the int, the two strings, each double in declaration order, then icon last. Since
   * writeDouble uses 8 bytes, the twenty-four doubles take 192 bytes between name and icon.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.yyid);
    dest.writeString(this.type);
    dest.writeString(this.name);
    dest.writeDouble(this.rl);
    dest.writeDouble(this.zf);
    dest.writeDouble(this.dbz);
    dest.writeDouble(this.shhf);
    dest.writeDouble(this.ssxw);
    dest.writeDouble(this.las);
    dest.writeDouble(this.gai);
    dest.writeDouble(this.su);
    dest.writeDouble(this.mei);
    dest.writeDouble(this.ys);
    dest.writeDouble(this.tie);
    dest.writeDouble(this.wssc);
    dest.writeDouble(this.meng);
    dest.writeDouble(this.wsse);
    dest.writeDouble(this.xin);
    dest.writeDouble(this.wssa);
    dest.writeDouble(this.dgc);
    dest.writeDouble(this.tong);
    dest.writeDouble(this.lb);
    dest.writeDouble(this.jia);
    dest.writeDouble(this.ling);
    dest.writeDouble(this.shc);
    dest.writeDouble(this.na);
    dest.writeDouble(this.xi);
    // icon is the only value after the doubles, so a missing or extra double above moves the
    // position it is read from.
    dest.writeString(this.icon);
  }

  /**
   * Reads values back in the same order and with the same types that writeToParcel wrote them. It
   * is protected so callers rebuild instances through CREATOR.
   */
  protected Swfl(Parcel in) {
    this.yyid = in.readInt();
    this.type = in.readString();
    this.name = in.readString();
    this.rl = in.readDouble();
    this.zf = in.readDouble();
    this.dbz = in.readDouble();
    this.shhf = in.readDouble();
    this.ssxw = in.readDouble();
    this.las = in.readDouble();
    this.gai = in.readDouble();
    this.su = in.readDouble();
    this.mei = in.readDouble();
    this.ys = in.readDouble();
    this.tie = in.readDouble();
    this.wssc = in.readDouble();
    this.meng = in.readDouble();
    this.wsse = in.readDouble();
    this.xin = in.readDouble();
    this.wssa = in.readDouble();
    this.dgc = in.readDouble();
    this.tong = in.readDouble();
    this.lb = in.readDouble();
    this.jia = in.readDouble();
    this.ling = in.readDouble();
    this.shc = in.readDouble();
    this.na = in.readDouble();
    this.xi = in.readDouble();
    this.icon = in.readString();
  }

  /**
   * Found by name by the Android framework when unparceling, so it must stay public static final
   * and be named CREATOR.
   */
  public static final Parcelable.Creator<Swfl> CREATOR = new Parcelable.Creator<Swfl>() {
    @Override public Swfl createFromParcel(Parcel source) {
      return new Swfl(source);
    }

    // Returns an array of the given size with all slots null.
    @Override public Swfl[] newArray(int size) {
      return new Swfl[size];
    }
  };
}
