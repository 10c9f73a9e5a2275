/*
 * Holds a pair of strings, name and yycf, set together through the only constructor and changeable
 * afterwards through setters.
 */
package com.ralteria.pes1.bean;

public class Swxqlb {

  private String name;
  private String yycf;

  public Swxqlb(String name, String yycf) {
    this.name = name;
    this.yycf = yycf;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getYycf() {
    return yycf;
  }

  public void setYycf(String yycf) {
    this.yycf = yycf;
  }
}
