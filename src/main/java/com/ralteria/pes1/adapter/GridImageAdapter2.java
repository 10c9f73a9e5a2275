/*
 * Switches the grid between edit and view mode through editable. The setters do not redraw
 * anything, so the caller must notify the adapter afterwards.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;

/**
 * 可切换的图片九宫格：setxs 显示添加格和删除角标（编辑），setyc 隐藏它们（只看）
 */
public class GridImageAdapter2 extends GridImageAdapter {

    public GridImageAdapter2(Context context, onAddPicClickListener onAddPicClickListener) {
        super(context, onAddPicClickListener);
    }

    public void setxs() {
        editable = true;
    }

    public void setyc() {
        editable = false;
    }
}
