// Stand-in for the dialogui library's sheet item (com.dou361.dialogui), which no registry serves.
package com.dou361.dialogui.bean;

public class TieBean {
    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
