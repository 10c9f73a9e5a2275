/*
 * Shows one submitted homework entry, fetched by the hwid from the intent and the stored sid, with
 * its text, images, optional video and any review, and lets the user edit and resubmit it while it
 * is unreviewed. getdata fills selectList, wcid, videoCover and shichang, then builds the grid
 * adapter. The send button sorts selectList into new local media and picks one of three chains:
 * send for text and kept media only, compress then send2 then send3 for a new video, or uppic then
 * send1 for new images only. Update requests read wcid, so getdata must succeed before any of them
 * runs.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.bean.Zypf;
import com.ralteria.pes1.fragment.MyFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.LoadingDialog1;
import com.ralteria.pes1.view.pft.CBRatingBar;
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

/**
 * The media list and upload results are kept in fields so the chained compression and network
 * callbacks can pass values on to the next step without parameters.
 */
public class EditTjzyActivity extends AppCompatActivity {

    private ImageView back;
    private GridImageAdapter2 adapter;
    private RecyclerView recyclerView;

    /**
     * This is 0 until getdata succeeds. It is then used as the picker and preview theme.
     */
    private int themeId;
    /**
     * The grid's backing list. Entries built by getdata hold server paths, and onActivityResult
     * replaces the whole list with the picker result. Images with an empty compress path are
     * treated as already uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * New local videos found on a send click. Only the first is compressed and uploaded.
     */
    private List<LocalMedia> selectListsp = new ArrayList<>();
    /**
     * New compressed images found on a send click. getdata also appends server images here, but
     * the send click clears the list before refilling it.
     */
    private List<LocalMedia> selectListtp = new ArrayList<>();

    private TextView zy_content;
    private EditText zy_contentxg;
    private CircleImageView zy_logo;
    private TextView zy_username;
    private TextView edit_yjzy;
    private TextView quxiao_yjzy;
    private TextView tjsj;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Only emptiness is checked. The send click resets it and sets any non-empty value when new
     * media exist.
     */
    private String imgurl = "";
    /**
     * Image URLs joined with a trailing comma after each one, for example "a.jpg,b.jpg,". Kept
     * server paths come first, then the URLs returned by an upload. It is sent as "img".
     */
    private String scimgurl = "";
    /**
     * The meaning changes along the chain. It holds the server video from getdata, then the local
     * source path, then the compressed output path for send2. In send and send1 it is the video
     * path taken from selectList.
     */
    String vediourl = "";
    TextView pgr;
    TextView pgsj;
    /**
     * This comes from the loaded record and identifies the entry in every update request.
     */
    int wcid;
    LinearLayout lv_pingyu;
    LinearLayout lv_pgnr;
    RelativeLayout lv_pf;
    CBRatingBar cbRatingBar;
    TextView pingyu;
    private int hwid;
    Button xgytj_send;
    /**
     * The video URL returned by the upload in send2 and sent by send3.
     */
    String mp4url = "";
    /**
     * getdata multiplies this by 1000 to build the video item's duration. It is sent only
     * alongside a video.
     */
    int shichang;
    String videoCover;
    /**
     * A file path, not a directory. Its timestamp is taken once when the activity is created, so
     * every compression in this instance writes the same file. send2 deletes that file after a
     * successful upload.
     */
    String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    LoadingDialog1 loadingDialog1;
    LoadingDialog1 loadingDialog;

    /**
     * Every launch from this activity passes through checkDoubleClick. A launch it rejects is
     * dropped with no callback. Activity.startActivity also reaches this method.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The uptime of the last launch attempt, used by checkDoubleClick.
     */
    private long mClickTime;

    /**
     * The target of the last launch attempt, either a class name or an action.
     */
    private String mActivityJumpTag;

    /**
     * Returns false when a launch targets the same class or action as the previous attempt within
     * 500 ms. The tag and time are recorded even when blocked, so repeated taps keep extending the
     * window. For example, attempts at t=1000, 1300 and 1700 give allow, block (1000 ≥ 800) and
     * block (1300 ≥ 1200). An intent with neither a component nor an action is always allowed and
     * is not recorded.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 默认检查通过
        boolean result = true;
        ComponentName componentName = intent.getComponent();
        // ComponentName 不为空时使用 ComponentName，为空时使用 Intent Action
        String jumpTag = null;
        if (componentName != null) {
            jumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return result;
            }
            jumpTag = intent.getAction();
        }
        // jumpTag is non-null here, because a null action has already returned.
        if (jumpTag.equals(mActivityJumpTag)) {
            long delta = 500;
            if (mClickTime >= SystemClock.uptimeMillis() - delta) {
                result = false;
            }
        }
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 浅色状态栏（状态栏图标为深色）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_tjzy);

        back = findViewById(R.id.zy_back);
        back.setOnClickListener(v -> finish());

        lv_pingyu = findViewById(R.id.lv_pingyu);
        lv_pgnr = findViewById(R.id.lv_pgnr);
        pgr = findViewById(R.id.pgr);
        pgsj = findViewById(R.id.pgsj);
        pingyu = findViewById(R.id.pingyu);

        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no hwid.
        hwid = intent.getIntExtra("hwid", 0);
        xgytj_send = findViewById(R.id.xgytj_send);
        // Sorts the current list into new local media and starts one of three submit chains.
        xgytj_send.setOnClickListener(v -> {
            imgurl = "";
            selectListsp.clear();
            selectListtp.clear();
            List<LocalMedia> selectListsptp = new ArrayList<>();
            List<LocalMedia> selectListspvd = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                int mimeType = PictureMimeType.getMimeType(selectList.get(i).getMimeType());
                if (mimeType == PictureConfig.TYPE_VIDEO) {
                    Log.e("视频地址666", selectList.get(i).getPath() + "---" + selectList.get(i).getCutPath());
                    // A video counts as new only when it has no cut path and its path is not an
                    // http URL. The server video from getdata has a URL path, so it is skipped.
                    if (TextUtils.isEmpty(selectList.get(i).getCutPath()) && !selectList.get(i).getPath().startsWith("http")) {
                        selectListsp.add(selectList.get(i));
                        selectListspvd.add(selectList.get(i));
                    }
                } else {
                    Log.e("图片地址666", selectList.get(i).getCompressPath() + "---");
                    // An image counts as new only when the picker gave it a compress path.
                    if (!TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                        selectListtp.add(selectList.get(i));
                        selectListsptp.add(selectList.get(i));
                    }

                }
            }
            // These two lists hold the same items as selectListsp and selectListtp and are used
            // only for this count.
            if (selectListsptp.size() > 0 || selectListspvd.size() > 0) {
                Log.e("视频图片长度", selectListsptp.size() + "---视频" + selectListspvd.size());
                imgurl = "666";
            }
            if (TextUtils.isEmpty(imgurl)) {
                //仅修改内容
                send();
            } else {
                // A new video takes precedence. send2 uploads any new images together with it.
                if (selectListsp.size() > 0) {
                    // Above Android 9 the real file path is used for the compressor input. Older
                    // versions use the plain path.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        vediourl = selectListsp.get(0).getRealPath();
                    } else {
                        vediourl = selectListsp.get(0).getPath();
                    }
                    Log.e("视频原地址", vediourl);
                    // Compression runs with callbacks. Only onSuccess continues the chain, into
                    // send2 with the compressed file.
                    VideoCompress.compressVideoLow(vediourl, outputDir, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            // The dialog is created here, and onProgress, onFail, send2 and send3
                            // use the same instance.
                            loadingDialog = new LoadingDialog1(EditTjzyActivity.this);
                            loadingDialog.setMessage("上传中");
                            loadingDialog.show();
                        }

                        @Override
                        public void onSuccess() {
                            // This redirects vediourl to the compressed file, so send2 uploads
                            // that file instead of the source.
                            vediourl = outputDir;
                            send2();
                        }

                        @Override
                        public void onFail() {
                            loadingDialog.dismiss();
                            Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("上传失败");
                            toast.show();
                        }

                        @Override
                        public void onProgress(float percent) {
                            // Below 99 the compression percent is shown, truncated (42.7 gives
                            // "压缩中42%"). From 99 on, the upload message is shown.
                            if (percent < 99) {
                                loadingDialog.setMessage("压缩中" + ((int) percent) + "%");
                            } else {
                                loadingDialog.setMessage("正在上传");
                            }
                        }
                    });

                } else if (selectListtp.size() > 0) {
                    //仅修改图片
                    uppic();
                }
            }
        });

        lv_pf = findViewById(R.id.lv_pf);
        cbRatingBar = findViewById(R.id.cbRatingBar);

        tjsj = findViewById(R.id.tjsj);
        zy_username = findViewById(R.id.zy_username);
        zy_logo = findViewById(R.id.zy_logo);
        zy_content = findViewById(R.id.zy_content);
        zy_contentxg = findViewById(R.id.zy_contentxg);

        edit_yjzy = findViewById(R.id.edit_yjzy);
        // Switches to edit mode by showing the cancel and send buttons and swapping the read-only
        // text for the editor. The adapter is created by getdata, so it must have loaded.
        edit_yjzy.setOnClickListener(v -> {
            edit_yjzy.setVisibility(View.GONE);
            quxiao_yjzy.setVisibility(View.VISIBLE);
            xgytj_send.setVisibility(View.VISIBLE);
            adapter.setxs();
            adapter.notifyDataSetChanged();
            zy_content.setVisibility(View.GONE);
            zy_contentxg.setVisibility(View.VISIBLE);
        });
        quxiao_yjzy = findViewById(R.id.quxiao_yjzy);
        // Leaves edit mode and reloads from the server. getdata rebuilds the list and adapter,
        // which discards any picks and restores the saved text.
        quxiao_yjzy.setOnClickListener(v -> {
            edit_yjzy.setVisibility(View.VISIBLE);
            quxiao_yjzy.setVisibility(View.GONE);
            xgytj_send.setVisibility(View.GONE);
            getdata();
            zy_contentxg.setVisibility(View.GONE);
        });
        // This replaces any filters already on the editor with the emoji filter.
        setEditTextInhibitInputSpeChat(zy_contentxg);
        recyclerView = findViewById(R.id.recycler_ytjzy);
        // A vertical grid with 4 columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter, wcid and the rest of the displayed data exist only after this request
        // succeeds.
        getdata();
    }

    /**
     * Updates the entry without uploading anything. It runs only when there is no new local media,
     * so every listed image and the video are server paths that are sent as they are.
     */
    private void send() {
        scimgurl = "";
        vediourl = "";
        RequestParams request2 = new RequestParams("http://api.homework.example:8088/api/wc/update");
        request2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        request2.addParameter("wcid", wcid);
        request2.addParameter("content", zy_contentxg.getText());
        //未压缩的图片为已上传的图片，直接使用原地址
        for (int z = 0; z < selectList.size(); z++) {
            // Images without a compress path are the ones already on the server.
            if (PictureMimeType.getMimeType(selectList.get(z).getMimeType()) == PictureConfig.TYPE_IMAGE && TextUtils.isEmpty(selectList.get(z).getCompressPath())) {
                scimgurl += selectList.get(z).getPath() + ",";
            }
        }
        // If several videos are listed, the last one wins.
        for (int i = 0; i < selectList.size(); i++) {
            if (PictureMimeType.getMimeType(selectList.get(i).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                vediourl = selectList.get(i).getPath();
            }
        }
        Log.e("img", scimgurl);
        request2.addParameter("img", scimgurl);
        // Empty strings are sent for video and cover when no video is listed. shichang is sent
        // only with a video.
        if (TextUtils.isEmpty(vediourl)) {
            request2.addParameter("video", "");
            request2.addParameter("videoImg", "");
        } else {
            request2.addParameter("video", vediourl);
            request2.addParameter("videoImg", videoCover);
            request2.addParameter("shichang", shichang);
        }
        // Success closes the activity without checking the response body. On error the activity
        // stays open, so the user can retry.
        x.http().post(request2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("只修改内容", s);
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("上传失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Uploads the compressed video and every new compressed image in one multipart request, all
     * under the part name "file". Already-uploaded image paths go into scimgurl first. On success
     * the returned URLs are appended, the returned video, cover and shichang are stored, the local
     * compressed file is deleted, and send3 saves the entry.
     */
    public void send2() {
        scimgurl = "";
        RequestParams params = new RequestParams("http://api.homework.example:8088/api/wc/upload");
        AppSharedPreferences instance = AppSharedPreferences.getInstance();
        List<KeyValue> keyValueList = new ArrayList<>();
        params.addHeader("token", (String) instance.getParam("token", "1"));
        keyValueList.add(new KeyValue("file", new File(vediourl)));

        //图片上传
        for (int i = 0; i < selectList.size(); i++) {
            int mimeType = PictureMimeType.getMimeType(selectList.get(i).getMimeType());
            if (mimeType == PictureConfig.TYPE_IMAGE) {
                if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                    scimgurl += selectList.get(i).getPath() + ",";
                } else {
                    keyValueList.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                }
            }
        }
        params.setRequestBody(new MultipartBody(keyValueList, "UTF-8"));
        // The 120000 ms (2 minute) connect timeout is set for large video uploads.
        params.setConnectTimeout(120000);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("作业视频图片上传", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // A status other than "success" stops the chain. Only the dialog is closed,
                    // and the activity stays open.
                    if (status.equals("success")) {
                        JSONObject object = (JSONObject) jsonObject.get("data");
                        JSONArray urls = (JSONArray) object.get("urls");
                        mp4url = object.getString("video");
                        videoCover = object.getString("videoImg");
                        shichang = object.getInt("shichang");
                        for (int i = 0; i < urls.length(); i++) {
                            // Returned URLs are appended after the kept server paths, so existing
                            // images keep their order ahead of new ones.
                            scimgurl += urls.get(i).toString() + ",";
                        }
                        File file = new File(vediourl);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        send3();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("33333666666666", throwable.toString());
                Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("文件过大，上传失败");
                toast.show();
                loadingDialog.dismiss();
                Intent intent = new Intent(EditTjzyActivity.this, MyFragment2.class);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Final step of the video chain. It saves the text together with the uploaded video, cover,
     * duration and full image list. Success closes the dialog and the activity.
     */
    public void send3() {
        RequestParams request2 = new RequestParams("http://api.homework.example:8088/api/wc/update");
        AppSharedPreferences instance = AppSharedPreferences.getInstance();
        request2.addHeader("token", (String) instance.getParam("token", "1"));
        request2.addParameter("content", zy_contentxg.getText().toString());
        request2.addParameter("wcid", wcid);
        request2.addParameter("video", mp4url);
        request2.addParameter("img", scimgurl);
        request2.addParameter("shichang", shichang);
        request2.addParameter("videoImg", videoCover);
        Log.e("上传视频地址", mp4url);
        x.http().post(request2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("有图片和视频", result);
                loadingDialog.dismiss();
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("666666666", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("上传失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Uploads only the new compressed images as multipart "file" parts, after putting the kept
     * server paths into scimgurl. vediourl is cleared so that send1 rebuilds it from the list.
     */
    private void uppic() {
        scimgurl = "";
        vediourl = "";
        RequestParams params = new RequestParams("http://api.homework.example:8088/api/wc/upload");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> keyValueList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            int mimeType = PictureMimeType.getMimeType(selectList.get(i).getMimeType());
            if (mimeType == PictureConfig.TYPE_IMAGE) {
                // An image without a compress path is kept by its existing path rather than
                // uploaded again.
                if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                    scimgurl += selectList.get(i).getPath() + ",";
                } else {
                    keyValueList.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                }
            }
        }
        params.setRequestBody(new MultipartBody(keyValueList, "UTF-8"));
        params.setMultipart(true);
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("编辑活动图片", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // On success the returned URLs are appended and send1 saves the entry. Any
                    // other status shows a failure toast.
                    if (status.equals("success")) {
                        JSONObject object = (JSONObject) jsonObject.get("data");
                        JSONArray urls = (JSONArray) object.get("urls");
                        for (int i = 0; i < urls.length(); i++) {
                            scimgurl += urls.get(i).toString() + ",";
                        }
                        send1();
                    } else {
                        Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport errors are only logged here, and no toast is shown.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("编辑已提交作业", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Saves the entry after uppic. This chain runs only when no new local video exists, so any
     * video in selectList is passed by its existing path with the stored cover and duration.
     */
    private void send1() {
        RequestParams request2 = new RequestParams("http://api.homework.example:8088/api/wc/update");
        request2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        request2.addParameter("wcid", wcid);
        request2.addParameter("content", zy_contentxg.getText());
        request2.addParameter("img", scimgurl);
        for (int k = 0; k < selectList.size(); k++) {
            if (PictureMimeType.getMimeType(selectList.get(k).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                vediourl = selectList.get(k).getPath();
            }
        }
        Log.e("有图片111111", vediourl);
        if (TextUtils.isEmpty(vediourl)) {
            request2.addParameter("video", "");
            request2.addParameter("videoImg", "");
        } else {
            request2.addParameter("video", vediourl);
            request2.addParameter("videoImg", videoCover);
            request2.addParameter("shichang", shichang);
        }
        x.http().post(request2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("有图片", s);
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("上传失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the entry for the stored sid and hwid. It rebuilds selectList with the video first and
     * then the images, fills the header and text, and switches between reviewed and editable
     * layouts. A new adapter is built on every call, including after a cancel.
     */
    private void getdata() {
        selectList.clear();
        RequestParams params = new RequestParams("http://api.homework.example:8088/api/wc/yiTiJiao");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tjrid", sharedPreferences.getParam("sid", 0));
        params.addParameter("hwid", hwid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("提交作业详情", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");
                    Zypf homeworkReview = new Gson().fromJson(data, Zypf.class);
                    if (!TextUtils.isEmpty(homeworkReview.getVideo())) {
                        // The video is added first so it leads the grid. Its duration is shichang
                        // × 1000.
                        selectList.add(new LocalMedia(homeworkReview.getVideo(), homeworkReview.getVideo(), homeworkReview.getVideoImg(), homeworkReview.getShichang() * 1000, PictureConfig.TYPE_VIDEO, "video/mp4"));
                        vediourl = homeworkReview.getVideo();
                        shichang = homeworkReview.getShichang();
                    }
                    for (int i = 0; i < homeworkReview.getImg().size(); i++) {
                        // Server images are added with an image/jpeg type, so the click handler
                        // routes them to the image preview.
                        selectList.add(new LocalMedia(homeworkReview.getImg().get(i), 0, PictureConfig.TYPE_IMAGE, "image/jpeg"));
                        selectListtp.add(new LocalMedia(homeworkReview.getImg().get(i), 0, PictureConfig.TYPE_IMAGE, "image/jpeg"));
                    }
                    // The cover is stored even when there is no video. The update calls send it
                    // only when a video is present.
                    videoCover = homeworkReview.getVideoImg();
                    // Empty content hides the text view and leaves the editor's previous text in
                    // place.
                    if (TextUtils.isEmpty(homeworkReview.getContent())) {
                        zy_content.setVisibility(View.GONE);
                    } else {
                        zy_content.setVisibility(View.VISIBLE);
                        zy_content.setText(homeworkReview.getContent());
                        zy_contentxg.setText(homeworkReview.getContent());
                    }
                    if (!TextUtils.isEmpty(homeworkReview.getIcon()))
                        Glide.with(EditTjzyActivity.this).load(homeworkReview.getIcon()).into(zy_logo);

                    String pgr_name = homeworkReview.getPgr_name();
                    String pingyu1 = homeworkReview.getPingyu();
                    String pg_date = homeworkReview.getPg_date();

                    // A reviewed entry hides the edit button and shows the reviewer, review time,
                    // comment and score. An unreviewed entry hides all of these and allows
                    // editing.
                    if (homeworkReview.isStatus()) {
                        //已评阅
                        edit_yjzy.setVisibility(View.GONE);
                        lv_pf.setVisibility(View.VISIBLE);
                        lv_pgnr.setVisibility(View.VISIBLE);
                        pgr.setText("批改人：" + pgr_name);
                        pgsj.setText("批改时间：" + pg_date);
                        if (!TextUtils.isEmpty(pingyu1)) {
                            pingyu.setText(pingyu1);
                        }
                        lv_pingyu.setVisibility(View.VISIBLE);
                        int pingfen = homeworkReview.getPingfen();
                        // The score is scaled by 20 into star progress, for example a score of 4
                        // gives 80.
                        cbRatingBar.setStarProgress(pingfen * 20);
                    }else{
                        //未评阅
                        edit_yjzy.setVisibility(View.VISIBLE);
                        lv_pf.setVisibility(View.GONE);
                        lv_pgnr.setVisibility(View.GONE);
                        lv_pingyu.setVisibility(View.GONE);
                    }

                    wcid = homeworkReview.getWcid();
                    zy_username.setText(homeworkReview.getName());
                    tjsj.setText("提交时间：" + homeworkReview.getDate());

                    adapter = new GridImageAdapter2(EditTjzyActivity.this, onAddPicClickListener);
                    adapter.setList(selectList);
                    adapter.setyc();
                    adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // Opens a viewer for the tapped item chosen by its type. Video goes to
                            // a separate player activity, while audio and images use the picker's
                            // previews.
                            if (selectList.size() > 0) {
                                LocalMedia media = selectList.get(position);
                                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                                switch (mimeType) {
                                    case PictureConfig.TYPE_VIDEO:
                                        // The player receives the item's path and the stored
                                        // cover.
                                        Intent intent2 = new Intent(EditTjzyActivity.this, BfspActivity.class);
                                        intent2.putExtra("path", media.getPath());
                                        intent2.putExtra("img", videoCover);
                                        startActivity(intent2);
                                        break;
                                    case PictureConfig.TYPE_AUDIO:
                                        // 预览音频
                                        PictureSelector.create(EditTjzyActivity.this).externalPictureAudio(media.getPath());
                                        break;
                                    case PictureConfig.TYPE_IMAGE:
                                        // 预览图片
                                        PictureSelector.create(EditTjzyActivity.this)
                                                .themeStyle(themeId)
                                                .isNotPreviewDownload(true)
                                                .loadImageEngine(GlideEngine.createGlideEngine())
                                                .isNotPreviewDownload(true)
                                                .openExternalPreview(position, selectList);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    // This is set before any tap can reach the preview, so the preview and later
                    // picker calls use this theme.
                    themeId = R.style.picture_default_style;
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("查看作业错误", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Rejects any typed or pasted chunk that contains a character in U+1F000–U+1F7FF or
     * U+2600–U+27FF. Returning "" drops the whole chunk, so a paste with one emoji loses all its
     * text. Returning null keeps the input unchanged.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(EditTjzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Opens the gallery for up to 9 items, with at most one video, and compresses images on
     * selection. The current list is passed as the preselection, so the result replaces it with
     * the full set.
     */
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(EditTjzyActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)// 最小选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .isWithVideoImage(true)
                    .maxVideoSelectNum(1)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true) // 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide加载宽高
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(15)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Only successful picker results are handled. Cancelling leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size() + "");
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
