package com.ralteria.pes1.bean;

/**
 * 家长首页的模块
 */
public class Jzmk {
    private int rmid;
    private String name;
    private String img;
    private int number;

    public int getRmid() {
        return rmid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getNumber() {
        return number;
    }
}
