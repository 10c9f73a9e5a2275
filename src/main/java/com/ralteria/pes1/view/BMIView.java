/*
 * Draws a bar split into three equal colored segments, each labeled in white at its center.
 */
package com.ralteria.pes1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bage.DisplayUtil;

/**
 * BMI 分段条：偏瘦、正常、偏胖三段，颜色与 BMI 状态文字的颜色相同。
 */
public class BMIView extends View {

    private static final String[] NAMES = {"偏瘦", "正常", "偏胖"};
    private static final int[] COLORS = {R.color.bmilan, R.color.bmilv, R.color.bmihuang};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BMIView(Context context) {
        this(context, null);
    }

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.spToPx(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec and is zero when unspecified; height defaults to 20dp
        // unless the spec fixes or limits it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(DisplayUtil.dpToPx(20), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the text at the middle of the bar: for
        // height 60, ascent -30 and descent 8, the baseline is 30 + 11 = 41.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < 3; i++) {
            // COLORS and NAMES share an index, so segment i gets its own color and name.
            paint.setColor(ContextCompat.getColor(getContext(), COLORS[i]));
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
            canvas.drawText(NAMES[i], i * w + w / 2, baseline, textPaint);
        }
    }
}
