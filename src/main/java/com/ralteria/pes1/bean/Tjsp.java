/*
 * Serializable recommended recipe three levels deep. Tjsp holds ContentBeanX meals, each with
 * candian, caiming and a list of ContentBean dishes, and each dish holds a list of ShicaiBean
 * ingredients with scname and zl. Every nested class implements Serializable, because Java
 * serialization writes the whole object graph and would throw NotSerializableException at any
 * level that did not.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐食谱
 */
public class Tjsp implements Serializable {
    private int id;
    private List<ContentBeanX> content;

    public int getId() {
        return id;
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
        /**
         * Null when never set, so callers walking the tree must check each level.
         */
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
                /**
                 * Kept as a raw string, so any amount arithmetic must parse it.
                 */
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
