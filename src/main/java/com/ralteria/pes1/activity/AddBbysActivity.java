/*
 * Builds and submits a meal plan for one chosen day, made of up to five meal slots, a date and up
 * to nine photos. Each slot is an AutoLabelUI whose last label has empty text and opens a dialog
 * that inserts a dish label before it. The date dialog fetches the days that already have entries
 * for the visible month and marks them on the calendar. Submitting runs two requests in a chain:
 * tapping add_bbsp uploads the selected images as multipart, and only a success reply calls
 * addsp(), which joins the slot labels and posts them with chooseday and the returned image value.
 * Every request takes its token and ids from AppSharedPreferences.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import static com.dou361.dialogui.DialogUIUtils.dismiss;
import static com.dou361.dialogui.DialogUIUtils.showCustomAlert;

/**
 * The handlers share state through fields: selectList feeds the image grid, the preview and the
 * upload, chooseday links the calendar dialog to addsp, and scimgurl carries the upload reply into
 * addsp.
 */
public class AddBbysActivity extends AppCompatActivity {
    ImageView back;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter1;
    /**
     * Reassigned, not mutated, in onActivityResult. The preview, the upload and the picker's
     * preselection all read this field when clicked, so they always see the latest selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set in onCreate and used by both the gallery picker and the full-screen preview, so both
     * screens share one style.
     */
    private int themeId;
    /**
     * Submit button; its click starts the upload-then-add chain.
     */
    TextView add_bbsp;
//    标签
    AutoLabelUI autoLabelUI1, autoLabelUI2, autoLabelUI3, autoLabelUI4, autoLabelUI5;
    /**
     * Written only when the user taps a day in the calendar dialog, as a zero-padded yyyy-MM-dd
     * string. addsp sends it as date, so if no day was picked the initial value is what gets
     * posted.
     */
    String chooseday = "";
    /**
     * Reassigned every time the date dialog opens; loadAddedDates marks days on whichever instance
     * is current when its response arrives.
     */
    CalendarView mCalendarView;
    /**
     * Tappable field that opens the calendar dialog and then shows the chosen date.
     */
    TextView appointmentDateView;

    /**
     * Cleared at the start of each submit and appended to on upload success, so when addsp reads
     * it, it holds only the latest upload's data.
     */
    String scimgurl = "";

    /**
     * Supplies the token, nid and uid for every request here; the second argument to getParam is
     * the value used when nothing is stored.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Every launch that goes through this method passes checkDoubleClick first, and a launch
     * judged a repeat is dropped, not queued.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Tag and uptime of the latest launch attempt, recorded for blocked attempts too.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Returns false when the same target was requested within the last 500 ms. Example: a launch
     * at uptime 10000 ms passes; a repeat at 10300 is blocked because 10000 >= 9800. The record
     * then moves to 10300, so a tap at 10600 is also blocked because 10300 >= 10100. Rapid taps
     * are refused until a gap of more than 500 ms appears.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 默认检查通过
        boolean result = true;
        String tag;
        if (intent.getComponent() != null) {
            // 以当前跳转的 Activity 作为跳转对象的检查标记
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            // 以当前隐式意图的 Action 作为跳转对象的检查标记
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action has nothing to compare, so it
            // passes and leaves the stored tag and time untouched.
            return result;
        }
        // Uses uptime, not wall-clock time, so a change to the device clock cannot shift the
        // window.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        // These two fields are updated whether or not the launch was blocked; this is what
        // stretches the window during a burst of taps.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons; the flag exists only from API 23, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_add_bbys);
        back = findViewById(R.id.tjspxq_back);
        // Leaves the screen without saving anything.
        back.setOnClickListener(v -> finish());
//        早餐标签
        autoLabelUI1 = findViewById(R.id.zaocanbq);
        // Seeds the first slot with the empty-text label that acts as its add button. The dialog
        // code keeps this label last, and addsp relies on that when it skips the final label of
        // each slot.
        autoLabelUI1.addLabeljia("",3);
        autoLabelUI1.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

            @Override
            public void onClickLabel(Label edit) {
                Log.e("便签点击", edit.getText());
                // Only the empty-text add label opens the dialog; tapping an existing dish label
                // only logs its text.
                if (edit.getText().equals("")){
                    // A fresh dialog view is inflated on each tap, so the input always starts
                    // empty.
                    View view = View.inflate(AddBbysActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = showCustomAlert(AddBbysActivity.this, view, Gravity.CENTER,
                            true, true).show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                    dialogWindow.setAttributes(p);     //设置生效
                    TextView title = view.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    EditText cdming = view.findViewById(R.id.cdming);
                    view.findViewById(R.id.btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On non-empty input the add label is removed, the dish is
                                    // appended, and the add label is re-added so it stays last.
                                    // Empty input leaves the labels as they are and keeps the
                                    // dialog open behind a toast.
                                    if (!TextUtils.isEmpty(cdming.getText())){
                                        autoLabelUI1.removeLabel("");
                                        autoLabelUI1.addLabel(cdming.getText().toString(),2, 0);
                                        autoLabelUI1.addLabeljia("",3);
                                        dismiss(dialog);
                                    }else {
                                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("请输入菜肴名称");
                                        toast.show();
                                    }

                                }
                            });
                    view.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the dialog with no change to the labels.
                                    dismiss(dialog);
                                }
                            });
                }
            }


        });
//        早点标签
        autoLabelUI2 = findViewById(R.id.zaodianbq);
        // Same add-label setup and dialog flow as the first slot; addsp posts this slot's dishes
        // under the 早点: key.
        autoLabelUI2.addLabeljia("",3);
        autoLabelUI2.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

            @Override
            public void onClickLabel(Label edit) {
                Log.e("便签点击", edit.getText());
                if (edit.getText().equals("")){
                    View view = View.inflate(AddBbysActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = showCustomAlert(AddBbysActivity.this, view, Gravity.CENTER,
                            true, true).show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                    dialogWindow.setAttributes(p);     //设置生效
                    TextView title = view.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    EditText cdming = view.findViewById(R.id.cdming);
                    view.findViewById(R.id.btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(cdming.getText())){
                                        autoLabelUI2.removeLabel("");
                                        autoLabelUI2.addLabel(cdming.getText().toString(),2, 0);
                                        autoLabelUI2.addLabeljia("",3);
                                        dismiss(dialog);
                                    }else {
                                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("请输入菜肴名称");
                                        toast.show();
                                    }

                                }
                            });
                    view.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss(dialog);
                                }
                            });
                }
            }


        });
//        午餐标签
        autoLabelUI3 = findViewById(R.id.wucanbq);
        // Same flow again; addsp posts these dishes under the 午餐: key.
        autoLabelUI3.addLabeljia("",3);
        autoLabelUI3.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

            @Override
            public void onClickLabel(Label edit) {
                Log.e("便签点击", edit.getText());
                if (edit.getText().equals("")){
                    View view = View.inflate(AddBbysActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = showCustomAlert(AddBbysActivity.this, view, Gravity.CENTER,
                            true, true).show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                    dialogWindow.setAttributes(p);     //设置生效
                    TextView title = view.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    EditText cdming = view.findViewById(R.id.cdming);
                    view.findViewById(R.id.btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(cdming.getText())){
                                        autoLabelUI3.removeLabel("");
                                        autoLabelUI3.addLabel(cdming.getText().toString(),2, 0);
                                        autoLabelUI3.addLabeljia("",3);
                                        dismiss(dialog);
                                    }else {
                                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("请输入菜肴名称");
                                        toast.show();
                                    }

                                }
                            });
                    view.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss(dialog);
                                }
                            });
                }
            }


        });
//        午点标签
        autoLabelUI4 = findViewById(R.id.wudianbq);
        // Same flow again; addsp posts these dishes under the 午点: key.
        autoLabelUI4.addLabeljia("",3);
        autoLabelUI4.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

            @Override
            public void onClickLabel(Label edit) {
                Log.e("便签点击", edit.getText());
                if (edit.getText().equals("")){
                    View view = View.inflate(AddBbysActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = showCustomAlert(AddBbysActivity.this, view, Gravity.CENTER,
                            true, true).show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                    dialogWindow.setAttributes(p);     //设置生效
                    TextView title = view.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    EditText cdming = view.findViewById(R.id.cdming);
                    view.findViewById(R.id.btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(cdming.getText())){
                                        autoLabelUI4.removeLabel("");
                                        autoLabelUI4.addLabel(cdming.getText().toString(),2, 0);
                                        autoLabelUI4.addLabeljia("",3);
                                        dismiss(dialog);
                                    }else {
                                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("请输入菜肴名称");
                                        toast.show();
                                    }

                                }
                            });
                    view.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss(dialog);
                                }
                            });
                }
            }


        });
//        晚餐标签
        autoLabelUI5 = findViewById(R.id.wancanbq);
        // Same flow again; addsp posts these dishes under the 晚餐: key.
        autoLabelUI5.addLabeljia("",3);
        autoLabelUI5.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

            @Override
            public void onClickLabel(Label edit) {
                Log.e("便签点击", edit.getText());
                if (edit.getText().equals("")){
                    View view = View.inflate(AddBbysActivity.this, R.layout.custom_dialog_layout2, null);
                    Dialog dialog = showCustomAlert(AddBbysActivity.this, view, Gravity.CENTER,
                            true, true).show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                    dialogWindow.setAttributes(p);     //设置生效
                    TextView title = view.findViewById(R.id.dialogui_tv_title);
                    title.setText("添加菜肴");
                    EditText cdming = view.findViewById(R.id.cdming);
                    view.findViewById(R.id.btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(cdming.getText())){
                                        autoLabelUI5.removeLabel("");
                                        autoLabelUI5.addLabel(cdming.getText().toString(),2, 0);
                                        autoLabelUI5.addLabeljia("",3);
                                        dismiss(dialog);
                                    }else {
                                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("请输入菜肴名称");
                                        toast.show();
                                    }

                                }
                            });
                    view.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss(dialog);
                                }
                            });
                }
            }


        });
//日历
        appointmentDateView = findViewById(R.id.yyrq);
        // Opens the calendar dialog. Tapping a day fills chooseday and this field, and every month
        // displayed triggers loadAddedDates so that days with existing entries get marked.
        appointmentDateView.setOnClickListener(v -> {
            View contentView = View.inflate(AddBbysActivity.this, R.layout.item_rili, null);
            Dialog dialog = showCustomAlert(AddBbysActivity.this, contentView, Gravity.CENTER_HORIZONTAL,
                    true, true).show();
            Window dialogWindow = dialog.getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
            dialogWindow.setAttributes(p);     //设置生效
            final TextView mTextMonthDay = contentView.findViewById(R.id.tv_month_day1);
            TextView titleview = contentView.findViewById(R.id.biaoti);
            titleview.setText("请选择日期");
            final TextView mTextYear = contentView.findViewById(R.id.tv_current_day1);
            mCalendarView = contentView.findViewById(R.id.calendarView1);
            // The header month is shown without zero padding, e.g. month 3 as 3月.
            mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth()+"月");
            mTextYear.setText(String.valueOf(mCalendarView.getCurDay()));
            // Tapping the day number scrolls the calendar back to today.
            mTextYear.setOnClickListener(v1 -> {
                mCalendarView.scrollToCurrent();
            });
            // The first month shown is loaded here directly; months reached later are loaded by
            // the month change listener set below.
            loadAddedDates(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
            mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Only selections reported with isClick true are handled; any other selection
                    // leaves the dialog open and chooseday unchanged.
                    if (isClick){
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String month = "";
                        String day = "";
                        // Pads month and day by hand to get the yyyy-MM-dd shape; month 3 and day
                        // 7 become 03 and 07.
                        if (calendar.getMonth()<10){
                            month = "0"+calendar.getMonth();
                        }else {
                            month = calendar.getMonth()+"";
                        }if (calendar.getDay()<10){
                            day = "0"+calendar.getDay();
                        }else {
                            day = calendar.getDay()+"";
                        }
                        String dateTime = calendar.getYear()+"-"+month+"-"+day;

                        appointmentDateView.setText(dateTime);
                        chooseday = dateTime;
                        // Closing the dialog here means one tap both records the date and returns
                        // to the form.
                        dialog.dismiss();
                    }
                }
            });
            mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    mTextMonthDay.setText(year + "年" + month+"月");
                    // The month arrives unpadded, so month 3 is requested as year-3, unlike the
                    // padded date that submit sends.
                    loadAddedDates(year + "-" + month);
                }
            });
        });

        //图片
        recyclerView = findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Hides the soft keyboard on any touch of the grid. Returning false leaves the touch
        // unconsumed, so scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager i = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                i.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // onAddPicClickListener is set by a field initializer, so it already exists when onCreate
        // passes it here.
        adapter1 = new GridImageAdapter(AddBbysActivity.this, onAddPicClickListener);
        //适配器设置数据
        adapter1.setList(selectList);
        // Same limit of 9 as the picker's maxSelectNum.
        adapter1.setSelectMax(9);
        recyclerView.setAdapter(adapter1);
        //Item 点击 预览
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, the same list the adapter displays; the size check
                // skips the lookup when nothing is selected.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Picks a preview by media kind; the picker offers images only, so the image
                    // branch is the one normally taken.
                    switch (PictureMimeType.getMimeType(media.getMimeType())) {
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(AddBbysActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(AddBbysActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // Full-screen preview starting at the tapped image, with the shared
                            // theme and downloading turned off.
                            PictureSelector.create(AddBbysActivity.this)
                                    .themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        add_bbsp = findViewById(R.id.add_bbsp);
        add_bbsp.setOnClickListener(v -> {
            // Cleared before each upload so a second submit does not carry the previous reply.
            scimgurl = "";
                RequestParams params = new RequestParams("http://app.example:8088/api/bbys/upload");
                Log.e("返回图片长度", selectList.size() + "==");
                // Builds one file part per selected image, all under the field name file. Each
                // item's compressed file is used when its compressPath is non-empty, otherwise its
                // original path. With no images the list is empty and the request is still sent.
                List<KeyValue> list = new ArrayList<KeyValue>();
                for (int i = 0; i < selectList.size(); i ++) {
                    if (TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                        list.add(new KeyValue("file", new File(selectList.get(i).getPath())));
                    }else {
                        list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
                    }

                }
                params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                params.setRequestBody(new MultipartBody(list, "UTF-8"));
                params.setMultipart(true);
                // 120 * 1000 = 120000 ms, a two-minute connect timeout.
                params.setConnectTimeout(120 * 1000);
                // addsp is reached only from this success branch, so the meal plan is never posted
                // unless the upload reply reports success.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("11111111111111111111111",result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply whose status is not success shows a toast. A body that is
                            // not JSON, or has no status, only logs the JSONException and shows
                            // nothing.
                            if (jsonObject.getString("status").equals("success")) {
                                // data is read as a string and appended to the just-cleared
                                // scimgurl, which addsp then sends as imgs.
                                scimgurl += jsonObject.getString("data");
                                addsp();
                            }else {
                                Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                toast.setText("添加失败");
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("22222222222222222222222",ex.toString());
                        Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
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
    }
    /**
     * Requests the days that already have entries for a year-month string such as year-3, and
     * marks each one on mCalendarView with the text 已有. The color of each mark depends on how
     * DateUtil.comparetoTime compares today with that day.
     */
    final void loadAddedDates(String date) {
        RequestParams params = new RequestParams("http://app.example:8088/api/bbys/getAddDates");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        org.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Map<String, Calendar> map = new HashMap<>();
                        // Each returned date string is split into year, month and day ints because
                        // the scheme calendar takes them separately.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int y = 0;
                            int m = 0;
                            int d = 0;
                            // Fully qualified so it does not clash with the imported calendar-view
                            // Calendar; its months are 0-based, hence the + 1 below.
                            java.util.Calendar cal =  java.util.Calendar.getInstance();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date dt = dateFormat.parse((String) jsonArray.get(i));
                                cal.setTime(dt);
                                y = cal.get(java.util.Calendar.YEAR);
                                m = cal.get(java.util.Calendar.MONTH) + 1;
                                d = cal.get(java.util.Calendar.DAY_OF_MONTH);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Rebuilds a padded yyyy-MM-dd string, e.g. y, 3 and 7 give y-03-07,
                            // the same shape that dateFormat gives today's date for the
                            // comparison.
                            String time = y + "-" + (m < 10 ? "0" + m : m + "") + "-" + (d < 10 ? "0" + d : d + "");
                            // Stays empty if the comparison throws, which sends the flow to the
                            // else branch.
                            String retime = "";
                            try {
                                retime = DateUtil.comparetoTime(dateFormat.format(new Date()) , time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The exact string true selects the first color and anything else the
                            // second; both marks carry the text 已有.
                            if (retime.equals("true")){
                                map.put(getSchemeCalendar(y, m, d, Color.parseColor("#34C759"), "已有").toString(),
                                        getSchemeCalendar(y, m, d, Color.parseColor("#34C759"), "已有"));
                            }else {
                                map.put(getSchemeCalendar(y, m, d, Color.parseColor("#8D7A71"), "已有").toString(),
                                        getSchemeCalendar(y, m, d, Color.parseColor("#8D7A71"), "已有"));
                            }

                            // Inside the loop, so the map built so far is handed over after each
                            // item and the last call holds every returned day. With an empty data
                            // array this call never runs.
                            mCalendarView.setSchemeDate(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, and the calendar is left as it is.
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
//    添加食谱
   final void addsp(){
       // Called only after a successful image upload, and it reads chooseday and scimgurl as they
       // stand at that moment.
       RequestParams params = new RequestParams("http://app.example:8088/api/bbys/add");
       params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                String time = chooseday;
                String scaocan = "";
                List<Bbsp.ContentBean> list = new ArrayList<>();
                // Joins each slot's label texts with commas and stops before the final label, the
                // empty-text add label kept last by the dialog code. Example: labels 粥, 蛋 and the
                // add label give 粥,蛋. A slot holding only its add label runs zero iterations and
                // stays empty.
                for (int i = 0; i < autoLabelUI1.getLabels().size() - 1; i++) {
                    if (TextUtils.isEmpty(scaocan)){
                        scaocan = autoLabelUI1.getLabels().get(i).getText();
                    }else {
                        scaocan += ","+autoLabelUI1.getLabels().get(i).getText();
                    }
                }
                String scaodian = "";
                // Same join for the second slot.
                for (int i = 0; i < autoLabelUI2.getLabels().size() - 1; i++) {
                    if (TextUtils.isEmpty(scaodian)){
                        scaodian = autoLabelUI2.getLabels().get(i).getText();
                    }else {
                        scaodian += ","+autoLabelUI2.getLabels().get(i).getText();
                    }
                }
                String wucan = "";
                // Same join for the third slot.
                for (int i = 0; i < autoLabelUI3.getLabels().size() - 1; i++) {
                    if (TextUtils.isEmpty(wucan)){
                        wucan = autoLabelUI3.getLabels().get(i).getText();
                    }else {
                        wucan += ","+autoLabelUI3.getLabels().get(i).getText();
                    }
                }
                String wudian = "";
                // Same join for the fourth slot.
                for (int i = 0; i < autoLabelUI4.getLabels().size() - 1; i++) {
                    if (TextUtils.isEmpty(wudian)){
                        wudian = autoLabelUI4.getLabels().get(i).getText();
                    }else {
                        wudian += ","+autoLabelUI4.getLabels().get(i).getText();
                    }
                }
                String wancan = "";
                // Same join for the fifth slot.
                for (int i = 0; i < autoLabelUI5.getLabels().size() - 1; i++) {
                    if (TextUtils.isEmpty(wancan)){
                        wancan = autoLabelUI5.getLabels().get(i).getText();
                    }else {
                        wancan += ","+autoLabelUI5.getLabels().get(i).getText();
                    }
                }
                // Only non-empty slots become ContentBean entries. They are added in a fixed
                // order, first slot to fifth, each under its own key such as 早餐:, so the array
                // holds zero to five items.
                if (!TextUtils.isEmpty(scaocan)){
                    Bbsp.ContentBean bean1 = new Bbsp.ContentBean("早餐:", scaocan);
                    list.add(bean1);
                }
                if (!TextUtils.isEmpty(scaodian)){
                    Bbsp.ContentBean bean2 = new Bbsp.ContentBean("早点:", scaodian);
                    list.add(bean2);
                }
                if (!TextUtils.isEmpty(wucan)){
                    Bbsp.ContentBean bean3 = new Bbsp.ContentBean("午餐:", wucan);
                    list.add(bean3);
                }
                if (!TextUtils.isEmpty(wudian)){
                    Bbsp.ContentBean bean4 = new Bbsp.ContentBean("午点:", wudian);
                    list.add(bean4);
                }
                if (!TextUtils.isEmpty(wancan)){
                    Bbsp.ContentBean bean5 = new Bbsp.ContentBean("晚餐:", wancan);
                    list.add(bean5);
                }
                Gson gson = new Gson();
                // When every slot is empty the user gets a toast and nothing is posted, even
                // though the image upload that led here has already completed.
                if (list.size() == 0){
                    Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("食谱内容不能为空");
                    toast.show();
                } else {
                    // Gson turns the list into a JSON array string, sent as the content parameter.
                    String content = gson.toJson(list);
                    // nid and uid come from preferences and fall back to 0; uid is sent under the
                    // name hid.
                    params.addParameter("nid",sharedPreferences.getParam("nid", 0));
                    params.addParameter("date",time);
                    params.addParameter("imgs",scimgurl);
                    params.addParameter("content",content);
                    params.addParameter("hid", sharedPreferences.getParam("uid",0));
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("添加宝贝食谱",result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("status").equals("success")){
                                    // Success closes the screen without setting a result for the
                                    // caller.
                                    finish();
                                }else {
                                    Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("添加失败");
                                    toast.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("添加宝贝食谱错误",ex.toString());
                            Toast toast = Toast.makeText(AddBbysActivity.this, "", Toast.LENGTH_SHORT);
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


    }
    /**
     * Sets the color and text pair twice on the new day: once as its single scheme and once as an
     * added Scheme entry.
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
    //选择图片
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for images only, up to 9, with the camera and compression turned on.
        // Because selectList is passed as the preselection, the result replaces the whole
        // selection instead of adding to it. The result comes back to onActivityResult under
        // CHOOSE_REQUEST.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddBbysActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWithVideoImage(false)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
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
    /**
     * Only RESULT_OK with CHOOSE_REQUEST changes anything; cancelling the picker keeps the
     * previous selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the field with the picker's list; the upload later prefers each
                    // item's compressPath when it is non-empty.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度", selectList.size()+"");
                    // The adapter still holds the list reference given in onCreate, so it must be
                    // handed the new list before being refreshed.
                    adapter1.setList(selectList);
                    adapter1.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
