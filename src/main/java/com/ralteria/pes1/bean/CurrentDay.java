/*
 * Serializable record of measured values and related texts: doubles for temperature, height,
 * weight and a BMI value, a long create date, an int id and status, and string fields such as
 * tempStatus, wgStatus, toothdisease and period. Each field has a getter and setter that store and
 * return values unchanged, with no validation. No field is derived from another, so BMIValue is
 * kept as given rather than computed from height and weight. None of the fields is transient, so
 * Java serialization carries all of them.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class CurrentDay implements Serializable {
    /**
     * temperature and tempStatus are independent; nothing here derives the status from the number.
     */
    private double temperature;
    /**
     * BMIValue holds the number and BMI a separate text, and setting one never updates the other.
     */
    private double BMIValue;
    /**
     * create_date is a long whose unit this class does not fix, so every writer and reader has to
     * agree on it.
     */
    private long create_date;
    private int did;
    private double height;
    private String BMI;
    private String hefdisease;
    private String pang;
    private int status;
    private String name;
    private String tempStatus;
    private String redeyedisease;
    private String shou;
    private String toothdisease;
    private String mousedisease;
    private double weight;
    private String icon;
    /**
     * wgStatus is not tied to weight; each is set on its own.
     */
    private String wgStatus;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * period is a plain string and is serialized like the other non-transient fields.
     */
    private String period;

    public String getWgStatus() {
        return wgStatus;
    }

    public void setWgStatus(String wgStatus) {
        this.wgStatus = wgStatus;
    }

    public String getMousedisease() {
        return mousedisease;
    }

    public void setMousedisease(String mousedisease) {
        this.mousedisease = mousedisease;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToothdisease() {
        return toothdisease;
    }

    public void setToothdisease(String toothdisease) {
        this.toothdisease = toothdisease;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getShou() {
        return shou;
    }

    public void setShou(String shou) {
        this.shou = shou;
    }


    public String getRedeyedisease() {
        return redeyedisease;
    }

    public void setRedeyedisease(String redeyedisease) {
        this.redeyedisease = redeyedisease;
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getBMIValue() {
        return BMIValue;
    }

    public void setBMIValue(double BMIValue) {
        this.BMIValue = BMIValue;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long creat_date) {
        this.create_date = creat_date;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getHefdisease() {
        return hefdisease;
    }

    public void setHefdisease(String hefdisease) {
        this.hefdisease = hefdisease;
    }

    public String getPang() {
        return pang;
    }

    public void setPang(String pang) {
        this.pang = pang;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }
}
