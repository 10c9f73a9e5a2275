/*
 * Letter index bar that forwards a letter chosen by touch to its listener and lets the list mark
 * the current letter.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录右侧的字母索引条，由 AlphabeticalView 画字母和处理触摸：手指选中字母时回调
 * onBarChange，列表滚动时用 scrollLetter 高亮当前字母。
 */
public class ContactBar extends AlphabeticalView {

    private OnBarChangeListener listener;

    public interface OnBarChangeListener {
        void onBarChange(String text);
    }

    public ContactBar(Context context) {
        this(context, null);
    }

    public ContactBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only calls with isTouched true reach the listener, and only once a listener has been
        // set.
        onTouchSelectListener((isTouched, letter) -> {
            if (isTouched && listener != null) {
                listener.onBarChange(letter);
            }
        });
    }

    public void setOnBarChangeListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    public void scrollLetter(String letter) {
        // Passes straight to setCurrentLetter and never calls the bar listener.
        setCurrentLetter(letter);
    }
}
