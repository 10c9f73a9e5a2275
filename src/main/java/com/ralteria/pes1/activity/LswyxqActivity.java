/*
 * Displays one submitted medication request from the intent. The requester's images appear in a
 * read-only grid, and a second grid holds medication photos that a teacher can edit and submit
 * with a comment. onCreate fills the labels from the Wysq and shared preferences, builds both
 * image lists, and picks edit and submit visibility from the request status and the stored job
 * title. Submitting first runs upimg to upload newly picked compressed photos, then wytj posts the
 * combined image string, the comment and the request id. selectList1 is shared by the second
 * adapter, the gallery picker, the edit toggle and the upload.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralteria.pes1.adapter.GridImageAdapter1;
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.bean.Wysq;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

//对于已提交的喂药申请再查看编辑时的展示界面
public class LswyxqActivity extends AppCompatActivity {
    private ImageView back;//返回
    private GridImageAdapter1 adapter;
    private GridImageAdapter2 adapter1;
    private RecyclerView recyclerView,recyclerView1;
    /**
     * Caps both grids and the gallery picker at 5 images.
     */
    private int maxSelectNum = 5;
    /**
     * Set once in onCreate and reused by every preview and by the picker, so both open with the
     * same style.
     */
    private int themeId;
    /**
     * Built fresh by each upimg call as comma-separated image paths, then sent by wytj as the
     * request's medication images.
     */
    private String scimgurl="";

    /**
     * Requester images from wysq.getImg; only previewed, never uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Medication photos: filled from wysq.getWyImg, replaced wholesale by picker results in
     * onActivityResult, and rebuilt from the Wysq when editing is cancelled.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    LinearLayout py_layout,wyzp_laout,wylssj_layout;//评语布局，喂药照片布局，喂药老师和时间布局
    private Button send;//提交
    private TextView edit_wy,lswysj,fyzt;//申请人再编辑后可查看的文本和文本控件
    EditText py;//评语
    private TextView wzp,wyls,wysj,beizhu_wy,yfsm;
    private TextView wyxs;
    LoadingDialog1 loadingDialog;
    Wysq wysq;
    /**
     * Supplies tname, s_name and jobTitle for display, plus token and uid for both requests.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();

//状态栏使用深色图标

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        setContentView(R.layout.activity_lswyxq);
        back = (ImageView)findViewById(R.id.lswyxq_back);
        back.setOnClickListener(v -> finish());
        // Later lines dereference wysq and its image lists with no null check, so callers must put
        // a "wysq" parcelable in the intent.
        wysq = getIntent().getParcelableExtra("wysq");
        recyclerView = findViewById(R.id.recycler_lsypzp);
        py_layout = findViewById(R.id.py_layout);
        py = findViewById(R.id.py);
        wzp = findViewById(R.id.wzp);
        edit_wy = findViewById(R.id.edit_wy);
        lswysj = findViewById(R.id.lswysj);
        wyzp_laout = findViewById(R.id.wyzp_laout);
        wylssj_layout = findViewById(R.id.wylssj_layout);
        wyls = findViewById(R.id.wyls);
        fyzt = findViewById(R.id.fyzt);
        recyclerView1 = findViewById(R.id.recycler_wysp);
        // Touching the photo grid hides the keyboard opened by the comment field; returning false
        // lets the touch still reach the grid.
        recyclerView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager)getSystemService(Context .INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(),0);
                return false;
            }
        });
        String tname = (String) sharedPreferences.getParam("tname","");
        String s_name = (String) sharedPreferences.getParam("s_name","");
        wyxs = findViewById(R.id.wyxs);
        wyxs.setText(tname+" "+s_name);
        wysj = findViewById(R.id.wysj);
        wysj.setText(wysq.getWyDate());
        yfsm = findViewById(R.id.yfsm);
        yfsm.setText(wysq.getShm());
        beizhu_wy = findViewById(R.id.beizhu_wy);
        beizhu_wy.setText(wysq.getBz());
        // Each stored image string becomes a LocalMedia with mime "image/jpeg", so the preview
        // switches below take the image branch for loaded items.
        for (int i=0;i<wysq.getImg().size();i++){
            selectList.add(new LocalMedia(wysq.getImg().get(i),0,2,"image/jpeg"));
        }
        for (int i=0;i<wysq.getWyImg().size();i++){
            selectList1.add(new LocalMedia(wysq.getWyImg().get(i),0,2,"image/jpeg"));
        }
        // Only the requester grid is hidden when empty; an empty photo grid is signalled by the
        // wzp label instead.
        if(selectList.size()==0){
            recyclerView.setVisibility(View.GONE);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter1(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager1);
        // Passing onAddPicClickListener lets the adapter's add tile open the gallery picker.
        adapter1 = new GridImageAdapter2(this, onAddPicClickListener);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(maxSelectNum);
        recyclerView1.setAdapter(adapter1);
        // Opens a preview chosen by the item's mime type; for an image it shows the whole list
        // starting at the tapped position, with downloading disabled.
        adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty, which would make
                // get(position) throw.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(LswyxqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(LswyxqActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(LswyxqActivity.this).themeStyle(themeId).isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        // Reads the field selectList1 at click time, so after a picker result replaces the list,
        // previews show the new photos.
        adapter1.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(LswyxqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(LswyxqActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(LswyxqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true).openExternalPreview(position,selectList1);
                            break;
                    }
                }
            }
        });
        send = (Button)findViewById(R.id.wycx_send);
        String jobtitle = (String) sharedPreferences.getParam("jobTitle","");
        // The mode is keyed on the button's current text: "编辑" (edit) enters editing, any other
        // text leaves it.
        edit_wy.setOnClickListener(v -> {
            if(edit_wy.getText().toString().equals("编辑")){
                edit_wy.setText("取消");
                send.setVisibility(View.VISIBLE);
                // Entering edit mode hides the "no photos" label so the grid's add tile takes its
                // place.
                if(wzp.getVisibility()==View.VISIBLE){
                    wzp.setVisibility(View.GONE);
                }
                py.setEnabled(true);
                adapter1.setxs();
                adapter1.notifyDataSetChanged();
            }else{
                edit_wy.setText("编辑");
                py.setEnabled(false);
                // Black is set explicitly after disabling so the stored comment stays readable.
                py.setTextColor(Color.parseColor("#000000"));
                // Cancelling drops any picked photos: the list the field now points to is cleared
                // and refilled from wysq.getWyImg, then re-bound so the adapter holds the field's
                // current list.
                selectList1.clear();
                for (int i=0;i<wysq.getWyImg().size();i++){
                    selectList1.add(new LocalMedia(wysq.getWyImg().get(i),0,2,"image/jpeg"));
                }
                adapter1.setList(selectList1);
                adapter1.setyc();
                adapter1.notifyDataSetChanged();
                // With the server list restored, the "no photos" label shows only when that list
                // is empty.
                if(selectList1.size()>0){
                    wzp.setVisibility(View.GONE);
                        }else wzp.setVisibility(View.VISIBLE);
                send.setVisibility(View.GONE);
            }
        });
        // A true status means the medication was given: the teacher and time are shown and editing
        // is offered to every job title except "园长". The submit button stays hidden until editing
        // starts.
        if(wysq.isStatus()){
            fyzt.setText("已服药");
            wyls.setText(wysq.getTeacher_name());
            if(jobtitle.equals("园长")){
                edit_wy.setVisibility(View.GONE);
            }else edit_wy.setVisibility(View.VISIBLE);
            lswysj.setText(wysq.getWyDate());
            if(wysq.getWyImg().size()>0){
                wzp.setVisibility(View.GONE);
                    }else wzp.setVisibility(View.VISIBLE);
            adapter1.setyc();
            send.setVisibility(View.GONE);
            // The comment is filled and locked only when one is stored; an empty stored comment
            // leaves the field as laid out.
            if(!TextUtils.isEmpty(wysq.getPy())){
                py.setText(wysq.getPy());
                py.setEnabled(false);
                py.setTextColor(Color.parseColor("#000000"));
            }

        }else {
            fyzt.setText("等待服药中");
            send.setVisibility(View.VISIBLE);
            edit_wy.setVisibility(View.GONE);
            adapter1.setxs();
            wzp.setVisibility(View.GONE);
            wylssj_layout.setVisibility(View.GONE);
            edit_wy.setVisibility(View.GONE);
            // For the "园长" job title, a pending request is view-only: the submit button and the
            // photo section are hidden.
            if(jobtitle.equals("园长")){
                send.setVisibility(View.GONE);
                wyzp_laout.setVisibility(View.GONE);
            }
        }
        // A new dialog is created on each tap and shown before the upload starts; the
        // failed-status and error branches of upimg and wytj dismiss it.
        send.setOnClickListener(view -> {
            loadingDialog = new LoadingDialog1(this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            upimg();
        });
    }
    /**
     * The gallery is opened with selectList1 pre-selected, so the returned result is the complete
     * new photo list rather than an addition. The result arrives in onActivityResult under
     * CHOOSE_REQUEST.
     */
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //selectList1是已经选择的图片
            PictureSelector.create(LswyxqActivity.this)
                    .openGallery(PictureMimeType.ofImage())//只选图片
                    .theme(themeId)//自定义主题
                    .maxSelectNum(maxSelectNum)//最大图片数
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小1张
                    .imageSpanCount(4)// 每行多少张照片
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 不限定横竖屏
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .isCompress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList1)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频秒数录制
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }


    };
    /**
     * Replaces all filters on the given EditText with one that checks each inserted chunk against
     * the pattern. On a match it shows a toast and returns "", which drops the whole insertion.
     * Otherwise it returns null, which keeps the input as typed.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter=new InputFilter() {
            // Compiled once per filter instance, not on every keystroke.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the newly inserted source text is checked; text already in dest is not
                // re-examined.
                Matcher emojiMatcher = emoji.matcher(source);
                if(emojiMatcher.find()){
                    Toast toast = Toast.makeText(LswyxqActivity.this, "", Toast.LENGTH_SHORT);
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
     * Items without a compressed path, which includes every item loaded from the server, are kept
     * by appending their path plus a comma. Items with a compressed path are uploaded as "file"
     * parts. For example, stored images a and b plus one new photo c give scimgurl "a,b," and one
     * file part. On success the server's data is appended, giving "a,b," followed by that data.
     */
    private void upimg() {
        // Reset so a retried submit does not repeat paths from an earlier attempt.
        scimgurl="";
        RequestParams params = new RequestParams("http://pes.example:8088/api/wy/upload");
        params.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        List<KeyValue> keyValues = new ArrayList<>();
        for (int i=0;i<selectList1.size();i++){
            if(TextUtils.isEmpty(selectList1.get(i).getCompressPath())){
                scimgurl = scimgurl+selectList1.get(i).getPath()+",";
            }else keyValues.add(new KeyValue("file", new File(selectList1.get(i).getCompressPath())));
        }
        // The multipart request is posted even when no new photos were picked and keyValues is
        // empty.
        MultipartBody multipartBody = new MultipartBody(keyValues,"UTF-8");
        params.setRequestBody(multipartBody);
        // Connection timeout of 120000 ms (2 minutes) for the upload.
        params.setConnectTimeout(120000);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("喂药图片上传",s);
                    JSONObject jsonObject = new JSONObject(s);
                    // The combined string is passed on to wytj only when status is "success". A
                    // missing status key throws JSONException, which the catch below handles the
                    // same way as a failure.
                    if(jsonObject.getString("status").equals("success")){
                        scimgurl = scimgurl+jsonObject.getString("data");
                        wytj();
                    }else {
                        Toast toast = Toast.makeText(LswyxqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LswyxqActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("喂药图片上传错误",throwable.toString());
                Toast toast = Toast.makeText(LswyxqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
                loadingDialog.dismiss();
            }

            // Cancellation is ignored here, so the loading dialog is not dismissed on this path.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called only from a successful upload, so scimgurl already holds every image path. It posts
     * the uid from preferences (default 0) as hid, the images, the current comment text and the
     * request id. A "success" status closes the dialog and finishes the activity; any other status
     * or an error leaves the page open with a toast.
     */
    private void wytj() {
        RequestParams params = new RequestParams("http://pes.example:8088/api/wy/weiYao");
        params.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        params.addParameter("hid",sharedPreferences.getParam("uid",0));
        params.addParameter("wyImg",scimgurl);//喂药图片
        params.addParameter("py",py.getText().toString());//评语
        params.addParameter("wyid",wysq.getWyid());//申请id
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("提交喂药",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.getString("status").equals("success")){
                        loadingDialog.dismiss();
                        finish();
                    }else {
                        Toast toast = Toast.makeText(LswyxqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LswyxqActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("提交喂药错误",throwable.toString());
                Toast.makeText(LswyxqActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Only an OK result for CHOOSE_REQUEST replaces selectList1 with the picker's list and
     * re-binds adapter1; a cancelled pick leaves the photos unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度",""+selectList1.size());
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    }
}
