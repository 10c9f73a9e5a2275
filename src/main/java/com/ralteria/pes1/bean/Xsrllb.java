/*
 * Groups students under one named class: a name plus a list of ContentBean rows, one per student,
 * with that student's face-entry details. Neither level has setters, so both are meant to be
 * filled reflectively, and content stays null if no value was assigned.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 学生人脸录入：班级和学生
 */
public class Xsrllb {
    private String name;
    private List<ContentBean> content;

    public String getName() {
        return name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One student row: sid, name, icon and sn_number, the boolean is_luru (read through
     * isIs_luru), and the renlian and luru_date text fields.
     */
    public static class ContentBean {
        private int sid;
        private String student_name;
        private String icon;
        private String sn_number;
        private boolean is_luru;
        private String renlian;
        private String luru_date;

        public int getSid() {
            return sid;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSn_number() {
            return sn_number;
        }

        public boolean isIs_luru() {
            return is_luru;
        }

        public String getRenlian() {
            return renlian;
        }

        public String getLuru_date() {
            return luru_date;
        }
    }
}
