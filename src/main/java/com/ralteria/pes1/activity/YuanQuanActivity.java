/*
 * Lets the user compose a post of text plus either images or a single video, uploads any media to
 * the server, then submits the post. The send button picks a path by what is selected: one lone
 * video is compressed with VideoCompress, uploaded by send2 and posted by send3; other selections
 * are uploaded in one multipart request and posted by send; with nothing selected, text alone is
 * posted by send1. Each posting method chooses its parameter set from the stored "type" and
 * "jobTitle" values. Fields carry state between these asynchronous steps: vediourl and videoSource
 * from the picker result, scimgurl from the image upload, mp4url and videoCover from the video
 * upload. A successful post sets RESULT_OK, saves "faquan" as true and finishes the activity.
 */
package com.ralteria.pes1.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralteria.pes1.fragment.MyFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class YuanQuanActivity extends AppCompatActivity {
    /**
     * Uptime in milliseconds of the last launch checked by checkDoubleClick, read together with
     * mActivityJumpTag.
     */
    private long mClickTime;
    private int themeId;
    private EditText editText;
    private Button send;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private GridImageAdapter adapter;
    /**
     * Current picker selection; the adapter is given this list, onActivityResult replaces the
     * reference with the picker's result, and the picker receives it back as preselected media.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Shared cap for the adapter grid and the picker's selection count.
     */
    private int maxSelectNum = 9;
    private String imgurl = "";
    /**
     * Image URLs from the upload response, each followed by a comma, so urls "a" and "b" become
     * "a,b,"; cleared on every send click so a retry does not append to an earlier list.
     */
    String scimgurl = "";
    /**
     * Path of the video file to upload: set from the picker result, then replaced by outputDir
     * once compression succeeds.
     */
    String vediourl = "";
    /**
     * Input path for the compressor, copied from vediourl when a video is picked, so it keeps the
     * original path after vediourl is switched to the compressed file.
     */
    String videoSource = "";
    /**
     * Server URL of the uploaded video, taken from the first entry of the upload response's urls
     * array.
     */
    String mp4url = "";
    /**
     * Cover value returned by the video upload and sent with the post in send3.
     */
    String videoCover;
    String jobtitle;
    private int uid;
    private TextView zishu;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Read once when the activity object is constructed; the value 1 selects the uid, sid and
     * nickname parameter set in send, send1 and send3.
     */
    int type = (int) sharedPreferences.getParam("type", 0);
    /**
     * Target file for compression in the public Downloads directory, named "VID_" plus a
     * yyyyMMdd_HHmmss timestamp plus ".mp4"; the timestamp is taken when the activity object is
     * constructed, so every compression in this activity writes to the same path.
     */
    String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    /**
     * Progress dialog for the video path, created in the compressor's onStart and dismissed by the
     * later upload and post callbacks.
     */
    LoadingDialog1 loadingDialog;
    /**
     * Progress dialog for the image upload request only.
     */
    LoadingDialog1 loadingDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker cache is cleared only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            clearCache();
        }
        // The light status bar flag exists only from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yuan_quan);
        // Role and user id are read once here; the posting methods branch on jobtitle and send
        // uid.
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        uid = (int) sharedPreferences.getParam("uid", 0);
        recyclerView = findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        imageView = findViewById(R.id.left_back);
        zishu = findViewById(R.id.zishu);
        imageView.setOnClickListener(v -> finish());
        // Four columns, the same count the picker uses for imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Hides the soft keyboard when the grid is touched; returning false leaves the event
        // unconsumed so the RecyclerView still handles taps and scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // The adapter calls onAddPicClickListener when its add tile is tapped; that field is
        // initialized when the object is constructed, so it is already set here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter holds this same list instance until onActivityResult gives it a new one.
        adapter.setList(selectList);
        editText = (EditText) findViewById(R.id.edit_faquan);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the length of the whole current text in UTF-16 units, not only
                // the change that was just made.
                int size = s.length();
                zishu.setText(size + "");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFilters replaces the view's filter array, so the emoji filter becomes its only input
        // filter.
        setEditTextInhibitInputSpeChat(editText);
        adapter.setSelectMax(maxSelectNum);
        send = (Button) findViewById(R.id.yq_send);
        send.setOnClickListener(v -> {

            // Cleared first because the image upload callback appends to it.
            scimgurl = "";
            //获取图片集合
            if (selectList.size() > 0) {
                // The video path is taken only when exactly one item is selected and it is a
                // video; any other selection goes to the image branch, which uploads each item's
                // compressed path.
                if (selectList.size() == 1 && PictureMimeType.getMimeType(selectList.get(0).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                    File outputFile = new File(vediourl);
                    Log.e("视频原地址", vediourl);
                    // Compression runs asynchronously from videoSource into outputDir; onStart
                    // creates loadingDialog, and onProgress and onFail use it afterwards.
                    VideoCompress.compressVideoLow(videoSource, outputDir, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            loadingDialog = new LoadingDialog1(YuanQuanActivity.this);
                            loadingDialog.setMessage("上传中");
                            loadingDialog.show();

                        }

                        @Override
                        public void onSuccess() {
                            // Points the upload at the compressed file; send2 uploads it and then
                            // calls send3 to publish the post.
                            vediourl = outputDir;
                            send2();
                        }

                        @Override
                        public void onFail() {
                            Log.e("压缩失败", "00000");
                            // On failure the dialog closes and nothing is uploaded; the user can
                            // press send again.
                            loadingDialog.dismiss();
                            Toast.makeText(YuanQuanActivity.this, "视频压缩失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onProgress(float percent) {
                            // The percent is truncated for display, so 42.7 shows as 42; from 99
                            // up the message changes to the upload text, since send2 follows
                            // success.
                            if (percent < 99) {
                                loadingDialog.setMessage("压缩中" + (int) percent + "%");
                            } else {
                                loadingDialog.setMessage("正在上传");
                            }
                        }

                    });

                } else {
                    //上传图片
                    List<KeyValue> list = new ArrayList<>();
                    // Each selected item becomes one multipart part named "file", using the
                    // compressed path the picker produced because compress(true) is set in its
                    // configuration.
                    for (int i = 0; i < selectList.size(); i++) {
                        list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                    }
                    // A new dialog is created on each click and shown until the upload callback
                    // dismisses it.
                    loadingDialog1 = new LoadingDialog1(YuanQuanActivity.this);
                    loadingDialog1.setMessage("提交中");
                    loadingDialog1.show();

                    RequestParams params1 = new RequestParams("http://circle.example:8088/api/cc/upload");
                    // Token header from shared preferences, with "1" sent when none is stored.
                    params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params1.setRequestBody(new MultipartBody(list, "UTF-8"));
                    params1.setMultipart(true);
                    // Connect timeout of 120000 ms, two minutes, for the multipart upload.
                    params1.setConnectTimeout(120000);
                    Log.e("666666666666", imgurl);
                    x.http().post(params1, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("11111111111111111111111", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                // On "success", the URLs are read from data.urls and joined into
                                // scimgurl before the post is sent with send.
                                if (status.equals("success")) {
                                    JSONObject object3 = (JSONObject) jsonObject.get("data");
                                    JSONArray a = (JSONArray) object3.get("urls");
                                    // Each entry is appended with a trailing comma; for urls
                                    // ["u1","u2"] the loop gives "u1,u2,".
                                    for (int i = 0; i < a.length(); i++) {
                                        String s = a.get(i).toString();
                                        scimgurl = scimgurl + s + ",";
                                    }
                                    // The dialog is closed before posting, so the post request in
                                    // send runs without a progress dialog.
                                    loadingDialog1.dismiss();
                                    send();
                                } else {
                                    // Any other status reads data.errMsg; the dialog is closed in
                                    // all of these cases.
                                    loadingDialog1.dismiss();
                                    JSONObject object3 = (JSONObject) jsonObject.get("data");
                                    String errMsg = object3.getString("errMsg");
                                    // Only this errMsg value is acted on: the login keys are
                                    // removed from shared preferences, the login screen opens and
                                    // this activity finishes; other messages show nothing.
                                    if (errMsg.equals("Token验证失败")) {
                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");
                                        Intent intent = new Intent(YuanQuanActivity.this, LoginActivity2.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog1.dismiss();
                                Toast.makeText(YuanQuanActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On a network error the dialog closes and nothing is shown to the
                            // user.
                            Log.e("22222222222222222222222", ex.toString());
                            loadingDialog1.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            } else {
                // With no media, the post must have text; a blank field gives a toast and sends
                // nothing.
                if (editText.getText().toString().length() > 0) {
                    send1();
                } else {
                    // The toast is made with empty text and then given its message through
                    // setText.
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入文字内容或者图片来发表圈子！");
                    toast.show();
                }


            }

        });
        recyclerView.setAdapter(adapter);
        // Tapping a grid item opens a preview matched to that item's media type; positions index
        // into selectList.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an item click while the selection is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    // Media types other than image, video and audio open no preview.
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(YuanQuanActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(YuanQuanActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(YuanQuanActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 限制输入表情符号
     *
     * @param editText
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Rejects inserted text that contains emoji-range characters before it reaches the field.
        InputFilter inputFilter = new InputFilter() {
            // Two surrogate-pair ranges plus one range of symbols in the Basic Multilingual Plane;
            // the case flags have no effect on these characters.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(YuanQuanActivity.this, "", Toast.LENGTH_SHORT);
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
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, touches that reach the activity hide the keyboard and return its
        // result instead of passing the event to super.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Class name or action of the last launch checked by checkDoubleClick.
     */
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent))
            super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Returns false when the same target was launched less than 500 ms before; the tag comes from
     * the component class name, or else the intent action.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String tag;
        if (null != intent.getComponent()) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action always passes and leaves the stored
            // tag and time unchanged.
            return flag;
        }
        // Example: two launches of the same class at uptime 1000 and 1300 block the second; a
        // third at 1600 passes, since 1300 is less than 1600 - 500 = 1100 is false.
        if (tag.equals(mActivityJumpTag) && mClickTime >= android.os.SystemClock.uptimeMillis() - 500) {
            flag = false;
        }
        // Tag and time are updated even when a launch is blocked, so taps repeated every 400 ms
        // keep being blocked.
        mActivityJumpTag = tag;
        mClickTime = android.os.SystemClock.uptimeMillis();
        return flag;
    }

    /**
     * Deletes the picker's cache directory, which holds its cropped and compressed images, when
     * storage write permission is granted.
     */
    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            // Without permission it only asks for it with request code 1; the cache is left as it
            // is on this run.
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Opens the media picker when the adapter's add tile is tapped.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // All media types may be picked, up to maxSelectNum items with at most one video;
            // images over 100 KB are compressed, the current selection is preselected so earlier
            // choices persist, and the result returns to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(YuanQuanActivity.this)
                    .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .imageEngine(GlideEngine.createGlideEngine())// 自定义图片加载引擎
                    .minSelectNum(1)// 最小选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏 or 竖屏
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(16, 9)// 裁剪比例
                    .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .maxVideoSelectNum(1)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(15)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * Publishes a post with the uploaded image URLs in "img", choosing one of three parameter
     * sets: type 1 sends sid, uid and nickname; a jobtitle of "园长" sends tid, nid and hid; any
     * other user sends tid and hid.
     */
    public void send() {
        // type is checked first, so a type of 1 wins over the job title.
        if (type == 1) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("sid", sharedPreferences.getParam("sid", 0));
            params.addParameter("uid", uid);
            params.addParameter("nickname", sharedPreferences.getParam("nikename", ""));
            params.addParameter("img", scimgurl);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Any successful HTTP response counts as published; the body is only logged.
                    Log.e("家长77777777777", result);
                    // The result intent carries no extras; the caller gets RESULT_OK and "faquan"
                    // is saved as true in shared preferences before the activity finishes.
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    sharedPreferences.saveParam("faquan", true);
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else if (jobtitle.equals("园长")) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
            params.addParameter("nid", sharedPreferences.getParam("nid", 0));
            params.addParameter("hid", uid);
            params.addParameter("img", scimgurl);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("园长77777777777", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    sharedPreferences.saveParam("faquan", true);
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
            params.addParameter("hid", uid);
            params.addParameter("img", scimgurl);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("园丁77777777777", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    sharedPreferences.saveParam("faquan", true);
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Publishes a video post with mp4url and videoCover in place of img, using the same three
     * branches as send; each callback closes the loadingDialog created when compression started.
     */
    public void send3() {
        if (type == 1) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("uid", uid);
            params.addParameter("nickname", sharedPreferences.getParam("nikename", ""));
            // mp4url and videoCover are set by send2 just before it calls this method.
            params.addParameter("video", mp4url);
            params.addParameter("sid", sharedPreferences.getParam("sid", 0));
            params.addParameter("videoCover", videoCover);
            Log.e("上传视频地址", mp4url);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("5555555", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    loadingDialog.dismiss();
                    sharedPreferences.saveParam("faquan", true);
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else if (jobtitle.equals("园长")) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("hid", uid);
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
            params.addParameter("nid", sharedPreferences.getParam("nid", 0));
            params.addParameter("video", mp4url);
            params.addParameter("videoCover", videoCover);
            Log.e("上传视频地址", mp4url);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("视频发布", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    loadingDialog.dismiss();
                    sharedPreferences.saveParam("faquan", true);
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("hid", uid);
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
            params.addParameter("video", mp4url);
            params.addParameter("videoCover", videoCover);
            Log.e("上传视频地址", mp4url);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("视频发布", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    loadingDialog.dismiss();
                    sharedPreferences.saveParam("faquan", true);
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("666666666", ex.toString());
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Uploads the compressed video as one multipart "file" part, stores the returned URL and
     * cover, deletes the local compressed copy, and then posts with send3.
     */
    public void send2() {
        //上传视频
        RequestParams params1 = new RequestParams("http://circle.example:8088/api/cc/upload");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        List<KeyValue> list = new ArrayList<>();
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        Log.e("压缩成功", vediourl);
        // Existence is only logged; the upload goes ahead either way.
        if (new File(vediourl).exists()) {
            Log.e("文件存在", "00000");
        }
        list.add(new KeyValue("file", new File(vediourl)));
        params1.setRequestBody(new MultipartBody(list, "UTF-8"));
        // Connect timeout of 120000 ms, two minutes, as in the image upload.
        params1.setConnectTimeout(120000);
        params1.setMultipart(true);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("视频上传", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONObject object3 = (JSONObject) jsonObject.get("data");
                        JSONArray a = (JSONArray) object3.get("urls");
                        // Only the first URL is used, since exactly one file was sent.
                        mp4url = (String) a.get(0);
                        videoCover = object3.getString("videoCover");
                        Log.e("返回视频地址", mp4url);
                        File file = new File(vediourl);
                        // The compressed copy in Downloads is removed once the server has accepted
                        // it.
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }

                        send3();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(YuanQuanActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("上传失败");
                        toast.show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast.makeText(YuanQuanActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("33333666666666", ex.toString());
                Toast toast = Toast.makeText(YuanQuanActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("文件过大，上传失败");
                toast.show();
                loadingDialog.dismiss();
                Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                setResult(RESULT_OK, intent);
                sharedPreferences.saveParam("faquan", true);
                finish();
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Publishes a text-only post with no img or video parameter, using the same three parameter
     * sets as send.
     */
    public void send1() {
        if (type == 1) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("uid", uid);
            params.addParameter("nickname", sharedPreferences.getParam("nikename", ""));
            params.addParameter("sid", sharedPreferences.getParam("sid", 0));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("纯文字", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    sharedPreferences.saveParam("faquan", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                // On error a toast is shown and the activity stays open for a retry.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else if (jobtitle.equals("园长")) {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("hid", uid);
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
            params.addParameter("nid", sharedPreferences.getParam("nid", 0));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("发圈", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    sharedPreferences.saveParam("faquan", true);
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("发圈错误", ex.toString());
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            RequestParams params = new RequestParams("http://circle.example:8088/api/cc/add");
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("content", editText.getText().toString());
            params.addParameter("hid", uid);
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("发圈", result);
                    Intent intent = new Intent(YuanQuanActivity.this, MyFragment2.class);
                    setResult(RESULT_OK, intent);
                    sharedPreferences.saveParam("faquan", true);
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("发圈错误", ex.toString());
                    Toast.makeText(YuanQuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size() + "");
                    if (selectList.size() == 1 && PictureMimeType.getMimeType(selectList.get(0).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                        if (PictureMimeType.getMimeType(selectList.get(0).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                            //视频地址
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                vediourl = selectList.get(0).getRealPath();
                            } else {
                                vediourl = selectList.get(0).getPath();
                            }


                            Log.e("视频原地址", vediourl);
                            // videoSource keeps this original path after vediourl is later
                            // switched to the compressed output.
                            videoSource = vediourl;
                        }

                    }

                    // Hands the new list to the adapter and redraws the grid; the adapter's own
                    // selection cap was set in onCreate.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
