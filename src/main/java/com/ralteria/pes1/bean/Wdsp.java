/*
 * Serializable custom recipe: zdyid, name, tjr_name, a list of image strings, and a tree of
 * ContentBeanX meals. Each meal holds candian, caiming and a list of ContentBean dishes, and each
 * dish holds ShicaiBean ingredients with scname and zl. Every nested class implements
 * Serializable, because Java serialization writes the whole graph and would throw
 * NotSerializableException at any level that did not. Every field is read-only.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的食谱
 */
public class Wdsp implements Serializable {
    private int zdyid;
    private String name;
    private String tjr_name;
    private List<String> imgs;
    /**
     * Null when never set, so callers walking meals, dishes and ingredients must check each list.
     */
    private List<ContentBeanX> content;

    public int getZdyid() {
        return zdyid;
    }

    public String getName() {
        return name;
    }

    public String getTjr_name() {
        return tjr_name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ContentBeanX> getContent() {
        return content;
    }

    /**
     * 一个餐点
     */
    public static class ContentBeanX implements Serializable {
        private String candian;
        private String caiming;
        private List<ContentBean> content;

        public String getCandian() {
            return candian;
        }

        public String getCaiming() {
            return caiming;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 一道菜
         */
        public static class ContentBean implements Serializable {
            private String name;
            /**
             * May be null, and ingredient amounts in zl are strings, so totals need parsing first.
             */
            private List<ShicaiBean> shicai;

            public String getName() {
                return name;
            }

            public List<ShicaiBean> getShicai() {
                return shicai;
            }

            /**
             * 食材和用量
             */
            public static class ShicaiBean implements Serializable {
                private String scname;
                private String zl;

                public String getScname() {
                    return scname;
                }

                public String getZl() {
                    return zl;
                }
            }
        }
    }
}
