/*
 * Thin layer over MultiImageView1. setList installs a Glide loader when none is set, hands over
 * the URLs and refreshes. Item clicks from the base class are adapted to a callback that carries
 * the clicked child view and its index.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 园圈的九宫格图片：由 MultiImageView1 排列和显示，setList 一步设数据并刷新。
 * 尚无图片加载器时用 Glide 加载。
 */
public class MultiImageView extends MultiImageView1 {

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> lists) {
        // An existing loader is kept, so a caller can set its own before the first setList.
        if (getImageLoader() == null) {
            setImageLoader((context, imageView, url) -> Glide.with(context).load(url).into(imageView));
        }
        setImagesData(lists);
        notifyDataSetChanged();
    }

    /**
     * 回调里的 view 是被点的那张图，第 i 个子 View 显示第 i 张。
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Drops the base callback's context and URL list and looks the view up by index instead.
        setOnImageItemClickListener((context, view, position, urlList) -> listener.onItemClick(getChildAt(position), position));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
