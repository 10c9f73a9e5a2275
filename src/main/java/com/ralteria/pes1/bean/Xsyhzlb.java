/*
 * Pairs a title with a list of date strings. The constructor keeps the caller's list reference
 * rather than copying it, so later changes to that list show through getList.
 */
package com.ralteria.pes1.bean;

import java.util.List;

/**
 * 学生月汇总的一组：标题和日期列表
 */
public class Xsyhzlb {
    private String name;
    private List<String> list;

    public Xsyhzlb(String name, List<String> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<String> getList() {
        return list;
    }
}
