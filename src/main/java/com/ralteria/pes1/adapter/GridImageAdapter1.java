/*
 * Read-only grid: editable is cleared, so the add cell and the delete badges never show and the
 * null add listener is never called.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;

/**
 * 只看的图片九宫格：没有添加格和删除角标
 */
public class GridImageAdapter1 extends GridImageAdapter {

    public GridImageAdapter1(Context context) {
        super(context, null);
        editable = false;
    }
}
