/*
 * Holds bk_index and bk_title strings with a list of Dalei items, each carrying its own index,
 * title and content strings.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Mzjh {
    /**
     * Sets only the list; bk_index and bk_title remain null until their setters run, and no
     * no-argument constructor is declared.
     */
    public Mzjh(List<Dalei> list) {
        this.list = list;
    }

    private String bk_index;
    private String bk_title;
    private List<Dalei> list;
    public String getBk_index() {
        return bk_index;
    }

    public void setBk_index(String bk_index) {
        this.bk_index = bk_index;
    }

    public String getBk_title() {
        return bk_title;
    }

    public void setBk_title(String bk_title) {
        this.bk_title = bk_title;
    }

    public List<Dalei> getList() {
        return list;
    }

    public void setList(List<Dalei> list) {
        this.list = list;
    }

    /**
     * Static nested class with an implicit default constructor, so items start empty and are
     * filled through setters.
     */
    public static class Dalei{

        private String dl_index;
        private String dl_title;
        private String dl_content;

        public String getDl_index() {
            return dl_index;
        }

        public void setDl_index(String dl_index) {
            this.dl_index = dl_index;
        }

        public String getDl_title() {
            return dl_title;
        }

        public void setDl_title(String dl_title) {
            this.dl_title = dl_title;
        }

        public String getDl_content() {
            return dl_content;
        }

        public void setDl_content(String dl_content) {
            this.dl_content = dl_content;
        }
    }
}
