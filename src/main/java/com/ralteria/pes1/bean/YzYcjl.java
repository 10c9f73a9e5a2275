/*
 * Holds one check record for a student: several text status fields named after diseases, three
 * image references (faceImg, shoubuImg, zuibuImg), a temperature with its own status string,
 * weight, height, team, card number, a creation date string and int ids. It has only plain
 * accessors and no logic linking the status strings to the measured values.
 */
package com.ralteria.pes1.bean;

public class YzYcjl {

    private String toothdisease;
    private String mousedisease;
    private String faceImg;
    private String shoubuImg;
    private String wgStatus;


    private String hefdisease;
    /**
     * Kept as a String, unparsed and unvalidated here.
     */
    private String create_date;
    /**
     * A double that is 0.0 when unset, so a missing reading cannot be told apart from 0.0 here.
     * tempStatus is stored separately and never derived from this value.
     */
    private double temperature;
    private String tempStatus;
    private String redeyedisease;
    private String student_name;
    private int sid;
    private String team_name;
    /**
     * Weight and height are stored as given, with no unit conversion or range check.
     */
    private double weight;
    private String card_number;
    private double height;

    /**
     * did, like sid, is an int that is 0 when never set.
     */
    private int did;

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


    /**
     * Declared among the accessors, but it is an ordinary instance field like the others; its
     * position has no effect.
     */
    private String zuibuImg;

    public String getZuibuImg() {
        return zuibuImg;
    }

    public void setZuibuImg(String zuibuImg) {
        this.zuibuImg = zuibuImg;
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
