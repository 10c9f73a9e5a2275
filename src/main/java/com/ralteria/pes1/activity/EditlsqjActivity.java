/*
 * Edits an existing leave record received as the Parcelable "qingjia" extra: init copies its
 * images, dates, duration, remark, type and symptoms into the form, after which the user may
 * change the type through an OptionPicker, the period through four buttons or two date pickers,
 * the symptom checkboxes and the attached images. Picking 上午, 下午 or 今天, or a date once both dates
 * are shown, calls getsc, which asks the server for a duration and stores it in qj_sc; submission
 * is refused while qj_sc is empty. The send button validates the form, shows a LoadingDialog1 and
 * then either posts the update directly through send or first uploads newly picked images through
 * uppic, which chains into send1. qjsj, s_date, e_date, qj_sc, bingzheng, selectList, imgurl and
 * scimgurl are shared between the UI callbacks and the network callbacks. Update responses that
 * parse, and transport errors, finish the activity with result code 88.
 */
package com.ralteria.pes1.activity;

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
import com.ralteria.pes1.bean.Qingjia;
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
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

public class EditlsqjActivity extends AppCompatActivity {
    ImageView back;
    private LinearLayout kssj_layout, jssj_layout;
    LinearLayout bingzheng_layout;
    private RecyclerView recyclerView;
    /**
     * Images shown in the grid. init fills it with the record's existing image paths, which carry
     * no compress path, and onActivityResult replaces the whole list object with the picker's
     * result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed both to the picker as its selection limit and to the adapter's setSelectMax.
     */
    private int maxSelectNum = 9;
    /**
     * Target and uptime of the last launch seen by checkDoubleClick; together they reject a second
     * launch of the same target within 500 ms.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    private Button send;
    private int themeId;
    private TextView shangwu, xiawu, jintian, duotian, sqr, qjsc;
    TextView kssj, jssj;
    /**
     * qjsj holds the period label chosen on screen ('上午', '下午', '今天' or '多天'); s_date and e_date
     * hold the raw strings from the date pickers or the record, later split on a space into a day
     * part and a second part.
     */
    String qjsj, s_date, e_date;
    private CheckBox ganmao, fashao, fuxie, shuidou, saixy, qita;
    String bingzheng;
    LoadingDialog1 loadingDialog;
    EditText beizhu;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Duration text returned by getsc, or the record's own value after init; an empty value makes
     * send and send1 refuse to post.
     */
    String qj_sc;
    /**
     * imgurl is rebuilt in onActivityResult and only its emptiness is read, choosing between send
     * and uppic; scimgurl collects comma-terminated image paths or URLs for the 'img' parameter.
     */
    private String imgurl = "", scimgurl = "";
    private GridImageAdapter adapter;
    /**
     * Opens the gallery with the current selectList preselected, so earlier choices stay ticked;
     * the result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST. themeId is read
     * at tap time, so its assignment in onCreate only has to happen before the first tap.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // 图库
            PictureSelector.create(EditlsqjActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .loadImageEngine(GlideEngine.createGlideEngine())// 自定义图片加载引擎
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏切换
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)//自由裁剪
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    Qingjia qingjia;
    LinearLayout lv_qjlx;
    TextView qjlx;

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) { //防止点击过快跳转两次
        // Every launch through this overload first passes checkDoubleClick; a rejected launch is
        // dropped without any callback to the caller.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, i, bundle);
        }
    }

    /**
     * Returns false when the same target (component class name, else action) was launched less
     * than 500 ms ago; intents with neither are allowed. The timestamp is refreshed even on a
     * rejection, so taps every 400 ms keep being refused: a launch at 1000 passes, one at 1400
     * fails because 1000 >= 900, one at 1800 fails again because 1400 >= 1300.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isClickable;
        String activityTag;
        if (intent.getComponent() != null) {
            activityTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityTag = intent.getAction();
        } else {
            return true;
        }
        if (activityTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            isClickable = false;
        } else {
            isClickable = true;
        }
        mActivityJumpTag = activityTag;
        mClickTime = SystemClock.uptimeMillis();
        return isClickable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_editlsqj);
        back = findViewById(R.id.qjgl_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // init dereferences this object without a null check, so the caller must supply the
        // 'qingjia' extra.
        qingjia = getIntent().getParcelableExtra("qingjia");
        bingzheng_layout = findViewById(R.id.bingzheng);
        qjlx = findViewById(R.id.qjlx);
        lv_qjlx = findViewById(R.id.lv_qjlx);
        // The picker starts at index 0 each time rather than at the current type; the chosen text
        // is written straight into qjlx, which the send handler and both update requests read.
        lv_qjlx.setOnClickListener(v -> {
            OptionPicker picker = new OptionPicker(EditlsqjActivity.this, new String[]{
                    "事假", "病假", "婚假", "年假", "产假", "调休", "陪产假", "丧假", "出差", "培训", "换班", "其他"
            });
            picker.setCanceledOnTouchOutside(false);
            picker.setDividerRatio(0);
            picker.setTitleText("请选择请假类型");
            picker.setSelectedIndex(0);
            picker.setCycleDisable(true);
            picker.setCanceledOnTouchOutside(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    // Hiding the symptom panel does not uncheck its boxes; the send handler
                    // rebuilds bingzheng from the checkbox states on every submit.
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
        // The picker opens at the current time plus 60 000 ms. fullDate is only displayed, while
        // date goes into s_date for getsc and the update requests; the duration is recomputed only
        // when an end time is already shown.
        kssj_layout.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 4, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String fullDate, String date) {
                kssj.setText(fullDate);
                s_date = date;
                if (!TextUtils.isEmpty(jssj.getText())) {
                    getsc();
                }
            }
        }).show());

        jssj_layout = findViewById(R.id.jssj_layout);
        jssj_layout.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 4, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String fullDate, String date) {
                // e_date is assigned before the comparison, so if comparetoTime throws a
                // ParseException the new value stays in e_date while jssj keeps its previous text
                // and no duration is requested. s_date must already be set; after init it holds
                // the record's start.
                Log.e("结束时间", date);
                e_date = date;
                String compareResult = null;
                try {
                    compareResult = DateUtil.comparetoTime(s_date.split(" ")[0], e_date.split(" ")[0]);
                    // Only the literal string 'true' from DateUtil.comparetoTime accepts the end
                    // date; any other result clears e_date and the shown end time, and getsc is
                    // not called.
                    if (compareResult.equals("true")) {
                        jssj.setText(fullDate);
                        if (!TextUtils.isEmpty(kssj.getText())) {
                            getsc();
                        }
                    } else {
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("结束时间不能小于开始时间");
                        toast.show();
                        e_date = "";
                        jssj.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show());
        beizhu = findViewById(R.id.beizhu);
        setEditTextInhibitInputSpeChat(beizhu);
        sqr = findViewById(R.id.qj_sqr);
        // The applicant label comes from the stored 'teacher_name' preference, with an empty
        // default.
        sqr.setText((String) sharedPreferences.getParam("teacher_name", ""));
        shangwu = findViewById(R.id.shangwu);
        // Each of the four period buttons marks itself with the xingqis drawable and resets the
        // other three to xingqi, so one looks selected. The three single-day buttons hide both
        // date rows and request a duration at once, with getsc using today's date.
        shangwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shangwu.setBackgroundResource(R.drawable.xingqis);
                xiawu.setBackgroundResource(R.drawable.xingqi);
                jintian.setBackgroundResource(R.drawable.xingqi);
                duotian.setBackgroundResource(R.drawable.xingqi);
                kssj_layout.setVisibility(View.GONE);
                jssj_layout.setVisibility(View.GONE);
                qjsj = "上午";
                getsc();
            }
        });
        xiawu = findViewById(R.id.xiawu);
        xiawu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shangwu.setBackgroundResource(R.drawable.xingqi);
                xiawu.setBackgroundResource(R.drawable.xingqis);
                jintian.setBackgroundResource(R.drawable.xingqi);
                duotian.setBackgroundResource(R.drawable.xingqi);
                kssj_layout.setVisibility(View.GONE);
                jssj_layout.setVisibility(View.GONE);
                qjsj = "下午";
                getsc();
            }
        });
        jintian = findViewById(R.id.jintian);
        jintian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shangwu.setBackgroundResource(R.drawable.xingqi);
                xiawu.setBackgroundResource(R.drawable.xingqi);
                jintian.setBackgroundResource(R.drawable.xingqis);
                duotian.setBackgroundResource(R.drawable.xingqi);
                kssj_layout.setVisibility(View.GONE);
                jssj_layout.setVisibility(View.GONE);
                qjsj = "今天";
                getsc();

            }
        });
        duotian = findViewById(R.id.duotian);
        duotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shangwu.setBackgroundResource(R.drawable.xingqi);
                xiawu.setBackgroundResource(R.drawable.xingqi);
                jintian.setBackgroundResource(R.drawable.xingqi);
                duotian.setBackgroundResource(R.drawable.xingqis);
                // 多天 shows the date rows and clears the duration without calling getsc; s_date and
                // e_date keep their earlier values, so submission is refused until the user picks
                // a date again and getsc refills qj_sc.
                kssj_layout.setVisibility(View.VISIBLE);
                jssj_layout.setVisibility(View.VISIBLE);
                qjsj = "多天";
                qj_sc = "";
                qjsc.setText("");
            }
        });
        ganmao = findViewById(R.id.ganmao);
        fashao = findViewById(R.id.fashao);
        fuxie = findViewById(R.id.fuxie);
        // The boxes held in shuidou and saixy map to '腹痛' and '咳嗽', the same mapping used by init
        // and the send handler.
        shuidou = findViewById(R.id.futong);
        saixy = findViewById(R.id.kesou);
        qita = findViewById(R.id.qita);
        kssj = findViewById(R.id.qj_kssj);
        jssj = findViewById(R.id.qj_jssj);
        qjsc = findViewById(R.id.qj_qjsc);
        // init writes into kssj, jssj, qjsc, beizhu, qjlx, bingzheng_layout and the checkboxes, so
        // it has to run after all of them are found above; it also fills selectList before the
        // adapter is given that list below.
        init();
        send = findViewById(R.id.qj_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bingzheng is rebuilt from the six checkboxes on every tap, in fixed order and
                // comma-separated, whether or not the symptom panel is visible; for example fashao
                // and qita checked give '发烧,其它'.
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
                // Checks run in order: period, then both dates for 多天, then type, then at least
                // one symptom for 病假; the first failure shows a toast and returns before the
                // loading dialog appears.
                if (TextUtils.isEmpty(qjsj)) {
                    Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请选择请假时间");
                    toast.show();
                    return;
                } else if (qjsj.equals("多天")) {
                    if (TextUtils.isEmpty(kssj.getText())) {
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入开始时间");
                        toast.show();
                        return;
                    } else if (TextUtils.isEmpty(jssj.getText())) {
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入结束时间");
                        toast.show();
                        return;
                    }
                }
                if (TextUtils.isEmpty(qjlx.getText())) {
                    Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请选择请假类型");
                    toast.show();
                    return;
                } else if (qjlx.getText().equals("病假") && TextUtils.isEmpty(bingzheng)) {
                    Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请选择病症");
                    toast.show();
                    return;
                }
                // A new LoadingDialog1 is created per submission and dismissed by the network
                // callback that ends it. Only a non-empty imgurl, set when the picker returned
                // images in this session, routes through uppic; otherwise send posts the existing
                // paths.
                loadingDialog = new LoadingDialog1(EditlsqjActivity.this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                if (TextUtils.isEmpty(imgurl)) {
                    send();
                } else {
                    uppic();
                }
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the image grid hides the soft keyboard; returning false lets the touch
                // still reach the grid's items.
                InputMethodManager imm = (InputMethodManager) getSystemService(EditlsqjActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                return false;
            }
        });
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
                // Previews by the media type parsed from the item's MIME string; a type matching
                // none of the three cases does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(EditlsqjActivity.this).themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine()).
                                    isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditlsqjActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(EditlsqjActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Replaces every existing filter on the given EditText with one that rejects inserted text
     * containing any character the pattern matches. Returning "" drops the whole insertion, so a
     * paste mixing plain letters with one matching character is discarded entirely; returning null
     * keeps the text unchanged.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // 过滤表情
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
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
     * On each ACTION_DOWN, a focused EditText loses the keyboard when the touch lands outside its
     * bounds; the event is passed on afterwards either way, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the view's rectangle in window coordinates, using strict bounds so a
     * touch exactly on an edge counts as outside. Example: an EditText at left 40, top 300, 600
     * wide and 100 high; a touch at (100, 350) is inside and returns false, one at (100, 450)
     * fails 450 < 400 and returns true. A null or non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view without a window token leaves the keyboard alone.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(EditlsqjActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uploads newly picked images in one multipart POST, then calls send1. Items with an empty
     * compress path contribute their path straight to scimgurl; every other item is attached as a
     * 'file' part from its compressed file. Returned URLs are appended after the kept paths, so
     * one kept 'a.jpg' plus returned 'u1' and 'u2' give 'a.jpg,u1,u2,' with a trailing comma.
     */
    private void uppic() {
        scimgurl = "";
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/upload");
        // The token header falls back to '1' when no token is stored; the same default is used by
        // every request here.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<org.xutils.common.util.KeyValue> list = new ArrayList<org.xutils.common.util.KeyValue>();
        for (int i = 0; i < selectList.size(); i++) {
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                // 已上传过的图片直接保留地址
                scimgurl = scimgurl + selectList.get(i).getPath() + ",";
            } else {
                list.add(new org.xutils.common.util.KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
        }
        RequestBody requestBody = new MultipartBody(list, "UTF-8");
        params.setRequestBody(requestBody);
        params.setMultipart(true);
        // Connect timeout of 120 000 ms, that is two minutes.
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("请假上传图片", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A status other than 'success' shows a toast and dismisses the dialog; a
                    // JSONException dismisses it without a toast. In both cases the activity stays
                    // open, so the user can submit again.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        JSONArray urls = (JSONArray) data.get("urls");
                        for (int i = 0; i < urls.length(); i++) {
                            scimgurl = scimgurl + urls.get(i).toString() + ",";
                        }
                        // send1 reads the scimgurl built here, so it must not be reset between the
                        // upload and the update.
                        send1();
                    } else {
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("请假上传图片", ex.toString());
                Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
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
     * Copies the record into the form. Each existing image becomes a LocalMedia holding a path but
     * no compress path, which is how uppic and send tell kept images from new ones. qjsj is forced
     * to '多天' whatever the record's period, so the record's start and end strings must contain a
     * space, because getsc, send and send1 read split(" ")[1] from them.
     */
    private void init() {
        for (int i = 0; i < qingjia.getImg().length; i++) {
            selectList.add(new LocalMedia(qingjia.getImg()[i], 0, 2, "image/jpeg"));
        }
        s_date = qingjia.getStart();
        e_date = qingjia.getEnd();
        qjsj = "多天";
        qj_sc = qingjia.getShichang();
        kssj.setText(qingjia.getStart());
        jssj.setText(qingjia.getEnd());
        qjsc.setText(qingjia.getShichang());
        beizhu.setText(qingjia.getBeizhu());
        // Only the exact type '病假' shows the symptom panel; each stored symptom string matching
        // one of the six labels ticks its box and any other string is ignored.
        if (qingjia.getType().equals("病假")) {
            qjlx.setText("病假");
            bingzheng_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < qingjia.getZhengzhuang().size(); i++) {
                if (qingjia.getZhengzhuang().get(i).equals("感冒")) {
                    ganmao.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("发烧")) {
                    fashao.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("腹泻")) {
                    fuxie.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("腹痛")) {
                    shuidou.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("咳嗽")) {
                    saixy.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("其它")) {
                    qita.setChecked(true);
                }
            }
        } else {
            qjlx.setText(qingjia.getType());
            bingzheng_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats with a fresh SimpleDateFormat in the default time zone as four-digit year, two-digit
     * month and two-digit day joined by hyphens; the single-day periods use it to send today's
     * date.
     */
    private String getdate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式

        return sdf.format(date);
    }

    /**
     * Requests the duration for the current period. 上午 sends today with 上午 at both ends, 下午 today
     * with 下午 at both ends, 今天 today from 上午 to 下午, and 多天 the parts of s_date and e_date before
     * the space as start and end and the parts after it as sdStart and sdEnd. qjsj must not be
     * null, since equals is called on it.
     */
    final void getsc() {
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/shichang");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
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
            String kaishi = s_date.split(" ")[0];
            String jieshu = e_date.split(" ")[0];
            String s_s = s_date.split(" ")[1];
            String j_s = e_date.split(" ")[1];
            Log.e("添加请假kaishi", kaishi);
            params.addParameter("start", kaishi);
            params.addParameter("end", jieshu);
            params.addParameter("sdStart", s_s);
            params.addParameter("sdEnd", j_s);
        }
        // userid and jobtitle come from the 'uid' and 'rolename' preferences, defaulting to 0 and
        // an empty string.
        params.addParameter("userid", sharedPreferences.getParam("uid", 0));
        params.addParameter("jobtitle", sharedPreferences.getParam("rolename", ""));
        // The request is asynchronous; when several overlap, whichever response arrives last sets
        // qj_sc, and a submit made before a response arrives reads the previous value.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        qj_sc = jsonObject.getString("data");
                        qjsc.setText(qj_sc);
                    } else {
                        // A failed status carries its message in data.errMsg; the duration is
                        // cleared so submission is refused. A JSONException leaves qj_sc as it
                        // was.
                        JSONObject error = (JSONObject) jsonObject.get("data");
                        String err = error.getString("errMsg");
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(err);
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
                qj_sc = "";
                qjsc.setText("");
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
     * Posts the update without uploading anything: period parameters are built as in getsc, and
     * img lists the paths of items with an empty compress path, each followed by a comma. The
     * empty-duration check runs before the request, dismissing the dialog and keeping the activity
     * open.
     */
    private void send() {
        scimgurl = "";
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/update");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("qjid", qingjia.getQjid());
        params.addParameter("type", qjlx.getText());
        params.addParameter("status", 0);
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
            String kaishi = s_date.split(" ")[0];
            String jieshu = e_date.split(" ")[0];
            String s_s = s_date.split(" ")[1];
            String j_s = e_date.split(" ")[1];
            Log.e("添加请假kaishi", kaishi);
            params.addParameter("start", kaishi);
            params.addParameter("end", jieshu);
            params.addParameter("sdStart", s_s);
            params.addParameter("sdEnd", j_s);
        }
        params.addParameter("zhengzhuang", bingzheng);
        params.addParameter("beizhu", beizhu.getText());
        if (TextUtils.isEmpty(qj_sc)) {
            Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("获取请假时长失败，请重新输入请假日期");
            toast.show();
            loadingDialog.dismiss();
            return;
        }
        params.addParameter("shichang", qj_sc);
        // jobtitle is fixed to '教师' here, while getsc sends the stored 'rolename'.
        params.addParameter("jobtitle", "教师");
        for (int i = 0; i < selectList.size(); i++) {
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                scimgurl = scimgurl + selectList.get(i).getPath() + ",";
            }
        }
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A 'success' status and any other status both end with result code 88 and
                    // finish, differing only in the failure toast; a body that is not JSON keeps
                    // the activity open. The Intent naming JsqjxqActivity is only handed back as
                    // result data, so setResult does not start that activity.
                    if (jsonObject.getString("status").equals("success")) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                        setResult(88, intent);
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                        setResult(88, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error also returns 88 and closes the screen after the toast.
                Log.e("添加请假错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
                toast.show();
                Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                setResult(88, intent);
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
     * Same update request as send, except that img is the scimgurl prepared by uppic with kept
     * paths and uploaded URLs, and scimgurl is not reset here. The duration check runs after uppic
     * has already uploaded the images.
     */
    private void send1() {
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/update");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("qjid", qingjia.getQjid());
        params.addParameter("type", qjlx.getText());
        params.addParameter("status", 0);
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
            String kaishi = s_date.split(" ")[0];
            String jieshu = e_date.split(" ")[0];
            String s_s = s_date.split(" ")[1];
            String j_s = e_date.split(" ")[1];
            Log.e("添加请假kaishi", kaishi);
            params.addParameter("start", kaishi);
            params.addParameter("end", jieshu);
            params.addParameter("sdStart", s_s);
            params.addParameter("sdEnd", j_s);
        }
        params.addParameter("zhengzhuang", bingzheng);
        params.addParameter("beizhu", beizhu.getText());
        if (TextUtils.isEmpty(qj_sc)) {
            Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("获取请假时长失败，请重新输入请假日期");
            toast.show();
            loadingDialog.dismiss();
            return;
        }
        params.addParameter("shichang", qj_sc);
        params.addParameter("jobtitle", "教师");
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                        setResult(88, intent);
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                        setResult(88, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the loading dialog stays up and the
                    // activity stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加请假错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(EditlsqjActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
                toast.show();
                Intent intent = new Intent(EditlsqjActivity.this, JsqjxqActivity.class);
                setResult(88, intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery request is handled. The list object is
        // replaced, so the adapter is handed the new list with setList before the refresh. imgurl
        // is rebuilt from FileUtils2.encodeBase64File of each item's compress path, each followed
        // by a comma; an item whose encoding throws is skipped.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            Log.e("图片长度", "" + selectList.size());
            imgurl = "";
            for (int i = 0; i < selectList.size(); i++) {
                try {
                    imgurl = imgurl + FileUtils2.encodeBase64File(selectList.get(i).getCompressPath()) + ",";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
