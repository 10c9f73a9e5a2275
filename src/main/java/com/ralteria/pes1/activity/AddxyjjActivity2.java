/*
 * Creates a campus profile from a form with a name, an introduction, an address, a phone number
 * and optional photos. Submitting checks the four text fields in order and shows a loading dialog.
 * If photos are picked, they are first uploaded as one multipart request, and the returned URLs
 * are passed on through scimgurl to upjj(); with no photos, upjj() is called directly. upjj()
 * posts the text fields and the image string, and closes the screen on a "success" status. The
 * photo grid, the gallery launcher and onActivityResult all work on selectList, which the adapter
 * displays.
 */
package com.ralteria.pes1.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
 * 发布校园简介（园所还没有简介时），AddxyjjActivity 的新增版
 */
public class AddxyjjActivity2 extends AppCompatActivity {
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Current gallery picks. The adapter is given this same list object, so if the list is
     * replaced, the new one must be passed again with setList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limit handed to the grid adapter through setSelectMax; the gallery launcher below sets its
     * own limit of 5.
     */
    private int maxSelectNum = 9;
    /**
     * Picker theme, set in onCreate and read later by the gallery and preview launchers.
     */
    private int themeId;
    private EditText editText,xydz,xydh,xymc;
    /**
     * URLs returned by the image upload, each followed by a comma, so two files give "u1,u2,". It
     * stays empty when no image is attached.
     */
    String scimgurl = "";
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * A new dialog is created on each submit, and the network callbacks dismiss whichever one is
     * current. So upjj() must only run after the click handler has set it.
     */
    LoadingDialog1 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the picker cache only on first creation, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            clearCache();
        }
        // Asks for dark status bar icons; the flag is only applied on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_addxyjj);
        findViewById(R.id.xyjj_back).setOnClickListener(view -> finish());
        xydh=findViewById(R.id.xxdh);
        xydz=findViewById(R.id.xxdz);
        editText=findViewById(R.id.editext_xyjj);
        xymc=findViewById(R.id.xymc);
        // All four fields get the same emoji-blocking filter.
        for (EditText et : new EditText[]{xydh,xydz,editText,xymc}) {
            setEditTextInhibitInputSpeChat(et);
        }
        findViewById(R.id.hd_send).setOnClickListener(view -> {
            // Checks stop at the first empty field, so each tap shows at most one message.
            if (TextUtils.isEmpty(xymc.getText())){
                toast("请输入校园名称");
                return;
            }
            if (TextUtils.isEmpty(editText.getText())){
                toast("请输入简介内容");
                return;
            }
            if (TextUtils.isEmpty(xydz.getText())){
                toast("请输入地址");
                return;
            }
            if (TextUtils.isEmpty(xydh.getText())){
                toast("请输入电话");
                return;
            }
            loadingDialog=new LoadingDialog1(this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            // Reset so that a resubmit after a failed attempt does not append to URLs from the
            // earlier upload.
            scimgurl = "";
            if (selectList.size()>0) {
                RequestParams params = new RequestParams(Constants.XYJJTP);
                // Falls back to "1" when no token is stored.
                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                List<KeyValue> list = new ArrayList<>();
                // Each image becomes a part named "file". The compressed copy is used when the
                // picker produced one; otherwise the original path is used.
                for (int i = 0; i < selectList.size(); i++) {
                    if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                        list.add(new KeyValue("file", new File(selectList.get(i).getPath())));
                    } else {
                        //存在压缩地址则上传压缩图片
                        list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                    }
                }
                params.setRequestBody(new MultipartBody(list, "UTF-8"));
                params.setMultipart(true);
                // 60000 * 2 = 120000 ms, a two-minute connect timeout.
                params.setConnectTimeout(60000 * 2);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Expects "data" to be an array of URLs. A missing or non-array field
                            // throws, which ends in the failure toast.
                            JSONArray jsonArray=new JSONObject(s).getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                scimgurl=scimgurl+jsonArray.get(i)+",";
                            }
                            // The dialog stays up here; upjj()'s callbacks dismiss it.
                            upjj();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            toast("发布失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Upload errors only close the dialog. upjj() is not called, so nothing is
                        // published.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }else {
                // With no images, only the text is published, and img is sent as the empty string.
                upjj();
            }
        });
        //----------图片多选
        recyclerView = findViewById(R.id.recycler);
        // Four-column grid.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        // onAddPicClickListener is a field initialised when the object is constructed, so it is
        // already set here even though it is declared further down.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Preview opens only for image entries; position indexes selectList directly.
            if (selectList.size() > 0 && PictureMimeType.getMimeType(selectList.get(position).getMimeType()) == PictureConfig.TYPE_IMAGE) {
                // 预览图片
                PictureSelector.create(AddxyjjActivity2.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
            }
        });
    }

    /**
     * The toast is created with empty text and then given the message through setText.
     */
    private void toast(String text) {
        Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted source is scanned. One match rejects the entire insertion by
                // returning "", not just the emoji, while returning null keeps the input as typed.
                if (emoji.matcher(source).find()) {
                    toast("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the view's filter array, so any filters set before this, such as a
        // length limit from the layout, no longer apply.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Field text is read at call time, so text edited while images were uploading is what gets
     * sent.
     */
    final void upjj(){
        RequestParams params = new RequestParams(Constants.XYJJADD);
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("title",xymc.getText());
        // nid defaults to 0 when none is stored.
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("content",editText.getText());
        params.addParameter("address",xydz.getText());
        params.addParameter("img",scimgurl);
        params.addParameter("phone",xydh.getText());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("校园简介发布",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    loadingDialog.dismiss();
                    // Only an exact "success" closes the screen. Any other status dismisses the
                    // dialog and leaves the form as it is, and a missing status key throws and
                    // shows the failure toast.
                    if (jsonObject.getString("status").equals("success")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    toast("发布失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("校园简介发布错误",ex.toString());
                loadingDialog.dismiss();
                toast("发布失败");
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
     * With storage write permission, deletes the picker's cached crop and compress files. Without
     * it, requests the permission with code 1 and leaves the cache in place.
     */
    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片，无权限时申请权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Opens the gallery for images only, multi-select up to 5, with a camera button. Crops at 16:9
     * with a draggable frame and compresses, skipping files under 100 KB. The current picks are
     * passed in so they show as already selected, and the result returns to onActivityResult under
     * CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        // 进入相册
        PictureSelector.create(AddxyjjActivity2.this)
                .openGallery(PictureMimeType.ofImage())//只选图片
                .theme(themeId)//主题样式设置
                .maxSelectNum(5)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .imageSpanCount(4)// 每行显示个数 int
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪 true or false
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置横竖屏显示 适用于 拍照/视频/裁剪
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//压缩开启同步或异步 true为同步 false为异步
                .glideOverride(160, 160)// int glide 加载宽高
                .withAspectRatio(16, 9)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(0)//视频秒数录制 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // obtainMultipleResult yields a new list, so it must be handed to the adapter again.
            // Otherwise the grid would keep showing the old list while the upload reads the new
            // one.
            selectList = PictureSelector.obtainMultipleResult(data);
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
