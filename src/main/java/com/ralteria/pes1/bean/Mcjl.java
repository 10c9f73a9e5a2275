/*
 * Holds top-level shhf, rl, zf and dbz doubles plus a label, and a list of ListBean rows. Each row
 * has its own ids (rpid, yyid, nid), a name, a label, a totalCount and a set of double values.
 * Several names appear at both levels, and each row also has rj-prefixed twins of zf, rl, shhf and
 * dbz. Every one of these is a separate stored field, and no method here computes one from
 * another, so whoever fills the object must keep the top-level values and the rows consistent.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Mcjl {

    /**
     * Doubles default to 0.0 when unset, so an absent value cannot be told apart from a real zero.
     */
    private double shhf;
    private double rl;
    private String label;
    private double zf;
    private double dbz;
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public double getShhf() {
        return shhf;
    }

    public void setShhf(double shhf) {
        this.shhf = shhf;
    }

    public double getRl() {
        return rl;
    }

    public void setRl(double rl) {
        this.rl = rl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getZf() {
        return zf;
    }

    public void setZf(double zf) {
        this.zf = zf;
    }

    public double getDbz() {
        return dbz;
    }

    public void setDbz(double dbz) {
        this.dbz = dbz;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class with a default constructor, so rows can be built on their own and then
     * added to the list.
     */
    public static class ListBean {

        private String label;
        /**
         * rjrl is stored separately from rl; setting one leaves the other unchanged.
         */
        private double rjrl;
        /**
         * The three int ids, rpid, yyid and nid, default to 0 when unset.
         */
        private int rpid;
        private String name;
        private double zl;
        private double zf;
        private int yyid;
        private double rjshhf;
        private double rjdbz;
        private double dbz;
        /**
         * zzl and zl are two distinct doubles, and nothing here keeps them linked.
         */
        private double zzl;
        private double shhf;
        /**
         * The only int count in the row; it reads 0 when unset.
         */
        private int totalCount;
        private int nid;
        /**
         * Like rjrl, rjzf is its own field and is not derived from zf.
         */
        private double rjzf;
        private double rl;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public double getRjrl() {
            return rjrl;
        }

        public void setRjrl(double rjrl) {
            this.rjrl = rjrl;
        }

        public int getRpid() {
            return rpid;
        }

        public void setRpid(int rpid) {
            this.rpid = rpid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getZl() {
            return zl;
        }

        public void setZl(double zl) {
            this.zl = zl;
        }

        public double getZf() {
            return zf;
        }

        public void setZf(double zf) {
            this.zf = zf;
        }

        public int getYyid() {
            return yyid;
        }

        public void setYyid(int yyid) {
            this.yyid = yyid;
        }

        public double getRjshhf() {
            return rjshhf;
        }

        public void setRjshhf(double rjshhf) {
            this.rjshhf = rjshhf;
        }

        public double getRjdbz() {
            return rjdbz;
        }

        public void setRjdbz(double rjdbz) {
            this.rjdbz = rjdbz;
        }

        public double getDbz() {
            return dbz;
        }

        public void setDbz(double dbz) {
            this.dbz = dbz;
        }

        public double getZzl() {
            return zzl;
        }

        public void setZzl(double zzl) {
            this.zzl = zzl;
        }

        public double getShhf() {
            return shhf;
        }

        public void setShhf(double shhf) {
            this.shhf = shhf;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public double getRjzf() {
            return rjzf;
        }

        public void setRjzf(double rjzf) {
            this.rjzf = rjzf;
        }

        public double getRl() {
            return rl;
        }

        public void setRl(double rl) {
            this.rl = rl;
        }
    }
}
