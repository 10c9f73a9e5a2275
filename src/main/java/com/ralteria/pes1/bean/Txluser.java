/*
 * Holds one person's name, icon and attendance-style counters, plus a list of dated status
 * entries, and makes the objects sortable by the szm field. The name constructor derives pinyin
 * and an uppercase index letter from the name. szm, the key compareTo uses, is set only through
 * setSzm. Callers must therefore set szm on every element before sorting a list of these objects.
 */
package com.ralteria.pes1.bean;

import com.ralteria.pes1.utils.Cn2Spell;

import java.util.List;

public class Txluser implements Comparable<Txluser>{
    private String name;
    private String pinyin;//姓名的pinyin
    private String firstLetter;//拼音的首字母
    private String icon;
    private int chuQinCount;//出勤
    private int queQinCount;//缺勤
    private int queKaCount;//缺卡
    private int zaoTuiCount;//早退
    private int chiDaoCount;//迟到
    /**
     * Stored as a double while the other counters are ints, so a fractional value can be held
     * here.
     */
    private double qingJiaCount;//请假
    private int yingChuQin;//应出勤
    private int hid;
    private String szm;//首字母
    private List<YueChuQinBean> yueChuQin;

    public Txluser() {
    }

    /**
     * Pinyin is computed only here, through Cn2Spell. setName later changes name alone. The no-arg
     * constructor leaves pinyin and firstLetter null, and neither has a setter.
     */
    public Txluser(String name) {
        this.name = name;
        pinyin = Cn2Spell.getPinYin(name);//set the pinyin
        // getPinYin must return at least one character, or substring(0, 1) throws; for example
        // pinyin "zhang" gives "Z".
        firstLetter = pinyin.substring(0, 1).toUpperCase();//get the first letter
        // if it's not a letter just set it to "#"
        if(!firstLetter.matches("[A-Z]")){
            firstLetter = "#";
        }
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getYingChuQin() {
        return yingChuQin;
    }

    public void setYingChuQin(int yingChuQin) {
        this.yingChuQin = yingChuQin;
    }

    public int getQueQinCount() {
        return queQinCount;
    }

    public void setQueQinCount(int queQinCount) {
        this.queQinCount = queQinCount;
    }

    public double getQingJiaCount() {
        return qingJiaCount;
    }

    public void setQingJiaCount(double qingJiaCount) {
        this.qingJiaCount = qingJiaCount;
    }

    public String getSzm() {
        return szm;
    }

    public void setSzm(String szm) {
        this.szm = szm;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getChiDaoCount() {
        return chiDaoCount;
    }

    public void setChiDaoCount(int chiDaoCount) {
        this.chiDaoCount = chiDaoCount;
    }

    public int getZaoTuiCount() {
        return zaoTuiCount;
    }

    public void setZaoTuiCount(int zaoTuiCount) {
        this.zaoTuiCount = zaoTuiCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getChuQinCount() {
        return chuQinCount;
    }

    public void setChuQinCount(int chuQinCount) {
        this.chuQinCount = chuQinCount;
    }

    public int getQueKaCount() {
        return queKaCount;
    }

    public void setQueKaCount(int queKaCount) {
        this.queKaCount = queKaCount;
    }

    public List<YueChuQinBean> getYueChuQin() {
        return yueChuQin;
    }

    public void setYueChuQin(List<YueChuQinBean> yueChuQin) {
        this.yueChuQin = yueChuQin;
    }

    /**
     * Puts every "#" key after every other key and orders the rest case-insensitively: "a" against
     * "B" is negative, "Z" against "#" gives -1, and two "#" keys compare equal through
     * compareToIgnoreCase. Both objects need a non-null szm, since equals is called on each.
     */
    @Override
    public int compareTo(Txluser txluser) {
        if (szm.equals("#") && !txluser.getSzm().equals("#")) {
            return 1;
        } else if (!szm.equals("#") && txluser.getSzm().equals("#")) {
            return -1;
        } else {
            return szm.compareToIgnoreCase(txluser.getSzm());
        }
    }

    public static class YueChuQinBean {
        private String date;
        private String status;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
