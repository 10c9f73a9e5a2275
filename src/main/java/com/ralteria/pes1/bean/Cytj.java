/*
 * Name is fixed at construction, while count can be replaced and rjzl set later. Both quantities
 * are strings, so any arithmetic must parse them first.
 */
package com.ralteria.pes1.bean;

/**
 * 菜肴食材统计：食材名、用量和人均重量
 */
public class Cytj {
    private String name;
    private String count;
    private String rjzl;

    public Cytj(String name, String count) {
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

    public void setRjzl(String rjzl) {
        this.rjzl = rjzl;
    }
}
