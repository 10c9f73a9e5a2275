/*
 * Plain holder of two private fields, sid and sn_number, with no methods.
 */
package com.ralteria.pes1.bean;

/**
 * 学生：修改卡号后服务器返回的学生
 */
public class Baby {
    private int sid;
    private String sn_number;
}
