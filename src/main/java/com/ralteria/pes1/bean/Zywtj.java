/*
 * One student with a name, an icon and a boolean status read through isStatus; getter-only.
 */
package com.ralteria.pes1.bean;

/**
 * 作业未提交的学生
 */
public class Zywtj {
    private String name;
    private String icon;
    private boolean status;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isStatus() {
        return status;
    }
}
