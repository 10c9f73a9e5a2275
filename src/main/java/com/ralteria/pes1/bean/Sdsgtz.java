package com.ralteria.pes1.bean;

/**
 * 身高体重记录
 */
public class Sdsgtz {
    private int bid;
    private String date;
    private double height;
    private double weight;
    private String bmi;
    private String role;

    public int getBid() {
        return bid;
    }

    public String getDate() {
        return date;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public String getBmi() {
        return bmi;
    }

    public String getRole() {
        return role;
    }
}
