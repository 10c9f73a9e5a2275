/*
 * Passes the chosen day, bcid, the teacherWeiQianDao path and a list title to LsryfbFragment; the
 * no-argument constructor passes null, null and 0.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 班次老师未入园列表
 */
public class LsrywqfbFragment extends LsryfbFragment {

    public LsrywqfbFragment(){
        this(null, null, 0);
    }

    public LsrywqfbFragment(Context context, String chooseday, int bcid){
        super(context, chooseday, bcid, "teacherWeiQianDao", "班次老师未入园列表");
    }
}
