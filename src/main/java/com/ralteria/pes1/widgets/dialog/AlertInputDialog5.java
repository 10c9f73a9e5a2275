/*
 * Adds a second single-line field for the relationship and places it at the top of the body, ahead
 * of the phone field; dismissOnClick stays as AlertInputDialog3 sets it.
 */
package com.ralteria.pes1.widgets.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * 邀请家人：输入与宝贝的关系（getGuanxi）和电话号码（getResult）；点按钮回调后即关闭。
 */
public class AlertInputDialog5 extends AlertInputDialog3 {

    private EditText guanxi;

    public AlertInputDialog5(Context context) {
        super(context);
    }

    @Override
    public AlertInputDialog5 builder() {
        super.builder();
        guanxi = new EditText(context);
        guanxi.setSingleLine();
        guanxi.setHint("关系");
        body.addView(guanxi, 0);
        return this;
    }

    public String getGuanxi() {
        return guanxi.getText().toString();
    }
}
