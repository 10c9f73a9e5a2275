/*
 * Text block that folds long content to a fixed line count, with a toggle link underneath. setText
 * measures the full text after layout to decide whether the link is needed. updateState applies
 * the current expanded flag to both the line limit and the link label. Only a tap on the link
 * notifies the listener; calling setExpand from code does not.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;

/**
 * 可展开的正文：超过 MAX_LINES 行时折叠，下方 "全文"/"收起" 切换，切换后回调 ExpandStatusListener。
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 6;
    private final TextView contentText;
    private final TextView textPlus;
    /**
     * Kept across setText calls, so a reused view keeps its state until setExpand is called.
     */
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.size_black));
        addView(contentText);
        textPlus = new TextView(context);
        textPlus.setTextColor(ContextCompat.getColor(context, R.color.blue1));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(v -> {
            // Flips first and then notifies, so the listener receives the new state.
            setExpand(!isExpand);
            if (expandStatusListener != null) {
                expandStatusListener.statusChange(isExpand);
            }
        });
        addView(textPlus);
    }

    public void setText(CharSequence content) {
        // 先不限行数，量出全文行数后再按状态折叠
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(content);
        // Posted because getLineCount only gives a meaningful count after the text view has been
        // laid out.
        contentText.post(() -> {
            if (contentText.getLineCount() > MAX_LINES) {
                textPlus.setVisibility(VISIBLE);
                updateState();
            } else {
                // Short text keeps the unlimited line limit set above, and the link stays hidden.
                textPlus.setVisibility(GONE);
            }
        });
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        updateState();
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        expandStatusListener = listener;
    }

    private void updateState() {
        contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
        textPlus.setText(isExpand ? "收起" : "全文");
    }
}
