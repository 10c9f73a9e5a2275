/*
 * Teachers-left list built entirely on LsryFragment; it only points requests at the
 * teacherYiChuYuan path and uses its own log tag.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 老师已出园列表
 */
public class LscyFragment extends LsryFragment {

    public LscyFragment(){
        // Null context and date are filled in by LsryFragment.onCreateView from the activity and
        // the saved state.
        this(null, null);
    }

    public LscyFragment(Context context, String chooseday){
        super(context, chooseday, "teacherYiChuYuan", "老师已出园列表");
    }
}
