/*
 * Outer type that holds only the nested MenusBean.
 */
package com.ralteria.pes1.bean;

/**
 * 园丁
 */
public class Teacher {

    /**
     * 首页模块
     */
    public static class MenusBean {
        private int rmid;
        private String name;
        private int number;
        private String img;

        /**
         * Sets all four fields once. There are no setters, so the values cannot change afterwards.
         */
        public MenusBean(int rmid, String name, int number, String img) {
            this.rmid = rmid;
            this.name = name;
            this.number = number;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
