// Stand-in for the picture selector library's PictureSelector (no registry serves it): opens the system's picker
// as the caller configures it (PictureSelectionModel.forResult), turns the picker's result intent into LocalMedia
// (obtainMultipleResult), and shows pictures and videos in a plain viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // 最近一次打开系统相册时的设置，结果回来时按它整理
    static PictureSelectionModel pending;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** 预览用：后面接 openExternalPreview */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage());
    }

    public void externalPictureVideo(String path) {
        play(path);
    }

    public void externalPictureAudio(String path) {
        play(path);
    }

    // 全屏对话框里用平台的播放器播放本地文件或网址
    private void play(String path) {
        Activity context = getActivity();
        final VideoView videoView = new VideoView(context);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xff000000);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> videoView.stopPlayback());
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(path);
        dialog.show();
        videoView.start();
    }

    /**
     * The whole selection after the picker returns: the items that the caller handed in with selectionMedia,
     * then the newly picked ones (copied into the cache, pictures compressed if asked), within the caller's limits.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = pending;
        List<LocalMedia> result = new ArrayList<>();
        if (model == null || data == null) {
            return result;
        }
        if (model.selectionMode != PictureConfig.SINGLE && model.selection != null) {
            result.addAll(model.selection);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = model.context;
        int max = model.selectionMode == PictureConfig.SINGLE ? 1 : model.maxSelectNum;
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String mimeType = context.getContentResolver().getType(uri);
            if (mimeType == null) {
                mimeType = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
            }
            int type = PictureMimeType.getMimeType(mimeType);
            if (!model.withVideoImage && !result.isEmpty()
                    && PictureMimeType.getMimeType(result.get(0).getMimeType()) != type) {
                continue;
            }
            if (type == PictureConfig.TYPE_VIDEO && model.maxVideoSelectNum > 0
                    && countVideos(result) >= model.maxVideoSelectNum) {
                continue;
            }
            try {
                File file = PictureFileUtils.copyToCache(context, uri);
                LocalMedia media = new LocalMedia(file.getAbsolutePath(), 0, type, mimeType);
                if (model.compress && type == PictureConfig.TYPE_IMAGE) {
                    media.setCompressPath(PictureFileUtils.compress(context, file, model.minimumCompressSize).getAbsolutePath());
                }
                result.add(media);
            } catch (Exception e) {
                Log.e("PictureSelector", "cannot read " + uri, e);
            }
        }
        return result;
    }

    private static int countVideos(List<LocalMedia> list) {
        int n = 0;
        for (LocalMedia media : list) {
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO) {
                n++;
            }
        }
        return n;
    }
}
