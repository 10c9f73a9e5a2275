/*
 * Reuses XsryFragment with the studentRuQingJia path and its own log name; the day, team filter
 * and screen stay the same.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 学生入园请假列表（按班级名筛选）
 */
public class XsryqjFragment extends XsryFragment {

    public XsryqjFragment(){
        this(null, null, null);
    }

    public XsryqjFragment(Context context, String chooseday,String team_name){
        super(context, chooseday, team_name, "studentRuQingJia", "学生请假列表");
    }
}
