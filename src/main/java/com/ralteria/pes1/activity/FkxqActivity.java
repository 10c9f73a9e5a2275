/*
 * Shows the details of one feedback record passed in the launch intent: submission time,
 * description, an optional handling section, and a grid of attached images plus at most one video.
 * onCreate reads the record once, copies its image paths and its video into selectList, and hands
 * that list to a four-column GridImageAdapter1. Tapping a grid cell branches on the entry's MIME
 * type: images open the PictureSelector external preview over the same list, the video opens
 * BfspActivity, and audio goes to the PictureSelector audio player. Repeated launches of the same
 * target within 500 ms are dropped by checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter1;
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.bean.Yjfk;
import com.ralteria.pes1.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class FkxqActivity extends AppCompatActivity {
    private ImageView fkxq_back;
    private TextView tjsj_fk, wtgs_fk ,wtms_fk,clsj_fk,clfk_fk;
    private RecyclerView recyclerView;
    private GridImageAdapter1 adapter;
    private LinearLayout chuli_ly,tpsp_fk;
    private int themeId;
    /**
     * Backs both the attachment grid and the image preview, so positions here match adapter
     * positions: images come first and the video, if any, is last.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectListsp = new ArrayList<>();
    private List<LocalMedia> selectListtp = new ArrayList<>();

    private String vediourl = "";
    String videoCover;
    /**
     * Uptime in milliseconds of the last keyed launch attempt seen by checkDoubleClick; paired
     * with mActivityJumpTag, which holds that attempt's key.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    /**
     * Every launch from this screen passes this gate, because the framework's startActivity
     * overloads end in this three-argument method, so the BfspActivity launch is filtered too.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the intent has the same key as the previous attempt and that attempt was
     * at most 500 ms ago. The key is the component class name, else the action; an intent with
     * neither always passes and leaves the stored state alone. The time is refreshed on every
     * keyed attempt, even a blocked one, so taps on one target at 1000, 1300 and 1900 ms give
     * true, false (1000 >= 800) and true (1300 < 1400).
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String action = "";
        if (intent.getComponent() != null) {
            action = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            action = intent.getAction();
        } else {
            return result;
        }

        if (action.equals(mActivityJumpTag)) {
            if (mClickTime >= (SystemClock.uptimeMillis() - 500)) {
                result = false;
            }
        }
        mActivityJumpTag = action;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up the status bar is switched to dark icons for a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_fkxq);
        tjsj_fk = findViewById(R.id.tjsj_fk);
        wtgs_fk = findViewById(R.id.wtgs_fk);
        fkxq_back = findViewById(R.id.fkxq_back);
        fkxq_back.setOnClickListener(v -> finish());
        chuli_ly = findViewById(R.id.chuli_ly);
        clsj_fk = findViewById(R.id.clsj_fk);
        clfk_fk = findViewById(R.id.clfk_fk);
        // The intent must carry a "yjfk" parcelable; without it yjfk is null and the first getter
        // call below throws.
        Yjfk yjfk = getIntent().getParcelableExtra("yjfk");
        // A solve value of 1 hides the handling block; any other value shows it, filled with the
        // handling text and handling date.
        if(yjfk.getSolve() == 1){
            chuli_ly.setVisibility(View.GONE);
        }else {
            chuli_ly.setVisibility(View.VISIBLE);
            clfk_fk.setText(yjfk.getClfa());
            clsj_fk.setText(yjfk.getClDate());
        }
        tjsj_fk.setText(yjfk.getTjDate());
        tpsp_fk = findViewById(R.id.tpsp_fk);
        wtms_fk = findViewById(R.id.wtms_fk);
        wtms_fk.setText(yjfk.getContent());
        recyclerView = findViewById(R.id.recycler);
        // Four cells per row in the attachment grid.
        int numm = 4;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FkxqActivity.this,
                numm, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Each image path becomes a LocalMedia with MIME type image/jpeg, which is what later
        // routes a tap on it to the image preview branch; a null image list adds nothing.
        if (yjfk.getImgs() != null) {
            for (int i = 0; i < yjfk.getImgs().size(); i++) {
                selectList.add(new LocalMedia(yjfk.getImgs().get(i), 0, 1,
                        "image/jpeg"));
                selectListtp.add(new LocalMedia(yjfk.getImgs().get(i), 0, 1,
                        "image/jpeg"));
            }
        }
            //写上视频
        if (!TextUtils.isEmpty(yjfk.getVideo())) {
            // The video, when its path is non-empty, is appended after all images with MIME type
            // video/mp4; the duration argument is getShichang() times 1000, so 15 becomes 15000.
            LocalMedia video = new LocalMedia(yjfk.getVideo(),
                    yjfk.getVideo(),
                    yjfk.getVideoCover(),
                    yjfk.getShichang()*1000,
                    2, "video/mp4");
            selectList.add(video);
            vediourl = yjfk.getVideo();
        }

        // With no images and no video the whole attachment area is hidden and no adapter is
        // created.
        if (selectList.size() > 0) {
            tpsp_fk.setVisibility(View.VISIBLE);
            // Kept for the click handler, which sends it to BfspActivity as the "img" extra next
            // to the video path.
            videoCover = yjfk.getVideoCover();

            adapter = new GridImageAdapter1(FkxqActivity.this);
            adapter.setList(selectList);
            adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Position comes from the adapter, which shows this same list, so it indexes a
                    // valid entry once the list is non-empty.
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        // getMimeType maps the stored MIME string to a PictureConfig type; a type
                        // matching none of the cases does nothing.
                        int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                        switch (mediaType) {
                            case PictureConfig.TYPE_IMAGE:
                                // 预览图片
                                PictureSelector.create(FkxqActivity.this).themeStyle(themeId)
                                        .isNotPreviewDownload(true)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .isNotPreviewDownload(true)
                                        .openExternalPreview(position, selectList);
                                break;
                            case PictureConfig.TYPE_VIDEO:
                                // 预览视频
                                Intent intent = new Intent(FkxqActivity.this, BfspActivity.class);
                                intent.putExtra("path", media.getPath());
                                intent.putExtra("img", videoCover);
                                startActivity(intent);
                                break;
                            case PictureConfig.TYPE_AUDIO:
                                // 预览音频
                                PictureSelector.create(FkxqActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            });
            // themeId is assigned after the listener is built but before any tap can happen, so
            // the image preview reads the default picture style.
            int themeId1 = R.style.picture_default_style;
            themeId = themeId1;
            recyclerView.setAdapter(adapter);
        } else {
            tpsp_fk.setVisibility(View.GONE);
        }
    }
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            int selectMode = PictureConfig.MULTIPLE;
            PictureSelector.create(FkxqActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式(不设置为黑色) 参考 res/values/styles.xml
                    .maxSelectNum(3)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(selectMode)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .isWithVideoImage(true)// 图片和视频是否可以同选 true or false
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(15)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

}
