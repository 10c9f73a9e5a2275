/*
 * Read-only pair of an int eventId and a display name.
 */
package com.ralteria.pes1.bean;

/**
 * 生活点滴的事件分类
 */
public class Event {
    private int eventId;
    private String name;

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }
}
