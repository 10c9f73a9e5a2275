/*
 * Adds nothing to MyAlertDialog1; it is built and shown exactly the same way.
 */
package com.ralteria.pes1.widgets.dialog;

import android.content.Context;

/**
 * 同 MyAlertDialog1 的提示对话框。
 */
public class MyAlertDialog2 extends MyAlertDialog1 {

    public MyAlertDialog2(Context context) {
        super(context);
    }
}
