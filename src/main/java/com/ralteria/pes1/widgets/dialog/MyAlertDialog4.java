/*
 * Adds one EditText to the base dialog's body, below the message and above the buttons. getbhly()
 * returns its current text, "" if nothing was typed, and needs builder() to have run. A button
 * listener can read it because the base click wrapper calls the listener before dismissing.
 */
package com.ralteria.pes1.widgets.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * 带驳回理由输入框的确认对话框，getbhly() 取输入的理由。
 */
public class MyAlertDialog4 extends MyAlertDialog1 {

    private EditText bhly;

    public MyAlertDialog4(Context context) {
        super(context);
    }

    @Override
    public MyAlertDialog4 builder() {
        super.builder();
        bhly = new EditText(context);
        bhly.setHint("请输入驳回理由");
        body.addView(bhly);
        return this;
    }

    public String getbhly() {
        return bhly.getText().toString();
    }
}
