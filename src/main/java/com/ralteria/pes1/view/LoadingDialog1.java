/*
 * Modal loading indicator built entirely in code: a spinner above one line of text on a rounded,
 * semi-transparent dark panel. The text starts with a default message, and setMessage can change
 * it while the dialog is showing.
 */
package com.ralteria.pes1.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class LoadingDialog1 extends Dialog {

    private final TextView message;

    public LoadingDialog1(Context context) {
        super(context);
        // Must run before setContentView, because the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int p = DisplayUtil.dpToPx(20);
        layout.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtil.dpToPx(8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText("加载中");
        message.setPadding(0, p / 2, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // A transparent window background leaves only the rounded panel visible, without the
        // default dialog frame around it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
