/*
 * Wraps an inflated list row as a RecyclerView holder that caches child views by id and offers
 * chainable click setters. The constructor gives a row that has no background the theme's
 * selectableItemBackground. get inflates a layout without attaching it and wraps the result.
 * getView fills the SparseArray cache lazily, on the first lookup of each id.
 */
package com.ralteria.pes1.view.stickhead;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 万能的ViewHolder
 */
@SuppressWarnings("all")
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        this.mConvertView = itemView;
        if (mConvertView.getBackground() == null) {

            // Padding is captured before the background change and put back afterwards, because
            // setBackgroundResource may apply the drawable's own padding to the view.
            int pL = mConvertView.getPaddingLeft();
            int pT = mConvertView.getPaddingTop();
            int pB = mConvertView.getPaddingBottom();
            int pR = mConvertView.getPaddingRight();

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = mConvertView.getContext().getTheme();
            // With resolveRefs true the attribute is followed to a resource id; if the theme does
            // not define it, the row is left without a background.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                mConvertView.setBackgroundResource(typedValue.resourceId);
            }

            mConvertView.setPadding(pL, pT, pR, pB);
        }
    }

    public static BaseViewHolder get(Context context, ViewGroup rootView, int layoutRes) {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        return new BaseViewHolder(itemView);
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入mViews中
     * 则从缓存中找，找不到则findViewById
     */
    public <T extends View> T getView(int viewId) {
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is searched for on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a caller expecting the wrong view class gets a
        // ClassCastException at its own assignment, not here.
        return (T) view;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnItemClickListener(View.OnClickListener listener) {
        mConvertView.setOnClickListener(listener);
        return this;
    }
}
