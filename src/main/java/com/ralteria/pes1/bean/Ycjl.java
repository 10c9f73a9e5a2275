/*
 * Holds one record for a student: identifiers, team name, body measurements, a temperature with
 * its status string, several disease fields, image strings and a creation date. Every method is a
 * plain getter or setter, so values come out exactly as they were set. There is no unit
 * conversion, no range check and no link between a measurement and its status field.
 */
package com.ralteria.pes1.bean;

public class Ycjl {

    /**
     * card_number is a String, so leading zeros or non-digit characters are kept as given.
     */
    private String card_number;
    /**
     * weight, height and temperature are doubles that default to 0.0, so an unset measurement and
     * a real zero look the same to a reader.
     */
    private double weight;
    private String team_name;
    private int sid;
    private String student_name;
    private String redeyedisease;
    /**
     * tempStatus is stored apart from temperature, and setting one never updates the other.
     */
    private String tempStatus;
    private double temperature;
    /**
     * Kept as a string, so any date parsing or ordering happens outside this class.
     */
    private String create_date;
    private String hefdisease;
    /**
     * did, like sid, is an int that reads as 0 when never set.
     */
    private int did;
    private double height;
    /**
     * Each image field here is a single string, unlike the List<String> image fields in Wysq.
     */
    private String faceImg;
    private String mousedisease;
    private String toothdisease;
    private String shoubuImg;
    private String zuibuImg;
    private String wgStatus;

    public String getZuibuImg() {
        return zuibuImg;
    }

    public void setZuibuImg(String zuibuImg) {
        this.zuibuImg = zuibuImg;
    }

    public String getToothdisease() {
        return toothdisease;
    }

    public void setToothdisease(String toothdisease) {
        this.toothdisease = toothdisease;
    }

    public String getMousedisease() {
        return mousedisease;
    }

    public void setMousedisease(String mousedisease) {
        this.mousedisease = mousedisease;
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

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
