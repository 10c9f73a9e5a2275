/*
 * Serializable record of one day's recipe: bbysid, date, tjr_name, a list of image strings and a
 * list of ContentBean entries. The nested ContentBean is Serializable too, because Java
 * serialization writes the content list element by element and would throw
 * NotSerializableException on any element that is not.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 宝贝食谱：一天的餐点、图片和发布人
 */
public class Bbsp implements Serializable {
    private int bbysid;
    private String date;
    private String tjr_name;
    private List<String> imgs;
    /**
     * Null when never set, so callers must check it before iterating.
     */
    private List<ContentBean> content;

    public int getBbysid() {
        return bbysid;
    }

    public String getDate() {
        return date;
    }

    public String getTjr_name() {
        return tjr_name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 餐段（如"早餐:"）和逗号分隔的菜名
     */
    public static class ContentBean implements Serializable {
        private String canduan;
        private String name;

        /**
         * The only constructor in the file, so entries can be built directly; their fields have no
         * setters and stay fixed.
         */
        public ContentBean(String canduan, String name) {
            this.canduan = canduan;
            this.name = name;
        }

        public String getCanduan() {
            return canduan;
        }

        public String getName() {
            return name;
        }
    }
}
