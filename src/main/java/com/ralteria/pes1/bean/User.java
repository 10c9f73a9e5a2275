/*
 * Id, name and headUrl are fixed in the constructor; name is the only one with a getter.
 */
package com.ralteria.pes1.bean;

/**
 * 园圈评论里被回复的人
 */
public class User {
    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }
}
