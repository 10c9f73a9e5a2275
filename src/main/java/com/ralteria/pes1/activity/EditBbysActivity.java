/*
 * Edits one existing record passed in as a parcelable extra: five text fields and five image grids
 * are filled from it, and each grid opens the picture picker under its own request code.
 * onActivityResult swaps the matching selection list into its adapter. Send chains two POSTs:
 * upimg uploads only the newly compressed pictures, merges kept paths and returned URLs into five
 * comma-terminated strings, and only on a success status calls upyinshi to send the texts with
 * those strings. A successful update returns RESULT_OK with the record's date, and activity
 * launches pass a 500 ms repeat-tap guard.
 */
package com.ralteria.pes1.activity;

import android.Manifest;
import android.content.ComponentName;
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
import com.ralteria.pes1.bean.YinShi;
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

/**
 * State is shared between onCreate, the picker callbacks and the two network callbacks, all of
 * which read the fields below at the moment they run rather than capturing them.
 */
public class EditBbysActivity extends AppCompatActivity{
    private ImageView back;
    private ImageView send;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private GridImageAdapter adapter;
    /**
     * The five selection lists line up, in order, with the text fields zaocan, zaojia, wucan,
     * wujia and wancan. They are the same objects the adapters display until onActivityResult
     * replaces one with a new list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    /**
     * Caps each grid and each picker session at 9 images; adapter and picker both read this one
     * value, so changing it keeps them in step.
     */
    private int maxSelectNum = 9;
    /**
     * Set in onCreate before any grid can be tapped, so the preview and picker listeners always
     * see the picture style.
     */
    private int themeId;
    private GridImageAdapter adapter1;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    private GridImageAdapter adapter4;
    private EditText zaocan;
    private EditText zaojia;
    private EditText wucan;
    private EditText wujia;
    private EditText wancan;
    private String imgurl="";
    private String scimgurl="";
    /**
     * Rebuilt from scratch by upimg on every submit and read by upyinshi; each holds entries each
     * followed by a comma, including the last one.
     */
    String zaocanImg="";
    String zaojiaImg="";
    String wucanImg="";
    String wujiaImg="";
    String wancanImg="";
    private TextView bbys_ysjd;//饮食禁忌信息
    private TextView bbys_rqxz;//饮食日期
    private TextView queding_bbys;
    /**
     * Copied from the incoming record and handed back in the result intent, so the caller knows
     * which day was edited.
     */
    String date;
    /**
     * Server-side id of the record being edited; upyinshi sends it so the update targets this
     * record.
     */
    private int dtid;
    /**
     * Created only when send passes its date check, before upimg runs. The upload and update
     * callbacks dismiss it, so those callbacks never run with it unset.
     */
    LoadingDialog1 loadingDialog;
    //两次跳转之间的间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Class name or action of the last launch that went through checkDoubleClick; null until the
     * first one.
     */
    private String mActivityJumpTag;

    /**
     * Uptime in milliseconds of the last checked launch, updated even when that launch was
     * blocked.
     */
    private long mClickTime;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Launches that the guard rejects are dropped silently: no activity starts and no result
        // callback follows.
        if(checkDoubleClick((intent))){
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     *
     * @param intent 需要startActivity() 或者 startActivityForResult() 方法中的参数
     * @return true:不是重复点击 false:重复点击
     */
    protected boolean checkDoubleClick(Intent intent) {
        // With no component and no action there is nothing to compare, so such intents are always
        // let through and leave the stored tag and time untouched.
        boolean flag = true;
        String activityJumpTag = "";
        ComponentName componentName = intent.getComponent();

        if (componentName != null) {
            // 得到你想要跳转的那个类/组件的名字
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        }else{
            return flag;
        }

        // Blocks only a repeat of the same target inside the window. Example: a first launch at
        // uptime 10000 and a second at 10300 gives 10000 >= 9800, so the second is refused; at
        // 10600 the bound is 10100 and it passes.
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        // Recording the tap even when it was refused means taps every 300 ms keep being refused,
        // because each one restarts the 500 ms window.
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR是可以改变状态栏字体颜色的方法
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_bbys);
        //获取前一个页面传来的饮食信息
        Intent intent = getIntent();
        // The caller must supply this extra. Its five image arrays are also read below without
        // checks, so none of them may be null.
        YinShi yinShi = (YinShi) intent.getParcelableExtra("yinshi");
        dtid = yinShi.getDtid();
        // Cache cleanup runs only on a fresh start, not when the activity is being recreated from
        // saved state.
        if (savedInstanceState == null) {
            clearCache();
        }
        date=yinShi.getDate();
        back=(ImageView)findViewById(R.id.addbbys_back);
        back.setOnClickListener(v -> {
            finish();
        });
        send=(ImageView)findViewById(R.id.ys_send);
        //获得文本框对象
        zaocan=(EditText)findViewById(R.id.zaocan);
        zaocan.setText(yinShi.getZaocan());
        zaojia=(EditText)findViewById(R.id.zaojia);
        zaojia.setText(yinShi.getZaojia());
        wucan=(EditText)findViewById(R.id.wucan);
        wucan.setText(yinShi.getWucan());
        wujia=(EditText)findViewById(R.id.wujia);
        wujia.setText(yinShi.getWujia());
        wancan=(EditText)findViewById(R.id.wancan);
        wancan.setText(yinShi.getWancan());
        // The same emoji filter is installed on all five fields. setFilters replaces any filters a
        // field already had, such as a length limit from the layout.
        setEditTextInhibitInputSpeChat(zaocan);//不能输入表情
        setEditTextInhibitInputSpeChat(zaojia);
        setEditTextInhibitInputSpeChat(wucan);
        setEditTextInhibitInputSpeChat(wujia);
        setEditTextInhibitInputSpeChat(wancan);
        bbys_ysjd=(TextView)findViewById(R.id.bbys_ysjd);//饮食禁忌信息
        bbys_rqxz=(TextView)findViewById(R.id.bbys_rqxz);//饮食日期
        bbys_rqxz.setText(yinShi.getDate());

        recyclerView = this.findViewById(R.id.recycler);
        recyclerView1 = this.findViewById(R.id.recycler1);
        recyclerView2 = this.findViewById(R.id.recycler2);
        recyclerView3 = this.findViewById(R.id.recycler3);
        recyclerView4 = this.findViewById(R.id.recycler4);

        // Each RecyclerView needs its own layout manager instance, because one manager cannot be
        // attached to two views. Each lays its grid out in 4 vertical columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView1.setLayoutManager(manager1);
        recyclerView2.setLayoutManager(manager2);
        recyclerView3.setLayoutManager(manager3);
        recyclerView4.setLayoutManager(manager4);
        // The add-picture listener fields are field initializers, so they already exist here even
        // though they are declared further down in the class.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // Existing images arrive as URL strings and become LocalMedia items with no compressed
        // path. That is what later makes upimg keep them as paths instead of uploading them again.
        for (int i=0;i<yinShi.getZaocanImg().length;i++){
            selectList.add(new LocalMedia(yinShi.getZaocanImg()[i],0,2,"image/jpeg"));
        }
        for (int i = 0;i<yinShi.getZaojiaImg().length;i++){
            selectList1.add(new LocalMedia(yinShi.getZaojiaImg()[i],0,2,"image/jpeg"));
        }
        for (int i=0;i<yinShi.getWucanImg().length;i++){
            selectList2.add(new LocalMedia(yinShi.getWucanImg()[i],0,2,"image/jpeg"));
        }
        for (int i=0;i<yinShi.getWujiaImg().length;i++){
            selectList3.add(new LocalMedia(yinShi.getWujiaImg()[i],0,2,"image/jpeg"));
        }
        for(int i=0;i< yinShi.getWancanImg().length;i++){
            selectList4.add(new LocalMedia( yinShi.getWancanImg()[i],0,2,"image/jpeg"));
        }

        // Each adapter gets the very list object that is filled here, so the grids show the
        // record's current images from the start.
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

        // The listener reads the selectList field at tap time, so after onActivityResult swaps the
        // list it previews the new selection. The position must index into that same list.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // The media type is derived from the stored mime string; items built in
                    // onCreate carry an image mime type, so they take the image preview branch.
                    int mediaType = PictureMimeType.getMimeType(pictureType);

                    switch (mediaType) {

                        // Opens a preview of the whole list starting at the tapped position; only
                        // this first grid also turns off downloading inside the preview.
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBbysActivity.this).themeStyle(themeId).isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Same preview logic as the first grid, applied to selectList1.
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);

                    switch (mediaType) {

                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBbysActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList1);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Same preview logic as the first grid, applied to selectList2.
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);

                    switch (mediaType) {

                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBbysActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList2);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Same preview logic as the first grid, applied to selectList3.
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);

                    switch (mediaType) {

                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBbysActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList3);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Same preview logic as the first grid, applied to selectList4.
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);

                    switch (mediaType) {

                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EditBbysActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList4);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        queding_bbys=(TextView)findViewById(R.id.queding_bbys);
        // The date label is the only thing checked; empty meal texts and empty grids are still
        // submitted.
        send.setOnClickListener(v -> {
            if (TextUtils.isEmpty(bbys_rqxz.getText())){
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入日期");
                toast.show();
            }else{
                //显示对话框
                loadingDialog = new LoadingDialog1(this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                // Starts the chain: upimg runs first, and upyinshi only runs from its success
                // path, so the image strings are complete before the update is sent.
                upimg();
            }
        });
    }

    //键盘外点击处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击其他地方隐藏键盘
        if(getCurrentFocus()!=null){
            // This only runs for touches no child view consumed, for example on empty space. The
            // return value is whether the keyboard was actually hidden.
            return((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }else{
            return super.onTouchEvent(event);
        }
    }

    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    // Any character this pattern matches rejects the input. The flags have no
                    // effect on these symbol ranges.
                    Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The filter sees only the newly typed or pasted text between start and
                        // end. A paste containing one emoji is therefore rejected whole, not just
                        // the emoji.
                        Matcher emoticomatcher = emoji.matcher(source);
                        if(emoticomatcher.find()){
                            Toast toast = Toast.makeText(EditBbysActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("不支持输入表情");
                            toast.show();
                            // Returning an empty string discards the whole insertion, while null
                            // tells the framework to accept the source unchanged.
                            return "";
                        }
                        return null;
                    }
                }
        };
        editText.setFilters(filters);
    }

        /**
         * 提交编辑后的饮食信息
         */
        private void upyinshi(){
            // Sends the record update after upimg has filled the five image strings; it must not
            // be called on its own, or the image fields go out as whatever the last upload left.
            AppSharedPreferences mSharedPreferences = AppSharedPreferences.getInstance();
            RequestParams params = new RequestParams("http://diet-api.example:8088/api/diet/update");
//        用户添加头信息
            params.addHeader("token",(String) mSharedPreferences.getParam("token","1"));
//        用户添加参数
            params.addParameter("dtid",dtid);
            // The user id and token come from shared preferences, with "1" and 0 as the values
            // sent when nothing was stored.
            Log.e("饮食编辑id",dtid+"------");
            params.addParameter("hid",mSharedPreferences.getParam("uid",0));
            params.addParameter("zaocan",zaocan.getText());
            params.addParameter("zaojia",zaojia.getText());
            params.addParameter("wucan",wucan.getText());
            params.addParameter("wujia",wujia.getText());
            params.addParameter("wancan",wancan.getText());
            // Each image string mixes kept paths and newly returned URLs in grid order, kept ones
            // first, and ends with a trailing comma.
            params.addParameter("zaocanImg",zaocanImg);
            params.addParameter("zaojiaImg",zaojiaImg);
            params.addParameter("wucanImg",wucanImg);
            params.addParameter("wujiaImg",wujiaImg);
            params.addParameter("wancanImg",wancanImg);


            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("饮食编辑",s);
                    //1、拿到status 成功是success
                    try {
                        JSONObject j=new JSONObject(s);
                        String flag=j.getString("status");
                        // Only the exact status "success" counts as success; any other value takes
                        // the failure branch.
                        if (flag.equals("success")){
                            // The result intent carries the edited date back to the caller, and
                            // RESULT_OK is set before finish so the caller receives it.
                            Intent intent = new Intent(EditBbysActivity.this,YinshiActivity.class);
                            intent.putExtra("date",date);
                            setResult(RESULT_OK,intent);
                            //请求完成，取消加载对话框
                            loadingDialog.dismiss();
                            finish();
                        }else{
                            //请求完成，取消加载对话框
                            loadingDialog.dismiss();
                            //报出弹框
                            Toast toast = Toast.makeText(EditBbysActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("编辑失败");
                            toast.show();
                            // A server-side rejection closes the screen without setting a result,
                            // so the user's edits are lost. A malformed reply, by contrast, leaves
                            // the screen open.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Toast.makeText(EditBbysActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.e("饮食编辑错误",throwable.toString());
                    //请求完成，取消加载对话框
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditBbysActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("编辑失败");
                    toast.show();
                    // Network failure also closes the screen after the toast, unlike an upload
                    // failure, which keeps the user on this page.
                    finish();
                }

                // Cancel and finish callbacks do nothing; dialog dismissal is handled in success
                // and error instead.
                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    /**
     * Picker for the first grid. It passes the current selection so it starts pre-selected, and
     * returns under CHOOSE_REQUEST, which onActivityResult maps back to selectList and adapter.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter
            .onAddPicClickListener() {

        // Picks are compressed unless under 100 KB. Upimg treats a non-empty compressed path as a
        // new file to upload, so this compression setting decides which images get sent as files.
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBbysActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(maxSelectNum).loadImageEngine(GlideEngine.createGlideEngine()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).freeStyleCropEnabled(true).selectionMedia(selectList).minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        }
    };

    /**
     * Third grid: request code 190 is paired with selectList2 and adapter2 in onActivityResult, so
     * code and list must be changed together.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter
            .onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBbysActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(maxSelectNum).loadImageEngine(GlideEngine.createGlideEngine()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).freeStyleCropEnabled(true).selectionMedia(selectList2).minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(190);

        }
    };

    /**
     * Fourth grid: request code 191 maps to selectList3 and adapter3 in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter
            .onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBbysActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(maxSelectNum).loadImageEngine(GlideEngine.createGlideEngine()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).freeStyleCropEnabled(true).selectionMedia(selectList3).minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(191);

        }
    };

    /**
     * Fifth grid: request code 192 maps to selectList4 and adapter4 in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter
            .onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBbysActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(maxSelectNum).loadImageEngine(GlideEngine.createGlideEngine()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).freeStyleCropEnabled(true).selectionMedia(selectList4).minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(192);

        }
    };

    /**
     * Second grid: request code 189 maps to selectList1 and adapter1 in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter
            .onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditBbysActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(maxSelectNum).loadImageEngine(GlideEngine.createGlideEngine()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).freeStyleCropEnabled(true).selectionMedia(selectList1).minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(189);
        }
    };

    /**
     * Splits each grid into kept paths and new files, uploads the files in one multipart POST, and
     * on success appends the returned URLs before handing off to upyinshi.
     */
    private void upimg(){
        // Clearing first matters because a failed earlier submit may have left partial strings;
        // without it a retry would duplicate entries.
        zaocanImg="";
        zaojiaImg="";
        wucanImg="";
        wujiaImg="";
        wancanImg="";
        AppSharedPreferences mSharedPreferences = AppSharedPreferences.getInstance();
        RequestParams requestParams = new RequestParams("http://diet-api.example:8088/api/diet/upload");
        requestParams.addHeader("token",(String) mSharedPreferences.getParam("token","1"));
        // All five grids' files share one part list and are told apart only by their field names.
        // An empty list still sends the request, so upyinshi is reached even with no new images.
        List<KeyValue> params = new ArrayList<>();
        //未压缩的图片是已上传的地址，直接拼接；压缩过的新图片作为文件上传
        for (int i = 0;i<selectList.size();i++){
            // Example: a grid holding kept paths a and b plus one newly picked, compressed photo
            // gives "a,b," here. That photo becomes a single file part under this grid's field
            // name.
            if(TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                zaocanImg = zaocanImg+selectList.get(i).getPath()+",";
            }else{
                params.add(new KeyValue("zaocanfile",new File(selectList.get(i).getCompressPath())));

            }
        }
        for(int i=0;i<selectList1.size();i++){
            if(TextUtils.isEmpty(selectList1.get(i).getCompressPath())){
                zaojiaImg = zaojiaImg+selectList1.get(i).getPath()+",";
            }else{
                params.add(new KeyValue("zaojiafile",new File(selectList1.get(i).getCompressPath())));
            }
        }
        for(int i=0;i<selectList2.size();i++){
            if(TextUtils.isEmpty(selectList2.get(i).getCompressPath())){
                wucanImg = wucanImg+selectList2.get(i).getPath()+",";
            }else{
                params.add(new KeyValue("wucanfile",new File(selectList2.get(i).getCompressPath())));
            }
        }
        for(int i=0;i<selectList3.size();i++){
            if(TextUtils.isEmpty(selectList3.get(i).getCompressPath())){
                wujiaImg = wujiaImg+selectList3.get(i).getPath()+",";
            }else{
                params.add(new KeyValue("wujiafile",new File(selectList3.get(i).getCompressPath())));
            }
        }
        for(int i=0;i<selectList4.size();i++){
            if(TextUtils.isEmpty(selectList4.get(i).getCompressPath())){
                wancanImg = wancanImg+selectList4.get(i).getPath()+",";
            }else{
                params.add(new KeyValue("wancanfile",new File(selectList4.get(i).getCompressPath())));
            }
        }

        requestParams.setRequestBody(new MultipartBody(params,"UTF-8"));
        requestParams.setMultipart(true);
        // Allows 120000 ms, two minutes, to connect, since the request may carry up to 45 images.
        requestParams.setConnectTimeout(120000);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("饮食图片",s);
                //1、拿到status 成功是success
                try {
                    JSONObject j=new JSONObject(s);
                    // Only the exact status "success" leads on; any other status just reports a
                    // failed upload and leaves the screen open for a retry.
                    String flag=j.getString("status");
                    if (flag.equals("success")){
                        // The reply must contain all five URL arrays, even empty ones. A missing
                        // key throws JSONException and is reported as an upload failure.
                        JSONObject data=(JSONObject)j.get("data");
                        JSONArray zaocan = data.getJSONArray("zaocanUrl");
                        JSONArray zaojia = data.getJSONArray("zaojiaUrl");
                        JSONArray wucan = data.getJSONArray("wucanUrl");
                        JSONArray wujia = data.getJSONArray("wujiaUrl");
                        JSONArray wancan = data.getJSONArray("wancanUrl");
                            // Returned URLs are appended after the kept paths. Continuing the
                            // example, a reply of ["c"] turns "a,b," into "a,b,c,".
                            for (int i = 0;i<zaocan.length();i++) {
                                zaocanImg = zaocanImg+zaocan.get(i)+",";
                            }
                        Log.e("早餐图片",zaocanImg);
                            for(int i=0;i<zaojia.length();i++) {
                                zaojiaImg = zaojiaImg+zaojia.get(i)+",";
                            }
                            for(int i=0;i<wucan.length();i++) {
                                wucanImg = wucanImg+wucan.get(i)+",";
                            }
                            for(int i=0;i<wujia.length();i++) {
                                wujiaImg = wujiaImg+wujia.get(i)+",";
                            }
                            for(int i=0;i<wancan.length();i++) {
                                wancanImg = wancanImg+wancan.get(i)+",";
                            }
                        // The loading dialog stays visible here, because upyinshi dismisses it
                        // when the update finishes.
                        upyinshi();
                    }else{
                        Toast toast = Toast.makeText(EditBbysActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast.makeText(EditBbysActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On transport errors the dialog is dismissed and the activity stays open, so send
                // can be pressed again.
                Log.e("饮食图片错误",throwable.toString());
                Toast toast = Toast.makeText(EditBbysActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
                //请求完成，取消加载对话框
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    // 清除缓存
    private void clearCache() {
        // 清空图片缓存，需要存储权限，没有权限时先申请
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Removes the picker's cached files only when storage-write permission is already
            // granted. A request triggered the other way does not clear the cache once granted,
            // because nothing in this class handles the permission result.
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code and leaves every list and grid as it was.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // The picker result replaces the whole list, not merges it. Items it drops
                // disappear from the grid, and upimg later reads the new list through the field.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", "" + selectList.size());
                    // The adapter must be given the new list object and then refreshed. Otherwise
                    // it keeps drawing the old list that the field no longer points to.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 189 comes from onAddPicClickListener1, the second grid.
                case 189:
                    // 图片选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1", "" + selectList1.size());
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
                // Code 190 comes from onAddPicClickListener2, the third grid.
                case 190:
                    // 图片选择结果回调
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1", "" + selectList2.size());
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
                // Code 191 comes from onAddPicClickListener3, the fourth grid.
                case 191:
                    // 图片选择结果回调
                    selectList3 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1", "" + selectList3.size());
                    adapter3.setList(selectList3);
                    adapter3.notifyDataSetChanged();
                    break;
                // Code 192 comes from onAddPicClickListener4, the fifth grid.
                case 192:
                    // 图片选择结果回调
                    selectList4 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度1", "" + selectList4.size());
                    adapter4.setList(selectList4);
                    adapter4.notifyDataSetChanged();
                    break;
            }
        }
    }
}
