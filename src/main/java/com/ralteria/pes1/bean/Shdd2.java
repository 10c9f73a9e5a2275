/*
 * Read-only group of a name and a list of ContentBean entries, each holding a name and a date
 * string.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 生活点滴：事件和其发生记录
 */
public class Shdd2 {
    private String name;
    private List<ContentBean> content;

    public String getName() {
        return name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String name;
        private String date;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }
    }
}
