// Stand-in for the picker library (cn.qqtheme.framework), which no registry serves:
// the shared bottom dialog of the pickers, a bar with 取消/title/确定 over a row of NumberPicker wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public abstract class PickerDialog {
    protected final Activity activity;
    private String titleText = "";
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight = true;
    private boolean dividerVisible = true;
    private boolean topLineVisible = true;
    private boolean cycleDisable;
    private int topPadding;
    private int textPadding;

    protected PickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** true：各个滚轮平分宽度；false：滚轮按内容宽度居中 */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /** 分隔线长度比例；NumberPicker 的分隔线总是占满滚轮宽度，故不另作处理 */
    public void setDividerRatio(float ratio) {
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /** true：滚轮到头不循环 */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    /** false：上级滚轮变动时，下级滚轮保留所选（只收进新的范围）；这里的滚轮总是如此 */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = text("取消", Color.GRAY);
        TextView title = text(titleText, Color.BLACK);
        TextView ok = text("确定", Color.parseColor("#007AFF"));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        if (topLineVisible) {
            TextView line = new TextView(activity);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, topPadding, 0, 0);
        makeWheels(wheels);
        root.addView(wheels);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        dialog.show();
    }

    /** 把本选择器的滚轮加进 row */
    protected abstract void makeWheels(LinearLayout row);

    /** 按确定后，把选中的值交给监听器 */
    protected abstract void onSubmit();

    /** 一个数字滚轮，labels 不为空时显示 labels；数字不足两位时补零 */
    protected NumberPicker addWheel(LinearLayout row, int min, int max, int value, String[] labels) {
        NumberPicker p = new NumberPicker(activity);
        p.setFormatter(v -> String.format(Locale.ROOT, "%02d", v));
        p.setDisplayedValues(labels);
        range(p, min, max);
        p.setValue(value);
        p.setPadding(textPadding, 0, textPadding, 0);
        if (!dividerVisible) {
            p.setSelectionDividerHeight(0);
        }
        row.addView(p, useWeight ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return p;
    }

    /** 改变滚轮的范围，当前值落在范围外时取最近的一端 */
    protected void range(NumberPicker p, int min, int max) {
        p.setMinValue(Math.min(min, p.getMinValue()));
        p.setMaxValue(max);
        p.setMinValue(min);
        p.setWrapSelectorWheel(!cycleDisable);
    }

    private TextView text(String s, int color) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(16);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        int p = (int) (14 * activity.getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        return t;
    }
}
