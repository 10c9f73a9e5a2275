/*
 * Read-only profile strings: nickname, icon, phone and student_birthday. The birthday is not
 * parsed here, so callers handle its format.
 */
package com.ralteria.pes1.bean;

/**
 * 个人中心（家长）
 */
public class Grzx {
    private String nickname;
    private String icon;
    private String phone;
    private String student_birthday;

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getPhone() {
        return phone;
    }

    public String getStudent_birthday() {
        return student_birthday;
    }
}
