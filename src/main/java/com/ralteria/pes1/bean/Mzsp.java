/*
 * Holds an id, caiming, candian and a list of named ContentBean groups, each listing ShicaiBean
 * pairs of scname and zl strings. All three levels implement Serializable, which Java
 * serialization needs across the whole nested graph, so a Mzsp can be written as one serialized
 * object.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;
import java.util.List;

public class Mzsp implements Serializable {

    private int id;
    private String caiming;
    private String candian;
    private List<ContentBean> content;
    /**
     * Sets id, candian and content but not caiming, which stays null until setCaiming is called.
     */
    public Mzsp(int id, String candian, List<ContentBean> content) {
        this.id = id;
        this.candian = candian;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaiming() {
        return caiming;
    }

    public void setCaiming(String caiming) {
        this.caiming = caiming;
    }

    public String getCandian() {
        return candian;
    }

    public void setCandian(String candian) {
        this.candian = candian;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Must stay Serializable: writing a Mzsp whose content list holds an element that is not
     * serializable fails with NotSerializableException.
     */
    public static class ContentBean implements Serializable{

        private String name;
        private List<ShicaiBean> shicai;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ShicaiBean> getShicai() {
            return shicai;
        }

        public void setShicai(List<ShicaiBean> shicai) {
            this.shicai = shicai;
        }

        public static class ShicaiBean implements Serializable{

            private String scname;
            /**
             * zl is kept as text, so any unit or formatting stays exactly as supplied.
             */
            private String zl;
            public ShicaiBean(String scname, String zl) {
                this.scname = scname;
                this.zl = zl;
            }

            public String getScname() {
                return scname;
            }

            public void setScname(String scname) {
                this.scname = scname;
            }

            public String getZl() {
                return zl;
            }

            public void setZl(String zl) {
                this.zl = zl;
            }
        }
    }
}
