/*
 * Holds three plain values, an icon string, an int yyid and a type string, each with a getter and
 * setter and no other logic.
 */
package com.ralteria.pes1.bean;

public class Scfl {

  private String icon;
  private int yyid;
  private String type;

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getYyid() {
    return yyid;
  }

  public void setYyid(int yyid) {
    this.yyid = yyid;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
