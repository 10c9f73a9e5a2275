/*
 * Keeps one record with height, weight and temperature as doubles, several status strings, four
 * strings ending in "disease", three image strings, card_number, team_name, create_date and the
 * ids did and sid. Fields are declared in scattered order, including zuibuImg after its own
 * accessors, which Java allows because instance fields are visible to every method regardless of
 * position. No accessor converts or checks anything, so units, ranges and the format of
 * create_date are whatever the caller supplies.
 */
package com.ralteria.pes1.bean;

public class Jrcj {
    /**
     * A double, so fractional values are kept; an unset height reads 0.0, which cannot be told
     * apart from a stored zero.
     */
    private double height;

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    private int did;
    private double weight;
    private String status;
    /**
     * A String rather than a number, so leading zeros or non-digit characters survive unchanged.
     */
    private String card_number;
    private String student_name;
    private String tempStatus;
    private String wgStatus;
    private String create_date;
    private String hefdisease;
    private String toothdisease;
    private String mousedisease;
    private String redeyedisease;
    private String faceImg;
    private String shoubuImg;
    private String team_name;
    private int sid;
    /**
     * Also reads 0.0 until set; tempStatus is a separate String and nothing here derives it from
     * this number, so the two can disagree if set inconsistently.
     */
    private double temperature;

    /**
     * Reads zuibuImg, whose declaration appears further down; field order does not matter inside
     * method bodies.
     */
    public String getZuibuImg() {
        return zuibuImg;
    }

    public void setZuibuImg(String zuibuImg) {
        this.zuibuImg = zuibuImg;
    }

    public String getMousedisease() {
        return mousedisease;
    }

    public void setMousedisease(String mousedisease) {
        this.mousedisease = mousedisease;
    }

    public String getToothdisease() {
        return toothdisease;
    }

    public void setToothdisease(String toothdisease) {
        this.toothdisease = toothdisease;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getShoubuImg() {
        return shoubuImg;
    }

    public void setShoubuImg(String shoubuImg) {
        this.shoubuImg = shoubuImg;
    }

    private String zuibuImg;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWgStatus() {
        return wgStatus;
    }

    public void setWgStatus(String wgStatus) {
        this.wgStatus = wgStatus;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getHefdisease() {
        return hefdisease;
    }

    public void setHefdisease(String hefdisease) {
        this.hefdisease = hefdisease;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }
}
