/*
 * Collects a user's feedback (a type picked from three radio buttons, a text description, and up
 * to three images or videos) and submits it to a remote service in one of three ways. A
 * send-button click validates the form and then branches: text only goes straight to send1; images
 * only are uploaded first, with the returned URLs gathered into scimgurl before send posts the
 * record; any video is first compressed to outputDir, then send2 uploads it together with the
 * images and stores the returned video fields, and send3 posts the record. These stages pass data
 * only through the fragment's fields, so each stage must finish before the next one reads them. On
 * a successful submit the registered UpdatefkListener is notified.
 */
package com.ralteria.pes1.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.listener.UpdatefkListener;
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
 * Needs a non-null context, so it has to be built with the Context constructor: onCreateView uses
 * that field for the layout manager, the keyboard service, the adapter and a cast to Activity.
 */
public class WyhsFragment extends Fragment {
    private EditText editText;
    private RecyclerView recyclerView;
    private Button send;
    private TextView zishu;
    /**
     * Picture-selector style resource, set in onCreateView and used both for previews and for
     * opening the gallery.
     */
    private int themeId;
    private RadioButton fk1, fk2, fk3;
    private GridImageAdapter adapter1;
    /**
     * Shared preference store that supplies the token header and the user fields sent with each
     * request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private String imgurl = "";
    /**
     * Comma-joined URLs returned by the upload endpoint; emptied at the start of each click and
     * appended to by the upload callbacks, so the URLs from one submission never carry into the
     * next.
     */
    String scimgurl = "";
    /**
     * Path of the video being sent: first the source path of the picked video, then replaced by
     * outputDir once compression succeeds, so send2 uploads the compressed copy.
     */
    String vediourl = "";
    /**
     * Filled from the "video" field of the send2 upload response and posted by send3.
     */
    String mp4url = "";
    /**
     * Filled by init from Build.MODEL and the Android release string; sent with every add request.
     */
    String jixing, version;
    /**
     * Integer taken from the "shichang" field of the send2 response and forwarded by send3.
     */
    int shichang;
    /**
     * Filled from the "videoCover" field of the send2 response and forwarded by send3.
     */
    String videoCover;//视频封面

    /**
     * loadingDialog covers the video path from compression start until send2 fails or send3 ends;
     * loadingDialog1 covers the image-only upload.
     */
    LoadingDialog1 loadingDialog, loadingDialog1;
    /**
     * Receives upfk() once an add request reports status "success"; it must be set before a submit
     * finishes, because the callbacks call it without a null check.
     */
    UpdatefkListener listener;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private Context context;
    public WyhsFragment() {

    }

    public WyhsFragment(Context context) {
        this.context = context;
    }

    public void setListener(UpdatefkListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the list object the fragment currently holds; onActivityResult replaces it with a
     * new list on each pick, so an earlier reference can go stale.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Replaces only the field; the adapter keeps the list it was last given until onActivityResult
     * hands it a new one.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    /**
     * Media chosen in the picker. It is also passed back to the picker as the preselection, so
     * reopening the gallery shows what was already chosen.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Per-submit split of selectList: videos here, everything else in selectListtp. Both are
     * rebuilt on every click.
     */
    private List<LocalMedia> selectListsp = new ArrayList<>();
    private List<LocalMedia> selectListtp = new ArrayList<>();

    /**
     * Evaluated once, when the fragment object is created, as a timestamped .mp4 path in the
     * public Downloads folder; every compression made by this instance writes to that same path.
     */
    String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_wyhs, container, false);

        // Clears the picker's cache only on a fresh creation, not when the view is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            clearCache();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        // Four-column vertical grid for the media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Touching the grid hides the soft keyboard; returning false leaves the touch unconsumed
        // so thumbnail and add clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
        // Device model and OS release are read before any send method needs them.
        init();

        zishu = (TextView) view.findViewById(R.id.zishu);
        fk1 = (RadioButton) view.findViewById(R.id.fk1);
        fk2 = (RadioButton) view.findViewById(R.id.fk2);
        fk3 = (RadioButton) view.findViewById(R.id.fk3);
        editText = (EditText) view.findViewById(R.id.edit_faquan);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length of the description, for example "12" after twelve
                // characters.
                zishu.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Blocks emoji input in the description box.
        setEditTextInhibitInputSpeChat(editText);//屏蔽表情
        send = (Button) view.findViewById(R.id.fk_send);

        adapter1 = new GridImageAdapter(context, onAddPicClickListener);
        // The adapter is handed the same list object as selectList, so the two stay in step until
        // onActivityResult swaps the list.
        adapter1.setList(selectList);
        // Three thumbnails at most, matching the picker's maxSelectNum(3).
        adapter1.setSelectMax(3);
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against clicks while nothing is selected; position indexes directly into
                // selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // Chooses the preview from the item's MIME type: images open a gallery preview
                    // of the whole list starting at position, while videos and audio are played
                    // from their path.
                    switch (PictureMimeType.getMimeType(pictureType)) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create((Activity) context)
                                    .themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        send.setOnClickListener(v -> {
            // Reset before any upload so the URL list holds only this submission's files.
            scimgurl = "";
            String wttype = "";
            // The checks run in order, so if more than one button reports checked, the later one's
            // label wins.
            if (fk1.isChecked()) {
                wttype = "功能异常";
            }
            if (fk2.isChecked()) {
                wttype = "产品建议";
            }
            if (fk3.isChecked()) {
                wttype = "其它问题";
            }
            // The same two checks run again in send, send1 and send3, because those methods can
            // also be reached directly.
            if (TextUtils.isEmpty(wttype)) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("请选择问题类型");
                toast.show();
                return;
            }
            if (TextUtils.isEmpty(editText.getText().toString())) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("请填写问题描述");
                toast.show();
                return;
            }
            // With media attached, the upload must finish before the record can be posted; without
            // media, the record is posted at once.
            if (selectList.size() > 0) {
                // 每次提交重新按视频/图片分组
                selectListsp.clear();
                selectListtp.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    if (PictureMimeType.getMimeType(selectList.get(i).getMimeType()) == PictureConfig.TYPE_VIDEO) {
                        selectListsp.add(selectList.get(i));
                    } else {
                        selectListtp.add(selectList.get(i));
                    }
                }
                if (selectListsp.size() > 0) {
                    // Above Android 9 (API 28) the picker's real path is used; on older versions
                    // the plain path is.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        // Only the first video is sent; the picker's maxVideoSelectNum(1) limits
                        // the selection to one video.
                        vediourl = selectListsp.get(0).getRealPath();
                    } else {
                        vediourl = selectListsp.get(0).getPath();
                    }

                    Log.e("视频原地址", vediourl);
                    // Compression runs asynchronously; the upload starts only from onSuccess,
                    // after the compressed file exists at outputDir.
                    VideoCompress.compressVideoLow(vediourl, outputDir, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            // The dialog is created here, so onFail and onProgress depend on
                            // onStart having run first.
                            loadingDialog = new LoadingDialog1(getContext());
                            loadingDialog.setMessage("上传中");
                            loadingDialog.show();
                        }


                        @Override
                        public void onSuccess() {
                            // Points the upload at the compressed output instead of the original
                            // file.
                            vediourl = outputDir;
                            send2();
                        }

                        @Override
                        public void onFail() {
                            // On failure nothing is uploaded and the original selection is kept,
                            // so the user can press send again.
                            loadingDialog.dismiss();
                            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                            toast.setText("视频压缩失败");
                            toast.show();
                        }

                        @Override
                        public void onProgress(float v) {
                            // The value is shown as a truncated integer percentage, for example
                            // 42.7 becomes "42%"; from 99 upward the dialog switches to the upload
                            // message.
                            if (v < 99) {
                                loadingDialog.setMessage("压缩中" + (int) v + "%");
                            } else {
                                loadingDialog.setMessage("正在上传");
                            }

                        }
                    });
                } else {
                    // Image-only path: every image goes into the multipart body under the same
                    // "file" key.
                    List<KeyValue> params = new ArrayList<>();
                    for (int i = 0; i < selectListtp.size(); i++) {
                        // The compressed copy is uploaded, which relies on the picker having been
                        // opened with compress(true).
                        params.add(new KeyValue("file", new File(selectListtp.get(i).getCompressPath())));
                    }
                    loadingDialog1 = new LoadingDialog1(getContext());
                    loadingDialog1.setMessage("提交中");
                    loadingDialog1.show();
                    // The upload endpoint answers with the stored URLs; the add endpoint is called
                    // afterwards by send.
                    RequestParams requestParams = new RequestParams("http://feedback.example:8088//api/fb/upload");
                    // Falls back to "1" when no token is stored.
                    requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    requestParams.setRequestBody(new MultipartBody(params, "UTF-8"));  //上传参数，重要（必须）
                    requestParams.setMultipart(true);
                    // Connect timeout in milliseconds: 120000 ms is two minutes.
                    requestParams.setConnectTimeout(120000);
                    Log.e("666666666666", imgurl);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("11111111111111111111111", result);
                            try {
                                JSONObject all = new JSONObject(result);
                                // On success each URL is appended with a trailing comma, so a
                                // response with urls ["a","b"] leaves scimgurl as "a,b,".
                                if (all.getString("status").equals("success")) {
                                    JSONObject data1 = (JSONObject) all.get("data");
                                    JSONArray urls = (JSONArray) data1.get("urls");
                                    for (int i = 0; i < urls.length(); i++) {
                                        scimgurl += urls.get(i).toString() + ",";

                                    }
                                    loadingDialog1.dismiss();
                                    // Runs only after every URL has been appended, so the add
                                    // request carries the complete list.
                                    send();
                                } else {
                                    loadingDialog1.dismiss();
                                    JSONObject data1 = (JSONObject) all.get("data");
                                    // A token-check failure clears the stored login keys, opens
                                    // the login screen and finishes the host activity; any other
                                    // error message just closes the dialog.
                                    if (data1.getString("errMsg").equals("Token验证失败")) {
                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");
                                        Intent intent = new Intent(getContext(), LoginActivity2.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("22222222222222222222222", ex.toString());

                            // Closes the dialog on network failure without showing a message; the
                            // selection stays, so the user can retry.
                            loadingDialog1.dismiss();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            } else {
                // Text-only submit. The description was already checked as non-empty above, so the
                // else branch below is not reached from this click.
                if (editText.getText().toString().length() > 0) {
                    send1();
                } else {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("请填写问题描述");
                    toast.show();
                }
            }

        });
        return view;


    }

    /**
     * Reads device details once per view creation.
     */
    private void init() {
        jixing = Build.MODEL;
        version = android.os.Build.VERSION.RELEASE;

    }


    /**
     * Installs a filter that drops an entire inserted chunk of text, such as a paste or a keyboard
     * commit, if any part of it matches the emoji pattern, and shows a message when it does.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            // Matches surrogate pairs whose high surrogate is D83C or D83D, plus the
            // single-character range U+2600 to U+27FF.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = emoji.matcher(source);
                if (matcher.find()) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    // Returning an empty string discards the whole inserted chunk, not just the
                    // matching characters.
                    return "";
                }
                // Returning null tells the framework to accept the input unchanged.
                return null;
            }
        };
        // setFilters replaces the EditText's whole filter array, so any filter set in the layout
        // no longer applies.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // 清理压缩和裁剪过的资源
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Deletes the picker library's cache folders when storage permission is granted;
            // otherwise permission is requested with request code 1 and no cleanup happens this
            // time.
            PictureFileUtils.deleteAllCacheDirFile(getActivity());
        } else {
            PermissionChecker.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * 图片
     */
    public void send() {
        // Posts the record for the image-only path; scimgurl must already hold the upload URLs,
        // which it does because this is called from the upload success callback.
        RequestParams requestParams = new RequestParams("http://feedback.example:8088//api/fb/add");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("imgs", scimgurl);
        String wttype = "";
        if (fk1.isChecked()) {
            wttype = "功能异常";
        }
        if (fk2.isChecked()) {
            wttype = "产品建议";
        }
        if (fk3.isChecked()) {
            wttype = "其它问题";
        }
        if (TextUtils.isEmpty(wttype)) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请选择问题类型");
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请填写问题描述");
            toast.show();
            return;
        }
        requestParams.addParameter("content", editText.getText().toString());
        // Values missing from preferences fall back to 0, "" or "0" as written here and are sent
        // as they are.
        requestParams.addParameter("nid", sharedPreferences.getParam("nid", 0));
        requestParams.addParameter("phone", sharedPreferences.getParam("phone", ""));
        requestParams.addParameter("jixing", jixing);
        requestParams.addParameter("type", wttype);
        requestParams.addParameter("version", version);
        requestParams.addParameter("userid", sharedPreferences.getParam("uid", 0));
        requestParams.addParameter("username", sharedPreferences.getParam("nikename", "0"));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("77777777777", result);
                try {
                    JSONObject all = new JSONObject(result);
                    if (all.getString("status").equals("success")) {
                        // Notifies the listener only on "success"; any other status shows a
                        // failure toast, and network errors are only logged.
                        listener.upfk();
                    } else {

                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("666666666", ex.toString());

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
     * 视频
     */
    public void send3() {
        // Posts the record for the video path. It reads mp4url, shichang, videoCover and scimgurl,
        // which send2 fills in from its upload response, so it has to run after send2 succeeds.
        RequestParams requestParams = new RequestParams("http://feedback.example:8088//api/fb/add");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        String wttype = "";
        if (fk1.isChecked()) {
            wttype = "功能异常";
        }
        if (fk2.isChecked()) {
            wttype = "产品建议";
        }
        if (fk3.isChecked()) {
            wttype = "其它问题";
        }
        if (TextUtils.isEmpty(wttype)) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请选择问题类型");
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请填写问题描述");
            toast.show();
            return;
        }
        requestParams.addParameter("content", editText.getText().toString());
        requestParams.addParameter("nid", sharedPreferences.getParam("nid", 0));
        requestParams.addParameter("video", mp4url);
        requestParams.addParameter("shichang", shichang);
        requestParams.addParameter("phone", sharedPreferences.getParam("phone", ""));
        requestParams.addParameter("imgs", scimgurl);
        requestParams.addParameter("jixing", jixing);
        requestParams.addParameter("videoCover", videoCover);
        requestParams.addParameter("type", wttype);
        requestParams.addParameter("version", version);
        requestParams.addParameter("userid", sharedPreferences.getParam("uid", 0));
        requestParams.addParameter("username", sharedPreferences.getParam("nikename", "0"));
        Log.e("上传视频地址", mp4url);
        Log.e("上传视频时长", shichang + "");


        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("77777777777", result);
                // Closes the dialog opened by the compression onStart, ending the video flow on
                // both the success and the error paths.
                loadingDialog.dismiss();
                try {
                    JSONObject all = new JSONObject(result);
                    if (all.getString("status").equals("success")) {
                        listener.upfk();
                    } else {
                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("666666666", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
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
     * 视频
     */
    public void send2() {
        // Uploads the compressed video and the non-video attachments in one multipart request and,
        // on success, chains into send3.
        RequestParams requestParams = new RequestParams("http://feedback.example:8088//api/fb/upload");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        List<KeyValue> params = new ArrayList<>();
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        // The video part is added first, followed by the compressed images, all under the same
        // "file" key.
        params.add(new KeyValue("file", new File(vediourl)));
        for (int i = 0; i < selectListtp.size(); i++) {
            params.add(new KeyValue("file", new File(selectListtp.get(i).getCompressPath())));
        }
        requestParams.setRequestBody(new MultipartBody(params, "UTF-8"));
        requestParams.setConnectTimeout(120000);
        requestParams.setMultipart(true);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("作业视频图片上传", result);
                try {
                    JSONObject all = new JSONObject(result);
                    if (all.getString("status").equals("success")) {
                        JSONObject data = (JSONObject) all.get("data");
                        JSONArray urls = (JSONArray) data.get("urls");
                        // Besides the image URLs, the response supplies the stored video, its
                        // cover and the shichang value; a missing key throws JSONException, which
                        // is only printed.
                        mp4url = data.getString("video");
                        videoCover = data.getString("videoCover");
                        shichang = data.getInt("shichang");
                        for (int i = 0; i < urls.length(); i++) {
                            scimgurl += urls.get(i).toString() + ",";
                        }
                        Log.e("返回视频地址", mp4url);
                        // The compressed output at outputDir is deleted only after a successful
                        // upload; if the upload fails, the file stays.
                        File file = new File(vediourl);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        // The record is posted only after every field taken from the response has
                        // been set.
                        send3();

                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setText("上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("33333666666666", ex.toString());
                // Any network error here, whatever its cause, shows the same fixed message and
                // closes the dialog.
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("文件过大，上传失败");
                toast.show();
                loadingDialog.dismiss();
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
     * 文字
     */
    public void send1() {
        // Posts a text-only record with no imgs or video fields; a successful status notifies the
        // listener.
        RequestParams requestParams = new RequestParams("http://feedback.example:8088//api/fb/add");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        String wttype = "";
        if (fk1.isChecked()) {
            wttype = "功能异常";
        }
        if (fk2.isChecked()) {
            wttype = "产品建议";
        }
        if (fk3.isChecked()) {
            wttype = "其它问题";
        }
        if (TextUtils.isEmpty(wttype)) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请选择问题类型");
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("请填写问题描述");
            toast.show();
            return;
        }
        requestParams.addParameter("content", editText.getText().toString());
        requestParams.addParameter("nid", sharedPreferences.getParam("nid", 0));
        requestParams.addParameter("phone", sharedPreferences.getParam("phone", ""));
        requestParams.addParameter("jixing", jixing);
        requestParams.addParameter("type", wttype);
        requestParams.addParameter("version", version);
        requestParams.addParameter("userid", sharedPreferences.getParam("uid", 0));
        requestParams.addParameter("username", sharedPreferences.getParam("nikename", "0"));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("提交作业内容", result);
                try {
                    JSONObject all = new JSONObject(result);
                    if (all.getString("status").equals("success")) {
                        listener.upfk();
                    } else {
                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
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
     * Opens the picker for images and videos with at most three items, one of them a video,
     * preselecting the current list. Images are compressed and videos recorded in-app are limited
     * to 15 seconds; the result comes back in onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(WyhsFragment.this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(themeId)
                    .maxSelectNum(3)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWithVideoImage(true)
                    .previewImage(true)
                    .previewVideo(true)//预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(16, 9)
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .maxVideoSelectNum(1)
                    .minimumCompressSize(100)
                    .videoQuality(1)
                    .recordVideoSecond(15)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }


    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the whole selection with the picker's result, which includes the
                    // preselected items, and hands the new list to the adapter.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size() + "");
                    adapter1.setList(selectList);
                    adapter1.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * Adds nothing beyond the base lifecycle call.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

}
