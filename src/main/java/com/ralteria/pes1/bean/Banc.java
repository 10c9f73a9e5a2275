/*
 * Read-only pair of an int value and a name.
 */
package com.ralteria.pes1.bean;

/**
 * 班次：选择器里按名称显示
 */
public class Banc {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name, so any widget that shows items through toString displays it.
     */
    @Override
    public String toString() {
        return name;
    }
}
