/*
 * Plain holder of one int id and six string fields, each exposed through a getter and setter that
 * store and return the value unchanged.
 */
package com.ralteria.pes1.bean;

public class Czqx {
    /**
     * sdid is 0 until setSdid is called, because no constructor sets it.
     */
    private int sdid;
    private String yl;
    /**
     * The string fields start as null and stay null unless a setter assigns them.
     */
    private String gao;
    private String zhong;
    private String di;
    private String sex;
    private String type;

    public int getSdid() {
        return sdid;
    }

    public void setSdid(int sdid) {
        this.sdid = sdid;
    }

    public String getYl() {
        return yl;
    }

    public void setYl(String yl) {
        this.yl = yl;
    }

    public String getGao() {
        return gao;
    }

    public void setGao(String gao) {
        this.gao = gao;
    }

    public String getZhong() {
        return zhong;
    }

    public void setZhong(String zhong) {
        this.zhong = zhong;
    }

    public String getDi() {
        return di;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
