// Stand-in for the picture selector library's selection settings (no registry serves it): keeps what the caller
// configures, opens the system's picker for pictures, videos or both (forResult), and shows pictures in a plain
// full-screen viewer (openExternalPreview). Settings of the library's own album screen have no effect here.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    Context context;
    int maxSelectNum = Integer.MAX_VALUE;
    int maxVideoSelectNum;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean compress;
    int minimumCompressSize;
    boolean withVideoImage;
    List<LocalMedia> selection;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        this.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean withVideoImage) {
        this.withVideoImage = withVideoImage;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return compress(compress);
    }

    /** 小于这个大小（KB）的图片不压缩 */
    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    /** 已选的图片：选择结果包含它们，新选的接在后面 */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection = selection;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    /** 打开系统相册；结果回到调用者的 onActivityResult(requestCode)，由 PictureSelector.obtainMultipleResult 读取 */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (chooseMode == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else if (chooseMode == PictureMimeType.ofAudio()) {
            intent.setType("audio/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE && maxSelectNum > 1);
        PictureSelector.pending = this;
        selector.startForResult(intent, requestCode);
    }

    /** 全屏查看 medias，从 position 开始；点右半边下一张，点左半边上一张，返回键关闭 */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        final Activity activity = selector.getActivity();
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final TextView counter = new TextView(activity);
        counter.setTextColor(0xffffffff);
        counter.setPadding(24, 24, 24, 24);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xff000000);
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final int[] index = {position};
        final Runnable show = () -> {
            LocalMedia media = medias.get(index[0]);
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            if (imageEngine != null) {
                imageEngine.loadImage(activity, path, imageView);
            } else {
                imageView.setImageURI(Uri.parse(path));
            }
            counter.setText((index[0] + 1) + "/" + medias.size());
        };
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int step = event.getX() < v.getWidth() / 2f ? -1 : 1;
                index[0] = (index[0] + step + medias.size()) % medias.size();
                show.run();
            }
            return true;
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        show.run();
        dialog.show();
    }
}
