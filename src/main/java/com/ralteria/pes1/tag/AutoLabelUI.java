/*
 * Lays out label views left to right and starts a new row when the next one would pass the content
 * width. It keeps a labels list in the same order as its child views. addLabel builds each Label,
 * sends body clicks to the click listener, and wires the close view to remove the label and notify
 * the remove listener. onMeasure and onLayout run the same wrapping walk, so the measured height
 * matches the rows that get placed.
 */
package com.ralteria.pes1.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralteria.pes1.bage.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：一行放不下就换行。点标签回调 OnLabelClickListener，点 "×" 删除该标签并回调
 * OnRemoveLabelListener。
 */
public class AutoLabelUI extends ViewGroup {

    /**
     * Gap in pixels, used both between labels in a row and between rows.
     */
    private final int spacing = DisplayUtil.dpToPx(8);
    /**
     * Matches the child views index for index as long as every child comes from addLabel, which
     * inserts into both at the same position.
     */
    private final List<Label> labels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    private OnRemoveLabelListener onRemoveLabelListener;

    public AutoLabelUI(Context context) {
        super(context);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnLabelClickListener {
        void onClickLabel(Label label);
    }

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label label, int position);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        onRemoveLabelListener = listener;
    }

    public void addLabel(String text, int type) {
        addLabel(text, type, labels.size());
    }

    /**
     * 把标签插到 position 处。
     */
    public void addLabel(String text, int type, int position) {
        final Label label = new Label(getContext(), text, type);
        label.setOnClickListener(v -> {
            if (onLabelClickListener != null) {
                onLabelClickListener.onClickLabel(label);
            }
        });
        label.closeView.setOnClickListener(v -> {
            // The index is read before removal, so the listener gets the position the label had.
            int index = labels.indexOf(label);
            labels.remove(label);
            removeView(label);
            if (onRemoveLabelListener != null) {
                onRemoveLabelListener.onRemoveLabel(label, index);
            }
        });
        // position must lie between 0 and labels.size(), both ends included.
        labels.add(position, label);
        addView(label, position);
    }

    /**
     * 添加 "+" 标签。
     */
    public void addLabeljia(String text, int type) {
        addLabel(text, type);
    }

    /**
     * 删除文字为 text 的第一个标签。
     */
    public void removeLabel(String text) {
        // Matches on the text given to the Label, not on what it shows. It removes only the first
        // match and returns at once, so the loop never continues over the changed list. No remove
        // listener is called here.
        for (Label label : labels) {
            if (label.getText().equals(text)) {
                labels.remove(label);
                removeView(label);
                return;
            }
        }
    }

    public void clear() {
        labels.clear();
        removeAllViews();
    }

    public List<Label> getLabels() {
        // Returns the live list, not a copy, and changing it does not touch the child views.
        return labels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check keeps a label wider than the row on a row of its own, instead of
            // wrapping before the first item. Example with maxWidth 200, spacing 8 and widths 100,
            // 80, 50: 100 goes at 0, 80 fits at 108 and ends at 188, and 50 at 196 would end at
            // 246, so it starts a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // Removing the trailing spacing gives the row's real right edge; in the example
            // usedWidth becomes 188.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // Only an EXACTLY width is taken as given; in other modes the widest row plus padding is
        // used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure; the two loops must stay in step, or rows land
            // where the measured height left no room for them.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
