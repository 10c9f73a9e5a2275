package com.ralteria.pes1.bean;

/**
 * 学园简介
 */
public class Xyjj {
    private int syid;
    private String title;
    private String content;
    private String address;
    private String phone;
    private String[] img;

    public int getSyid() {
        return syid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String[] getImg() {
        return img;
    }
}
