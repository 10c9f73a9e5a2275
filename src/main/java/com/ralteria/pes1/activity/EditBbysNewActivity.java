/*
 * Edits one existing meal-plan entry, passed in as a Bbsp extra, across five meal slots, a date
 * and a set of pictures, then saves it with two chained HTTP posts. onCreate fills five label
 * groups from the entry's content and seeds selectList from its image paths. It also wires a date
 * dialog whose calendar marks come from getrlbj for each month shown. Tapping edit_sp uploads the
 * newly picked compressed pictures; that request's success callback appends the server's returned
 * data to scimgurl and calls addsp. addsp joins each group's labels into comma-separated text and
 * posts the update. The callbacks share selectList, scimgurl, chooseday and mCalendarView.
 */
package com.ralteria.pes1.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.bean.Bbsp;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.tag.AutoLabelUI;
import com.ralteria.pes1.tag.Label;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

//编辑宝贝食谱
public class EditBbysNewActivity extends AppCompatActivity {
    ImageView back;
    /**
     * One label group per meal slot, in the order "早餐:", "早点:", "午餐:", "午点:", "晚餐:". Each group is
     * filled from matching content entries in onCreate and read back in addsp. Each group keeps a
     * blank-text label as its last element, which acts as the add button.
     */
    AutoLabelUI autoLabelUI1;
    AutoLabelUI autoLabelUI2;
    AutoLabelUI autoLabelUI3;
    AutoLabelUI autoLabelUI4;
    AutoLabelUI autoLabelUI5;
    /**
     * Save trigger: its click handler first uploads pictures, and only a successful upload leads
     * on to addsp.
     */
    TextView edit_sp;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private RecyclerView recyclerView;
    private GridImageAdapter adapter1;
    /**
     * Pictures shown in the grid. It starts with the entry's stored image paths and is replaced
     * wholesale by the picker result in onActivityResult. At save time, items with no compress
     * path contribute their path to scimgurl as text, and the rest are sent as file parts.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Picture style theme, set in onCreate and used both by the picker and by the image preview.
     */
    private int themeId;
    /**
     * The target and uptime of the last checked launch; checkDoubleClick compares against them and
     * overwrites them on every checked call.
     */
    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Launches through this overload go through checkDoubleClick first. A launch it rejects is
     * dropped without any error, so no result arrives for that request code.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target was checked less than 500 ms earlier by uptime. The
     * target is the component class name, or else the action. Intents with neither are always
     * allowed and leave the stored tag and time untouched.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        // 判断两次跳转的activity是否相同
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }
        // The stored time is refreshed even when the launch is rejected, so steady repeated taps
        // keep blocking. Example: A at 1000 ms is allowed; A at 1300 is blocked, since 1000 >=
        // 800; A at 1700 is also blocked, since 1300 >= 1200; A at 2300 is allowed, since 1700 <
        // 1800.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    TextView yyrq;
    /**
     * Reassigned each time the date dialog opens, so getrlbj's callbacks always mark the calendar
     * of the most recently opened dialog.
     */
    CalendarView mCalendarView;
    /**
     * The entry being edited. Its content seeds the label groups, its imgs seed selectList, its
     * date seeds chooseday, and its bbysid tells addsp which record to update.
     */
    Bbsp bbsp;
    /**
     * The date sent by addsp. It starts as the entry's own date and is replaced by a yyyy-MM-dd
     * string when a day is clicked in the calendar.
     */
    String chooseday = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_bbys_new);

        back = findViewById(R.id.bjbbys_back);
        back.setOnClickListener(view -> finish());

        edit_sp = findViewById(R.id.edit_sp);
        edit_sp.setOnClickListener(view -> {
            // Reset before each save so that a second tap does not carry over paths from an
            // earlier attempt.
            scimgurl = "";
            RequestParams params = new RequestParams("http://api.example:8088/api/wdcp/upload");
            Log.e("返回图片长度", selectList.size() + "==");
            List<KeyValue> bodyParams = new ArrayList<>();
            // Items without a compress path are treated as already stored and added to scimgurl as
            // text, each followed by a comma; compressed items go into the body as "file" parts.
            // Example: a kept path p1 and one new compressed picture give scimgurl "p1," plus one
            // file part. On success the returned data is appended, giving "p1," followed by that
            // data.
            for (int i = 0; i < selectList.size(); i++) {
                if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                    scimgurl = scimgurl + selectList.get(i).getPath() + ",";
                } else {
                    bodyParams.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                }
            }
            // The stored token is sent as a header, falling back to "1" when no token has been
            // saved.
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            // The body is built from whatever file parts were collected. When every item is a kept
            // path, the list is empty and the request is still posted.
            params.setRequestBody(new MultipartBody(bodyParams, "UTF-8"));
            params.setMultipart(true);
            // A two-minute connect timeout (2 × 60 × 1000 ms) allows for slow uploads of several
            // pictures.
            params.setConnectTimeout(2 * 60 * 1000);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("11111111111111111111111", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a "success" status continues to addsp, which then sees the
                        // completed scimgurl. Any other status shows a failure toast. A reply that
                        // is not valid JSON, or lacks these keys, is only printed, and the user
                        // sees nothing.
                        if (jsonObject.getString("status").equals("success")) {
                            scimgurl = scimgurl + jsonObject.getString("data");
                            addsp();
                        } else {
                            Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("添加失败");
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or server errors show the same failure toast, and the recipe update
                    // is not attempted.
                    Log.e("22222222222222222222222", ex.toString());
                    Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        });

        // The activity must be started with a "bbsp" extra, because the lines that follow
        // dereference it directly.
        Intent intent = getIntent();
        bbsp = (Bbsp) intent.getSerializableExtra("bbsp");
        chooseday = bbsp.getDate();
        autoLabelUI1 = findViewById(R.id.zaocanbq);
        // Every content entry whose canduan equals "早餐:" adds its comma-separated names as
        // separate labels of type 2, and entries with empty names are skipped. Example: "rice,egg"
        // becomes two labels. If several entries match, all their names are added in order.
        for (int i = 0; i < bbsp.getContent().size(); i++) {
            if (bbsp.getContent().get(i).getCanduan().equals("早餐:")) {
                String name = bbsp.getContent().get(i).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                } else {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        autoLabelUI1.addLabel(split[j], 2);
                    }
                }
            }
        }
        // The blank add label goes last. addsp reads labels only up to size() - 1, so it relies on
        // this label being the final element.
        autoLabelUI1.addLabeljia("", 3);
        // Only the blank add label reacts to a click; clicking a dish label just logs its text.
        autoLabelUI1.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                Log.e("便签点击", label.getText());
                //文字为空说明是加号
                if (label.getText().equals("")) {
                    View inflate = View.inflate(EditBbysNewActivity.this, R.layout.custom_dialog_layout2, null);
                    // The dialog is shown first and then resized to 85% of the display width. For
                    // example, a 1080 px wide screen gives 918 px.
                    Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER, true, true).show();
                    Window window = dialog.getWindow();/* 获取对话框窗口 */
                    Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
                    WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
                    p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
                    window.setAttributes(p);/* 将参数添加进对话框 */
                    TextView title = inflate.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    final EditText editText = inflate.findViewById(R.id.cdming);
                    View viewById = inflate.findViewById(R.id.btn_ok);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // To add a dish, the blank label is removed, the dish is appended, and
                            // the blank label is added again, so the add button stays last. An
                            // empty name keeps the dialog open and shows a prompt.
                            if (!TextUtils.isEmpty(editText.getText())) {
                                autoLabelUI1.removeLabel("");
                                autoLabelUI1.addLabel(editText.getText().toString(), 2, 0);
                                autoLabelUI1.addLabeljia("", 3);
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("请输入菜肴名称");
                                toast.show();
                            }
                        }
                    });
                    View viewById2 = inflate.findViewById(R.id.btn_cancel);
                    viewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            }
        });
        // Same fill, add-button and dialog flow as the first group, for content entries keyed
        // "早点:".
        autoLabelUI2 = findViewById(R.id.zaodianbq);
        for (int i = 0; i < bbsp.getContent().size(); i++) {
            if (bbsp.getContent().get(i).getCanduan().equals("早点:")) {
                String name = bbsp.getContent().get(i).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                } else {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        autoLabelUI2.addLabel(split[j], 2);
                    }
                }
            }
        }
        autoLabelUI2.addLabeljia("", 3);
        autoLabelUI2.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                Log.e("便签点击", label.getText());
                //文字为空说明是加号
                if (label.getText().equals("")) {
                    View inflate = View.inflate(EditBbysNewActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER, true, true).show();
                    Window window = dialog.getWindow();/* 获取对话框窗口 */
                    Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
                    WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
                    p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
                    window.setAttributes(p);/* 将参数添加进对话框 */
                    TextView title = inflate.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    final EditText editText = inflate.findViewById(R.id.cdming);
                    View viewById = inflate.findViewById(R.id.btn_ok);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(editText.getText())) {
                                autoLabelUI2.removeLabel("");
                                autoLabelUI2.addLabel(editText.getText().toString(), 2, 0);
                                autoLabelUI2.addLabeljia("", 3);
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("请输入菜肴名称");
                                toast.show();
                            }
                        }
                    });
                    View viewById2 = inflate.findViewById(R.id.btn_cancel);
                    viewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            }
        });
        // Same fill, add-button and dialog flow as the first group, for content entries keyed
        // "午餐:".
        autoLabelUI3 = findViewById(R.id.wucanbq);
        for (int i = 0; i < bbsp.getContent().size(); i++) {
            if (bbsp.getContent().get(i).getCanduan().equals("午餐:")) {
                String name = bbsp.getContent().get(i).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                } else {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        autoLabelUI3.addLabel(split[j], 2);
                    }
                }
            }
        }
        autoLabelUI3.addLabeljia("", 3);
        autoLabelUI3.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                Log.e("便签点击", label.getText());
                //文字为空说明是加号
                if (label.getText().equals("")) {
                    View inflate = View.inflate(EditBbysNewActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER, true, true).show();
                    Window window = dialog.getWindow();/* 获取对话框窗口 */
                    Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
                    WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
                    p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
                    window.setAttributes(p);/* 将参数添加进对话框 */
                    TextView title = inflate.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    final EditText editText = inflate.findViewById(R.id.cdming);
                    View viewById = inflate.findViewById(R.id.btn_ok);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(editText.getText())) {
                                autoLabelUI3.removeLabel("");
                                autoLabelUI3.addLabel(editText.getText().toString(), 2, 0);
                                autoLabelUI3.addLabeljia("", 3);
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("请输入菜肴名称");
                                toast.show();
                            }
                        }
                    });
                    View viewById2 = inflate.findViewById(R.id.btn_cancel);
                    viewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            }
        });
        // Same fill, add-button and dialog flow as the first group, for content entries keyed
        // "午点:".
        autoLabelUI4 = findViewById(R.id.wudianbq);
        for (int i = 0; i < bbsp.getContent().size(); i++) {
            if (bbsp.getContent().get(i).getCanduan().equals("午点:")) {
                String name = bbsp.getContent().get(i).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                } else {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        autoLabelUI4.addLabel(split[j], 2);
                    }
                }
            }
        }
        autoLabelUI4.addLabeljia("", 3);
        autoLabelUI4.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                Log.e("便签点击", label.getText());
                //文字为空说明是加号
                if (label.getText().equals("")) {
                    View inflate = View.inflate(EditBbysNewActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER, true, true).show();
                    Window window = dialog.getWindow();/* 获取对话框窗口 */
                    Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
                    WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
                    p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
                    window.setAttributes(p);/* 将参数添加进对话框 */
                    TextView title = inflate.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    final EditText editText = inflate.findViewById(R.id.cdming);
                    View viewById = inflate.findViewById(R.id.btn_ok);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(editText.getText())) {
                                autoLabelUI4.removeLabel("");
                                autoLabelUI4.addLabel(editText.getText().toString(), 2, 0);
                                autoLabelUI4.addLabeljia("", 3);
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("请输入菜肴名称");
                                toast.show();
                            }
                        }
                    });
                    View viewById2 = inflate.findViewById(R.id.btn_cancel);
                    viewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            }
        });
        // Same fill, add-button and dialog flow as the first group, for content entries keyed
        // "晚餐:".
        autoLabelUI5 = findViewById(R.id.wancanbq);
        for (int i = 0; i < bbsp.getContent().size(); i++) {
            if (bbsp.getContent().get(i).getCanduan().equals("晚餐:")) {
                String name = bbsp.getContent().get(i).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                } else {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        autoLabelUI5.addLabel(split[j], 2);
                    }
                }
            }
        }


        // Each group adds its add label only after its dish labels, which keeps it last from the
        // start.
        autoLabelUI5.addLabeljia("", 3);
        autoLabelUI5.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                Log.e("便签点击", label.getText());
                //文字为空说明是加号
                if (label.getText().equals("")) {
                    View inflate = View.inflate(EditBbysNewActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER, true, true).show();
                    Window window = dialog.getWindow();/* 获取对话框窗口 */
                    Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
                    WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
                    p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
                    window.setAttributes(p);/* 将参数添加进对话框 */
                    TextView title = inflate.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    final EditText editText = inflate.findViewById(R.id.cdming);
                    View viewById = inflate.findViewById(R.id.btn_ok);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(editText.getText())) {
                                autoLabelUI5.removeLabel("");
                                autoLabelUI5.addLabel(editText.getText().toString(), 2, 0);
                                autoLabelUI5.addLabeljia("", 3);
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("请输入菜肴名称");
                                toast.show();
                            }
                        }
                    });
                    View viewById2 = inflate.findViewById(R.id.btn_cancel);
                    viewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            }
        });
        // Stored image paths become LocalMedia items with mime type "image/jpeg" and no compress
        // path. The upload loop therefore sends them back as path text rather than re-uploading
        // them. When imgs is null, the grid starts empty.
        if (bbsp.getImgs() != null) {
            for (int i = 0; i < bbsp.getImgs().size(); i++) {
                selectList.add(new LocalMedia(bbsp.getImgs().get(i), 0, 2, "image/jpeg"));
            }
        }
        yyrq = findViewById(R.id.yyrq);
        // The date label first shows the entry's stored date, which matches the initial value of
        // chooseday.
        yyrq.setText(bbsp.getDate());
        // Each tap inflates a new calendar dialog and points mCalendarView at it before marks are
        // requested.
        yyrq.setOnClickListener(v -> {
            View inflate = View.inflate(EditBbysNewActivity.this, R.layout.item_rili, null);
            Dialog dialog = DialogUIUtils.showCustomAlert(EditBbysNewActivity.this, inflate, Gravity.CENTER_HORIZONTAL, true, true).show();
            Window window = dialog.getWindow();/* 获取对话框窗口 */
            Display d = window.getWindowManager().getDefaultDisplay();/* 获取手机屏幕宽度 */
            WindowManager.LayoutParams p = window.getAttributes();/* 获取对话框布局参数 */
            p.width = (int) (d.getWidth() * 0.85);/* 重设对话框的宽度的大小为屏幕宽度的85% */
            window.setAttributes(p);/* 将参数添加进对话框 */
            TextView month_day = inflate.findViewById(R.id.tv_month_day1);
            TextView biaoti = inflate.findViewById(R.id.biaoti);
            biaoti.setText("请选择日期");
            TextView tv_current_day = inflate.findViewById(R.id.tv_current_day1);
            mCalendarView = inflate.findViewById(R.id.calendarView1);
            // The header shows the current year and month, then is refreshed on every month
            // change.
            month_day.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
            tv_current_day.setText(String.valueOf(mCalendarView.getCurDay()));
            tv_current_day.setOnClickListener(v1 -> {
                mCalendarView.scrollToCurrent();
            });
            // yearMonth is not zero-padded. For example, month 3 gives "<year>-3", unlike the
            // padded yyyy-MM-dd form used for a selected day.
            String yearMonth = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth();
            getrlbj(yearMonth);
            mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Only clicked selections update the label and chooseday and close the dialog.
                    // Selections that are not clicks, such as those reported after
                    // scrollToCurrent, change nothing.
                    if (isClick) {
                        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                        int month = calendar.getMonth();
                        int day = calendar.getDay();
                        //不足10前面补0
                        String month_s = month < 10 ? ("0" + month) : ("" + month);
                        String day_s = day < 10 ? ("0" + day) : ("" + day);
                        // Example: month 3, day 7 become "03" and "07", giving "<year>-03-07".
                        // This is the same form that getrlbj builds for its mark keys.
                        String format = calendar.getYear() + "-" + month_s + "-" + day_s;
                        yyrq.setText(format);
                        chooseday = format;
                        dialog.dismiss();
                    }
                }
            });
            // Moving to another month requests the marks for that month, using the same unpadded
            // year-month form.
            mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    month_day.setText(year + "年" + month + "月");
                    String yearMonth = year + "-" + month;
                    getrlbj(yearMonth);
                }
            });
        });
        recyclerView = findViewById(R.id.recycler);

        themeId = R.style.picture_default_style;

        // A four-column grid that lists the pictures, followed by the adapter's add tile.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Touching the grid hides the soft keyboard. It returns false, so the touch still reaches
        // scrolling and the items.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });

        // The adapter is given the current selectList object and a limit of 9, matching the
        // picker's maxSelectNum. When a new list replaces selectList, it must be handed to the
        // adapter again.
        adapter1 = new GridImageAdapter(EditBbysNewActivity.this, onAddPicClickListener);
        adapter1.setList(selectList);
        adapter1.setSelectMax(9);
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview opens by media type. Images open the external preview at the tapped
                // position over the whole selectList, and other types use the library's external
                // video or audio players.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mediaType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EditBbysNewActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(EditBbysNewActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            PictureSelector.create(EditBbysNewActivity.this).themeStyle(themeId).isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the picker's request code are handled. The returned list replaces
        // the selectList field entirely and is given to the adapter, so the old list object is no
        // longer used by either.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size() + "");
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    adapter1.setList(selectList);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Opens the gallery for images only, with up to 9 picks, multiple selection and a camera
     * button. Compression is on, so new picks gain the compress path that the upload loop sends as
     * files. The current selectList is passed in as the starting selection.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PictureSelector.create(EditBbysNewActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)// 最小选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(16, 9)// 裁剪比例
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(15)// 录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * A comma-joined image string. The upload callback fills it with kept paths plus the server's
     * returned data, and addsp sends it as "imgs".
     */
    String scimgurl = "";

    /**
     * Posts the edited entry. It is called only from the upload success callback, so scimgurl
     * already holds the final image string. It builds one content item per non-empty meal slot,
     * refuses an entry with no dishes at all, and finishes the activity when the server reports
     * success.
     */
    final void addsp() {
        RequestParams params = new RequestParams("http://api.example:8088/api/bbys/update");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        List<Bbsp.ContentBean> contentBeanList = new ArrayList<>();
        String zao = "";
        // Stops at size() - 1 to skip the trailing blank add label, joining dish texts with
        // commas. Example: labels [rice, egg, ""] give "rice,egg". A group holding only the add
        // label gives "".
        for (int i = 0; i < autoLabelUI1.getLabels().size() - 1; i++) {
            if (TextUtils.isEmpty(zao)) {
                zao = autoLabelUI1.getLabels().get(i).getText();
            } else {
                zao = zao + "," + autoLabelUI1.getLabels().get(i).getText();
            }
        }
        String zaodian = "";
        for (int i = 0; i < autoLabelUI2.getLabels().size() - 1; i++) {
            if (TextUtils.isEmpty(zaodian)) {
                zaodian = autoLabelUI2.getLabels().get(i).getText();
            } else {
                zaodian = zaodian + "," + autoLabelUI2.getLabels().get(i).getText();
            }
        }
        String wu = "";
        for (int i = 0; i < autoLabelUI3.getLabels().size() - 1; i++) {
            if (TextUtils.isEmpty(wu)) {
                wu = autoLabelUI3.getLabels().get(i).getText();
            } else {
                wu = wu + "," + autoLabelUI3.getLabels().get(i).getText();
            }
        }
        String wudian = "";
        for (int i = 0; i < autoLabelUI4.getLabels().size() - 1; i++) {
            if (TextUtils.isEmpty(wudian)) {
                wudian = autoLabelUI4.getLabels().get(i).getText();
            } else {
                wudian = wudian + "," + autoLabelUI4.getLabels().get(i).getText();
            }
        }
        String wan = "";
        for (int i = 0; i < autoLabelUI5.getLabels().size() - 1; i++) {
            if (TextUtils.isEmpty(wan)) {
                wan = autoLabelUI5.getLabels().get(i).getText();
            } else {
                wan = wan + "," + autoLabelUI5.getLabels().get(i).getText();
            }
        }
        // Only non-empty slots become content items, always in the fixed slot order, each keyed
        // with the same strings that onCreate matches on.
        if (!TextUtils.isEmpty(zao)) {
            contentBeanList.add(new Bbsp.ContentBean("早餐:", zao));
        }
        if (!TextUtils.isEmpty(zaodian)) {
            contentBeanList.add(new Bbsp.ContentBean("早点:", zaodian));
        }
        if (!TextUtils.isEmpty(wu)) {
            contentBeanList.add(new Bbsp.ContentBean("午餐:", wu));
        }
        if (!TextUtils.isEmpty(wudian)) {
            contentBeanList.add(new Bbsp.ContentBean("午点:", wudian));
        }
        if (!TextUtils.isEmpty(wan)) {
            contentBeanList.add(new Bbsp.ContentBean("晚餐:", wan));
        }
        Gson gson = new Gson();
        // When every slot is empty, a toast is shown and nothing is posted. By this point the
        // pictures have already been uploaded.
        if (contentBeanList.size() == 0) {
            Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("食谱内容不能为空");
            toast.show();
            return;
        }
        // The content list is serialized with Gson into a JSON array of ContentBean objects and
        // sent as a single "content" parameter.
        String json = gson.toJson(contentBeanList);
        // nid and uid come from preferences and default to 0 when unset; uid is sent under the
        // name "hid". bbysid identifies the record being updated.
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", chooseday);
        params.addParameter("imgs", scimgurl);
        params.addParameter("content", json);
        params.addParameter("bbysid", bbsp.getBbysid());
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("编辑宝贝食谱", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On success the activity simply finishes without setting a result. Any other
                    // status shows a failure toast, and malformed JSON is only printed.
                    if (status.equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure only logs and shows a toast. The user stays on the screen and
                // can tap save again, which repeats the upload too.
                Log.e("编辑宝贝食谱错误", ex.toString());
                Toast toast = Toast.makeText(EditBbysNewActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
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

    //获取日历标记数据
    final void getrlbj(String yearMonth) {
        // Asks for the days in yearMonth that already have entries and marks them on
        // mCalendarView. The map is rebuilt from scratch on each reply. Replies arrive
        // asynchronously, so a slow reply for an earlier month can overwrite marks after the user
        // has moved on.
        RequestParams params = new RequestParams("http://api.example:8088/api/bbys/getAddDates");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", yearMonth);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // A status other than "success" leaves the calendar marks as they were.
                    if (status.equals("success")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i = 0; i < array.length(); i++) {
                            java.util.Calendar c = java.util.Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // If a date string fails to parse, year, month and day stay 0, and a
                            // mark keyed "0-00-00" is still built for it.
                            int year = 0;
                            int month = 0;
                            int day = 0;
                            try {
                                c.setTime(sdf.parse((String) array.get(i)));
                                year = c.get(java.util.Calendar.YEAR);
                                // java.util.Calendar months start at 0, so 1 is added to match the
                                // calendar view's 1-based months. Example: a parsed MONTH of 2
                                // becomes 3, written as "03".
                                month = c.get(java.util.Calendar.MONTH) + 1;
                                day = c.get(java.util.Calendar.DAY_OF_MONTH);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String month_s = month < 10 ? ("0" + month) : ("" + month);
                            String day_s = day < 10 ? ("0" + day) : ("" + day);
                            String time = year + "-" + month_s + "-" + day_s;
                            String b = "";
                            try {
                                // Today's date and the entry's date go to DateUtil.comparetoTime,
                                // and its string result picks the color. On a ParseException, b
                                // stays "", which selects the second color.
                                b = DateUtil.comparetoTime(sdf.format(new Date()), time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            //绿色 || 灰色
                            if (b.equals("true")) {
                                // The key is the toString of one scheme calendar and the value is
                                // a second, equal one. Two entries for the same day therefore
                                // collapse to one mark, with the later color winning.
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有"));
                            } else {
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有"));
                            }
                            // Called on every pass with the map built so far, so the last pass
                            // shows all marks. When the array is empty, it is never called.
                            mCalendarView.setSchemeDate(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and cancellations are ignored, so the calendar simply stays unmarked for
            // that month.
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
     * Builds a marked day for the calendar view. The color and text are set both as the day's
     * single scheme and as one added Scheme entry, so either display style of the view can use
     * them.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme(color, text));
        return calendar;
    }

}
