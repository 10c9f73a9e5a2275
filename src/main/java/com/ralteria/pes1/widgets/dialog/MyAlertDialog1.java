/*
 * Builds a plain Android Dialog entirely in code: a white rounded column holding a bold title, a
 * message, an open body container, a one-pixel divider and a row of two equal-width buttons. Calls
 * must run in order: constructor, builder(), which creates every view and the Dialog, then the
 * setters, then show(). A setter or show() called before builder() meets null fields. Title,
 * message and both buttons start GONE. Each becomes visible only when given text or a listener.
 * show() adds a dismissing default button when neither button was set. Every button click goes
 * through one wrapper that reads dismissOnClick at click time.
 */
package com.ralteria.pes1.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bage.DisplayUtil;

/**
 * 提示对话框：new MyAlertDialog1(context).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show()。点按钮先回调再关闭；一个按钮都没设时
 * 显示一个 "确定" 按钮。子类往 body 里加输入框等。
 */
public class MyAlertDialog1 {

    /**
     * Used for every view, for the Dialog and for the ContextCompat color lookups, so it must be
     * able to host a Dialog window.
     */
    protected final Context context;
    /**
     * Null until builder() runs; show() and dismiss() depend on it.
     */
    protected Dialog dialog;
    /**
     * Empty vertical container between the message and the divider; subclasses add their own views
     * to it after super.builder(), as MyAlertDialog4 does.
     */
    protected LinearLayout body;
    /**
     * false 时点按钮只回调，由调用方 dismiss。
     */
    protected boolean dismissOnClick = true;
    private TextView txtTitle;
    private TextView txtMsg;
    /**
     * btnPos and btnNeg start GONE; show() reads their visibility to tell whether the caller set
     * any button.
     */
    private TextView btnPos;
    private TextView btnNeg;

    public MyAlertDialog1(Context context) {
        this.context = context;
    }

    /**
     * Creates every view and the Dialog; must run once before any setter. p is 16dp in pixels, and
     * p / 2 is integer division, so an odd pixel count rounds down (33 gives 16).
     */
    public MyAlertDialog1 builder() {
        int p = DisplayUtil.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtil.dpToPx(8));
        root.setBackground(bg);

        txtTitle = text(17);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setPadding(p, p, p, p / 2);
        txtTitle.setVisibility(View.GONE);
        root.addView(txtTitle);
        txtMsg = text(15);
        txtMsg.setPadding(p, p / 2, p, p / 2);
        txtMsg.setVisibility(View.GONE);
        root.addView(txtMsg);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(p, 0, p, p / 2);
        root.addView(body);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Divider height is 1 raw pixel, not 1dp, so it stays hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        // The negative button is added first so it sits on the left; width 0 with weight 1 splits
        // the row evenly, and a GONE button takes no space, so a lone visible button fills the
        // whole row.
        btnNeg = button();
        btnPos = button();
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(44), 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(44), 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width is fixed at 280dp and height wraps, so long messages grow the dialog downward.
        dialog.setContentView(root, new ViewGroup.LayoutParams(DisplayUtil.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the root's 8dp rounded corners show instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return this;
    }

    public MyAlertDialog1 setTitle(String title) {
        txtTitle.setText(title);
        // Null or "" hides the title row entirely, so calling setTitle("") removes a previously
        // set title.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog1 setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The listener must be non-null: the click wrapper calls it unconditionally before any
     * dismiss. Calling again replaces the text and the listener.
     */
    public MyAlertDialog1 setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public MyAlertDialog1 setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public void show() {
        // Only when neither button was made visible does a default "确定" button appear; its own
        // listener dismisses, so it closes the dialog even when dismissOnClick is false.
        if (btnPos.getVisibility() != View.VISIBLE && btnNeg.getVisibility() != View.VISIBLE) {
            setButton(btnPos, "确定", v -> dialog.dismiss());
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The wrapper calls the listener first and dismisses second, so the listener can still read
     * views inside the dialog, for example an input in body, while it is open.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            if (dismissOnClick) {
                dialog.dismiss();
            }
        });
    }

    /**
     * setTextSize(int) is taken as sp, so text scales with the user's font setting; gravity is
     * centered for title, message and buttons alike.
     */
    private TextView text(int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sp);
        view.setTextColor(ContextCompat.getColor(context, R.color.size_black));
        return view;
    }

    /**
     * Buttons start GONE and only setButton makes them visible, which is what show() relies on for
     * its default-button check.
     */
    private TextView button() {
        TextView view = text(16);
        view.setTextColor(ContextCompat.getColor(context, R.color.blue1));
        view.setVisibility(View.GONE);
        return view;
    }
}
