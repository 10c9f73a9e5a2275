/*
 * Edits an existing homework entry passed in as a Mrzy parcel. It fills the title, content, date
 * and image grid from that entry, lets the user preview images or pick up to five new ones, and
 * then saves. Saving is a chain of two requests. When the grid has any images, upimg first uploads
 * the locally compressed files and gathers the paths for every image; only on success does it call
 * upzy. With no images, upzy runs directly. upzy posts the update and, on success, returns result
 * code 0x06 with the date to the caller. The loading dialog created on submit is dismissed by
 * whichever callback ends the chain.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.bean.Mrzy;
import com.ralteria.pes1.utils.AppSharedPreferences;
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

public class EditMrzyActivity extends AppCompatActivity {
    private ImageView imageView;
    private ImageView addmrzy_back;
    private ImageView queding_addmrzy;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Holds both the images already on the entry and newly picked ones. The adapter shares this
     * list object, and onActivityResult replaces it with the picker's result.
     */
    private List<LocalMedia> selectList=new ArrayList<>();
    /**
     * Picker theme used both for previewing and for opening the gallery.
     */
    private int themeId;
    private String imgurl = "";
    /**
     * Comma-joined image paths sent as the "img" parameter. It is rebuilt by upimg and stays empty
     * when no image is selected.
     */
    private String scimgurl = "";
    private TextView tjzy_riqi;
    private RelativeLayout tjzy_rqxz;
    private EditText title;
    private EditText content;
    private Button send;
    LoadingDialog1 loadingDialog;
    private TextView zishu;
    private EditText editText;
    /**
     * Id of the homework being edited, taken from the incoming Mrzy and sent as "hwid".
     */
    int hwid;
    /**
     * 时间间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * 最后一次点击的时间
     */
    private long mClickTime;

    /**
     * 启动activity标记
     */
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        /**
         * 500毫秒内不重复启动相同的Activity
         */
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Same launch throttle as a double-tap guard. A repeat launch of the same class name or action
     * within 500 ms is refused. The timestamp is refreshed even on refusal, so a burst of fast
     * taps stays blocked. Intents with neither a component nor an action always pass.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isAllowClick = true;

        ComponentName componentName = intent.getComponent();
        String tempJumpTag = null;

        if (componentName != null){
            tempJumpTag = intent.getComponent().getClassName();
        }else if (intent.getAction() != null){
            tempJumpTag = intent.getAction();
        }else {
            return isAllowClick;
        }

        if (tempJumpTag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - MIN_CLICK_DELAY_TIME){
            isAllowClick = false;
        }

        mActivityJumpTag = tempJumpTag;
        mClickTime = SystemClock.uptimeMillis();

        return isAllowClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //设置状态栏字体为深色
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_mrzy);
        // The entry must be supplied under "mrzy"; the fields below are filled straight from it.
        Mrzy mrzy =getIntent().getParcelableExtra("mrzy");

        addmrzy_back=findViewById(R.id.addmrzy_back);
        addmrzy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        send=findViewById(R.id.zy_send);
        title=findViewById(R.id.tjzy_title);
        // Installs the emoji-rejecting filter before setText, so the prefilled text also passes
        // through it.
        setEditTextInhibitInputSpeChat(title);
        title.setText(mrzy.getSubject());
        content=findViewById(R.id.tjzy_content);
        setEditTextInhibitInputSpeChat(content);
        content.setText(mrzy.getContent());
        tjzy_riqi=findViewById(R.id.tjzy_riqi);
        tjzy_riqi.setText(mrzy.getDate());
        tjzy_rqxz=findViewById(R.id.tjzy_rqxz);
        hwid=mrzy.getHwid();
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Existing images are wrapped as LocalMedia built from their stored paths only. upimg
        // treats entries without a compress path as already hosted and sends their path as is
        // rather than uploading a file.
        for(int i=0;i<mrzy.getImg().length;i++){
            selectList.add(new LocalMedia(mrzy.getImg()[i],0,2,"image/jpeg"));
        }
        adapter=new GridImageAdapter(this,onAddPicClickListener);
        adapter.setList(selectList);
        // Same cap of five as the picker's maxSelectNum, so the grid and the gallery agree on the
        // limit.
        adapter.setSelectMax(5);
        themeId= R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        queding_addmrzy=findViewById(R.id.queding_addmrzy);
        //图片布局按钮监听
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Previews the tapped item with a viewer chosen by its MIME type; any other type
                // does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditMrzyActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditMrzyActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditMrzyActivity.this)
                                    .themeStyle(themeId)
                                    .isNotPreviewDownload(true)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

        // Validates title, then content, then date, stopping at the first empty one with a toast.
        // Only after all three pass is the loading dialog created, which the request callbacks
        // later dismiss.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(title.getText())) {
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("请输入作业名称");
                    toast.show();
                    return;
                }else if (TextUtils.isEmpty(content.getText())) {
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("请输入作业内容");
                    toast.show();
                    return;
                }else if (TextUtils.isEmpty(tjzy_riqi.getText())) {
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("请输入日期");
                    toast.show();
                    return;
                }else {
                    loadingDialog=new LoadingDialog1(EditMrzyActivity.this);
                    loadingDialog.setMessage("提交中");
                    loadingDialog.show();
                    // With images the upload runs first and chains into upzy; otherwise upzy sends
                    // scimgurl, which is still empty.
                    if(selectList.size()>0){
                        upimg();
                    }else {
                        upzy();
                    }
                }
            }
        });
    }

    /**
     * Rejects any typed or pasted chunk that contains a character in the pattern's ranges, and
     * shows a toast.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE| Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher=  emoji.matcher(charSequence);
                // Returning "" drops the whole inserted chunk, not just the matching characters;
                // returning null keeps the input unchanged.
                if (emojiMatcher.find()){
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the view's whole filter array, so this becomes the only filter on
        // the field.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Posts the edited entry with the stored token. It runs either directly from the send button
     * or after a successful image upload, and relies on the loading dialog already being shown.
     */
    private void upzy() {
        final AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
        RequestParams params1=new RequestParams("http://server.example:8088/api/hw/update");
        params1.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params1.addParameter("hwid", hwid);
        // The stored uid is sent as "hid", defaulting to 0 when none is stored.
        params1.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params1.addParameter("subject", title.getText());
        params1.addParameter("content", content.getText());
        params1.addParameter("img", scimgurl); //图片为服务器返回地址
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("作业上传",o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    if (jObject.getString("status").equals("success")) {
                        // The caller receives result code 0x06 with the displayed date under
                        // "date".
                        Intent intent = new Intent(EditMrzyActivity.this, BabyZyActivity11.class);
                        intent.putExtra("date",tjzy_riqi.getText());
                        setResult(0x06, intent);//结果码
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                                Toast.LENGTH_SHORT);
                        toast.setText("编辑失败");
                        toast.show();
                        // A non-success status also closes the screen, after the toast. A JSON
                        // parse failure shows the same toast but keeps the screen open.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("编辑失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("作业上传错误",throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                        Toast.LENGTH_SHORT);
                toast.setText("编辑失败");
                toast.show();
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
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uploads new images as a multipart request and completes scimgurl before handing off to upzy.
     */
    private void upimg() {
        // Reset first so a retry after a failed attempt does not append onto paths gathered
        // earlier.
        scimgurl="";
        final AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        final RequestParams params1 = new RequestParams("http://server.example:8088/api/hw/upload");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> list = new ArrayList<KeyValue>();
        // Entries without a compress path are added to scimgurl immediately. Compressed ones
        // become "file" parts whose server paths are appended after the response arrives.
        for (int i = 0; i < selectList.size(); i++) {
            if(TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                scimgurl=scimgurl+selectList.get(i).getPath()+",";
            }else {
                list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
        }//循环添加文件
        params1.setRequestBody(new MultipartBody(list, "UTF-8"));
        // 120 seconds, allowing for several image files in one request.
        params1.setConnectTimeout(1000 * 120);
        params1.setMultipart(true);// 有上传文件时使用multipart表单
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject jObject = new JSONObject(o);
                    if (jObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        // Returned paths follow the already-hosted ones, each with a trailing
                        // comma. For example, one kept path "a.jpg" and one upload returning
                        // "n.jpg" give "a.jpg,n.jpg,".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            scimgurl = scimgurl + jsonArray.get(i) + ",";
                        }
                        // The update is sent only after every path is known; on failure the dialog
                        // is dismissed and no update is sent.
                        upzy();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                                Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditMrzyActivity.this, "",
                        Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
                Log.e("作业图片上传错误",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
    //设置添加图片监听
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery with the current selection preselected. The chosen images come back in
        // onActivityResult under CHOOSE_REQUEST, compressed, so they carry a compress path for
        // upimg.
        @Override
        public void onAddPicClick() {
            //进入相册 选择图片
            PictureSelector.create(EditMrzyActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)//设置主题样式
                    .maxSelectNum(5) // 最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//录制视频秒数

                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Only a successful picker result is handled; cancelling leaves the grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The returned list replaces selectList wholesale. The adapter is pointed at
                    // the new object so that it and upimg see the same list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度",""+selectList.size());
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
