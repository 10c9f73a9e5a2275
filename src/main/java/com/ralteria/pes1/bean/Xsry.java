/*
 * Holds counters for a group with a breakdown list of type/count pairs. The class only stores
 * values through getters and setters and derives nothing from them.
 */
package com.ralteria.pes1.bean;

import java.util.List;

public class Xsry {

    private int studentCount;
    private int shijia;
    private int yiRuYuan;
    private int weiRuYuan;
    private int bingjia;
    /**
     * Null until setQingJia runs; nothing checks that its counts add up to shijia, bingjia or any
     * other field.
     */
    private List<QingJiaBean> qingJia;

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getShijia() {
        return shijia;
    }

    public void setShijia(int shijia) {
        this.shijia = shijia;
    }

    public int getYiRuYuan() {
        return yiRuYuan;
    }

    public void setYiRuYuan(int yiRuYuan) {
        this.yiRuYuan = yiRuYuan;
    }

    public int getWeiRuYuan() {
        return weiRuYuan;
    }

    public void setWeiRuYuan(int weiRuYuan) {
        this.weiRuYuan = weiRuYuan;
    }

    public int getBingjia() {
        return bingjia;
    }

    public void setBingjia(int bingjia) {
        this.bingjia = bingjia;
    }

    public List<QingJiaBean> getQingJia() {
        return qingJia;
    }

    public void setQingJia(List<QingJiaBean> qingJia) {
        this.qingJia = qingJia;
    }

    /**
     * Separate from Xscqtj.QingJiaBean even though both have type and count, so lists of the two
     * are not interchangeable.
     */
    public static class QingJiaBean {

        private String type;
        private int count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
