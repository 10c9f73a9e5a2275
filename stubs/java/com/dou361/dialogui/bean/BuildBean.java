// Stand-in for the dialogui library (com.dou361.dialogui), which no registry serves:
// a built dialog that show() puts on screen and hands back.
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {
    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
