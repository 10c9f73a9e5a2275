/*
 * Keeps the change listener in its own field instead of passing it to the base class, and calls it
 * only from toggle(), which is the path a user click takes.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 只在用户点击时回调 OnCheckedChangeListener；代码里 setChecked（如列表复用时恢复状态）不回调，
 * 这样旧的监听不会把状态写到别的条目上。
 */
public class MyCheckBox extends AppCompatCheckBox {

    private OnCheckedChangeListener listener;

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Not forwarded to super, so the base class has no listener to fire when setChecked is
        // called.
        this.listener = listener;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked());
        }
    }
}
