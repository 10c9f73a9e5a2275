/*
 * Leave list on the exit page. It inherits the teacherRuQingJia path and log tag from
 * LsryqjFragment unchanged, so both pages query the same data.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 老师请假列表（出园页），与入园页同一接口
 */
public class LscyqjFragment extends LsryqjFragment {

    /**
     * Implicitly calls LsryqjFragment(), which supplies the null context and date for onCreateView
     * to fill.
     */
    public LscyqjFragment(){
    }

    public LscyqjFragment(Context context, String chooseday){
        super(context, chooseday);
    }
}
