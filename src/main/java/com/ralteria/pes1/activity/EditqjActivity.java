/*
 * Lets a user edit an existing leave record, passed in as the "qingjia" Parcelable extra, by
 * prefilling a form and resubmitting it to the server. init copies the record into shared form
 * fields (qjsj, qjlx, s_date, e_date, qj_sc), and the period buttons, date pickers and checkboxes
 * then change those fields. Any change to the period calls getsc, which asks the server for the
 * leave duration and stores it in qj_sc, and submission is refused while qj_sc is empty. On
 * submit, if new pictures were picked, uppic uploads them and chains to send1; otherwise send
 * posts the update directly. Both set result code 88 and finish on every outcome except a response
 * that cannot be parsed as JSON.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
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

import androidx.annotation.Nullable;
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
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.FileUtils2;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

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

/**
 * Form state lives in fields as well as in views, so any handler that changes the period, dates or
 * type must update the matching field too, because getsc, send and send1 read the fields.
 */
public class EditqjActivity extends AppCompatActivity {
    private ImageView qjsq_back;

    EditText beizhu;
    private Button send;
    private TextView qjsc;
    TextView kssj;
    TextView jssj;
    private LinearLayout jssj_layout;
    private LinearLayout kssj_layout;
    private TextView shangwu;
    private TextView xiawu;
    private TextView jintian;
    private TextView duotian;
    private TextView shijia;
    private TextView bingjia;
    private RecyclerView recyclerView;
    private LinearLayout bingzheng_layout;
    private CheckBox ganmao;
    private CheckBox fashao;
    private CheckBox fuxie;
    private CheckBox shuidou;
    private CheckBox saixy;
    private CheckBox shuzukou;
    private CheckBox qita;
    /**
     * Attachments shown in the grid. Entries built from the record have no compress path and are
     * sent back as stored paths. Entries from the picker are read through their compress path and
     * uploaded as files. onActivityResult replaces the whole list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private int themeId;
    /**
     * The same cap is given to the picker and to the adapter through setSelectMax.
     */
    private int maxSelectNum = 9;
    /**
     * Base64 text of newly picked pictures, joined with trailing commas. Only its emptiness is
     * read, to choose between uppic and send.
     */
    private String imgurl="";
    /**
     * Comma-terminated image list sent as "img". uppic and send each rebuild it from scratch; for
     * example, one kept path p plus uploaded URLs u1 and u2 give "p,u1,u2,".
     */
    private String scimgurl="";
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private TextView sqr;
    Qingjia qingjia;
    LoadingDialog1 loadingDialog;
    /**
     * qjsj holds the chosen period label and is set to "多天" by init. qjlx holds the leave type
     * label. bingzheng holds the symptom list, rebuilt on each submit.
     */
    String qjsj,qjlx,bingzheng;
    /**
     * getsc, send and send1 split each of these on a space, using the first part as the date and
     * the second as the half-day. So when qjsj is "多天", each must contain a space.
     */
    String s_date;
    String e_date;
    /**
     * Duration from the server, or copied from the record. Null or empty blocks submission.
     */
    String qj_sc;
    /**
     * Opens the picture selector for several images, starting from the current list, with
     * compression on. The result comes back to onActivityResult under CHOOSE_REQUEST. themeId is
     * read when the click happens, so the value assigned later in onCreate is the one used.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(EditqjActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .previewVideo(false)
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
                    .recordVideoSecond(0)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Target tag and uptime of the last launch attempt, used by checkDoubleClick.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    /**
     * Every launch made through startActivityForResult, which Activity.startActivity also uses,
     * goes through the double-launch guard.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Returns false when the same target was launched within the last 500 ms. The tag is the
     * component class name, or the action when there is no component, and an intent with neither
     * is always allowed. The time is recorded even when a launch is blocked, so a burst of taps
     * keeps being dropped. For example, tag X at 1000 ms then at 1300 ms: 1000 >= 800, so it is
     * blocked. A third tap at 1700 ms is compared with 1300 >= 1200 and is blocked too.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag;
        String tag;
        ComponentName component;
        component = intent.getComponent();
        if (component != null)
            tag = intent.getComponent().getClassName();
        else if (intent.getAction() != null)
            tag = intent.getAction();
        else
            return true;
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500))
            flag = false;
        else
            flag = true;
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editqj);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_VISIBLE);
        }
        qjsq_back = findViewById(R.id.qjsq_back);
        qjsq_back.setOnClickListener(v -> EditqjActivity.this.finish());
        // Later lines dereference this record without a null check, so the activity expects the
        // extra to be present.
        qingjia = getIntent().getParcelableExtra("qingjia");
        bingzheng_layout = findViewById(R.id.bingzheng);
        kssj_layout = findViewById(R.id.kssj_layout);
        // Stores the dialog's timestamp string in s_date and requests the duration only when the
        // end text is also filled. init already fills both texts from the record, so the first
        // pick on this screen triggers getsc at once. The dialog starts one minute ahead of the
        // current time.
        kssj_layout.setOnClickListener(v->{
            DialogUIUtils.showDatePick(EditqjActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int flag, String selectDate, String selectTimeStamp) {
                    kssj.setText(selectDate);
                    s_date=selectTimeStamp;
                    if(!TextUtils.isEmpty(jssj.getText())){
                        getsc();
                    }
                }
            }).show();
        });
        jssj_layout = findViewById(R.id.jssj_layout);
        // Mirror of the start picker: it stores e_date and requests the duration only when the
        // start text is filled.
        jssj_layout.setOnClickListener(v->{
            DialogUIUtils.showDatePick(EditqjActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000, 4, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int flag, String selectDate, String selectTimeStamp) {
                    jssj.setText(selectDate);
                    Log.e("结束时间",selectTimeStamp);
                    e_date=selectTimeStamp;
                    if(!TextUtils.isEmpty(kssj.getText())){
                        getsc();
                    }
                }
            }).show();
        });
        beizhu = findViewById(R.id.beizhu);
        //禁止输入表情
        setEditTextInhibitInputSpeChat(beizhu);
        sqr = findViewById(R.id.qj_sqr);
        sqr.setText(qingjia.getUsername());
        shangwu = findViewById(R.id.shangwu);
        // The morning, afternoon and today buttons each highlight themselves, hide the date rows
        // and call getsc at once. Their range is today's date, so no picked dates are needed.
        shangwu.setOnClickListener(v-> {
            shangwu.setBackgroundResource(R.drawable.xingqis);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj="上午";
            getsc();
        });
        xiawu = findViewById(R.id.xiawu);
        xiawu.setOnClickListener(v-> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqis);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj="下午";
            getsc();
        });
        jintian = findViewById(R.id.jintian);
        jintian.setOnClickListener(v-> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqis);
            duotian.setBackgroundResource(R.drawable.xingqi);
            kssj_layout.setVisibility(View.GONE);
            jssj_layout.setVisibility(View.GONE);
            qjsj="今天";
            getsc();
        });
        duotian = findViewById(R.id.duotian);
        // Switching into "多天" from another mode clears qj_sc, so the one-day duration cannot be
        // submitted until a date pick fetches a new one. If the mode was already "多天", qj_sc is
        // kept. The displayed duration is cleared in both cases.
        duotian.setOnClickListener(v-> {
            shangwu.setBackgroundResource(R.drawable.xingqi);
            xiawu.setBackgroundResource(R.drawable.xingqi);
            jintian.setBackgroundResource(R.drawable.xingqi);
            duotian.setBackgroundResource(R.drawable.xingqis);
            kssj_layout.setVisibility(View.VISIBLE);
            jssj_layout.setVisibility(View.VISIBLE);
            // qjsj is non-null here because init sets it before any click can arrive.
            if(!qjsj.equals("多天")){
                qj_sc=null;
            }
            qjsj="多天";
            qjsc.setText("");
        });
        kssj = findViewById(R.id.qj_kssj);
        jssj = findViewById(R.id.qj_jssj);
        qjsc = findViewById(R.id.qj_qjsc);
        bingjia  = findViewById(R.id.bingjia);
        // Sick leave shows the symptom group. Personal leave hides the group but leaves the boxes
        // as they are, and the submit handler reads them whatever the type.
        bingjia.setOnClickListener(v-> {
            bingjia.setBackgroundResource(R.drawable.xingqis);
            shijia.setBackgroundResource(R.drawable.xingqi);
            qjlx="病假";
            bingzheng_layout.setVisibility(View.VISIBLE);
        });
        shijia  = findViewById(R.id.shijia);
        shijia.setOnClickListener(v-> {
            bingjia.setBackgroundResource(R.drawable.xingqi);
            shijia.setBackgroundResource(R.drawable.xingqis);
            qjlx="事假";
            bingzheng_layout.setVisibility(View.GONE);
        });
        ganmao = findViewById(R.id.ganmao);
        fashao = findViewById(R.id.fashao);
        fuxie = findViewById(R.id.fuxie);
        shuidou = findViewById(R.id.shuidou);
        saixy = findViewById(R.id.saixianyan);
        shuzukou = findViewById(R.id.shouzukou);
        qita = findViewById(R.id.qita);
        // init must run here, after every view it writes (dates, duration, remark, type buttons,
        // checkboxes) has been found.
        init();



        send = findViewById(R.id.qj_send);
        // Rebuilds the symptoms, then checks in order: period, both dates for "多天", type, symptoms
        // for sick leave, then duration. The first failed check shows a toast and stops. After
        // that a loading dialog is shown, and the request callbacks dismiss it.
        send.setOnClickListener(v-> {
            // 每次提交重新拼接病症，避免重复点击时累加
            bingzheng=null;
            // Checked boxes are appended in this fixed order, separated by commas with no trailing
            // comma. For example, ganmao and fuxie checked give "感冒,腹泻". With none checked,
            // bingzheng stays null.
            if(ganmao.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="感冒";
                }else{
                    bingzheng=bingzheng+","+"感冒";
                }
            }
            if(fashao.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="发烧";
                }else{
                    bingzheng=bingzheng+","+"发烧";
                }
            }
            if(fuxie.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="腹泻";
                }else{
                    bingzheng=bingzheng+","+"腹泻";
                }
            }
            if(shuidou.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="水痘";
                }else{
                    bingzheng=bingzheng+","+"水痘";
                }
            }
            if(saixy.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="腮腺炎";
                }else{
                    bingzheng=bingzheng+","+"腮腺炎";
                }
            }
            if(shuzukou.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="手足口";
                }else{
                    bingzheng=bingzheng+","+"手足口";
                }
            }
            if(qita.isChecked()){
                if(TextUtils.isEmpty(bingzheng)){
                    bingzheng="其它";
                }else{
                    bingzheng=bingzheng+","+"其它";
                }
            }
            if(TextUtils.isEmpty(qjsj)){
                Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("请选择请假时间");
                toast.show();
                return;
            }
            if(qjsj.equals("多天")){
                // The multi-day check looks at the displayed texts, not at s_date or e_date.
                if(TextUtils.isEmpty(kssj.getText())){
                    Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("请输入开始时间");
                    toast.show();
                    return;
                }
                if(TextUtils.isEmpty(jssj.getText())){
                    Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("请输入结束时间");
                    toast.show();
                    return;
                }
            }
            if(TextUtils.isEmpty(qjlx)){
                Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("请选择请假类型");
                toast.show();
                return;
            }
            if(qjlx.equals("病假")){
                if(TextUtils.isEmpty(bingzheng)){
                    Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("请选择病症");
                    toast.show();
                    return;
                }
            }
            // qj_sc is empty after a failed getsc, or after switching into "多天" until a new
            // duration arrives.
            if(TextUtils.isEmpty(qj_sc)){
                Toast toast = Toast.makeText(EditqjActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("获取请假时长失败，请重新输入请假日期");
                toast.show();
                return;
            }

            // A new dialog is made on each submit. The callbacks in uppic, send and send1 dismiss
            // whichever instance this field holds.
            loadingDialog = new LoadingDialog1(EditqjActivity.this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            // Only onActivityResult fills imgurl. With no new pick, the update goes out at once
            // with the existing paths; otherwise the upload runs first.
            if(TextUtils.isEmpty(imgurl)){
                send();
            }else{
                uppic();
            }
        });
        // Record images become grid items with no compress path, which is what makes uppic and
        // send treat them as stored paths instead of files to upload.
        for(int i=0;i<qingjia.getImg().length;i++){
            LocalMedia localMedia=new LocalMedia(qingjia.getImg()[i],0,PictureConfig.TYPE_VIDEO,"image/jpeg");
            selectList.add(localMedia);
        }
        recyclerView = findViewById(R.id.recycler);
        // Hides the keyboard when the grid is touched. Returning false lets the grid and its items
        // still handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager2.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
                return false;
            }});
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter is given this list object. onActivityResult replaces the field, so it must
        // call setList again for the grid to show the new list.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a preview that fits the item's MIME type. For images, the whole list is
                // passed with the tapped position as the start. The size check guards against an
                // empty list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            //视频
                            PictureSelector.create(EditqjActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(EditqjActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            //图片
                            PictureSelector.create(EditqjActivity.this)
                                    .themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });




    }
    /**
     * Any insertion containing a character the pattern matches is rejected as a whole, even a
     * pasted sentence with only one such character: a toast is shown and "" replaces it. Returning
     * null keeps the input as typed.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter=new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(EditqjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters installs this array in place of any filters already on the field, such as a
        // length limit from the layout.
        editText.setFilters(new InputFilter[]{filter});
    }
    /**
     * Copies the record into the form. The mode is set to "多天", and s_date and e_date take the
     * record's start and end strings for later splitting. The stored duration is reused, so a
     * submit with unchanged dates needs no new getsc. A type other than the two known labels
     * leaves qjlx null, so submit asks for a type. Symptom entries are matched against the seven
     * labels, and unknown ones are ignored.
     */
    private void init(){
        s_date=qingjia.getStart();
        e_date=qingjia.getEnd();
        qjsj="多天";
        qj_sc=qingjia.getShichang();
        kssj.setText(qingjia.getStart());
        jssj.setText(qingjia.getEnd());
        qjsc.setText(qingjia.getShichang());
        beizhu.setText(qingjia.getBeizhu());
        if(qingjia.getType().equals("事假")){
            shijia.setBackgroundResource(R.drawable.xingqis);
            qjlx="事假";
        }else if(qingjia.getType().equals("病假")){
            qjlx="病假";
            bingjia.setBackgroundResource(R.drawable.xingqis);
            bingzheng_layout.setVisibility(View.VISIBLE);
            for(int i=0;i<qingjia.getZhengzhuang().size();i++){
                if(qingjia.getZhengzhuang().get(i).equals("感冒")){
                    ganmao.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("发烧")){
                    fashao.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("腹泻")){
                    fuxie.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("水痘")){
                    shuidou.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("手足口")){
                    shuzukou.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("腮腺炎")){
                    saixy.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("其它")){
                    qita.setChecked(true);
                }
            }
        }

    }
    /**
     * On each touch-down, hides the keyboard when the focused view is an EditText and the touch
     * falls outside it. The event is then dispatched as usual, so the touched view still receives
     * it.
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
     * 判断点击
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, as from a detached view, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Uploads newly picked pictures, then posts the update through send1. Items without a compress
     * path stay in scimgurl as stored paths, and items with one become "file" parts of a multipart
     * body. On a "success" status, the returned data.urls are appended after the kept paths. Any
     * other status, a parse error or a network error shows a toast, dismisses the dialog and
     * leaves the page open.
     */
    private void uppic(){
        scimgurl="";
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/upload");
        // The token comes from preferences, with "1" as the default when none is stored. getsc,
        // send and send1 use the same header.
        params.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        List<KeyValue> params2=new ArrayList<>();
        for(int i=0;i<selectList.size();i++){
            if(TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                scimgurl=scimgurl+selectList.get(i).getPath()+",";
            }else{
                params2.add(new KeyValue("file",new File(selectList.get(i).getCompressPath())));
            }
        }
        params.setRequestBody(new MultipartBody(params2,"UTF-8"));
        params.setMultipart(true);
        // Connect timeout of 120000 ms, that is two minutes, for the multipart upload.
        params.setConnectTimeout(120000);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Log.e("请假上传图片",s);
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.getString("status").equals("success")){
                                JSONObject jsonObject1= (JSONObject) jsonObject.get("data");
                                JSONArray jsonArray=(JSONArray) jsonObject1.get("urls");
                                for(int i=0;i<jsonArray.length();i++){
                                    scimgurl=scimgurl+jsonArray.get(i).toString()+",";
                                }
                                send1();
                            }else{
                                Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                                toast.setText("图片上传失败");
                                toast.show();
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                            toast.setText("图片上传失败");
                            toast.show();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Log.e("请假上传图片",throwable.toString());
                        Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
    /**
     * Formats with the device's default time zone and locale. It gives the start and end date for
     * the morning, afternoon and today modes.
     */
    private String getdate(Date date){
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    /**
     * Asks the server for the duration of the current period and stores it in qj_sc and the qjsc
     * view. The morning, afternoon and today modes send today's date as both start and end, with
     * fixed half-day labels. "多天" sends the parts of s_date and e_date.
     */
    final void getsc(){
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://api.example:8088/api/qj/shichang");
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        if(qjsj.equals("上午")){
                params.addParameter("start", getdate(new Date()));
                params.addParameter("end", getdate(new Date()));
                params.addParameter("sdStart", "上午");
                params.addParameter("sdEnd", "上午");
        }else if(qjsj.equals("下午")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "下午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("今天")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("多天")) {
            // For a value "D H", D goes to start or end and H to sdStart or sdEnd. A value without
            // a space would make index 1 out of range.
            String[] strings =s_date.split(" ");
            String[] strings2 =e_date.split(" ");
            Log.e("添加请假kaishi",strings[0]);
            params.addParameter("start", strings[0]);
            params.addParameter("end", strings2[0]);
            params.addParameter("sdStart", strings[1]);
            params.addParameter("sdEnd", strings2[1]);
        }
        // The user id comes from the "sid" preference, defaulting to 0.
        params.addParameter("userid", sharedPreferences.getParam("sid", 0));
        params.addParameter("jobtitle","学生");


        // On "success", data is the duration string. Otherwise the server's data.errMsg is shown
        // and qj_sc is cleared. A parse failure is only logged and leaves qj_sc as it was, while a
        // network error clears it and shows a toast.
        org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("学生请假编辑",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        qj_sc=jsonObject.getString("data");
                        qjsc.setText(qj_sc);
                    }else{
                        JSONObject jsonObject1=(JSONObject)jsonObject.get("data");
                        String errmsg=jsonObject1.getString("errMsg");
                        Toast toast = Toast.makeText(EditqjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(errmsg);
                        toast.show();
                        qj_sc=null;
                        qjsc.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                qj_sc=null;
                qjsc.setText("");
                Toast toast = Toast.makeText(EditqjActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("获取请假时长失败，请重新输入请假日期");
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
     * Posts the update when no new pictures were picked. It rebuilds scimgurl from the items
     * without a compress path, which are the paths loaded from the record. The date parameters
     * follow the same four cases as getsc. A success, a non-success status or a network error each
     * set result 88 and finish; only a parse error keeps the page open.
     */
    private void send(){
        scimgurl="";
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/update");
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("qjid",qingjia.getQjid());
        params.addParameter("type",qjlx);
        // Every update sends status 0.
        params.addParameter("status",0);
        if(qjsj.equals("上午")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "上午");
        }else if(qjsj.equals("下午")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "下午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("今天")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("多天")) {
            String[] strings =s_date.split(" ");
            String[] strings2 =e_date.split(" ");
            Log.e("添加请假kaishi",strings[0]);
            params.addParameter("start", strings[0]);
            params.addParameter("end", strings2[0]);
            params.addParameter("sdStart", strings[1]);
            params.addParameter("sdEnd", strings2[1]);
        }
        params.addParameter("shichang", qj_sc);

        params.addParameter("zhengzhuang",bingzheng);
        params.addParameter("beizhu",beizhu.getText());
        params.addParameter("jobtitle","学生");
        for(int i=0;i<selectList.size();i++){
            if(TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                scimgurl=scimgurl+selectList.get(i).getPath()+",";
            }
        }
        params.addParameter("img",scimgurl);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        loadingDialog.dismiss();
                        Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                        setResult(88, intent);
                        EditqjActivity.this.finish();
                    }else{
                        loadingDialog.dismiss();
                        Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                        setResult(88, intent);
                        EditqjActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("添加请假错误",throwable.toString());
                loadingDialog.dismiss();
                Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("提交失败");
                toast.show();
                Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                setResult(88, intent);
                EditqjActivity.this.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Same request as send, except that it sends the scimgurl built by uppic, with kept paths
     * first and uploaded URLs after. It is only called from uppic's success branch.
     */
    private void send1(){
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/update");
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("qjid",qingjia.getQjid());
        params.addParameter("type",qjlx);
        params.addParameter("status",0);
        if(qjsj.equals("上午")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "上午");
        }else if(qjsj.equals("下午")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "下午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("今天")){
            params.addParameter("start", getdate(new Date()));
            params.addParameter("end", getdate(new Date()));
            params.addParameter("sdStart", "上午");
            params.addParameter("sdEnd", "下午");
        }else if(qjsj.equals("多天")) {
            String[] strings =s_date.split(" ");
            String[] strings2 =e_date.split(" ");
            Log.e("添加请假kaishi",strings[0]);
            params.addParameter("start", strings[0]);
            params.addParameter("end", strings2[0]);
            params.addParameter("sdStart", strings[1]);
            params.addParameter("sdEnd", strings2[1]);
        }

        params.addParameter("shichang", qj_sc);

        params.addParameter("beizhu",beizhu.getText());
        params.addParameter("zhengzhuang",bingzheng);
        params.addParameter("jobtitle","学生");
        params.addParameter("img",scimgurl);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加请假",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        // The same code 88 and intent are returned here and in the failure
                        // branches below.
                        Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                        setResult(88, intent);
                        loadingDialog.dismiss();
                        EditqjActivity.this.finish();
                    }else{
                        loadingDialog.dismiss();
                        Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                        Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                        setResult(88, intent);
                        EditqjActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("添加请假错误",throwable.toString());
                loadingDialog.dismiss();
                Toast toast= Toast.makeText(EditqjActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("提交失败");
                toast.show();
                Intent intent = new Intent(EditqjActivity.this, QjxqActivity.class);
                setResult(88, intent);
                EditqjActivity.this.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles only a successful result for CHOOSE_REQUEST; other request codes and cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    Log.e("图片长度",""+selectList.size());
                    // Reset first, so a second pick does not add onto the Base64 text of an
                    // earlier one.
                    imgurl="";
                    for(int i=0;i<selectList.size();i++){
                        try {
                            // An item whose encoding throws is skipped. If every item fails,
                            // imgurl stays empty and submit takes the send path.
                            imgurl=imgurl+FileUtils2.encodeBase64File(selectList.get(i).getCompressPath())+",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter still holds the old list object, so it must be given the new one
                    // before the refresh.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
