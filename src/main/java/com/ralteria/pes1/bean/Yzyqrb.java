/*
 * Health-report overview for one class: the class name and a list of ListBean rows, one per
 * student. Both levels are getter-only and meant to be filled reflectively.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 疫情日报（园长）：班级和学生
 */
public class Yzyqrb {
    private String team_name;
    private List<ListBean> list;

    public String getTeam_name() {
        return team_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One student's row: sid, name, icon, report date and status, all text except sid.
     */
    public static class ListBean {
        private int sid;
        private String name;
        private String icon;
        private String date;
        private String status;

        public int getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
