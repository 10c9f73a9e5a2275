/*
 * Phone-number variant of the input dialog: the same field with a hint and a phone keyboard, and
 * with dismissOnClick turned back on after the parent constructor clears it.
 */
package com.ralteria.pes1.widgets.dialog;

import android.content.Context;
import android.text.InputType;

/**
 * 输入电话号码的对话框，getResult() 取号码；点按钮回调后即关闭。
 */
public class AlertInputDialog3 extends AlertInputDialog {

    public AlertInputDialog3(Context context) {
        super(context);
        dismissOnClick = true;
    }

    @Override
    public AlertInputDialog3 builder() {
        super.builder();
        editText.setHint("电话号码");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        return this;
    }
}
