/*
 * Collects a student's leave request on one screen and posts it to the school API with xUtils HTTP
 * calls. Picking a span (morning, afternoon, today, or a date range) calls getsc, which asks the
 * server for the leave duration and stores it in qj_sc. Submitting rebuilds the symptom list,
 * validates the form and shows a loading dialog, then either posts directly with send or first
 * runs uppic, whose success callback calls send. Click handlers and callbacks share the string
 * fields qjsj, s_date, e_date, qjlx, bingzheng, qj_sc and scimgurl. send refuses to post until
 * getsc has filled qj_sc.
 */
package com.ralteria.pes1.activity;

import android.app.Activity;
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

/***
 * 学生请假申请
 */
public class QjsqActivity extends AppCompatActivity {

    ImageView back;
    private TextView shangwu, xiawu, jintian, duotian;
    private CheckBox ganmao, fuxie, shuidou, saixy, qita, fashao, shuzukou;
    /**
     * qjsj holds one of the four span labels set by the span buttons, and getsc and send branch on
     * it. s_date and e_date hold the raw picker strings, split on a space into a date part and a
     * half-day part. qj_sc is the duration text returned by the server. bingzheng is the
     * comma-joined symptom list.
     */
    String qjsj, e_date, s_date, qj_sc, qjlx, bingzheng;
    TextView kssj, jssj;
    EditText beizhu;
    private LinearLayout bingzheng_layout, jssj_layout, kssj_layout;
    private Button send;
    private TextView qjsc, sqr;
    LoadingDialog1 loadingDialog;
    private TextView bingjia, shijia;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Shared with the adapter through setList; whenever this field is replaced, the new list must
     * be handed to the adapter again, as onActivityResult does.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the picker's selection count and the adapter's grid, so the two limits stay equal.
     */
    private int maxSelectNum = 9;
    /**
     * imgurl becomes non-empty once at least one picked image has been Base64-encoded, and the
     * submit handler uses that to choose the upload path. scimgurl holds the comma-terminated list
     * of URLs returned by the upload, which is sent as the img parameter.
     */
    private String imgurl = "", scimgurl = "";
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private int themeId;

    /**
     * A launch is passed on to the framework only when checkDoubleClick allows it; a blocked
     * launch is dropped without any notice.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The target of the last launch attempt and the time it was made, read and overwritten by
     * checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Blocks a repeat launch of the same target within 500 ms of the previous attempt. The tag is
     * the component class name, or the action when no component is set. For example, attempts at
     * uptime 1000 and 1300 for the same class: the second is blocked because 1000 >= 800.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean returnValue = true;
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action is always allowed and leaves the
            // stored tag and time unchanged.
            return returnValue;
        }
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            returnValue = false;
        }
        // The tag and time are recorded even when the launch is blocked. Continuing the example, a
        // third attempt at 1700 is also blocked because the stored time is now 1300, which is >=
        // 1200.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return returnValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are requested only on API 23 and later, where this flag is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_qjsq);

        back = findViewById(R.id.qjgl_back);
        back.setOnClickListener(v -> {
            this.finish();
        });
        bingzheng_layout = findViewById(R.id.bingzheng);
        kssj_layout = findViewById(R.id.kssj_layout);
        // 开始时间
        kssj_layout.setOnClickListener(v -> {
            // The picker opens one minute after the current time. selectedTime is the display
            // text, and selectedDate is the raw value that getsc and send later split on a space.
            DialogUIUtils.showDatePick(this, 17, "选择日期", System.currentTimeMillis() + 1000 * 60, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String selectedTime, String selectedDate) {
                    kssj.setText(selectedTime);
                    s_date = selectedDate;
                    // The duration is requested only once an end time is also shown, because getsc
                    // needs both s_date and e_date in the multi-day case.
                    if (!TextUtils.isEmpty(jssj.getText())) {
                        getsc();
                    }
                }
            }).show();
        });
        jssj_layout = findViewById(R.id.jssj_layout);
        // 结束时间
        jssj_layout.setOnClickListener(v -> {
            DialogUIUtils.showDatePick(this, 17, "选择日期", System.currentTimeMillis() + 1000 * 60, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String selectedTime, String selectedDate) {
                    Log.e("结束时间", selectedDate);
                    // The end date is checked against the start date, so a start must already be
                    // chosen; otherwise nothing is stored.
                    if (TextUtils.isEmpty(s_date)) {
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请先选择开始时间");
                        toast.show();
                        return;
                    }
                    e_date = selectedDate;
                    // 比较开始时间和结束时间
                    try {
                        // 开始时间
                        String[] datetime1 = s_date.split(" ");
                        // 结束时间
                        String[] datetime2 = e_date.split(" ");
                        // Only the date parts before the space are compared, so the same day with
                        // different half-days passes. Any result other than the string "true"
                        // rejects the end date.
                        String b = DateUtil.comparetoTime(datetime1[0], datetime2[0]);
                        if (b.equals("true")) {
                            jssj.setText(selectedTime);
                            if (!TextUtils.isEmpty(kssj.getText())) {
                                getsc();
                            }
                        } else {
                            Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("结束时间不能小于开始时间");
                            toast.show();
                            // Clearing e_date and the label keeps the submit check on jssj and the
                            // getsc guard from accepting a rejected end date.
                            e_date = "";
                            jssj.setText("");
                        }
                    } catch (ParseException e) {
                        // On a parse failure e_date keeps the new value, but the label and the
                        // duration are not updated.
                        e.printStackTrace();
                    }
                }

            }).show();
        });
        beizhu = findViewById(R.id.beizhu);
        // The emoji filter is installed as the only filter on the note field, replacing any
        // filters set before it.
        setEditTextInhibitInputSpeChat(beizhu);
        sqr = findViewById(R.id.qj_sqr);
        String tname = (String) sharedPreferences.getParam("tname", "");
        String s_name = (String) sharedPreferences.getParam("s_name", "");
        // The applicant label shows the student name stored under "s_name", or stays empty when
        // nothing is stored.
        sqr.setText(s_name);
        //-請假時間開始
        shangwu = findViewById(R.id.shangwu);
        // Each span button highlights itself and resets the other three, then sets qjsj. The
        // single-day buttons hide the date rows and fetch the duration at once, since getsc uses
        // today's date for them.
        shangwu.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqis);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj = "上午";
            Log.e("点击了上午", "53433");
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
        // The multi-day choice shows the date rows and clears the previous duration. It does not
        // fetch a new one, so send stays blocked until both dates are picked and getsc succeeds.
        duotian.setOnClickListener(v -> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqis);
            kssj_layout.setVisibility(View.VISIBLE);
            jssj_layout.setVisibility(View.VISIBLE);
            qjsj = "多天";
            qj_sc = null;
            qjsc.setText("");
        });
        //-請假時間結束
        kssj = findViewById(R.id.qj_kssj);
        jssj = findViewById(R.id.qj_jssj);
        //-請假時長
        qjsc = findViewById(R.id.qj_qjsc);
        //-請假類型開始
        bingjia = findViewById(R.id.bingjia);
        // Sick leave shows the symptom checkboxes, and the submit handler then requires at least
        // one of them.
        bingjia.setOnClickListener(v -> {
            bingjia.setBackgroundResource(R.drawable.xingqis);
            shijia.setBackgroundResource(R.drawable.xingqi);
            qjlx = "病假";
            bingzheng_layout.setVisibility(View.VISIBLE);
        });
        shijia = findViewById(R.id.shijia);
        shijia.setOnClickListener(v -> {
            bingjia.setBackgroundResource(R.drawable.xingqi);
            shijia.setBackgroundResource(R.drawable.xingqis);
            qjlx = "事假";
            // Hiding the symptom row does not uncheck its boxes, and any ticked symptoms are still
            // collected and sent as zhengzhuang.
            bingzheng_layout.setVisibility(View.GONE);
        });
        //-請假類型結束
        //-請假病症開始
        ganmao = findViewById(R.id.ganmao);
        fashao = findViewById(R.id.fashao);
        fuxie = findViewById(R.id.fuxie);
        shuidou = findViewById(R.id.shuidou);
        saixy = findViewById(R.id.saixianyan);
        shuzukou = findViewById(R.id.shouzukou);
        qita = findViewById(R.id.qita);
        //-請假病症結束
        send = findViewById(R.id.qj_send);
        send.setOnClickListener(v -> {
            // 每次提交都重新汇总病症
            bingzheng = null;
            // For example, with cold and diarrhoea ticked, the checks below produce "感冒,腹泻".
            if (ganmao.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "感冒";
                } else {
                    bingzheng = bingzheng + ",感冒";
                }
            }
            if (fashao.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "发烧";
                } else {
                    bingzheng = bingzheng + ",发烧";
                }
            }
            if (fuxie.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "腹泻";
                } else {
                    bingzheng = bingzheng + ",腹泻";
                }
            }
            if (shuidou.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "水痘";
                } else {
                    bingzheng = bingzheng + ",水痘";
                }
            }
            if (saixy.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "腮腺炎";
                } else {
                    bingzheng = bingzheng + ",腮腺炎";
                }
            }
            if (shuzukou.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "手足口";
                } else {
                    bingzheng = bingzheng + ",手足口";
                }
            }
            if (qita.isChecked()) {
                if (TextUtils.isEmpty(bingzheng)) {
                    bingzheng = "其它";
                } else {
                    bingzheng = bingzheng + ",其它";
                }
            }
            // Validation runs in order: span, then both dates for multi-day, then leave type, then
            // symptoms for sick leave. The first failure shows a toast and stops before any
            // request.
            if (TextUtils.isEmpty(qjsj)) {
                Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择请假时间");
                toast.show();
                return;
            } else {
                if (qjsj.equals("多天")) {
                    if (TextUtils.isEmpty(kssj.getText())) {
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入开始时间");
                        toast.show();
                        return;
                    }
                    if (TextUtils.isEmpty(jssj.getText())) {
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入结束时间");
                        toast.show();
                        return;
                    }
                }
            }
            if (TextUtils.isEmpty(qjlx)) {
                Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择请假类型");
                toast.show();
                return;
            } else {
                if (qjlx.equals("病假")) {
                    if (TextUtils.isEmpty(bingzheng)) {
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请选择病症");
                        toast.show();
                        return;
                    }
                }
            }
            // A new dialog is created on each submit. Every path through uppic and send is
            // responsible for dismissing it.
            loadingDialog = new LoadingDialog1(QjsqActivity.this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            // With no encoded images the form is posted at once. Otherwise the images are uploaded
            // first, and send runs from the upload's success callback.
            if (TextUtils.isEmpty(imgurl)) {
                send();
            } else {
                // 上传图片
                uppic();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        // 触摸图片列表时隐藏软键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager=  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // The image grid has four columns, matching the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        // Tapping a thumbnail previews that item with the viewer that matches its MIME type. Other
        // types are ignored, and so are taps while the list is empty.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(QjsqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(QjsqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(QjsqActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the image picker with the current picks preselected. The result arrives in
     * onActivityResult under CHOOSE_REQUEST. Compression is on, so the compressed paths read later
     * by uppic and onActivityResult are produced here.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(QjsqActivity.this).openGallery(PictureMimeType.ofImage())//只选图片
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)//最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())// 内部图片加载引擎
                    .minSelectNum(1)//最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横竖屏
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(0)//视频录制秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 设置编辑输入框，使其屏蔽emoji
     * 效果：用户无法输入emoji
     *
     * @param editText 作用编辑输入框
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        //限制输入表情符号
        InputFilter emojiFilter = new InputFilter() {
            //输入String过滤器
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            /**  source 变动文本（即实时变化的新文本）
             *  start 开始变动索引位置
             *  end 结束变动索引位置
             *  dest 旧文本
             *  dstart 开始变动索引位置
             *  dend 结束变动索引位置 */
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 此判断方式是检测source是否包含emoji
                Matcher emojiMatcher = emoji.matcher(source);
                // If any character of the inserted text falls in the pattern's ranges, the whole
                // insertion is rejected, not just the emoji.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                // Returning null keeps the inserted text unchanged.
                return null;
            }
        };
        InputFilter[] arr = new InputFilter[1];
        arr[0] = emojiFilter;
        editText.setFilters(arr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so one tap hides the keyboard at most once. The event is
        // always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前获得焦点的View
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     当前 View
     * @param event 触摸事件
     * @return boolean
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Hides the keyboard only when an EditText has focus and the touch lands outside its
        // window bounds. The comparisons are strict, so a touch on the edge counts as outside. For
        // example, a field at left 40 and 200 wide has right 240, so a touch at x 240 hides the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            //获取EditText的位置
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token means there is no focused view or window, and nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 上传图片
    private void uppic() {
        String url = "http://api.school.example:8088/api/qj/upload";
        //创建一个请求参数对象，通过构造函数或者set去添加参数
        RequestParams entity = new RequestParams(url);
        //添加header参数数据
        entity.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // Each selected image becomes its own multipart part named "file", read from its
        // compressed path. The token header falls back to "1" when none is stored.
        List<KeyValue> listParams = new ArrayList<KeyValue>();
        for (int i = 0; i < selectList.size(); i++) {
            listParams.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
        }
        // 上传文件
        entity.setRequestBody(new MultipartBody(listParams, "UTF-8"));
        entity.setMultipart(true);
        // The connect timeout is two minutes to allow for several images on a slow link.
        entity.setConnectTimeout(120000);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("请假上传图片", result);
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // On success the returned URLs are joined, each followed by a comma, so two
                    // URLs a and b give "a,b,". The loading dialog stays open because send
                    // continues the same submission.
                    if (status.equals("success")) {
                        JSONObject data = (JSONObject) object.get("data");
                        JSONArray urls = (JSONArray) data.get("urls");
                        scimgurl = "";
                        for (int i = 0; i < urls.length(); i++) {
                            scimgurl = scimgurl + urls.get(i).toString() + ",";
                        }
                        send();
                    } else {
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        // Each failure path here dismisses the dialog, so the user can submit
                        // again.
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("请假上传图片", ex.toString());
                Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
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
     * Formats the date as yyyy-MM-dd in the default time zone, using a new formatter on each call.
     */
    private String getdate(Date date) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(date);
    }

    // 时长计算
    final void getsc() {
        String url = "http://api.school.example:8088/api/qj/shichang";
        //创建一个请求参数对象，通过构造函数或者set去添加参数
        RequestParams params = new RequestParams(url);
        //添加header参数数据
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // Builds the span from qjsj, so qjsj must already be set. Morning and afternoon send
        // today's date with the same half-day at both ends. Today sends morning to afternoon, and
        // multi-day sends the picker's date and half-day parts.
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
            // Both s_date and e_date must contain a space, because index 1 is read as the
            // half-day.
            String[] kase = s_date.split(" ");
            // 结束时间
            String[] jase = e_date.split(" ");
            Log.e("添加请假kaishi", kase[0]);
            params.addParameter("start", kase[0]);
            params.addParameter("end", jase[0]);
            params.addParameter("sdStart", kase[1]);
            params.addParameter("sdEnd", jase[1]);
        }
        // The user id comes from the stored "sid", falling back to 0.
        params.addParameter("userid", sharedPreferences.getParam("sid", 0));
        params.addParameter("jobtitle", "学生");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("学生请假获取时长", result);
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        // The server's data string is both shown and kept in qj_sc, which send
                        // requires before posting.
                        qj_sc = object.getString("data");
                        qjsc.setText(qj_sc);
                    } else {
                        // A failure status is expected to carry a data object with errMsg. The
                        // duration is cleared so send blocks until a valid span is chosen.
                        JSONObject data = (JSONObject) object.get("data");
                        String msg = data.getString("errMsg");
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(msg);
                        toast.show();
                        qj_sc = null;
                        qjsc.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only logged, and qj_sc keeps whatever value it had before.
                Log.e("学生请假获取时长错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

//-添加请假-----------------------------------------------------------------------------------------------------

    private void send() {
        String url = "http://api.school.example:8088/api/qj/add";
        //创建一个请求参数对象，通过构造函数或者set去添加参数
        RequestParams params = new RequestParams(url);
        //添加header参数数据
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("userid", sharedPreferences.getParam("sid", 0));
        params.addParameter("type", qjlx);
        // These span parameters repeat getsc's, so the saved leave covers the same span the
        // duration was computed for.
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
            String[] kase = s_date.split(" ");
            // 结束时间
            String[] jase = e_date.split(" ");
            Log.e("添加请假kaishi", kase[0]);
            params.addParameter("start", kase[0]);
            params.addParameter("end", jase[0]);
            params.addParameter("sdStart", kase[1]);
            params.addParameter("sdEnd", jase[1]);
        }
        // The note is passed as the field's current text, which the emoji filter has already
        // screened.
        params.addParameter("beizhu", beizhu.getText());
        // This check runs after the parameters are built but before any request. Without a
        // duration the dialog is dismissed and the user is asked to pick the dates again.
        if (TextUtils.isEmpty(qj_sc)) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("获取请假时长失败，请重新输入请假日期");
            toast.show();
            loadingDialog.dismiss();
            return;
        }
        params.addParameter("shichang", qj_sc);
        params.addParameter("zhengzhuang", bingzheng);
        params.addParameter("jobtitle", "学生");
        // scimgurl is empty when no upload ran, and holds the comma-terminated URL list after a
        // successful uploadpic.
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        // On success the screen returns RESULT_OK to its caller and closes.
                        Intent intent = new Intent(QjsqActivity.this, BjhdActivity11.class);
                        setResult(Activity.RESULT_OK, intent);
                        loadingDialog.dismiss();
                        QjsqActivity.this.finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        // A rejected submission also closes the screen, after the failure toast.
                        QjsqActivity.this.finish();
                    }
                } catch (JSONException e) {
                    // Unlike the other failure paths, an unparsable reply leaves the screen open
                    // so the form can be sent again.
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加请假错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(QjsqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("提交失败");
                toast.show();
                // A network error dismisses the dialog and closes the screen.
                QjsqActivity.this.finish();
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
        // Only a confirmed picker result is handled. A cancelled pick keeps the previous selection
        // and imgurl.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size() + "");
                    // imgurl is rebuilt from scratch, with each image's compressed file encoded as
                    // Base64 and followed by a comma. An image whose encoding throws is skipped,
                    // so if every encoding fails, imgurl stays empty and submit skips the upload.
                    imgurl = "";
                    for (int i = 0; i < selectList.size(); i++) {
                        try {
                            imgurl = imgurl + FileUtils2.encodeBase64File(selectList.get(i).getCompressPath()) + ",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
