/*
 * Holds three strings, shicai, caiyao and candian, each with a plain getter and setter. Only the
 * default constructor exists, so all three start null.
 */
package com.ralteria.pes1.bean;

public class Tjmzsp {

  private String shicai;
  private String caiyao;
  private String candian;

  public String getCaiyao() {
    return caiyao;
  }

  public void setCaiyao(String caiyao) {
    this.caiyao = caiyao;
  }

  public String getCandian() {
    return candian;
  }

  public void setCandian(String candian) {
    this.candian = candian;
  }

  public String getShicai() {
    return shicai;
  }

  public void setShicai(String shicai) {
    this.shicai = shicai;
  }
}
