/*
 * Flat holder for one record with int ids (hid, bcid, nid, team_tid, erid), names, phone, job
 * title, role name, two boolean flags and String fields such as szm, renlian and sn_number.
 * Boolean accessors put the JavaBeans "is" prefix in front of the whole field name, giving
 * isIs_delete and isIs_luru. Jsrllb.ContentBean repeats these fields, minus rolename and plus
 * rltz, but the two types share no supertype and nothing converts between them, so a field added
 * to one is not carried over to the other.
 */
package com.ralteria.pes1.bean;

public class Jsrl {
    private String szm;
    private int hid;
    private int bcid;
    private boolean is_luru;
    private String phone;
    private String jobTitle;
    /**
     * Held as a plain String and returned unchanged by getPassword; the class applies no
     * transformation to it.
     */
    private String password;
    private int team_tid;
    private String telephoneID;
    /**
     * Both boolean fields default to false, so an instance never given is_delete or is_luru
     * reports false rather than unknown.
     */
    private boolean is_delete;
    private String renlian;
    private int nid;
    private String subject;
    private String teacher_name;
    /**
     * A String, so whatever date format is supplied is kept as text; nothing here parses or
     * compares it.
     */
    private String luru_date;
    private String teacher_nickname;
    private String icon;
    private String sn_number;
    private String rolename;

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getRenlian() {
        return renlian;
    }

    public void setRenlian(String renlian) {
        this.renlian = renlian;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Declared between accessor groups; placement has no effect, and erid reads 0 like the other
     * int ids until setErid runs.
     */
    private int erid;
    public int getErid() {
        return erid;
    }
    public void setErid(int erid) {
        this.erid = erid;
    }
    public String getSzm() {
        return szm;
    }

    public void setSzm(String szm) {
        this.szm = szm;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }



    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSn_number() {
        return sn_number;
    }

    public void setSn_number(String sn_number) {
        this.sn_number = sn_number;
    }

    public String getTelephoneID() {
        return telephoneID;
    }

    public void setTelephoneID(String telephoneID) {
        this.telephoneID = telephoneID;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isIs_luru() {
        return is_luru;
    }

    public void setIs_luru(boolean is_luru) {
        this.is_luru = is_luru;
    }

    public int getTeam_tid() {
        return team_tid;
    }

    public void setTeam_tid(int team_tid) {
        this.team_tid = team_tid;
    }

    public String getLuru_date() {
        return luru_date;
    }

    public void setLuru_date(String luru_date) {
        this.luru_date = luru_date;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }
}
