/*
 * Vertical list of comment lines, rebuilt from the data on every setDatas call. Each comment
 * becomes a new TextView holding the sender's name, an optional reply target, a colon and the
 * content. Names are tinted with a span, and tapping or long-pressing a line reports its index to
 * the current listener. Listeners are read at event time, so they can be set before or after the
 * data.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bage.DisplayUtil;
import com.ralteria.pes1.bean.Yuanquan;

import java.util.List;

/**
 * 评论列表：每条评论一个子 View（第 i 个子 View 是第 i 条），显示 "名字: 内容" 或
 * "名字 回复 名字: 内容"。名字取昵称，没有昵称取园丁昵称，与点赞列表一致。
 */
public class CommentListView extends LinearLayout {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Discards all old lines and builds one per comment. datas must not be null; an empty list
     * leaves the view empty.
     */
    public void setDatas(List<Yuanquan.CommentsBean> datas) {
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            addView(getView(datas.get(i), i));
        }
    }

    /**
     * position is captured at build time, so it stays valid only until the next setDatas call.
     */
    private TextView getView(Yuanquan.CommentsBean comment, final int position) {
        TextView textView = new TextView(getContext());
        int p = DisplayUtil.dpToPx(2);
        textView.setPadding(0, p, 0, p);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.size_black));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, name(comment.getFrom_nickname(), comment.getFrom_teacher_nickname()));
        String toName = name(comment.getTo_nickname(), comment.getTo_teacher_nickname());
        // An empty target name drops the reply marker entirely.
        if (!TextUtils.isEmpty(toName)) {
            builder.append(" 回复 ");
            appendName(builder, toName);
        }
        builder.append(": ");
        // A null content still leaves the ": " separator in place.
        if (comment.getContent() != null) {
            builder.append(comment.getContent());
        }
        textView.setText(builder);
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        // Returns false when there is no listener, so the long press is not consumed and falls
        // back to normal handling.
        textView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
                return true;
            }
            return false;
        });
        return textView;
    }

    private static String name(String nickname, String teacherNickname) {
        // Falls back to the teacher nickname when nickname is null or empty. The result may still
        // be empty, and appendName skips it then.
        return !TextUtils.isEmpty(nickname) ? nickname : teacherNickname;
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = builder.length();
        builder.append(name);
        // The span covers only the name; its exclusive bounds keep text appended later, such as ":
        // ", uncoloured.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue1)),
                start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
