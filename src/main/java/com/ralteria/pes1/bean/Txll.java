/*
 * Read-only two-level contacts: a team_name with a list of TeacherBean entries. The list stays
 * null when never set.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 通讯录（职工）：分组和教师
 */
public class Txll {
    private String team_name;
    private List<TeacherBean> teacher;

    public String getTeam_name() {
        return team_name;
    }

    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    /**
     * One staff entry of name, phone and icon strings.
     */
    public static class TeacherBean {
        private String name;
        private String phone;
        private String icon;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }
    }
}
