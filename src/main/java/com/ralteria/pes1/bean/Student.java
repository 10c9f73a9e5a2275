/*
 * Holds a flat record of ids, names, icons, status ints and three Object-typed values, with a
 * plain getter and setter for each and no logic beyond storing values. It implements Serializable,
 * so it can travel through Java serialization, for example as a Bundle or Intent extra. Every
 * instance field, including the Object-typed ones, is written along with it.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes serialized with the old shape then fail to
 * deserialize.
 */
public class Student implements Serializable {

  private String card_number;
  private int gradeID;
  private String grade_name;
  /**
   * Stored as a double, and 0.0 until set.
   */
  private double height;
  private int studentID;
  private String student_bd;
  private String s_name;
  private int s_sex;
  private String s_sn_number;
  private int s_status;
  private int teamID;
  private String team_name;
  private String s_icon;
  private int userID;
  private String relation;
  private String u_icon;
  private String u_nickname;
  private String u_phone;
  private int u_sex;
  private int u_status;
  private String u_name;
  /**
   * These int fields default to 0 until set, and the class gives no meaning to any of their
   * values.
   */
  private int u_is_black;
  private int nurseryID;
  private int u_is_main;
  private String nursery_name;
  private int u_is_freeze;
  /**
   * Typed as Object, so any value can be stored. When serialized, a non-null value must itself be
   * Serializable or writing throws NotSerializableException, while null is written without
   * trouble.
   */
  private Object u_bd;
  private Object s_ed;
  private Object s_cd;

  public int getU_is_main() {
    return u_is_main;
  }

  public void setU_is_main(int u_is_main) {
    this.u_is_main = u_is_main;
  }

  public String getNursery_name() {
    return nursery_name;
  }

  public void setNursery_name(String nursery_name) {
    this.nursery_name = nursery_name;
  }

  public String getU_name() {
    return u_name;
  }

  public void setU_name(String u_name) {
    this.u_name = u_name;
  }

  public int getU_sex() {
    return u_sex;
  }

  public void setU_sex(int u_sex) {
    this.u_sex = u_sex;
  }

  public int getGradeID() {
    return gradeID;
  }

  public void setGradeID(int gradeID) {
    this.gradeID = gradeID;
  }

  public int getU_is_black() {
    return u_is_black;
  }

  public void setU_is_black(int u_is_black) {
    this.u_is_black = u_is_black;
  }

  public int getUserID() {
    return userID;
  }

  public void setUserID(int userID) {
    this.userID = userID;
  }

  public String getRelation() {
    return relation;
  }

  public void setRelation(String relation) {
    this.relation = relation;
  }

  public String getU_icon() {
    return u_icon;
  }

  public void setU_icon(String u_icon) {
    this.u_icon = u_icon;
  }

  public String getU_nickname() {
    return u_nickname;
  }

  public void setU_nickname(String u_nickname) {
    this.u_nickname = u_nickname;
  }

  public String getU_phone() {
    return u_phone;
  }

  public void setU_phone(String u_phone) {
    this.u_phone = u_phone;
  }

  public int getTeamID() {
    return teamID;
  }

  public void setTeamID(int teamID) {
    this.teamID = teamID;
  }

  public Object getS_cd() {
    return s_cd;
  }

  /**
   * Accepts any object, so the serialization rule noted on u_bd applies to whatever is stored
   * here.
   */
  public void setS_cd(Object s_cd) {
    this.s_cd = s_cd;
  }

  public int getS_status() {
    return s_status;
  }

  public void setS_status(int s_status) {
    this.s_status = s_status;
  }

  public int getS_sex() {
    return s_sex;
  }

  public void setS_sex(int s_sex) {
    this.s_sex = s_sex;
  }

  public int getU_status() {
    return u_status;
  }

  public void setU_status(int u_status) {
    this.u_status = u_status;
  }

  public Object getS_ed() {
    return s_ed;
  }

  public void setS_ed(Object s_ed) {
    this.s_ed = s_ed;
  }

  public double getHeight() {
    return height;
  }

  public void setHeight(double height) {
    this.height = height;
  }

  public String getCard_number() {
    return card_number;
  }

  public void setCard_number(String card_number) {
    this.card_number = card_number;
  }

  public String getS_sn_number() {
    return s_sn_number;
  }

  public void setS_sn_number(String s_sn_number) {
    this.s_sn_number = s_sn_number;
  }

  public int getNurseryID() {
    return nurseryID;
  }

  public void setNurseryID(int nurseryID) {
    this.nurseryID = nurseryID;
  }

  public String getS_icon() {
    return s_icon;
  }

  public void setS_icon(String s_icon) {
    this.s_icon = s_icon;
  }

  public String getTeam_name() {
    return team_name;
  }

  public void setTeam_name(String team_name) {
    this.team_name = team_name;
  }

  public int getStudentID() {
    return studentID;
  }

  public void setStudentID(int studentID) {
    this.studentID = studentID;
  }

  public String getStudent_bd() {
    return student_bd;
  }

  public void setStudent_bd(String student_bd) {
    this.student_bd = student_bd;
  }

  public int getU_is_freeze() {
    return u_is_freeze;
  }

  public void setU_is_freeze(int u_is_freeze) {
    this.u_is_freeze = u_is_freeze;
  }

  public Object getU_bd() {
    return u_bd;
  }

  public void setU_bd(Object u_bd) {
    this.u_bd = u_bd;
  }

  public String getS_name() {
    return s_name;
  }

  public void setS_name(String s_name) {
    this.s_name = s_name;
  }

  public String getGrade_name() {
    return grade_name;
  }

  public void setGrade_name(String grade_name) {
    this.grade_name = grade_name;
  }
}
