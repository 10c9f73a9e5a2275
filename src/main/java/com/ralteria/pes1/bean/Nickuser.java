/*
 * Read-only holder of one nickname string.
 */
package com.ralteria.pes1.bean;

/**
 * 查询到的昵称
 */
public class Nickuser {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
