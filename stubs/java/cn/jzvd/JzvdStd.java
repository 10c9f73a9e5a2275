// Stand-in for the video player's standard view (the author's copy of the player, with setHuancun, isn't
// served): a cover (thumbImageView) with a play button over the platform's video view, a full-screen button,
// and a download button that calls the listener given to setHuancun.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    private final TextView startButton;
    private final TextView fullscreenButton;
    private final TextView huancunButton;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(-1, -1));
        startButton = button(context, "播放", Gravity.CENTER);
        startButton.setOnClickListener(v -> startVideo());
        fullscreenButton = button(context, "全屏", Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen == this) {
                exitFullscreen();
            } else {
                enterFullscreen();
            }
        });
        huancunButton = button(context, "下载", Gravity.TOP | Gravity.END);
        huancunButton.setVisibility(View.GONE);
    }

    private TextView button(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setBackgroundColor(0x99000000);
        button.setPadding(24, 12, 24, 12);
        addView(button, new LayoutParams(-2, -2, gravity));
        return button;
    }

    public void setHuancun(final Huancunlinsener listener) {
        huancunButton.setVisibility(View.VISIBLE);
        huancunButton.setOnClickListener(v -> listener.onItemClick());
    }

    @Override
    protected void onPlayingChanged(boolean playing) {
        thumbImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
        startButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }
}
