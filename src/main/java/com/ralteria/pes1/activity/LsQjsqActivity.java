/*
 * Lets the user whose name is stored as teacher_name compose and submit a leave request with a
 * leave type, a time span, optional symptoms, a note and up to nine images. Picking a span calls
 * getsc, which asks the server for the leave duration and keeps it in qj_sc. Submitting checks the
 * form and then either runs uppic, whose success chains into send, or calls send directly. send
 * posts every field with the stored duration and the uploaded image URLs, and on success returns
 * RESULT_OK and closes. Click handlers and network callbacks share form state through fields, so a
 * span and its fetched duration must exist before send can post.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.FileUtils2;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.text.ParseException;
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

public class LsQjsqActivity extends AppCompatActivity {

    ImageView back;
    LinearLayout bingzheng_layout;
    TextView qjlx;
    LinearLayout lv_qjlx;
    TextView kssj;
    TextView jssj;
    private TextView shangwu;
    private TextView xiawu;
    private TextView jintian;
    private TextView duotian;
    private LinearLayout kssj_layout;
    private LinearLayout jssj_layout;
    /**
     * Class name or action of the last intent that passed checkDoubleClick; paired with mClickTime
     * to drop repeat launches.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Every start made through this activity, including PictureSelector's forResult call,
        // passes the repeat-launch check first; a blocked intent is dropped without any result or
        // message.
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * Returns false when the intent targets the same class or action as the last attempt within
     * 500 ms of it. Example: attempts at uptime 1000 and 1300 give 1000 >= 800, so the second is
     * blocked; a third at 1900 gives 1300 >= 1400 false and is allowed. An intent with neither a
     * component nor an action always passes and leaves the stored tag and time unchanged.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String activityJumpTag;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return true;
            }

            activityJumpTag = intent.getAction();
        }

        boolean flag = activityJumpTag.equals(this.mActivityJumpTag) && this.mClickTime >= SystemClock.uptimeMillis() - 500L;

        // The tag and time are updated even when the attempt is blocked, so steady tapping faster
        // than every 500 ms keeps being rejected.
        this.mActivityJumpTag = activityJumpTag;
        this.mClickTime = SystemClock.uptimeMillis();
        return !flag;
    }

    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the picker selection and the adapter's add slots at nine images.
     */
    private int maxSelectNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar flag exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//白色背景，深色字体
        }
        setContentView(R.layout.activity_ls_qjsq);
        back = (ImageView) findViewById(R.id.qjgl_back);
        back.setOnClickListener(v -> {
            LsQjsqActivity.this.finish();
        });

        bingzheng_layout = findViewById(R.id.bingzheng);
        qjlx = findViewById(R.id.qjlx);
        lv_qjlx = findViewById(R.id.lv_qjlx);
        // The picker's chosen text becomes qjlx's text, which send posts as the type and the
        // submit check compares against "请选择" and "病假".
        lv_qjlx.setOnClickListener(v -> {
            String[] Items = {"事假", "病假", "婚假", "年假", "产假", "调休", "陪产假", "丧假", "出差", "培训", "换班", "其他"};
            OptionPicker picker = new OptionPicker(LsQjsqActivity.this, Items);
            picker.setCanceledOnTouchOutside(false);
            picker.setDividerRatio(0);
            picker.setTitleText("请选择请假类型");
            picker.setSelectedIndex(0);
            picker.setCycleDisable(true);
            picker.setCanceledOnTouchOutside(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(final int index, String item) {
                    // The symptom block is shown only for "病假"; any other type hides it and clears
                    // bingzheng, though the submit handler rebuilds bingzheng from the checkboxes
                    // anyway.
                    if (item.equals("病假")) {
                        bingzheng_layout.setVisibility(View.VISIBLE);
                    } else {
                        bingzheng_layout.setVisibility(View.GONE);
                        bingzheng = "";
                    }
                    qjlx.setText(item);
                }
            });
            picker.show();
        });
        kssj_layout = findViewById(R.id.kssj_layout);
        kssj_layout.setOnClickListener(v -> {
            // Opens a date picker starting one minute after now; strDate is shown to the user,
            // while enDate is kept in s_date and later split on a space into the date and a second
            // token.
            DialogUIUtils.showDatePick(LsQjsqActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String strDate, String enDate) {
                    kssj.setText(strDate);
                    s_date = enDate;
                    // The duration is only requested once both ends are filled, since getsc splits
                    // both s_date and e_date.
                    if (!TextUtils.isEmpty(jssj.getText())) {
                        getsc();
                    }
                }
            }).show();
        });
        jssj_layout = findViewById(R.id.jssj_layout);
        jssj_layout.setOnClickListener(v -> {
            DialogUIUtils.showDatePick(LsQjsqActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String strDate, String enDate) {
                    Log.e("结束时间", enDate);
                    // An end cannot be picked before a start, because the comparison below needs
                    // s_date.
                    if (TextUtils.isEmpty(s_date)) {
                        Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入开始时间");
                        toast.show();
                        return;
                    }
                    e_date = enDate;
                    try {
                        String[] ss = s_date.split(" ");
                        String[] se = e_date.split(" ");
                        // Only the date parts before the space are compared; the end is accepted
                        // only when comparetoTime returns the string "true", otherwise e_date and
                        // the end label are cleared. A ParseException is only logged and leaves
                        // e_date set without showing it.
                        String compareResult = DateUtil.comparetoTime(ss[0], se[0]);
                        if (compareResult.equals("true")) {
                            jssj.setText(strDate);
                            if (!TextUtils.isEmpty(kssj.getText())) {
                                getsc();
                            }
                        } else {
                            Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("结束时间不能小于开始时间");
                            toast.show();
                            e_date = "";
                            jssj.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }).show();
        });
        beizhu = findViewById(R.id.beizhu);
        //禁止输入表情
        setEditTextInhibitInputSpeChat(beizhu);
        sqr = findViewById(R.id.qj_sqr);
        // sharedPreferences is a field initializer, so it is already set here even though it is
        // declared further down the class.
        sqr.setText((String) sharedPreferences.getParam("teacher_name", ""));

        shangwu = findViewById(R.id.shangwu);
        // The four span buttons act as a single-choice group: the tapped one gets the selected
        // background, the others the normal one, and qjsj records the choice that getsc and send
        // branch on.
        shangwu.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqis);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqi);
            // Half-day and whole-day spans use today's date, so the start and end pickers are
            // hidden and the duration is fetched at once.
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj = "上午";
            getsc();
        });
        xiawu = findViewById(R.id.xiawu);
        xiawu.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqis);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj = "下午";
            getsc();
        });
        jintian = findViewById(R.id.jintian);
        jintian.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqis);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj = "今天";
            getsc();
        });
        duotian = findViewById(R.id.duotian);
        duotian.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqis);
            kssj_layout.setVisibility(View.VISIBLE);
            jssj_layout.setVisibility(View.VISIBLE);
            qjsj = "多天";
            // Multi-day clears any duration fetched for an earlier span, so send refuses to post
            // until both dates are chosen and getsc succeeds again.
            qj_sc = "";
            qjsc.setText("");
        });

        ganmao = findViewById(R.id.ganmao);
        fashao = findViewById(R.id.fashao);
        fuxie = findViewById(R.id.fuxie);
        shuidou = findViewById(R.id.futong);
        saixy = findViewById(R.id.kesou);
        qita = findViewById(R.id.qita);
        kssj = findViewById(R.id.qj_kssj);
        jssj = findViewById(R.id.qj_jssj);
        qjsc = findViewById(R.id.qj_qjsc);
        send = findViewById(R.id.qj_send);
        send.setOnClickListener(v -> {
            // bingzheng is rebuilt from scratch on each tap as a comma-separated list in checkbox
            // order; for example, with ganmao and fuxie checked it becomes "感冒,腹泻", and with none
            // checked it stays "".
            bingzheng = "";
            if (ganmao.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "感冒";
                } else {
                    bingzheng = bingzheng + "," + "感冒";
                }
            }
            if (fashao.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "发烧";
                } else {
                    bingzheng = bingzheng + "," + "发烧";
                }
            }
            if (fuxie.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "腹泻";
                } else {
                    bingzheng = bingzheng + "," + "腹泻";
                }
            }
            if (shuidou.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "腹痛";
                } else {
                    bingzheng = bingzheng + "," + "腹痛";
                }
            }
            if (saixy.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "咳嗽";
                } else {
                    bingzheng = bingzheng + "," + "咳嗽";
                }
            }
            if (qita.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "其它";
                } else {
                    bingzheng = bingzheng + "," + "其它";
                }
            }
            // Checks run in order span, dates for multi-day, type, then symptoms for sick leave,
            // and the first failure shows a toast and stops.
            if (TextUtils.isEmpty(qjsj)) {
                Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择请假时间");
                toast.show();
                return;
            } else if (qjsj.equals("多天")) {
                if (TextUtils.isEmpty(kssj.getText())) {
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入开始时间");
                    toast.show();
                    return;
                } else if (TextUtils.isEmpty(jssj.getText())) {
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入结束时间");
                    toast.show();
                    return;
                }
            }
            if (TextUtils.isEmpty(qjlx.getText()) || qjlx.getText().equals("请选择")) {
                Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择请假类型");
                toast.show();
                return;
            }
            // Sick leave needs at least one symptom checked; other types may send an empty symptom
            // string.
            if(qjlx.getText().equals("病假")){
                if(TextUtils.isEmpty(bingzheng)){
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请选择病症");
                    toast.show();
                    return;
                }
            }
            // The loading dialog is dismissed later by uppic or send on each of their failure or
            // success paths.
            loadingDialog = new LoadingDialog1(this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            // imgurl only holds base64 text built in onActivityResult; here it serves as the test
            // for whether any image was picked, while uppic uploads the compressed files
            // themselves.
            if (!TextUtils.isEmpty(imgurl)) {
                //有图片上传
                uppic();
            } else {
                //直接点击发送
                send();
            }
        });


        recyclerView = findViewById(R.id.recycler);
        // Touching the image grid closes the soft keyboard; returning false lets the grid still
        // handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // Four images per row, matching the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads the selectList field, which onActivityResult replaces, so the preview
                // always uses the latest selection.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    // Chooses the preview by media kind; any other kind does nothing.
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(LsQjsqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(LsQjsqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(LsQjsqActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Built at construction, before onCreate hands it to the adapter; themeId is read only when
     * the listener fires, after onCreate has set it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Passing selectList back in preselects the current images, so the result replaces the
            // whole selection instead of adding to it.
            PictureSelector.create(LsQjsqActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .previewVideo(false)
                    .enablePreviewAudio(false)// 是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载尺寸
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the selection and imgurl
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", "" + selectList.size());
                    // Rebuilt per selection as base64 strings each followed by a comma; an image
                    // that fails to encode is skipped after logging.
                    imgurl = "";
                    for (int i = 0; i < selectList.size(); i++) {
                        try {
                            //获取Base64编码的图片数据
                            String encoded = FileUtils2.encodeBase64File(selectList.get(i).getCompressPath());
                            imgurl = imgurl + encoded + ",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private int themeId;
    private TextView qjsc;
    String qjsj;
    EditText beizhu;
    private TextView sqr;
    String s_date;
    String e_date;
    String bingzheng;
    private CheckBox ganmao;
    private CheckBox fashao;
    private CheckBox fuxie;
    private CheckBox shuidou;
    private CheckBox saixy;
    private CheckBox qita;
    private RecyclerView recyclerView;
    private Button send;
    private String imgurl = "";

    private String scimgurl = "";
    String qj_sc;
    LoadingDialog1 loadingDialog;

    /**
     * Uploads each selected image's compressed file as a multipart part named "file" and, on a
     * success status, stores the returned URLs and calls send; any failure dismisses the dialog
     * and shows an upload-failed toast.
     */
    private void uppic() {
        RequestParams params = new RequestParams("http://leave.example:8088/api/qj/upload");
        // A missing token falls back to "1".
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        //上传图片集合
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
        }
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        params.setMultipart(true);
        // Connect timeout is 2 * 60 * 1000 = 120000 ms.
        params.setConnectTimeout(2 * 60 * 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("请假上传图片", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONObject dataObject = (JSONObject) jsonObject.get("data");
                        JSONArray urls = (JSONArray) dataObject.get("urls");
                        // URLs are joined with a trailing comma; for example, two URLs "a" and "b"
                        // give "a,b,", which send posts as img.
                        scimgurl = "";
                        for (int i = 0; i < urls.length(); i++) {
                            scimgurl = scimgurl + urls.get(i).toString() + ",";
                        }
                        // send is called only after scimgurl is filled, so the request carries the
                        // uploaded URLs.
                        send();
                    } else {
                        Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure ends the flow here; send is not attempted without the uploaded
                // URLs.
                Log.e("请假上传图片", ex.toString());
                Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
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
     * Formats a date as yyyy-MM-dd; the half-day and today spans use it with the current date for
     * both start and end.
     */
    private String getdate(Date da) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(da);
    }

    //请假时长查询（获取时长）
    final void getsc() {
        // Asks the server for the leave duration of the chosen span and stores the returned text
        // in qj_sc and the duration label. A failure status shows the server's errMsg and clears
        // qj_sc, while network errors are ignored and leave qj_sc as it was.
        RequestParams params = new RequestParams("http://leave.example:8088/api/qj/shichang");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // "上午" and "下午" both map to today with the same half-day label at both ends; "今天" spans
        // today from "上午" to "下午".
        if (qjsj.equals("上午")) {
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "上午");
        } else if (qjsj.equals("下午")) {
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "下午");
            params.addParameter("sdEnd", "下午");
        } else if (qjsj.equals("今天")) {
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "下午");
        } else if (qjsj.equals("多天")) {
            // For multi-day, the date parts go in start and end, and the second space-separated
            // token of each picked value goes in sdStart and sdEnd.
            String[] ss = s_date.split(" ");
            String[] se = e_date.split(" ");
            Log.e("添加请假kaishi", ss[0]);
            params.addParameter("start", ss[0]);
            params.addParameter("end", se[0]);
            params.addParameter("sdStart", ss[1]);
            params.addParameter("sdEnd", se[1]);
        }
        // userid defaults to 0 and jobtitle to "" when preferences lack them.
        params.addParameter("userid", sharedPreferences.getParam("uid", 0));
        params.addParameter("jobtitle", sharedPreferences.getParam("rolename", ""));
        Log.e("角色名", (String) sharedPreferences.getParam("rolename", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        // The duration arrives as the data string and is kept verbatim for send's
                        // shichang parameter.
                        qj_sc = jsonObject.getString("data");
                        qjsc.setText(qj_sc);
                    } else {
                        JSONObject js = (JSONObject) jsonObject.get("data");
                        String errMsg = js.getString("errMsg");
                        Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(errMsg);
                        toast.show();
                        qj_sc = "";
                        qjsc.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Posts the complete request using the same span mapping as getsc plus type, symptoms, note,
     * duration, role and image URLs. It stops before any network call when qj_sc is empty,
     * dismissing the dialog and asking for the dates again.
     */
    private void send() {
        RequestParams params = new RequestParams("http://leave.example:8088/api/qj/add");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("userid", sharedPreferences.getParam("uid", 0));
        // qjlx's text is sent as the leave type, so the type is the picker label itself.
        params.addParameter("type", qjlx.getText());//1、请假类型
        if (qjsj.equals("上午")) {
            //获取当前日期
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "上午");
        } else if (qjsj.equals("下午")) {
            //获取当前日期
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "下午");
            params.addParameter("sdEnd", "下午");
        } else if (qjsj.equals("今天")) {
            //获取当前日期
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "下午");
        } else if (qjsj.equals("多天")) {
            String[] ss = s_date.split(" ");
            String[] se = e_date.split(" ");
            Log.e("添加请假kaishi", ss[0]);
            params.addParameter("start", ss[0]);//2、开始日期
            params.addParameter("end", se[0]);//3、结束日期
            params.addParameter("sdStart", ss[1]);//4、开始时间
            params.addParameter("sdEnd", se[1]);//5、结束时间
        }
        params.addParameter("zhengzhuang", bingzheng);//6、病症
        params.addParameter("beizhu", beizhu.getText());//7、请假原因
        // The duration is not recomputed here; it must already have been fetched by getsc for the
        // current span.
        if (!TextUtils.isEmpty(qj_sc)) {
            params.addParameter("shichang", qj_sc);//8、请假时长
        } else {
            loadingDialog.dismiss();
            Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("获取请假时长失败，请重新输入请假日期");
            toast.show();
            return;
        }
        params.addParameter("jobtitle", sharedPreferences.getParam("rolename", ""));//9、角色名
        // Empty when no image was uploaded, or the comma-joined URL list from uppic.
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On success the caller receives RESULT_OK; the intent only carries a
                    // component and no extras.
                    if (status.equals("success")) {
                        Intent intent = new Intent(LsQjsqActivity.this, BjhdActivity11.class);
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加请假错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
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


    //点击输入框外部时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks happen only on ACTION_DOWN, and the event is always passed on to super, so hiding
        // the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when a text field has focus and the touch lies strictly outside its
        // window bounds; any other focused view or no focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's window position plus its size. Example: at (100, 200)
            // with size 300 by 50 the box runs x 100–400 and y 200–250, so a touch at (50, 210) is
            // outside and hides the keyboard.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left
                            + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // With HIDE_NOT_ALWAYS the keyboard is hidden only if the user did not open it explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Replaces any filters already on the field with a single emoji filter; it is applied to the
     * note field.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            // Matches characters in two surrogate-pair ranges and in one Basic Multilingual Plane
            // range; the case flags have no effect on these ranges.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted text is checked, so one matching character rejects the entire
                // insertion, including any pasted text around it.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(LsQjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                // Returning null keeps the insertion unchanged, while returning "" above drops it.
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

}
