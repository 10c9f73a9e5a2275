/*
 * Teachers-not-left list built entirely on LsryFragment; it only points requests at the
 * teacherWeiChuYuan path and uses its own log tag.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 老师未出园列表
 */
public class LscywqFragment extends LsryFragment {

    public LscywqFragment(){
        // Null context and date are filled in by LsryFragment.onCreateView from the activity and
        // the saved state.
        this(null, null);
    }

    public LscywqFragment(Context context, String chooseday){
        super(context, chooseday, "teacherWeiChuYuan", "老师未出园列表");
    }
}
