/*
 * Builds one rounded, outlined chip that holds a text view and a "×" view. The type decides the
 * fill color, the text shown and whether "×" is visible. AutoLabelUI attaches its click handlers
 * to the chip and to closeView.
 */
package com.ralteria.pes1.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteria.pes1.bage.DisplayUtil;

/**
 * AutoLabelUI 里的一个标签。type 1 只显示文字，2 带删除的 "×"，3 是添加用的 "+"（文字为空）。
 */
public class Label extends LinearLayout {

    private final String text;
    /**
     * Package-visible so that AutoLabelUI can attach the remove handler to closeView.
     */
    final TextView textView;
    final TextView closeView;

    public Label(Context context, String text, int type) {
        super(context);
        this.text = text;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int p = DisplayUtil.dpToPx(4);
        // Horizontal padding is twice the vertical: 8dp at the sides and 4dp at the top and
        // bottom.
        setPadding(p * 2, p, p * 2, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DisplayUtil.dpToPx(12));
        bg.setColor(type == 3 ? Color.WHITE : Color.parseColor("#EBF5FF"));
        bg.setStroke(DisplayUtil.dpToPx(1), Color.parseColor("#4A90E2"));
        setBackground(bg);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(type == 3 ? "+" : text);
        addView(textView);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.parseColor("#999999"));
        closeView.setPadding(p, 0, 0, 0);
        closeView.setVisibility(type == 2 ? VISIBLE : GONE);
        addView(closeView);
    }

    public String getText() {
        // Returns the text passed to the constructor, even for type 3, whose view shows "+".
        return text;
    }
}
