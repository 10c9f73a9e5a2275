/*
 * Passes the chosen day, the teacherWeiRuYuan path and a list title to LsryFragment; the
 * no-argument constructor passes two nulls.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 老师未签到列表
 */
public class LsrywqFragment extends LsryFragment {

    public LsrywqFragment(){
        this(null, null);
    }

    public LsrywqFragment(Context context, String chooseday){
        super(context, chooseday, "teacherWeiRuYuan", "老师未签到列表");
    }
}
