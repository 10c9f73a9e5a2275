/*
 * Base for clickable text spans drawn in one fixed color, without underline or shadow. Subclasses
 * supply onClick(View), which ClickableSpan and View.OnClickListener both declare with the same
 * signature, so one method satisfies both.
 */
package com.ralteria.pes1.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralteria.pes1.MyApplication;
import com.ralteria.pes1.R;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int DEFAULT_COLOR_ID = R.color.blue1;

    private int textColor;

    public SpannableClickable(){
        // Reads the color through the application context, so that context must already be
        // available when a span is built.
        textColor = MyApplication.getContext().getResources().getColor(R.color.blue1);
    }

    public SpannableClickable(int textColor){
        this.textColor = textColor;
    }

    /**
     * 设置文字颜色，去掉下划线与阴影
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link color and underline first; the lines below then override
        // both.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
