/*
 * Hands in homework for the hwid extra as text, up to nine picked items and at most one video.
 * Pressing send looks for a video in selectList. If there is one, it is compressed into outputDir;
 * upload then posts the video and the images together and stores the returned URLs in fields, and
 * tjzy finally posts the text with those URLs. With pictures but no video the flow starts at
 * upload, and with text only it goes straight to tjzy. A loading dialog stays up from send until
 * the final step succeeds or any step fails.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter2;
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

/**
 * 交作业（extra "hwid"）：文字、图片和一段视频；视频先压缩，再与图片一起上传，之后提交（修改已交的作业是 EditTjzyActivity）
 */
public class TjzyActivity extends AppCompatActivity {
    private ImageView back;
    private EditText zy_content;
    private RecyclerView recyclerView;
    private GridImageAdapter2 adapter;
    private Button send;
    /**
     * Picker theme. It is set in onCreate before any click can use it.
     */
    private int themeId;
    /**
     * Current picks. The list is replaced by each picker result and shared with the adapter, the
     * item click listener and send, all of which read this field every time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private int hwid;
    /**
     * Image URLs from upload, each followed by a comma; two images give a,b,.
     */
    private String scimgurl = "";
    /**
     * Path of the video to send. It holds the picked file at first, then outputDir once
     * compression succeeds.
     */
    String vediourl = "";
    /**
     * Video URL, cover URL and duration returned by upload and sent unchanged by tjzy. They start
     * empty and 0, and only a successful video upload sets them.
     */
    String mp4url = "";
    String videoCover = "";
    int shichang;
    /**
     * Compression target in the public Downloads folder, named VID_yyyyMMdd_HHmmss.mp4 from the
     * moment this activity was created. Every compression during this activity writes to the same
     * file.
     */
    String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    LoadingDialog1 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_tjzy);
        back = findViewById(R.id.zy_back);
        back.setOnClickListener(v -> finish());
        // 0 when the extra is missing.
        hwid = getIntent().getIntExtra("hwid", 0);
        zy_content = findViewById(R.id.zy_content);
        setEditTextInhibitInputSpeChat(zy_content);
        recyclerView = findViewById(R.id.recycler_tjzy);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter2(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setxs();
        themeId = R.style.picture_default_style;
        adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Videos open in BfspActivity with their path. Everything else opens the picker's
                // full-screen preview at the tapped position.
                LocalMedia media = selectList.get(position);
                if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO) {
                    Intent intent = new Intent(TjzyActivity.this, BfspActivity.class);
                    intent.putExtra("path", media.getPath());
                    startActivity(intent);
                } else {
                    PictureSelector.create(TjzyActivity.this)
                            .themeStyle(themeId)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        send = findViewById(R.id.tjzy_send);
        send.setOnClickListener(v -> {
            // Send needs either text or at least one pick. Blank text with no picks stops here
            // with a toast.
            if (TextUtils.isEmpty(zy_content.getText()) && selectList.size() == 0) {
                Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入作业内容或添加图片、视频");
                toast.show();
                return;
            }
            loadingDialog = new LoadingDialog1(TjzyActivity.this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            // Cleared so that a video removed since an earlier attempt is not sent again.
            vediourl = "";
            // If several videos were present the last one would be used; the picker allows only
            // one.
            for (int i = 0; i < selectList.size(); i++) {
                if (PictureMimeType.getMimeType(selectList.get(i).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                    // Android 10 and later (SDK above P) use getRealPath; earlier versions use
                    // getPath.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        vediourl = selectList.get(i).getRealPath();
                    } else {
                        vediourl = selectList.get(i).getPath();
                    }
                }
            }
            if (!TextUtils.isEmpty(vediourl)) {
                // Compression uses the low preset. The dialog shows progress as a whole percent,
                // so 42.7 is shown as 压缩中42%.
                VideoCompress.compressVideoLow(vediourl, outputDir, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        // From here on the compressed file, not the original, is what gets
                        // uploaded.
                        vediourl = outputDir;
                        loadingDialog.setMessage("正在上传");
                        upload();
                    }

                    @Override
                    public void onFail() {
                        // On failure nothing is uploaded or submitted. The dialog closes so send
                        // can be pressed again.
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("视频压缩失败");
                        toast.show();
                    }

                    @Override
                    public void onProgress(float percent) {
                        loadingDialog.setMessage("压缩中" + ((int) percent) + "%");
                    }
                });
            } else if (selectList.size() > 0) {
                upload();
            } else {
                // Text only: the submit goes out with the upload fields as they currently stand.
                tjzy();
            }
        });
    }

    //上传视频和图片
    private void upload() {
        // Reset so that a retry does not append to URLs from an earlier upload.
        scimgurl = "";
        RequestParams params = new RequestParams(Constants.TJZYTP);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> keyValueList = new ArrayList<>();
        // The video, if any, is added first, then every image, all under the same part name file.
        if (!TextUtils.isEmpty(vediourl)) {
            keyValueList.add(new KeyValue("file", new File(vediourl)));
        }
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia media = selectList.get(i);
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_IMAGE) {
                // Uses the compressed copy the picker made when one exists, and the original path
                // otherwise.
                if (TextUtils.isEmpty(media.getCompressPath())) {
                    keyValueList.add(new KeyValue("file", new File(media.getPath())));
                } else {
                    keyValueList.add(new KeyValue("file", new File(media.getCompressPath())));
                }
            }
        }
        params.setRequestBody(new MultipartBody(keyValueList, "UTF-8"));
        // Connect timeout of two minutes.
        params.setConnectTimeout(120000);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("作业视频图片上传", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONArray urls = object.getJSONArray("urls");
                        for (int i = 0; i < urls.length(); i++) {
                            // Every URL gets a trailing comma, so the two URLs u1 and u2 become
                            // u1,u2,.
                            scimgurl += urls.get(i).toString() + ",";
                        }
                        // With a video, the reply must also carry video, videoImg and shichang. If
                        // any of them is missing it throws into the catch, which reports the
                        // upload as failed.
                        if (!TextUtils.isEmpty(vediourl)) {
                            mp4url = object.getString("video");
                            videoCover = object.getString("videoImg");
                            shichang = object.getInt("shichang");
                            // Deletes the compressed copy once the upload has succeeded.
                            File file = new File(outputDir);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                        // Chains straight into the final submit, keeping the dialog open.
                        tjzy();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("上传失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("作业视频图片上传错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                // Every transport error is reported as the file being too large, whatever its
                // actual cause.
                toast.setText("文件过大，上传失败");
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

    private void tjzy() {
        RequestParams params = new RequestParams(Constants.ZYTJ);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hwid", hwid);
        // tjrid comes from the saved sid preference, not from an extra. Both tjrid and uid default
        // to 0.
        params.addParameter("tjrid", sharedPreferences.getParam("sid", 0));
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params.addParameter("content", zy_content.getText().toString());
        // img carries the trailing-comma list built by upload, and is empty when upload has never
        // run.
        params.addParameter("img", scimgurl);
        params.addParameter("video", mp4url);
        params.addParameter("videoImg", videoCover);
        params.addParameter("shichang", shichang);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("提交作业", result);
                try {
                    // The dialog is dismissed before parsing, so it closes whatever the outcome.
                    loadingDialog.dismiss();
                    if (new JSONObject(result).getString("status").equals("success")) {
                        // Success just closes the page; no result is set for the caller.
                        finish();
                    } else {
                        Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("提交作业错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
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
     * Installs a single input filter on the given field. Any inserted text containing a character
     * from the pattern's ranges is refused, and a toast is shown.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            // The pattern matches two surrogate-pair blocks plus U+2600 to U+27FF.
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // A match anywhere in the inserted chunk drops the whole chunk by returning empty;
                // returning null keeps the input unchanged. A paste that mixes ordinary text with
                // one such character is therefore rejected in full.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(TjzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filter set earlier on this EditText,
        // from code or from layout attributes, no longer applies.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Opens the picker for up to nine items, at most one of them a video, with the current picks
     * preselected. compress(true) produces the compressPath that upload prefers. Recorded videos
     * are capped at 15 seconds.
     */
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TjzyActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)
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
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .recordVideoSecond(15)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The returned list replaces the old one, so deselected items drop out. The adapter
            // gets the same reference, so the grid, the preview and send all read one list.
            selectList = PictureSelector.obtainMultipleResult(data);
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
