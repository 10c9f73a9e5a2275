/*
 * Reuses WdqjybhFragment unchanged except that it requests status 1 and logs under its own name.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

/**
 * 我的请假：已同意
 */
public class WdqjytyFragment extends WdqjybhFragment {

    public WdqjytyFragment(){
        this(null);
    }


    public WdqjytyFragment(Context context) {
        super(context, 1, "园丁已同意列表");
    }
}
