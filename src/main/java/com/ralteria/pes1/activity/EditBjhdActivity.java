/*
 * Lets the user edit an activity record passed in the launching intent: its title, content, date
 * and images are filled in, edited, then posted to an update endpoint. Entries with no compressed
 * path are sent by their existing path, while compressed images picked here are first uploaded as
 * multipart files and the returned values are added to them. The imgurl and scimgurl fields carry
 * state from the picker result through the submit handler, the upload callback and the two update
 * requests. On success the activity sets result code 3 and finishes.
 */
package com.ralteria.pes1.activity;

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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.bean.Bjhd;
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

public class EditBjhdActivity extends AppCompatActivity {
    private ImageView addhd_back;
    private RecyclerView recyclerView;

    private Button send;
    /**
     * Holds both the images loaded from the record and those returned by the picker;
     * onActivityResult replaces this reference, so readers must use the field, not a saved copy.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    LoadingDialog1 loadingDialog;
    /**
     * Caps both the grid's add slot and the picker's selection count.
     */
    private int maxSelectNum = 9;
    private EditText title,content;
    private ImageView imageView;
    /**
     * Comma-joined Base64 text of picked images, rebuilt on each picker result; the submit handler
     * only tests it for emptiness, so it is non-empty only after a pick whose encoding succeeded
     * at least once.
     */
    private String imgurl = "";
    /**
     * Comma-joined image list sent as the img parameter, with a trailing comma, for example
     * "a.jpg,b.jpg,"; it is reset at the start of uppic and send.
     */
    private String scimgurl = "";
    TextView date;
    private TextView tjzy_riqi,zishu;
    private GridImageAdapter adapter;
    private int themeId;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    Bjhd bjhd;
    /**
     * 防止重复点击
     */
    private long mClickTime;
    /**
     * Class name or action of the last intent launched, paired with mClickTime to spot a repeat
     * launch.
     */
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Plain startActivity calls also reach this override, because the framework routes them
        // through startActivityForResult, so every launch gets the double-launch check.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 判断是否重复点击了 Activity Intent
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 则判断当前 Activity 是否已经启动了，如果已经启动了，则不再继续跳转（必须是启动相同的 Activity）
        boolean result = true;
        // Explicit intents are keyed by target class and implicit ones by action; an intent with
        // neither is never blocked.
        String activityJumpTag = null;
        final ComponentName component = intent.getComponent();
        if (component != null) {
            // 显式跳转
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            // 隐式跳转
            activityJumpTag = intent.getAction();
        }
        if (activityJumpTag == null) {
            return true;
        }
        // A repeat is the same tag within 500 ms of uptime. Launch at 1000, again at 1300: 1000 >=
        // 800, so it is blocked.
        if (activityJumpTag.equals(mActivityJumpTag) &&
                // 如果当前 Activity 的启动间隔小于这个值则认为是重复点击
                mClickTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        }
        // The tag and time are updated even when the launch is blocked, so steady taps keep
        // extending the window: a tap at 1700 is checked against 1300 and is also blocked.
        mActivityJumpTag = activityJumpTag;
        // 记录当前 Activity 启动的时间
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Light status bar icons need API 23 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_bjhd);
        addhd_back=findViewById(R.id.addhd_back);
        addhd_back.setOnClickListener(view -> {
            EditBjhdActivity.this.finish();
        });
        send =findViewById(R.id.hd_send);
        // The launching intent must carry a Parcelable under "bjhd" with an image array, or the
        // loop below cannot run.
        bjhd = this.getIntent().getParcelableExtra("bjhd");
        for(int i = 0;i < bjhd.getImg().length;i++){
            // Each stored image becomes an "image/jpeg" entry built from its path, so it previews
            // as an image and, with no compressed path set here, is later sent by path instead of
            // uploaded.
            selectList.add(new LocalMedia(bjhd.getImg()[i], 0, 2, "image/jpeg"));
        }

        imageView=findViewById(R.id.queding_addhd);
        title=findViewById(R.id.hd_title);
        // Filters are set before setText, so the prefilled title and content also pass through the
        // emoji filter.
        setEditTextInhibitInputSpeChat(title);
        title.setText(bjhd.getTitle());
        content=findViewById(R.id.hd_content);
        setEditTextInhibitInputSpeChat(content);
        content.setText(bjhd.getContent());
        date=findViewById(R.id.hd_date);
        date.setText(bjhd.getActivityDate());
        date.setOnClickListener(view -> {
            // The picker opens one minute ahead of the current time; the first string the listener
            // receives replaces the date text.
            DialogUIUtils.showDatePick(this,
                    Gravity.CENTER, "选择日期",
                    System.currentTimeMillis()+60000L,
                    1, 0, new DialogUIDateTimeSaveListener() {
                        @Override
                        public void onSaveSelectedDate(int tag, String selectedyear,
                                                       String selectedmonthOfYear) {
                            date.setText(selectedyear);
                        }
                    }).show();
        });
        recyclerView=findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        //初始化适配器
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it already exists when the adapter is
        // built here.
        adapter = new GridImageAdapter(EditBjhdActivity.this, onAddPicClickListener);

        // The adapter gets the same list object as selectList until a picker result swaps both.
        adapter.setList(selectList);
        //设置适配器显示张数
        adapter.setSelectMax(maxSelectNum);
        // 设置主题
        themeId = R.style.picture_default_style;

        recyclerView.setAdapter(adapter);

        //图片详情
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, so it must match the adapter's list, which
                // onActivityResult keeps in step.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    // Media types other than image, video or audio are ignored.
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBjhdActivity.this).themeStyle(themeId)
                                    .isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBjhdActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBjhdActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
//        提交
        send.setOnClickListener(view -> {
            // Fields are checked in order title, content, date, and only the first empty one is
            // reported.
            if(TextUtils.isEmpty(title.getText())){
                Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入活动名称");
                toast.show();
            }else if(TextUtils.isEmpty(content.getText())){
                Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入活动内容");
                toast.show();
            }else if(TextUtils.isEmpty(date.getText())){
                Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入日期");
                toast.show();
            }else {
                // A new loading dialog is made per submit; every request callback path that ends
                // the flow dismisses it.
                loadingDialog=new LoadingDialog1(EditBjhdActivity.this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                // With no new picks in this session there is nothing to upload, so the update is
                // sent straight away with existing paths; otherwise images go up first.
                if(TextUtils.isEmpty(imgurl)){
                   send();
                }else{
                    uppic();
                }
            }


        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only touches not consumed by a child view reach here; when a view has focus the keyboard
        // is hidden and that result is returned without calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(motionEvent);
    }
    /**
     * 屏蔽掉表情符号
     *
     * @param editText 编辑框
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            // Built once per filter, so each call to this method compiles its own pattern.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // If any inserted character matches, returning "" drops the whole inserted chunk,
                // not only the matching part; returning null keeps the input unchanged.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any filters set earlier on it are
        // lost.
        editText.setFilters(new InputFilter[]{filter});
    }
    private void uppic() {
        // Reset so paths are not doubled if a submit is retried after a failed upload.
        scimgurl = "";
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/ca/upload");//上传地址
        // The token comes from shared preferences with "1" as the fallback.
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        List<KeyValue> mBodyParams = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a compressed path are kept by path text; only compressed files
            // become "file" parts of the multipart body.
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                scimgurl = scimgurl + selectList.get(i).getPath() + ",";
            }else{
                KeyValue keyValue = new KeyValue("file", new File(selectList.get(i).getCompressPath()));
                mBodyParams.add(keyValue);
            }
        }
        String charset = "UTF-8";
        MultipartBody body = new MultipartBody(mBodyParams, charset);
        requestParams.setRequestBody(body);
        requestParams.setMultipart(true);
        // Connect timeout is 120 * 1000 = 120000 ms.
        requestParams.setConnectTimeout(120 * 1000);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("编辑活动图片", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's data array is appended after the kept paths: kept "a.jpg," plus
                    // returned ["b.jpg"] gives "a.jpg,b.jpg,".
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray json = (JSONArray) jsonObject.get("data");
                        for (int i = 0; i < json.length(); i++) {
                            scimgurl = scimgurl + json.get(i).toString() + ",";
                        }
                        // The loading dialog stays open here; send1 or its callbacks dismiss it.
                        send1();
                    } else {
                        Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        // On any upload failure the dialog is dismissed but the activity stays
                        // open, so the user can submit again.
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("编辑活动错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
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
     * Sends the update with only the existing paths, for when no images were picked in this
     * session.
     */
    private void send() {
        scimgurl = "";
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/ca/update");//活动
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        requestParams.addParameter("tid", bjhd.getTid());
        requestParams.addParameter("caid", bjhd.getCaid());
        requestParams.addParameter("activityDate", date.getText());
        // The uid preference, default 0, is sent as hid alongside the record's tid and caid.
        requestParams.addParameter("hid", sharedPreferences.getParam("uid",0));
        requestParams.addParameter("title", title.getText());
        requestParams.addParameter("content", content.getText());
        Log.e("编辑活动111111111222", scimgurl+"66666");
        // Only entries without a compressed path are listed, so compressed images are never sent
        // on this path.
        for (int i = 0; i < selectList.size(); i++) {
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                scimgurl = scimgurl + selectList.get(i).getPath() + ",";

            }
        }
        requestParams.addParameter("img",scimgurl);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("编辑活动1111111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success returns result code 3 to the caller; a failed status also closes the
                    // screen, after a toast.
                    if (jsonObject.getString("status").equals("success")) {
                        Intent intent = new Intent(EditBjhdActivity.this, HdxqActivity.class);
                        setResult(3,intent);
                        loadingDialog.dismiss();
                        finish();

                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("编辑失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("编辑失败");
                    toast.show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加活动错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("编辑失败");
                toast.show();
                // Network or server errors close the screen after the toast.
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
     * Runs after a successful upload; scimgurl must already hold the kept paths plus the uploaded
     * values from uppic.
     */
    private void send1() {
        // The fields are checked again because they can be edited while the upload runs; on
        // failure here the toast shows but the loading dialog is not dismissed.
        if (TextUtils.isEmpty(title.getText())) {
            Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入活动名称");
            toast.show();
        }else if(TextUtils.isEmpty(content.getText())){
            Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入活动内容");
            toast.show();
        }else if(TextUtils.isEmpty(date.getText())){
            Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入日期");
            toast.show();
        }
        else {
            RequestParams requestParams = new RequestParams("http://server.example:8088/api/ca/update");//活动
            requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
            requestParams.addParameter("tid", bjhd.getTid());
            requestParams.addParameter("caid", bjhd.getCaid());
            requestParams.addParameter("activityDate", date.getText());
            requestParams.addParameter("title", title.getText());
            requestParams.addParameter("hid", sharedPreferences.getParam("uid",0));
            requestParams.addParameter("content", content.getText());
            Log.e("编辑活动33333333", scimgurl+"66666");
            // scimgurl is sent as built by uppic and not rebuilt here, unlike send.
            requestParams.addParameter("img",scimgurl);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("编辑活动44444444", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Same outcomes as send: code 3 and finish on success, finish on failed
                        // status or error, stay open on bad JSON.
                        if (jsonObject.getString("status").equals("success")) {
                            Intent intent = new Intent(EditBjhdActivity.this, HdxqActivity.class);
                            setResult(3,intent);
                            finish();
                            loadingDialog.dismiss();
                        } else {
                            loadingDialog.dismiss();
                            Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("编辑失败");
                            toast.show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("编辑失败");
                        toast.show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDialog.dismiss();
                    Log.e("添加活动错误", ex.toString());
                    Toast toast = Toast.makeText(EditBjhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("编辑失败");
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

    }
    /**
     * Opens the gallery for images only, up to maxSelectNum, with compression on; passing
     * selectList marks the current entries as already selected, so the result covers the full
     * selection.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBjhdActivity.this)
                    .openGallery(PictureMimeType.ofImage())                         // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)                                                 // 主题样式设置
                    .maxSelectNum(maxSelectNum)                                         // 最大图片选择数量 int
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)                                                // 最小选择数量 int
                    .imageSpanCount(4)                                              // 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)                          // 多选
                    .previewImage(true)                                             // 是否可预览图片 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 屏幕方向 -1不限制、ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏、ActivityInfo.SCREEN_ORIENTATION_PORTRAIT   竖屏
                    .previewVideo(false)                                            // 是否可预览视频 true or false
                    .enablePreviewAudio(false)                                      // 是否可播放音频 true or false
                    .isCamera(true)                                                 // 是否显示拍照按钮 true or false
                    .isZoomAnim(true)                                               // 图片列表点击 缩放效果
                    .enableCrop(false)                                              // 是否裁剪 true or false
                    .compress(true)                                                 // 是否压缩 true or false
                    .synOrAsy(true)                                                 // 同步true或异步false 压缩
                    .glideOverride(160, 160)                                        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)                                     // 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList)                                     // 是否传入已选图片
                    .minimumCompressSize(100)                                       // 小于100kb的图片不压缩
                    .recordVideoSecond(0)                                          //视频秒数录制
                    .forResult(PictureConfig.CHOOSE_REQUEST);                       // 结果回调onActivityResult code

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the gallery request is handled; cancelling leaves the list
        // and imgurl as they were.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The result replaces the whole list, including entries loaded from the record when
            // they stay selected.
            selectList = PictureSelector.obtainMultipleResult(data);
            Log.e("图片长度",selectList.size()+"" );
            imgurl = "";
            for (int i = 0; i < selectList.size(); i++) {
                try {
                    // An entry that fails to encode is skipped, so imgurl can stay empty even
                    // after a pick, which makes submit use send instead of uppic.
                    imgurl = imgurl + FileUtils2.encodeBase64File(selectList.get(i).getCompressPath()) + ",";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter gets the new list object, keeping item positions in line with
            // selectList.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
