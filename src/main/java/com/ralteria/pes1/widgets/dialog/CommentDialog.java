/*
 * Action sheet for one comment, built in the constructor: a copy row always, and a delete row only
 * when the current user wrote the comment. Ownership is read from AppSharedPreferences, where the
 * stored type picks which id field of the comment to compare with the stored uid. Every row
 * dismisses the dialog after its action.
 */
package com.ralteria.pes1.widgets.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bage.DisplayUtil;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.mvp.presenter.CirclePresenter;
import com.ralteria.pes1.utils.AppSharedPreferences;

/**
 * 评论的操作：复制评论内容；自己的评论（家长比 from_uid，园丁比 from_hid）还可删除，
 * 删除交给 presenter.deleteComment。
 */
public class CommentDialog extends Dialog {

    public CommentDialog(Context context, CirclePresenter presenter, Yuanquan.CommentsBean comment, int circlePosition, int crid) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item(context, "复制", v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip gets a null label; only the comment content is copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, comment.getContent()));
            dismiss();
        }));
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        int uid = (int) sp.getParam("uid", 0);
        // Type 1 compares from_uid; any other type, including the default 0, compares from_hid.
        boolean mine = (int) sp.getParam("type", 0) == 1 ? comment.getFrom_uid() == uid : comment.getFrom_hid() == uid;
        if (mine) {
            layout.addView(item(context, "删除", v -> {
                if (presenter != null) {
                    // Passes the item's position in the circle list and the comment id as a
                    // string. The dialog closes even when presenter is null.
                    presenter.deleteComment(circlePosition, String.valueOf(comment.getCtid()));
                }
                dismiss();
            }));
        }
        setContentView(layout);
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(ContextCompat.getColor(context, R.color.size_black));
        view.setGravity(Gravity.CENTER_VERTICAL);
        int p = DisplayUtil.dpToPx(16);
        // 32dp left padding, 16dp top and bottom, and 120dp on the right, which widens each row.
        view.setPadding(p * 2, p, DisplayUtil.dpToPx(120), p);
        view.setOnClickListener(listener);
        return view;
    }
}
