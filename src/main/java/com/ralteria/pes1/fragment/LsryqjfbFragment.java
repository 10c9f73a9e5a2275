/*
 * Passes the chosen day, bcid, the teacherQingJia path and a list title to LsryfbFragment; the
 * no-argument constructor passes null, null and 0.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 班次老师请假列表
 */
public class LsryqjfbFragment extends LsryfbFragment {

    public LsryqjfbFragment(){
        this(null, null, 0);
    }

    public LsryqjfbFragment(Context context, String chooseday, int bcid){
        super(context, chooseday, bcid, "teacherQingJia", "班次老师请假列表");
    }
}
