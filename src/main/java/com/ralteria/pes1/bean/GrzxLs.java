/*
 * Stores a flat set of ids, names, contact and display strings for one record, plus a list of
 * nested MenusBean entries, with no behaviour beyond storing and returning values. Every setter
 * stores its argument unchanged and every getter hands back the field as it is, so nothing is
 * validated, trimmed or copied on the way in or out. Int fields read 0, String and list fields
 * read null, and the boolean reads false until a setter runs, so callers must tell an unset id
 * from a real 0 themselves. MenusBean entries are independent objects with no link back to the
 * enclosing instance.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class GrzxLs {
    private String teacher_name;
    private int gid;
    private int erid;
    private int hid;
    private String jobTitle;
    /**
     * The only boolean field; two accessor pairs below read and write it, so a value set through
     * either pair is returned by both.
     */
    private boolean isShowYQ;
    private String icon;
    private int nid;
    private int tid;
    private String jinyan;
    private String team_name;
    private String nursery_name;
    private String nursery_number;
    private String phone;
    private int bcid;
    private String name;
    private String grade_name;
    private String teacher_nickname;
    /**
     * Held by reference: getMenus returns this same list object, so adding or removing entries
     * through the returned list changes this instance, and it is null rather than empty until
     * setMenus is called.
     */
    private List<MenusBean> menus;
    private String sn_number;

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

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getErid() {
        return erid;
    }

    public void setErid(int erid) {
        this.erid = erid;
    }

    /**
     * Together with isShowYQ further down, this gives two bean properties over the one field; a
     * tool reading accessors by JavaBeans naming sees both "isShowYQ" and "showYQ" and gets the
     * same value for each.
     */
    public boolean isIsShowYQ() {
        return isShowYQ;
    }

    public void setIsShowYQ(boolean isShowYQ) {
        this.isShowYQ = isShowYQ;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public boolean isShowYQ() {
        return isShowYQ;
    }

    /**
     * Writes the same field as setIsShowYQ; calling both in sequence leaves whichever ran last in
     * force.
     */
    public void setShowYQ(boolean showYQ) {
        isShowYQ = showYQ;
    }

    public String getJinyan() {
        return jinyan;
    }

    public void setJinyan(String jinyan) {
        this.jinyan = jinyan;
    }

    public String getSn_number() {
        return sn_number;
    }

    public void setSn_number(String sn_number) {
        this.sn_number = sn_number;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }

    public String getNursery_name() {
        return nursery_name;
    }

    public void setNursery_name(String nursery_name) {
        this.nursery_name = nursery_name;
    }

    public String getNursery_number() {
        return nursery_number;
    }

    public void setNursery_number(String nursery_number) {
        this.nursery_number = nursery_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * Static nested class, so entries can be created without an enclosing GrzxLs and hold no
     * reference to one; rmid and number are plain ints that read 0 when never set.
     */
    public static class MenusBean {
        private String name;
        private String img;
        private int number;
        private int rmid;

        public int getRmid() {
            return rmid;
        }

        public void setRmid(int rmid) {
            this.rmid = rmid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
