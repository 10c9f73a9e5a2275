// Stand-in for the video player's base view (the author's copy of the player isn't served): plays one URL with
// the platform's VideoView, one player at a time, with the static calls the screens make (release all, pause and
// resume on leaving and coming back, back press leaving full screen).
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

public abstract class Jzvd extends FrameLayout {
    // 正在播放（或暂停中）的播放器，同一时间只有一个
    static Jzvd current;
    static Jzvd fullscreen;
    private static boolean pausedByLifecycle;

    protected final VideoView videoView;
    protected String url;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnCompletionListener(mp -> {
            current = null;
            onPlayingChanged(false);
        });
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    public void setUp(String url, String title) {
        if (current == this) {
            release();
        }
        this.url = url;
        onPlayingChanged(false);
    }

    void startVideo() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        videoView.setVideoPath(url);
        videoView.start();
        onPlayingChanged(true);
    }

    void release() {
        videoView.stopPlayback();
        if (current == this) {
            current = null;
        }
        if (fullscreen == this) {
            exitFullscreen();
        }
        onPlayingChanged(false);
    }

    /** 播放开始或结束时切换封面和按钮 */
    protected abstract void onPlayingChanged(boolean playing);

    /**
     * Full screen here only moves this view into the activity's content frame, unlike the Jzvd
     * library, whose full screen also turns the activity to landscape and hides the status and
     * navigation bars.
     */
    protected void enterFullscreen() {
        Activity activity = activityOf(getContext());
        if (activity == null || fullscreen != null) {
            return;
        }
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(-1, -1));
        fullscreen = this;
        resumeAt(position, playing);
    }

    protected void exitFullscreen() {
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        fullscreen = null;
        resumeAt(position, playing);
    }

    // 换父布局后 VideoView 的画面重建，从原来的位置接着播
    private void resumeAt(int position, boolean playing) {
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** 全屏时退出全屏并返回 true，否则返回 false */
    public static boolean backPress() {
        if (fullscreen != null) {
            fullscreen.exitFullscreen();
            return true;
        }
        return false;
    }

    public static void goOnPlayOnPause() {
        if (current != null && current.videoView.isPlaying()) {
            current.videoView.pause();
            pausedByLifecycle = true;
        }
    }

    public static void goOnPlayOnResume() {
        if (current != null && pausedByLifecycle) {
            current.videoView.start();
        }
        pausedByLifecycle = false;
    }
}
