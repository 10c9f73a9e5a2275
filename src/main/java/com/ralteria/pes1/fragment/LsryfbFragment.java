/*
 * Variant of LsryFragment that scopes requests by a class id instead of nid. The package-private
 * constructor lets subclasses keep that scope while choosing their own path and log tag.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;

import org.xutils.http.RequestParams;

/**
 * 班次老师已入园列表（按 bcid 查；班次的请假、未入园列表是它的子类）
 */
public class LsryfbFragment extends LsryFragment {
    /**
     * Sent as "bcid" by addScope; 0 when created through the no-argument constructor.
     */
    private int bcid;

    public LsryfbFragment(){
        this(null, null, 0);
    }

    public LsryfbFragment(Context context, String chooseday, int bcid){
        this(context, chooseday, bcid, "teacherYiQianDao", "班次老师已入园列表");
    }

    LsryfbFragment(Context context, String chooseday, int bcid, String path, String name){
        super(context, chooseday, path, name);
        this.bcid = bcid;
    }

    @Override
    void addScope(RequestParams params){
        params.addParameter("bcid",bcid);
    }
}
