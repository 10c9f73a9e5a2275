/*
 * Leave list built entirely on LsryFragment; it only points requests at the teacherRuQingJia path
 * and uses its own log tag.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 老师入园请假列表
 */
public class LsryqjFragment extends LsryFragment {

    public LsryqjFragment(){
        this(null, null);
    }

    public LsryqjFragment(Context context, String chooseday){
        super(context, chooseday, "teacherRuQingJia", "老师请假列表");
    }
}
