/*
 * Read-only name and img string pair for one module.
 */
package com.ralteria.pes1.bean;

/**
 * 家长首页的模块：名称和图标
 */
public class Jzmk {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
