/*
 * Shows one submitted assignment, passed in the launching Intent under "tjzy", and lets the user
 * grade it with a star score and a comment, then posts that grade to the server. onCreate fills
 * the header, text, correction info and a media grid from that object. It seeds the score and
 * comment from any earlier grade and wires the preview, phrase-popup and send handlers. The star
 * listener and the comment field feed pingfen and pingyu, which sendpf reads when posting. When
 * the stored job title is "园长", the grading controls are hidden or made read-only, so the page
 * only displays.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.bean.Zypf;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.pft.CBRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZypfActivity extends AppCompatActivity {

    private ImageView back;
    /**
     * 选中的图片资源、视频资源、音频资源 以及文件资源
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridImageAdapter2 adapter;
    private int themeId;
    Button zypf_send;
    private TextView ldx;
    private ListView mTypeLv;
    /**
     * Target of the last launch attempt and the time it was made, kept so checkDoubleClick can
     * compare the next attempt against it.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    private PopupWindow typeSelectPopup;
    Zypf zypf;
    private TextView zy_username;
    private CircleImageView zy_logo;
    EditText pingyu;
    private TextView zynr;
    private TextView tjsj;
    private TextView pgr;
    private TextView pgsj;
    LinearLayout lv_pf;
    LinearLayout lv_pingyu;
    LinearLayout lv_pgnr;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    CBRatingBar cbRatingBar ;
    /**
     * Score that will be posted; it starts from the assignment's existing score and is overwritten
     * with each star touch.
     */
    private int pingfen;
    private ArrayAdapter<String> pingyuAdapter;
    private List<String> pingyuList = new ArrayList<>();
    String jobtitle;

    /**
     * 防止快速点击出现重复打开相同Activity的方法
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The launch is dropped silently when checkDoubleClick reports a repeat, so callers get no
        // error or result.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * @return 默认如果两次点击的Activity相同，并且在 500ms 内启动则是非法操作
     */
    protected boolean checkDoubleClick(Intent intent) {
        String jumpActivityTag;
        // The target is identified by component class name first, then by action; an Intent with
        // neither is never blocked.
        if (intent.getComponent() != null) {
            jumpActivityTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            jumpActivityTag = intent.getAction();
        } else {
            return true;
        }
        boolean rtn;
        // A launch is allowed if the target differs from the last one, or the last attempt is more
        // than 500 ms old. For example, a last attempt at 1000 and a retry at 1300 gives 1000 <
        // 800, which is false, so it is blocked; a retry at 1600 gives 1000 < 1100, so it is
        // allowed.
        rtn = !jumpActivityTag.equals(mActivityJumpTag) || mClickTime < SystemClock.uptimeMillis() - 500;
        mActivityJumpTag = jumpActivityTag;
        // The time is recorded even for a blocked attempt, so rapid repeated taps keep pushing the
        // 500 ms window forward.
        mClickTime = SystemClock.uptimeMillis();
        return rtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏使用深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        }
        setContentView(R.layout.activity_zypf);

        back=findViewById(R.id.zypg_back);
        back.setOnClickListener((v) -> {
            finish();
        });
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        lv_pf = findViewById(R.id.lv_pf);
        lv_pingyu = findViewById(R.id.lv_pingyu);
        zynr = findViewById(R.id.zynr);

        zypf_send = findViewById(R.id.zypf_send);
        ldx = findViewById(R.id.ldx);

        // The comment-phrase trigger is hidden for the "园长" title; the same check at the end of
        // onCreate makes the rest of the page read-only.
        String jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        // 园长不显示常用评语选择
        if (jobtitle.equals("园长")) {
            ldx.setVisibility(View.GONE);
        } else {
            ldx.setVisibility(View.VISIBLE);
        }
        // Every later step dereferences zypf, so the Intent must carry a Zypf under "tjzy".
        zypf = (Zypf) getIntent().getParcelableExtra("tjzy");

        zy_username = findViewById(R.id.zy_username);
        zy_logo = findViewById(R.id.zy_logo);
        pingyu = findViewById(R.id.pingyu);
        setEditTextInhibitInputSpeChat(pingyu);
        tjsj = findViewById(R.id.tjsj);
        pgr = findViewById(R.id.pgr);
        pgsj = findViewById(R.id.pgsj);
        lv_pgnr = findViewById(R.id.lv_pgnr);

        if (!TextUtils.isEmpty(zypf.getIcon())) {
            Glide.with(this).load(zypf.getIcon()).into(zy_logo);
        }
        zynr.setText(zypf.getContent());
        // The corrector's name and time are shown only once the assignment is marked as graded.
        if (zypf.isStatus()) {
            lv_pgnr.setVisibility(View.VISIBLE);
            pgr.setText("批改人：" + zypf.getPgr_name());
            pgsj.setText("批改时间：" + zypf.getPg_date());
        } else {
            lv_pgnr.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(zypf.getContent())) {
            zynr.setVisibility(View.GONE);
        } else {
            zynr.setVisibility(View.VISIBLE);
        }
        zy_username.setText(zypf.getName());
        tjsj.setText(zypf.getDate());
        cbRatingBar = findViewById(R.id.cbRatingBar);
        // The stored score is scaled by 20 to set the star bar's progress, so a score of 3 becomes
        // 60; a score of 0 leaves the bar at its default.
        if (zypf.getPingfen() > 0) {
            cbRatingBar.setStarProgress(zypf.getPingfen() * 20);
        }
        if (!TextUtils.isEmpty(zypf.getPingyu())) {
            pingyu.setText(zypf.getPingyu());
        }
        pingfen = zypf.getPingfen();
        // The touch listener stores the touched star position directly as the score to send,
        // replacing the value loaded above.
        cbRatingBar.setCanTouch(true)
                .setDefaultPathData()
                .setOnStarTouchListener(new CBRatingBar.OnStarTouchListener() {
                    @Override
                    public void onStarTouch(int position) {
                        pingfen = position;
                    }
                });
        recyclerView = findViewById(R.id.recycler_zypg);
        if (!TextUtils.isEmpty(zypf.getVideo())) {

            // The video is added before the images, so when a video exists it occupies grid
            // position 0 and image positions are shifted by one.
            selectList.add(new LocalMedia(zypf.getVideo(), 0, 2, "video/mp4", zypf.getVideoImg()));
        }
        if (zypf.getImg().size() > 0) {
            for (int i = 0; i < zypf.getImg().size(); i++) {
                selectList.add(new LocalMedia(zypf.getImg().get(i), 0, 2, "image/jpeg"));
            }
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter2(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The grid is capped at 9 items, the same cap the picker uses below.
        adapter.setSelectMax(9);
        adapter.setyc();
        adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes the current selectList, which may already have been
                // replaced by a picker result.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The preview is chosen by the item's MIME type: images open the library's
                    // preview at this position, videos open BfspActivity with the path and the
                    // assignment's cover image, and audio uses the library's player.
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ZypfActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).
                                    isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频

                            Intent intent1 = new Intent(ZypfActivity.this, BfspActivity.class);
                            intent1.putExtra("path", media.getPath());
                            intent1.putExtra("img", zypf.getVideoImg());
                            startActivity(intent1);
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(ZypfActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // The theme is assigned after the item listener is set, but before any click can read it.
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        zypf_send.setOnClickListener(v -> {
            sendpf();
        });
        // These three phrases are the only entries offered in the quick-comment popup.
        pingyuList.add("不错，不错，继续努力！");
        pingyuList.add("勉强可以，还需加油！");
        pingyuList.add("敷衍应付，需要更正心态！");
        ldx.setOnClickListener((v) -> {
            // The popup is rebuilt on every tap so its width matches the comment field's current
            // width, and it is then shown just below that field.
            initSelectPopup();
            if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                typeSelectPopup.showAsDropDown(pingyu, 0, 10);
            }
        });
        // Focusing the comment field closes an open phrase popup, so typing and picking a phrase
        // do not overlap.
        pingyu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
                        typeSelectPopup.dismiss();
                    }
                }
            }
        });
        // For this title, the page becomes view-only: the send button is hidden, the stars ignore
        // touches, and removing the key listener stops edits to the comment.
        if (jobtitle.equals("园长")) {
            zypf_send.setVisibility(View.GONE);
            cbRatingBar.setCanTouch(false);
            pingyu.setClickable(false);
            pingyu.setFocusable(false);
            pingyu.setFocusableInTouchMode(false);
            pingyu.setKeyListener(null);
        }
    }

    /**
     * 初始化下拉框弹窗
     */
    private void initSelectPopup() {
        // A new ListView and adapter are built each time over the shared pingyuList, so the phrase
        // list is the same on every opening.
        mTypeLv = new ListView(this);
        pingyuAdapter = new ArrayAdapter<>(this, R.layout.popup_text_item, pingyuList);
        mTypeLv.setAdapter(pingyuAdapter);
        pingyuAdapter.notifyDataSetChanged();
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position就是选中的条目，parent.getAdapter()就是ListView关联的Adapter
                pingyu.setText(pingyuList.get(position));
                typeSelectPopup.dismiss();
            }
        });
        // The width is read from the comment field at call time; this is non-zero here because the
        // method only runs from a click after layout.
        typeSelectPopup = new PopupWindow(mTypeLv, pingyu.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置getBackground,解决无法点击外部,自动不能消失的问题
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);
        // The popup needs a background drawable, together with focusable and outside-touchable, so
        // that a tap outside it dismisses it.
        typeSelectPopup.setBackgroundDrawable(drawable);
        typeSelectPopup.setFocusable(true);
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
            }
        });
    }

    /**
     * Installs a single input filter that rejects any insertion containing a character in the
     * pattern's ranges. setFilters replaces the field's whole filter array with just this one.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);
                // If any match is found, the whole inserted chunk is dropped by returning an empty
                // string and a toast is shown. Returning null keeps the input unchanged.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(ZypfActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is handled; a cancel leaves the current list
        // and grid as they were.
        if (resultCode == RESULT_OK) {
            // 图片选择

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker result replaces the list reference, so the grid's adapter is
                    // given the new list before it is refreshed.
                    selectList = PictureSelector.obtainMultipleResult(data);

                    Log.e("图片长度", "" + selectList.size());
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();


                    break;
            }
        }
    }

    /**
     * 添加图片的点击回调
     */
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the library's gallery for up to 9 items, at most 1 of them a video. It
            // preselects the current selectList and returns the result through onActivityResult
            // with CHOOSE_REQUEST.
            PictureSelector.create(ZypfActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .isWithVideoImage(true)// 视频和图片同时选择
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 控制屏幕旋转方向
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)//是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(0)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * 发送批改
     */
    private void sendpf() {
        // Posts the grade as form parameters: the token header, the grader's uid, the score, the
        // comment only when it is non-empty, and the assignment's wcid.
        RequestParams params = new RequestParams("http://api.example:8088/api/wc/piGai");
        // If nothing is stored, the token falls back to "1" and the uid falls back to 0, and the
        // request is still sent.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("pgrid", sharedPreferences.getParam("uid", 0));
        params.addParameter("pingfen", pingfen);
        if (!TextUtils.isEmpty(pingyu.getText())) {
            params.addParameter("pingyu", pingyu.getText());
        }
        params.addParameter("wcid", zypf.getWcid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("批改结果", result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ZypfActivity.this, "批改失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
