/*
 * A TextView that renders a list of likes as one line of text: a heart icon, then each liker's
 * nickname as a coloured clickable span, separated by full-width commas. If the nickname is empty,
 * the teacher nickname is used instead. setDatas stores the list and rebuilds the text through
 * notifyDataSetChanged. Tapping a name reports its index through OnItemClickListener. The selector
 * colour comes from XML attributes and is handed to CircleMovementMethod.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.spannable.CircleMovementMethod;
import com.ralteria.pes1.spannable.VerticalImageSpan;

import java.util.List;

public class PraiseListView extends AppCompatTextView {

    private int itemColor;

    private int itemSelectorColor;

    private List<Yuanquan.LovesBean> datas;

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This constructor skips initAttrs, so both colours stay 0.
     */
    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // The attributes are read with no default style attribute or resource, so values come from
        // the layout XML or the fallback colours.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            // The recycle in finally returns the array even if a read throws.
            itemColor = typedArray.getColor(R.styleable.PraiseListView_itemColor, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(R.styleable.PraiseListView_itemSelectorColor, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }
    }

    public List<Yuanquan.LovesBean> getDatas() {
        return datas;
    }

    public void setDatas(List<Yuanquan.LovesBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null or empty list produces empty text, with no heart icon.
        if (datas != null && datas.size() > 0) {
            spannableStringBuilder.append(setImageSpan());
            for (int i = 0; i < datas.size(); i++) {
                Yuanquan.LovesBean sns_mylove = datas.get(i);

                // A null entry adds neither a name nor a separator.
                if (sns_mylove != null) {
                    // If both names are empty, the entry adds no name but still adds a separator
                    // when it is not last.
                    if (!TextUtils.isEmpty(sns_mylove.getNickname())) {
                        spannableStringBuilder.append(setClickableSpan(sns_mylove.getNickname(), i));
                    }else if (!TextUtils.isEmpty(sns_mylove.getTeacher_nickname())) {
                        spannableStringBuilder.append(setClickableSpan(sns_mylove.getTeacher_nickname(), i));
                    }

                    if (i != (datas.size() - 1)) {
                        spannableStringBuilder.append(setClickableSpan("，", 1));
                    }
                }
            }
        }
        setText(spannableStringBuilder);
        // Clickable spans only receive taps when a link-handling movement method is set, so a new
        // one carrying itemSelectorColor is installed after every rebuild.
        setMovementMethod(new CircleMovementMethod(itemSelectorColor));
    }

    private SpannableString setImageSpan() {
        // The text is two spaces: the image span covers only the first one, and the second stays
        // as a gap before the first name.
        SpannableString spanString = new SpannableString("  ");
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.heart_drawable_blue);
        VerticalImageSpan span = new VerticalImageSpan(d);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;

    }

    private SpannableString setClickableSpan(String spanText, int position) {
        SpannableString spanString = new SpannableString(spanText);
        ForegroundColorSpan annotationSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue1));

        spanString.setSpan(annotationSpan,0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each span captures its own list index, so a tap reports the entry it was built from.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }

            // The empty override stops ClickableSpan from applying its default link colour and
            // underline, so the blue ForegroundColorSpan shows unchanged.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
