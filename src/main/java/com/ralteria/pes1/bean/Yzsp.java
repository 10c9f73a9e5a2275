/*
 * Serializable ingredient entry that pairs a name with an amount stored as text. After
 * construction only the amount can change, through setCount; the name stays fixed.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

/**
 * 菜肴的一种食材：名称和用量
 */
public class Yzsp implements Serializable {
    private String name;
    private String count;

    public Yzsp(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
