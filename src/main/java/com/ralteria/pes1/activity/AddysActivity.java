/*
 * An Android screen for filling in five text fields and attaching pictures to five image grids,
 * then submitting them for the date passed in the "adddate" extra. Each grid has its own
 * selectList field, GridImageAdapter and add-picture listener, and each listener launches
 * PictureSelector with its own request code; onActivityResult uses that code to send the picked
 * images back to the matching list and adapter. Submitting runs two requests in a fixed order:
 * upimg posts every compressed image file as a multipart part, and only a successful reply to it
 * leads to upyinshi, which posts the texts with the returned image URL lists. The loading dialog
 * created on submit stays up across both requests and is dismissed by whichever callback ends the
 * chain. A successful save hands the date back to the caller through setResult.
 */
package com.ralteria.pes1.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.FileUtils2;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * All picks, texts and upload results live in instance fields of this class; savedInstanceState is
 * consulted only to decide whether to clear the picker cache.
 */
public class AddysActivity extends AppCompatActivity {

    private ImageView back,send;
    /**
     * Each of these fields gets the emoji-rejecting filter in onCreate, and upyinshi sends its
     * text as the parameter of the same name.
     */
    private EditText zaocan,zaojia,wucan,wujia,wancan;
    /**
     * bbys_rqxz shows the date from the adddate extra; on submit its text is validated, sent as
     * the date parameter and returned to the caller.
     */
    private TextView bbys_ysjd,bbys_rqxz;
    /**
     * recyclerView pairs with selectList and PictureConfig.CHOOSE_REQUEST, and recyclerView1 to
     * recyclerView4 pair with selectList1 to selectList4 and request codes 189 to 192.
     */
    private RecyclerView recyclerView,recyclerView1,recyclerView2,recyclerView3,recyclerView4;
    /**
     * A picker result replaces these lists rather than adding to them, and upimg reads whatever
     * list each field holds at the moment of submit.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    private GridImageAdapter adapter,adapter1,adapter2,adapter3,adapter4;
    /**
     * One cap shared by all five pickers and adapters, so the picker allows up to 9 images per
     * grid and up to 45 in one upload.
     */
    private int maxSelectNum = 9;
    /**
     * Set in onCreate before any listener can run, and used for both the picker and the image
     * preview.
     */
    private int themeId;
    private ImageView imageView;
    private String imgurl = "",scimgurl = "";
    /**
     * A new dialog is created on each submit before upimg is called, so it is set whenever the
     * upload callbacks dismiss it.
     */
    LoadingDialog1 loadingDialog;
    /**
     * Uptime in milliseconds of the last start attempt seen by checkDoubleClick, recorded whether
     * or not that start was allowed.
     */
    private long mClickTime;
    /**
     * Filled by upimg's success callback and sent by upyinshi; each holds the returned URLs joined
     * with a trailing comma, so two URLs u1 and u2 give "u1,u2,".
     */
    String zaocanImg = "",zaojiaImg = "",wucanImg ="",wujiaImg ="",wancanImg = "";

    /**
     * A start that reaches this overload is dropped when checkDoubleClick reports a repeat of the
     * same target, so a quick double tap launches it only once.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The target tag of the last start attempt, compared with the next one in checkDoubleClick.
     */
    private String mActivityJumpTag;
    /**
     * The target is identified by its component class name, or by its action if there is no
     * component; an intent with neither is always allowed and leaves the stored tag and time as
     * they were. A start is refused when its tag equals the previous one and the previous attempt
     * was at most 500 ms ago. The time is updated even for refused starts, so taps at 10000, 10300
     * and 10600 ms on one target let only the first through: 10000 >= 9800 and 10300 >= 10100.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isAllowClick = true;
        String tag = null;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            tag = intent.getComponent().getClassName();
        }else if (intent.getAction() != null) {
            tag = intent.getAction();
        }else {
            return isAllowClick;
        }
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            isAllowClick = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return isAllowClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addys1);
        // The cache is cleared only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            clearCache();
        }
        // The light status bar flag exists from API 23, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        back = findViewById(R.id.addbbys_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // This is null when the caller sets no extra, and the date TextView then shows empty text,
        // which the submit check refuses.
        String adddate = intent.getStringExtra("adddate");

        send = findViewById(R.id.ys_send);

        zaocan = findViewById(R.id.zaocan);
        zaojia = findViewById(R.id.zaojia);
        wucan = findViewById(R.id.wucan);
        wujia = findViewById(R.id.wujia);
        wancan = findViewById(R.id.wancan);

        // Each call replaces that field's whole filter array, so the emoji filter becomes the only
        // filter on it.
        setEditTextInhibitInputSpeChat(zaocan);
        setEditTextInhibitInputSpeChat(zaojia);
        setEditTextInhibitInputSpeChat(wucan);
        setEditTextInhibitInputSpeChat(wujia);
        setEditTextInhibitInputSpeChat(wancan);

        bbys_ysjd = findViewById(R.id.bbys_ysjd);
        bbys_rqxz = findViewById(R.id.bbys_rqxz);
        bbys_rqxz.setText(adddate);

        recyclerView = findViewById(R.id.recycler);
        recyclerView1 = findViewById(R.id.recycler1);
        recyclerView2 = findViewById(R.id.recycler2);
        recyclerView3 = findViewById(R.id.recycler3);
        recyclerView4 = findViewById(R.id.recycler4);

        // Each RecyclerView needs its own layout manager instance, because one manager cannot be
        // attached to two views; all five use four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AddysActivity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(AddysActivity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(AddysActivity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(AddysActivity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(AddysActivity.this, 4, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView1.setLayoutManager(manager1);
        recyclerView2.setLayoutManager(manager2);
        recyclerView3.setLayoutManager(manager3);
        recyclerView4.setLayoutManager(manager4);

        // Each adapter gets its own add listener, which fixes the list and request code its picks
        // go to; setList is called again after every pick.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter1 = new GridImageAdapter(this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(maxSelectNum);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(maxSelectNum);
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(maxSelectNum);
        adapter4 = new GridImageAdapter(this, onAddPicClickListener4);
        adapter4.setList(selectList4);
        adapter4.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;

        recyclerView.setAdapter(adapter);
        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);
        recyclerView4.setAdapter(adapter4);
        // Only the first grid gets a tap handler here. The tapped item is previewed by its MIME
        // type, and the size check keeps get(position) from running on an empty list.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(AddysActivity.this).themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)// 预览图片长按下载功能
                                    .openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(AddysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(AddysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is refused with a toast when the date text is empty or equals the literal
                // below. Otherwise the dialog must be shown before upimg starts, because the
                // upload callbacks dismiss it.
                if(TextUtils.isEmpty(bbys_rqxz.getText())||bbys_rqxz.getText().equals("请选择日期")){
                    Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请选择日期");
                    toast.show();
                }else {
                    loadingDialog = new LoadingDialog1(AddysActivity.this);
                    loadingDialog.setMessage("提交中");
                    loadingDialog.show();
                    upimg();
                }
            }
        });

    }

    /**
     * The activity gets only touches that no view consumed. When some view has focus, such a touch
     * hides the keyboard and returns the result of hiding it instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**屏幕点击就关闭键盘*/
        if (getCurrentFocus()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /*
     * 限制EditText禁止输入表情符号
     *
     */
    public  void setEditTextInhibitInputSpeChat(EditText editText) {
        // The filter checks only the newly inserted text in source. Any match rejects the whole
        // insertion by returning "", while returning null keeps the input as typed. Java regex
        // reads each escaped surrogate pair as one code point, so the first two classes are ranges
        // of supplementary code points and the third is a range in the basic plane.
        InputFilter filter=new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // A paste with a single matching character drops the entire paste, not just that
                // character, and a toast appears once for each rejected insertion.
                if (emojiMatcher.find()) {
                    Toast toast=Toast.makeText(AddysActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * The five add listeners differ only in the list passed as preselection and in the request
     * code, and each pair must match the case that handles it in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // upimg and onActivityResult both read getCompressPath() of each picked item, so
            // compression must stay enabled here for those paths to be filled.
            PictureSelector.create(AddysActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换 指定模式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制 int
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * The same picker for the second grid: selectList1 is the preselection, and request code 189
     * sends the result to selectList1 and adapter1.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddysActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换 指定模式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList1)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制 int
                    .forResult(189);
        }
    };

    /**
     * The same picker for the third grid, with selectList2 as preselection and request code 190.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddysActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换 指定模式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList2)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制 int
                    .forResult(190);
        }
    };
    /**
     * The same picker for the fourth grid, with selectList3 as preselection and request code 191.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddysActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换 指定模式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList3)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制 int
                    .forResult(191);
        }
    };
    /**
     * The same picker for the fifth grid, with selectList4 as preselection and request code 192.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddysActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换 指定模式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList4)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制 int
                    .forResult(192);
        }
    };

    /**
     * This is the second stage of submit and is called only from upimg's success path, after the
     * five image strings have been set. One POST carries the token header and nid, with hid taken
     * from the uid preference and getParam's second argument as the fallback, along with the date,
     * the five texts and the five URL strings.
     */
    private void upyinshi() {
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        String requestUrl = "http://api.example:8088/api/diet/add";
        RequestParams params = new RequestParams(requestUrl);
        String token = (String) sp.getParam("token","1");
        params.addHeader("token",token);
        params.addParameter("nid",sp.getParam("nid",0));
        params.addParameter("hid",sp.getParam("uid",0));
        params.addParameter("date",bbys_rqxz.getText());
        params.addParameter("zaocan",zaocan.getText());
        params.addParameter("zaojia",zaojia.getText());
        params.addParameter("wucan",wucan.getText());
        params.addParameter("wujia",wujia.getText());
        params.addParameter("wancan",wancan.getText());
        params.addParameter("zaocanImg",zaocanImg);
        params.addParameter("zaojiaImg",zaojiaImg);
        params.addParameter("wucanImg",wucanImg);
        params.addParameter("wujiaImg",wujiaImg);
        params.addParameter("wancanImg",wancanImg);
        // The reply is handled in the callbacks below; onCancelled and onFinished do nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("饮食上传",result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // getString throws JSONException when the reply has no status field, which
                    // sends control to the catch block below.
                    if (jsonObject.getString("status").equals("success")){
                        Intent intent = new Intent(AddysActivity.this,YinshiActivity.class);
                        intent.putExtra("date",bbys_rqxz.getText());
                        // setResult must run before finish for the caller to receive RESULT_OK and
                        // the date.
                        setResult(RESULT_OK,intent);
                        loadingDialog.dismiss();
                        finish();
                    }else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("饮食上传错误",ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                finish();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * This is the first stage of submit. It packs every picked image from all five grids into one
     * multipart body, and each grid's files repeat one part name, so two images in the first grid
     * and one in the fifth give two zaocanfile parts and one wancanfile part. With nothing picked,
     * the body has no parts and is still posted.
     */
    private void upimg(){
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        String requestUrl = "http://api.example:8088/api/diet/upload";
        RequestParams params = new RequestParams(requestUrl);
        String token = (String) sp.getParam("token","1");
        params.addHeader("token",token);
        List<KeyValue> valueList = new ArrayList<>();
        for (int i = 0;i<selectList.size();i++){
            // The compressed copy is uploaded, not the original file.
            KeyValue keyValue = new KeyValue("zaocanfile",new File(selectList.get(i).getCompressPath()));
            valueList.add(keyValue);
        }
        for (int i = 0;i<selectList1.size();i++){
            KeyValue keyValue = new KeyValue("zaojiafile",new File(selectList1.get(i).getCompressPath()));
            valueList.add(keyValue);
        }
        for (int i = 0;i<selectList2.size();i++){
            KeyValue keyValue = new KeyValue("wucanfile",new File(selectList2.get(i).getCompressPath()));
            valueList.add(keyValue);
        }
        for (int i = 0;i<selectList3.size();i++){
            KeyValue keyValue = new KeyValue("wujiafile",new File(selectList3.get(i).getCompressPath()));
            valueList.add(keyValue);
        }
        for (int i = 0;i<selectList4.size();i++){
            KeyValue keyValue = new KeyValue("wancanfile",new File(selectList4.get(i).getCompressPath()));
            valueList.add(keyValue);
        }
        MultipartBody multipartBody  = new MultipartBody(valueList,"UTF-8");
        params.setRequestBody(multipartBody);
        params.setMultipart(true);
        // The connect timeout is 120000 ms, that is two minutes.
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("饮食图片",result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // data must hold all five arrays; a missing one throws JSONException, which
                    // lands in the catch block, so upyinshi is not called.
                    if (jsonObject.getString("status").equals("success")){
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        JSONArray zaocanUrl = data.getJSONArray("zaocanUrl");
                        JSONArray zaojiaUrl = data.getJSONArray("zaojiaUrl");
                        JSONArray wucanUrl = data.getJSONArray("wucanUrl");
                        JSONArray wujiaUrl = data.getJSONArray("wujiaUrl");
                        JSONArray wancanUrl = data.getJSONArray("wancanUrl");

                        // The strings are reset before appending, so a later successful upload in
                        // the same instance replaces them instead of adding to them.
                        zaocanImg = "";
                        zaojiaImg = "";
                        wucanImg = "";
                        wujiaImg = "";
                        wancanImg = "";

                        // Each URL is followed by a comma: ["a","b"] gives "a,b,", and an empty
                        // array leaves "".
                        for (int i = 0;i<zaocanUrl.length();i++){
                            zaocanImg += zaocanUrl.get(i)+",";
                        }
                        Log.e("早餐图片",zaocanImg);
                        for (int i = 0;i<zaojiaUrl.length();i++){
                            zaojiaImg += zaojiaUrl.get(i)+",";
                        }
                        for (int i = 0;i<wucanUrl.length();i++){
                            wucanImg += wucanUrl.get(i)+",";
                        }
                        for (int i = 0;i<wujiaUrl.length();i++){
                            wujiaImg += wujiaUrl.get(i)+",";
                        }
                        for (int i = 0;i<wancanUrl.length();i++){
                            wancanImg += wancanUrl.get(i)+",";
                        }
                        // The text request starts only here, so the texts are never sent without a
                        // successful image result, and the dialog stays up across both requests.
                        upyinshi();
                    }else {
                        Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                }
            }
            // A transport failure also leaves the screen open, unlike the error path in upyinshi.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("饮食图片错误",ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddysActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // The picker's cache directory is deleted only when write permission is already granted;
        // otherwise the permission is requested with request code 1 and nothing is deleted in this
        // call.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * A result other than RESULT_OK, such as leaving the picker without choosing, leaves all five
     * lists unchanged. Each of the five switches below tests a single request code and updates one
     * grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度",selectList.size()+"");

                    // Each compressed image is also Base64-encoded and appended with a comma to
                    // imgurl. If encoding throws, the stack trace is printed and only that image
                    // is skipped in imgurl, while the list still keeps it.
                    for (int i = 0; i < selectList.size(); i++) {
                        try {
                            String s = FileUtils2.encodeBase64File(selectList.get(i).getCompressPath());
                            imgurl = imgurl + s +",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // setList must be called again because the field now points at a new list
                    // object.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }

            switch (requestCode) {

                case 189:
                    // 图片选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1",selectList1.size()+"");
                    for (int i = 0; i < selectList1.size(); i++) {
                        try {
                            String s = FileUtils2.encodeBase64File(selectList1.get(i).getCompressPath());
                            imgurl = imgurl + s +",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter has to be given the new list object, as with the first grid.
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
            }
            switch (requestCode) {

                case 190:
                    // 图片选择结果回调
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1",selectList2.size()+"");

                    for (int i = 0; i < selectList2.size(); i++) {
                        try {
                            String s = FileUtils2.encodeBase64File(selectList2.get(i).getCompressPath());
                            imgurl = imgurl + s +",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
            }

            switch (requestCode) {

                case 191:
                    // 图片选择结果回调
                    selectList3 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1",selectList3.size()+"");

                    for (int i = 0; i < selectList3.size(); i++) {
                        try {
                            String s = FileUtils2.encodeBase64File(selectList3.get(i).getCompressPath());
                            imgurl = imgurl + s +",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter3.setList(selectList3);
                    adapter3.notifyDataSetChanged();
                    break;
            }

            switch (requestCode) {

                case 192:
                    // 图片选择结果回调
                    selectList4 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1",selectList4.size()+"");

                    for (int i = 0; i < selectList4.size(); i++) {
                        try {
                            String s = FileUtils2.encodeBase64File(selectList4.get(i).getCompressPath());
                            imgurl = imgurl + s +",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter4.setList(selectList4);
                    adapter4.notifyDataSetChanged();
                    break;
            }
        }
    }

}
