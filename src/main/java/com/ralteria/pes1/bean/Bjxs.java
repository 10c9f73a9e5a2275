/*
 * Read-only group of a name and a list of ContentBean students. The list stays null when never
 * set.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 班级学生：班级名和其中的学生
 */
public class Bjxs {
    private String name;
    private List<ContentBean> content;

    public String getName() {
        return name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One student entry with sid, name and icon, all read-only.
     */
    public static class ContentBean {
        private int sid;
        private String name;
        private String icon;

        public int getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
