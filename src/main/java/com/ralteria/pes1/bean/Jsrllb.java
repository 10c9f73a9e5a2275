/*
 * Groups a list of ContentBean records under one erid and name. ContentBean carries the same
 * fields as Jsrl except that it adds rltz and lacks rolename, and the two classes share no
 * supertype, so moving data between them means copying field by field. Every setter stores its
 * argument unchanged and every getter returns the stored value, including the content list, which
 * comes back as the same object rather than a copy. Nothing ties the outer erid to the erid of
 * each ContentBean.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Jsrllb {
    private int erid;
    private String name;
    /**
     * Null until setContent is called, not an empty list; callers iterating it must handle null,
     * and edits made through the returned list change this instance.
     */
    private List<ContentBean> content;

    public int getErid() {
        return erid;
    }

    public void setErid(int erid) {
        this.erid = erid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested class, so entries are created without an outer Jsrllb and hold no reference to
     * one; one entry can sit in several groups' lists at once, and a change made through one list
     * shows in every group that holds it.
     */
    public static class ContentBean {
        private String szm;
        private int hid;
        /**
         * Independent of the outer erid: a group with erid 3 can hold entries whose erid is 0 or
         * 5, since neither setter consults the other.
         */
        private int erid;
        private String rltz;
        private int bcid;
        /**
         * Read through isIs_luru, and is_delete through isIs_delete, with the "is" prefix added to
         * the whole field name; both read false until set.
         */
        private boolean is_luru;
        private String phone;
        private String jobTitle;
        private String password;
        private int team_tid;
        private String telephoneID;
        private boolean is_delete;
        private String renlian;
        private int nid;
        private String subject;
        private String teacher_name;
        private String luru_date;
        private String teacher_nickname;
        private String icon;
        private String sn_number;

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public int getErid() {
            return erid;
        }

        public void setErid(int erid) {
            this.erid = erid;
        }

        public String getRltz() {
            return rltz;
        }

        public void setRltz(String rltz) {
            this.rltz = rltz;
        }

        public boolean isIs_luru() {
            return is_luru;
        }

        public void setIs_luru(boolean is_luru) {
            this.is_luru = is_luru;
        }

        public String getLuru_date() {
            return luru_date;
        }

        public void setLuru_date(String luru_date) {
            this.luru_date = luru_date;
        }

        public String getRenlian() {
            return renlian;
        }

        public void setRenlian(String renlian) {
            this.renlian = renlian;
        }

        public boolean isIs_delete() {
            return is_delete;
        }

        public void setIs_delete(boolean is_delete) {
            this.is_delete = is_delete;
        }

        public String getSzm() {
            return szm;
        }

        public void setSzm(String szm) {
            this.szm = szm;
        }

        public int getBcid() {
            return bcid;
        }

        public void setBcid(int bcid) {
            this.bcid = bcid;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public String getTelephoneID() {
            return telephoneID;
        }

        public void setTelephoneID(String telephoneID) {
            this.telephoneID = telephoneID;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_nickname() {
            return teacher_nickname;
        }

        public void setTeacher_nickname(String teacher_nickname) {
            this.teacher_nickname = teacher_nickname;
        }

        public String getSn_number() {
            return sn_number;
        }

        public void setSn_number(String sn_number) {
            this.sn_number = sn_number;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getTeam_tid() {
            return team_tid;
        }

        public void setTeam_tid(int team_tid) {
            this.team_tid = team_tid;
        }
    }
}
