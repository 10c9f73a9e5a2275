/*
 * Plain data holder with thirty-two fields, twenty-four doubles and eight Strings, each exposed
 * through a getter and a setter with no other logic. Unlike the other beans here it does not
 * implement Parcelable, so it cannot be written to a Parcel with writeParcelable as it stands. No
 * constructor is declared, so the implicit no-argument one leaves every double at 0.0 and every
 * String at null until a setter runs.
 */
package com.ralteria.pes1.bean;

public class Yjfx {
    /**
     * A double left unset reads as 0.0, the same as a real zero, so the getter alone cannot tell
     * the two apart.
     */
    private double wandbz;
    /**
     * The tj fields and the r_zong fields are Strings while the rest are doubles. Those values
     * keep whatever text form they were set with and must be parsed before any arithmetic.
     */
    private String tjrl;
    private double wjzf;
    private double wcdbz;
    private double wczf;
    private String r_zonggrl;
    private String tjdbz;
    private double zjrl;
    private String tjzf;
    private double zcdbz;
    /**
     * zongrl is a double while r_zonggrl is a String. They are independent fields and no code here
     * links them.
     */
    private double zongrl;
    private double zcrl;
    private double zcshhf;
    private double zjdbz;
    private double wanrl;
    private double zongzf;
    private double zjzf;
    private double wcshhf;
    private String r_zongdbz;
    private double wanzf;
    private double zczf;
    private double zongdbz;
    private double wcrl;
    private String r_zongzf;
    private String tjshhf;
    private double wjdbz;
    private double wanshhf;
    private double zongshhf;
    private double zjshhf;

    /**
     * Getters return the stored value unchanged and setters overwrite it with no range or null
     * checks, so negative or NaN doubles and null Strings are kept as given.
     */
    public double getWandbz() {
        return wandbz;
    }

    public void setWandbz(double wandbz) {
        this.wandbz = wandbz;
    }

    public String getTjrl() {
        return tjrl;
    }

    public void setTjrl(String tjrl) {
        this.tjrl = tjrl;
    }

    public double getWjzf() {
        return wjzf;
    }

    public void setWjzf(double wjzf) {
        this.wjzf = wjzf;
    }

    public double getWcdbz() {
        return wcdbz;
    }

    public void setWcdbz(double wcdbz) {
        this.wcdbz = wcdbz;
    }

    public double getWczf() {
        return wczf;
    }

    public void setWczf(double wczf) {
        this.wczf = wczf;
    }

    public String getR_zonggrl() {
        return r_zonggrl;
    }

    /**
     * Accepts any String, including null or text that is not numeric, because nothing here
     * validates it.
     */
    public void setR_zonggrl(String r_zonggrl) {
        this.r_zonggrl = r_zonggrl;
    }

    public String getTjdbz() {
        return tjdbz;
    }

    public void setTjdbz(String tjdbz) {
        this.tjdbz = tjdbz;
    }

    public double getZjrl() {
        return zjrl;
    }

    public void setZjrl(double zjrl) {
        this.zjrl = zjrl;
    }

    public String getTjzf() {
        return tjzf;
    }

    public void setTjzf(String tjzf) {
        this.tjzf = tjzf;
    }

    public double getZcdbz() {
        return zcdbz;
    }

    public void setZcdbz(double zcdbz) {
        this.zcdbz = zcdbz;
    }

    public double getZongrl() {
        return zongrl;
    }

    public void setZongrl(double zongrl) {
        this.zongrl = zongrl;
    }

    public double getZcrl() {
        return zcrl;
    }

    public void setZcrl(double zcrl) {
        this.zcrl = zcrl;
    }

    public double getZcshhf() {
        return zcshhf;
    }

    public void setZcshhf(double zcshhf) {
        this.zcshhf = zcshhf;
    }

    public double getZjdbz() {
        return zjdbz;
    }

    public void setZjdbz(double zjdbz) {
        this.zjdbz = zjdbz;
    }

    public double getWanrl() {
        return wanrl;
    }

    public void setWanrl(double wanrl) {
        this.wanrl = wanrl;
    }

    public double getZongzf() {
        return zongzf;
    }

    public void setZongzf(double zongzf) {
        this.zongzf = zongzf;
    }

    public double getZjzf() {
        return zjzf;
    }

    public void setZjzf(double zjzf) {
        this.zjzf = zjzf;
    }

    public double getWcshhf() {
        return wcshhf;
    }

    public void setWcshhf(double wcshhf) {
        this.wcshhf = wcshhf;
    }

    public String getR_zongdbz() {
        return r_zongdbz;
    }

    public void setR_zongdbz(String r_zongdbz) {
        this.r_zongdbz = r_zongdbz;
    }

    public double getWanzf() {
        return wanzf;
    }

    public void setWanzf(double wanzf) {
        this.wanzf = wanzf;
    }

    public double getZczf() {
        return zczf;
    }

    public void setZczf(double zczf) {
        this.zczf = zczf;
    }

    public double getZongdbz() {
        return zongdbz;
    }

    public void setZongdbz(double zongdbz) {
        this.zongdbz = zongdbz;
    }

    public double getWcrl() {
        return wcrl;
    }

    public void setWcrl(double wcrl) {
        this.wcrl = wcrl;
    }

    public String getR_zongzf() {
        return r_zongzf;
    }

    public void setR_zongzf(String r_zongzf) {
        this.r_zongzf = r_zongzf;
    }

    public String getTjshhf() {
        return tjshhf;
    }

    public void setTjshhf(String tjshhf) {
        this.tjshhf = tjshhf;
    }

    public double getWjdbz() {
        return wjdbz;
    }

    public void setWjdbz(double wjdbz) {
        this.wjdbz = wjdbz;
    }

    public double getWanshhf() {
        return wanshhf;
    }

    public void setWanshhf(double wanshhf) {
        this.wanshhf = wanshhf;
    }

    public double getZongshhf() {
        return zongshhf;
    }

    public void setZongshhf(double zongshhf) {
        this.zongshhf = zongshhf;
    }

    public double getZjshhf() {
        return zjshhf;
    }

    public void setZjshhf(double zjshhf) {
        this.zjshhf = zjshhf;
    }

    public double getWjrl() {
        return wjrl;
    }

    public void setWjrl(double wjrl) {
        this.wjrl = wjrl;
    }

    public double getWjshhf() {
        return wjshhf;
    }

    public void setWjshhf(double wjshhf) {
        this.wjshhf = wjshhf;
    }

    public String getR_zongshhf() {
        return r_zongshhf;
    }

    public void setR_zongshhf(String r_zongshhf) {
        this.r_zongshhf = r_zongshhf;
    }

    /**
     * These are declared after the accessors. Java allows fields anywhere in the class body, so
     * these three behave like the ones at the top.
     */
    private double wjrl;
    private double wjshhf;
    private String r_zongshhf;
}
