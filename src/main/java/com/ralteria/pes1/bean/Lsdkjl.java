/*
 * Holds a bcName and a list of ContentBean records, each carrying a name, an icon, a hid, several
 * int counts and a list of dated status entries. The structure nests three levels: Lsdkjl owns
 * ContentBean items, and each ContentBean owns YueChuQinBean items made of a date string and a
 * status string. Every type declares no constructor, so it gets the default one and is filled
 * field by field through its getter and setter pairs.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Lsdkjl {

    private String bcName;
    /**
     * Stays null until setContent is called, so code that walks it should check for null first.
     */
    private List<ContentBean> content;

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested class, so instances can be created without an enclosing Lsdkjl object.
     */
    public static class ContentBean {

        private String name;
        private String icon;
        /**
         * Each count is an int that reads 0 when never set; the counts are independent, and no
         * code here checks that they add up to yingChuQin.
         */
        private int chuQinCount;
        private int queKaCount;
        private int zaoTuiCount;
        private int chiDaoCount;
        private int qingJiaCount;
        private int queQinCount;

        /**
         * Declared apart from the other counts but handled the same way: a plain int with its own
         * getter and setter.
         */
        private int yingChuQin;

        public int getYingChuQin() {
            return yingChuQin;
        }

        public void setYingChuQin(int yingChuQin) {
            this.yingChuQin = yingChuQin;
        }

        private int hid;
        /**
         * Null until set; holds one YueChuQinBean per dated entry.
         */
        private List<YueChuQinBean> yueChuQin;

        public int getQueQinCount() {
            return queQinCount;
        }

        public void setQueQinCount(int queQinCount) {
            this.queQinCount = queQinCount;
        }

        public int getQingJiaCount() {
            return qingJiaCount;
        }

        public void setQingJiaCount(int qingJiaCount) {
            this.qingJiaCount = qingJiaCount;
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

        public String getName() {
            return name;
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
         * Both fields are free-form strings; nothing here checks the date format or limits the
         * status values.
         */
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
}
