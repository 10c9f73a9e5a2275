/*
 * Serializable dish. Material can be replaced after creation, while id, name and practice stay
 * fixed. The material string is stored and returned as is, never parsed here.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

/**
 * 我的菜肴：食材为"名,量;名,量"
 */
public class Wdcy implements Serializable {
    private int id;
    private String name;
    private String material;
    private String practice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPractice() {
        return practice;
    }
}
