/*
 * Disables a TextView, shows the whole seconds left with a CountDownTimer, then restores its text,
 * color and enabled state. setCountDownMillis and setCountDownColor must be called before start,
 * because start reads both values and treats the colors as resource ids.
 */
package com.ralteria.pes1.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮倒计时：倒计时中按钮不可点，显示剩余秒数；结束后恢复原文字
 */
public class CountDownUtil {
    private TextView textView;
    private long countDownMillis;
    private int availableColor;
    private int unavailableColor;

    public CountDownUtil(TextView textView) {
        this.textView = textView;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        this.countDownMillis = millis;
        return this;
    }

    /**
     * 可点和倒计时中的文字颜色（颜色资源 id）
     */
    public CountDownUtil setCountDownColor(int availableColor, int unavailableColor) {
        this.availableColor = availableColor;
        this.unavailableColor = unavailableColor;
        return this;
    }

    public void start() {
        // The text is captured before the countdown overwrites it, so onFinish can put it back.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        textView.setTextColor(textView.getResources().getColor(unavailableColor));
        new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up, so 1500 ms left shows "2s" and any time
                // left above zero shows at least "1s".
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setTextColor(textView.getResources().getColor(availableColor));
                textView.setText(text);
            }
        }.start();
    }
}
