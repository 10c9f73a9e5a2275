/*
 * Read-only contacts tree. Txl holds team_name and a list of UserBean students; each UserBean
 * holds student_name, icon and a list of UserListBean parents with a name and a phone. Any list
 * stays null when never set, so callers iterating must check it.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 通讯录（家长）：班级和学生
 */
public class Txl {
    private String team_name;
    private List<UserBean> user;

    public String getTeam_name() {
        return team_name;
    }

    public List<UserBean> getUser() {
        return user;
    }

    /**
     * One student, with the parents listed under them.
     */
    public static class UserBean {
        private String student_name;
        private String icon;
        private List<UserListBean> userList;

        public String getStudent_name() {
            return student_name;
        }

        public String getIcon() {
            return icon;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        /**
         * 学生的家长
         */
        public static class UserListBean {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
