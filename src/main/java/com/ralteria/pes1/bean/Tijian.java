/*
 * Holds one flat record of strings, doubles, ints and a long, with a getter and setter for each
 * and no logic, checks or conversions between them. Primitive fields read as 0 until set, so
 * callers cannot tell an unset weight or status from a real zero. Unlike the Parcelable and
 * Serializable beans beside it, it declares no way to be passed between Android components.
 */
package com.ralteria.pes1.bean;

public class Tijian {

  private String yanbuImg;
  private String shoubuImg;
  private String zuibuImg;
  /**
   * height, weight and temperature are stored exactly as given, and nothing checks their range or
   * unit.
   */
  private double height;
  private double weight;
  private double temperature;
  /**
   * Kept as a long and passed through unchanged. The class does no date conversion, so the unit is
   * whatever the supplier of the value uses.
   */
  private long create_date;
  /**
   * status is an int while wgStatus and tempStatus are strings, and the class never relates or
   * checks them against each other.
   */
  private int status;
  private String wgStatus;
  private String tempStatus;
  private int did;
  private String period;
  private String redeyedisease;
  private String mousedisease;
  private String name;
  private String icon;
  private String toothdisease;
  private String hefdisease;

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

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

  public String getRedeyedisease() {
    return redeyedisease;
  }

  public void setRedeyedisease(String redeyedisease) {
    this.redeyedisease = redeyedisease;
  }

  public String getYanbuImg() {
    return yanbuImg;
  }

  public void setYanbuImg(String yanbuImg) {
    this.yanbuImg = yanbuImg;
  }

  public String getZuibuImg() {
    return zuibuImg;
  }

  public void setZuibuImg(String zuibuImg) {
    this.zuibuImg = zuibuImg;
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

  public String getShoubuImg() {
    return shoubuImg;
  }

  public void setShoubuImg(String shoubuImg) {
    this.shoubuImg = shoubuImg;
  }

  public long getCreate_date() {
    return create_date;
  }

  public void setCreate_date(long create_date) {
    this.create_date = create_date;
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
}
