/*
 * Shows a week-by-week course timetable in seven day columns, Monday to Sunday, each with tags, a
 * full-text line, a short date label and a cell that can be highlighted. The displayed week is
 * anchored on currtdate, which the this-week, previous-week and next-week buttons, the pop-up
 * month calendar and a successful copy all move. Each move calls setWeekDay to write the seven
 * date labels, then getkc to fetch and draw that week's courses, and setdate to highlight one day
 * by matching against those labels. getkc sends the stored token and tid with the first and last
 * dates of the week, and it drops any response that no longer belongs to the newest request. tid
 * is read from push-notification data by initData on creation and on every new intent, and only
 * users whose stored type is 2 see the add and copy buttons.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mob.pushsdk.MobPushUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Course;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.tag.AutoLabelUI;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog3;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课程
 */
public class KeChengActivity11 extends AppCompatActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener {
    /**
     * Back arrow in the title bar; its listener only finishes this screen.
     */
    private ImageView back;
    /**
     * kecN, rqN and xqN for N from 1 to 7 form one day column, Monday first: kecN shows the day's
     * full course text or the placeholder, rqN the short date written by setWeekDay, and xqN is
     * the tappable cell whose background marks the selected day.
     */
    private TextView kec1;
    private TextView rq1;
    private LinearLayout xq1;
    private TextView kec2;
    private TextView rq2;
    private LinearLayout xq2;
    private TextView kec3;
    private TextView rq3;
    private LinearLayout xq3;
    private TextView kec4;
    private TextView rq4;
    private LinearLayout xq4;
    private TextView kec5;
    private TextView rq5;
    private LinearLayout xq5;
    private TextView kec6;
    private TextView rq6;
    private LinearLayout xq6;
    private TextView kec7;
    private TextView rq7;
    private LinearLayout xq7;
    /**
     * The this-week, previous-week and next-week buttons; a press gives the pressed one the
     * benzhous background and the other two benzhou, and a calendar pick resets all three to
     * benzhou.
     */
    private TextView benzhou;
    private TextView shangzhou;
    private TextView xiazhou;
    /**
     * Shown only for type 2; its click listener is attached inside getkc's success callback, so a
     * tap does nothing until a week has loaded at least once.
     */
    private ImageView add_kc;
    /**
     * Shown only for type 2; opens a confirmation dialog whose positive button runs copy().
     */
    private TextView fuzhi_kc;
    /**
     * Shows the selected full date; tapping it toggles the pop-up month calendar.
     */
    private TextView riqi;
    /**
     * Hidden by a calendar pick, by a second tap on riqi, and by any touch that reaches the
     * activity's own onTouchEvent.
     */
    private LinearLayout layout_bbqd;//本月日历
    /**
     * Reports user picks to onCalendarSelect and month swipes to onMonthChange; both listeners are
     * this activity, registered in onCreate.
     */
    CalendarView calendarView1;
    /**
     * Holds the "year年month月" header; written in onCreate, on each month swipe and on each pick.
     */
    private TextView mTextMonthDay;
    private TextView mTextYear;
    /**
     * Set once in onCreate to the calendar's current day number and never updated afterwards.
     */
    private TextView mTextCurrentDay;
    /**
     * Source of the "type" role value and the "token" header sent with every request.
     */
    AppSharedPreferences sharedPreferences= AppSharedPreferences.getInstance();
    /**
     * kc1 to kc7 are the tag rows for Monday to Sunday; getkc clears all seven before each
     * request, so an old week's tags vanish as soon as a new week is asked for.
     */
    private AutoLabelUI kc1;
    private AutoLabelUI kc2;
    private AutoLabelUI kc3;
    private AutoLabelUI kc4;
    private AutoLabelUI kc5;
    private AutoLabelUI kc6;
    private AutoLabelUI kc7;
    /**
     * Anchor date of the displayed week: starts as today in yyyy-MM-dd form, the previous and next
     * buttons replace it with the first entry of the week they show, this-week resets it to today,
     * and a calendar pick sets it to the picked date.
     */
    String currtdate;
    /**
     * hVScrollViewN wraps day N's column; the selected day gets shape_buju4 and the rest
     * shape_buju, always set together so only one column looks selected.
     */
    ScrollView hVScrollView1;
    ScrollView hVScrollView2;
    ScrollView hVScrollView3;
    ScrollView hVScrollView4;
    ScrollView hVScrollView5;
    ScrollView hVScrollView6;
    ScrollView hVScrollView7;

    /**
     * 记录上一次点击事件
     */
    private long mClickTime;
    /**
     * 记录上一次被点击的跳转标记
     */
    private String mActivityJumpTag;
    /**
     * 两次点击间隔不能少于500ms
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;

    /**
     * Activity.startActivity forwards to this method with request code -1, so the double-launch
     * guard also covers the add button's startActivity; an intent that fails the check is dropped
     * with no error and no result callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // checkDoubleClick also records this launch as the latest one, so it must be called
        // exactly once per launch attempt.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target was launched less than FAST_CLICK_DELAY_TIME ms ago;
     * intents with neither a component nor an action always pass and do not touch the stored tag
     * or time.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 默认检查通过
        boolean result = true;

        // An explicit intent is identified by its target class name and an implicit one by its
        // action, so two different actions or classes never block each other.
        String tag;
        if (intent.getComponent() != null) {
            // 显式跳转
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            // 隐式跳转
            tag = intent.getAction();
        } else {
            // 其他方式跳转
            return result;
        }

        // Example: same tag, last launch at uptime 10000, now 10300: 10000 >= 9800 holds, so the
        // launch is blocked; at 10600 the test becomes 10000 >= 10100, false, so it passes.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - FAST_CLICK_DELAY_TIME)) {
            result = false;
        }

        // Tag and time are updated even when the launch is rejected, so taps arriving less than
        // 500 ms apart keep being rejected until a gap of at least 500 ms occurs.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    /**
     * Sent as "tid" with every list and copy request; stays 0 until initData parses one, and keeps
     * its last value when a later parse fails.
     */
    int tid;
    /**
     * Role value read from preferences in onCreate with default 0; only 2 reveals the add and copy
     * buttons.
     */
    int type;
    /**
     * Request counter for getkc; each call takes the next value and a response is applied only if
     * it still matches, so the newest week wins.
     */
    private int kcSeq;
    /**
     * Order matters here: all views are bound and listeners set first, initData runs before the
     * first getkc so the request already carries tid, and setWeekDay runs before setdate because
     * setdate finds today's column by comparing against the date labels setWeekDay writes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Android6.0状态栏白底黑字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, hence the version check; older
            // devices keep the default status bar.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ke_cheng1);
        //返回按钮
        back = (ImageView) findViewById(R.id.kc_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pop-up calendar container; its visibility is the only state the riqi toggle and
        // onTouchEvent look at.
        layout_bbqd = (LinearLayout) findViewById(R.id.bbqd_rili);
        //复制按钮
        fuzhi_kc = (TextView) findViewById(R.id.fuzhi_kc);
        fuzhi_kc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button calls copy(); the negative button's listener is empty,
                // so cancelling just dismisses the dialog.
                new MyAlertDialog1(KeChengActivity11.this).builder()
                        .setTitle("确认复制到下一周？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copy();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        hVScrollView1=findViewById(R.id.hVScrollView1);
        hVScrollView2=findViewById(R.id.hVScrollView2);
        hVScrollView3=findViewById(R.id.hVScrollView3);
        hVScrollView4=findViewById(R.id.hVScrollView4);
        hVScrollView5=findViewById(R.id.hVScrollView5);
        hVScrollView6=findViewById(R.id.hVScrollView6);
        hVScrollView7=findViewById(R.id.hVScrollView7);
        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        kec1 = (TextView) findViewById(R.id.kec1);
        kec2 = (TextView) findViewById(R.id.kec2);
        kec3 = (TextView) findViewById(R.id.kec3);
        kec4 = (TextView) findViewById(R.id.kec4);
        kec5 = (TextView) findViewById(R.id.kec5);
        kec6 = (TextView) findViewById(R.id.kec6);
        kec7 = (TextView) findViewById(R.id.kec7);
        // This activity receives the calendar callbacks, so onCalendarSelect and onMonthChange
        // below drive week changes from the pop-up.
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        //添加课程按钮
        add_kc=(ImageView) findViewById(R.id.add_kc);
        // The cast assumes the stored "type" value is an Integer; default 0 means a user with no
        // stored type gets the hidden buttons.
        type=(int) sharedPreferences.getParam("type",0);
        if (type==2){
            add_kc.setVisibility(View.VISIBLE);
            fuzhi_kc.setVisibility(View.VISIBLE);
        }
        else {
            add_kc.setVisibility(View.GONE);
            fuzhi_kc.setVisibility(View.GONE);
        }

        //当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat()输入想要转换的时间格式
        // Today's date in yyyy-MM-dd form becomes both the initial anchor and the riqi text.
        Date date = new Date();
        currtdate = sdf.format(date);
        riqi = (TextView) findViewById(R.id.riqi);
        riqi.setText(currtdate);
        riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("31313513","531351313");
                // Second tap hides the pop-up without animation; only opening animates.
                if (layout_bbqd.getVisibility() == View.VISIBLE) {
                    layout_bbqd.setVisibility(View.GONE);
                } else {
                    layout_bbqd.setVisibility(View.VISIBLE);
                    //根布局高度宽度
                    int rootHeight = layout_bbqd.getRootView().getHeight();
                    int rootWidth = layout_bbqd.getRootView().getWidth();
                    //弹出子布局宽度
                    int view_width = layout_bbqd.getWidth();
                    //起始位置偏移为0
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0, rootHeight / 8);
                    // Offsets use integer division before becoming floats: a 1600-px-tall,
                    // 1080-px-wide root gives translationY 0 to 200 and translationX 0 to 90. Both
                    // start from 0, so every opening replays from the layout position.
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0, rootWidth / 12);
                    // The overshoot interpolator is set on the vertical animator only; the
                    // horizontal one keeps the default interpolator.
                    OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
                    float interpolation = overshootInterpolator.getInterpolation(2);
                    // Both animators run 600 ms and are started back to back, so they move
                    // together.
                    objectAnimator.setDuration(600);
                    objectAnimator.setInterpolator(overshootInterpolator);
                    objectAnimator.start();
                    objectAnimatorX.setDuration(600);
                    objectAnimatorX.start();
                }
            }
        });




        //本周
        benzhou = (TextView) findViewById(R.id.benzhou_kc);
        // Unlike the previous and next buttons, this one computes the week from the current clock,
        // not from currtdate, so it always returns to the real current week.
        benzhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two XingQiUtil calls with true and false supply the two arguments of
                // findDates; the same seven-entry list is built twice, once for the labels and
                // once for the request.
                setWeekDay(XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false)));
                getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false)));
                shangzhou.setBackgroundResource(R.drawable.benzhou);
                benzhou.setBackgroundResource(R.drawable.benzhous);
                xiazhou.setBackgroundResource(R.drawable.benzhou);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat()输入想要转换的时间格式
                Date date = new Date();
                // Resetting currtdate to today makes later previous or next presses step from the
                // current week again.
                currtdate = sdf.format(date);
                riqi.setText(currtdate);
                // Called after setWeekDay, so today's label is already in place and its column
                // gets highlighted.
                setdate(currtdate);

            }
        });
        //上周
        shangzhou = (TextView) findViewById(R.id.shangzhou_kc);
        // Steps one week back from the anchor; repeated presses keep going back because currtdate
        // moves each time.
        shangzhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from currtdate, not today, so three presses show the week three weeks
                // before the starting anchor.
                List<String> list = XingQiUtil.findDates(XingQiUtil.getLastTimeInterval(currtdate, true), XingQiUtil.getLastTimeInterval(currtdate, false));
                shangzhou.setBackgroundResource(R.drawable.benzhous);
                benzhou.setBackgroundResource(R.drawable.benzhou);
                xiazhou.setBackgroundResource(R.drawable.benzhou);
                setWeekDay(list);
                getkc(list);
                // The anchor moves only after the labels and request use the list, so the next
                // press starts from this week's first entry.
                currtdate = list.get(0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat()输入想要转换的时间格式
                Date date = new Date();
                String today = sdf.format(date);
                // Passes the real today rather than the anchor: if today falls in the shown week
                // its column is highlighted, otherwise setdate's fallback highlights Monday.
                setdate(today);
            }
        });
        //下周
        xiazhou = (TextView) findViewById(R.id.xiazhou_kc);
        // Steps one week forward from the anchor; copy() also triggers this handler after a
        // successful copy to show the target week.
        xiazhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from currtdate, so each press adds one more week.
                List<String> list = XingQiUtil.findDates(XingQiUtil.getNextTimeInterval(currtdate, true), XingQiUtil.getNextTimeInterval(currtdate, false));
                shangzhou.setBackgroundResource(R.drawable.benzhou);
                benzhou.setBackgroundResource(R.drawable.benzhou);
                xiazhou.setBackgroundResource(R.drawable.benzhous);
                setWeekDay(list);
                getkc(list);
                // Same anchor update as the previous-week handler, keeping repeated presses
                // cumulative.
                currtdate = list.get(0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat()输入想要转换的时间格式
                Date date = new Date();
                String today = sdf.format(date);
                setdate(today);
            }
        });
        //日历
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day1);
        mTextYear = (TextView) findViewById(R.id.tv_year1);
        //星期选择
        xq1 = (LinearLayout) findViewById(R.id.xq1);
        xq2 = (LinearLayout) findViewById(R.id.xq2);
        xq3 = (LinearLayout) findViewById(R.id.xq3);
        xq4 = (LinearLayout) findViewById(R.id.xq4);
        xq5 = (LinearLayout) findViewById(R.id.xq5);
        xq6 = (LinearLayout) findViewById(R.id.xq6);
        xq7 = (LinearLayout) findViewById(R.id.xq7);
        // 日期
        rq1 = (TextView) findViewById(R.id.rq1);
        rq2 = (TextView) findViewById(R.id.rq2);
        rq3 = (TextView) findViewById(R.id.rq3);
        rq4 = (TextView) findViewById(R.id.rq4);
        rq5 = (TextView) findViewById(R.id.rq5);
        rq6 = (TextView) findViewById(R.id.rq6);
        rq7 = (TextView) findViewById(R.id.rq7);
        // 课程标签
        kc1 = (AutoLabelUI) findViewById(R.id.kc1);
        kc2 = (AutoLabelUI) findViewById(R.id.kc2);
        kc3 = (AutoLabelUI) findViewById(R.id.kc3);
        kc4 = (AutoLabelUI) findViewById(R.id.kc4);
        kc5 = (AutoLabelUI) findViewById(R.id.kc5);
        kc6 = (AutoLabelUI) findViewById(R.id.kc6);
        kc7 = (AutoLabelUI) findViewById(R.id.kc7);
//详细课程

        kec1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec1.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec1.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule as Monday, for Tuesday's column.
        kec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec2.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec2.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule, for Wednesday.
        kec3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec3.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec3.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule, for Thursday.
        kec4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec4.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec4.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule, for Friday.
        kec5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec5.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec5.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule, for Saturday.
        kec6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec6.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec6.getText().toString()) .show();
                }
            }
        });
        // Same long-text rule, for Sunday.
        kec7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kec7.getText().length()>10){
                    new MyAlertDialog3(KeChengActivity11.this).builder()
                            .setTitle("")
                            .setMsg(kec7.getText().toString()) .show();
                }
            }
        });
        //周一
        xq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day cells only change riqi and the highlight; they neither fetch courses nor
                // move currtdate. Index 0 of the findDates2 list is taken as Monday, and cells xq2
                // to xq7 read indices 1 to 6.
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                riqi.setText(list.get(0));
                xq1.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                // Three groups change together for the chosen day: cell background xingqis, column
                // shape_buju4 and text color app_blue_bg; the other six get xingqi, shape_buju and
                // size_black.
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec1.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));

            }
        });
        //周二
        xq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 1 of the same list gives Tuesday's full date.
                riqi.setText(list.get(1));
                xq2.setBackgroundResource(R.drawable.xingqis);
                xq1.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec2.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));
            }
        });
        //周三
        xq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 2 gives Wednesday's full date.
                riqi.setText(list.get(2));
                xq3.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq1.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec3.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));

            }
        });
        //周四
        xq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 3 gives Thursday's full date.
                riqi.setText(list.get(3));
                xq4.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq1.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec4.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));
            }
        });
        //周五
        xq5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 4 gives Friday's full date.
                riqi.setText(list.get(4));
                xq5.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq1.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec5.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));
            }
        });
        //周六
        xq6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 5 gives Saturday's full date.
                riqi.setText(list.get(5));
                xq6.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq1.setBackgroundResource(R.drawable.xingqi);
                xq7.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju4);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
                kec6.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
                kec7.setTextColor(getResources().getColor(R.color.size_black));
            }
        });
        //周日
        xq7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
                // Index 6 gives Sunday's full date; the list must hold seven entries for this cell
                // to work.
                riqi.setText(list.get(6));
                xq7.setBackgroundResource(R.drawable.xingqis);
                xq2.setBackgroundResource(R.drawable.xingqi);
                xq3.setBackgroundResource(R.drawable.xingqi);
                xq4.setBackgroundResource(R.drawable.xingqi);
                xq5.setBackgroundResource(R.drawable.xingqi);
                xq6.setBackgroundResource(R.drawable.xingqi);
                xq1.setBackgroundResource(R.drawable.xingqi);
                hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
                hVScrollView7.setBackgroundResource(R.drawable.shape_buju4);
                kec7.setTextColor(getResources().getColor(R.color.app_blue_bg));
                kec2.setTextColor(getResources().getColor(R.color.size_black));
                kec3.setTextColor(getResources().getColor(R.color.size_black));
                kec4.setTextColor(getResources().getColor(R.color.size_black));
                kec5.setTextColor(getResources().getColor(R.color.size_black));
                kec6.setTextColor(getResources().getColor(R.color.size_black));
                kec1.setTextColor(getResources().getColor(R.color.size_black));
            }
        });
        //本周日期
        List<String> list = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
        // The initial week list is built from the current clock in the same way as the this-week
        // button.
        Log.e("日期集合", list.toString());
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day1);
        // Header starts at the calendar's own current year and month; onMonthChange and picks
        // update it later.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));
        // Fills tid from the launching intent before the first request is built.
        initData();
        // Labels first, because setdate on the next line matches today against them.
        setWeekDay(list);//设置日期
        setdate(currtdate);
        // onResume runs right after onCreate and issues a second request; both calls happen before
        // any callback can run, so this first response fails the sequence check and is dropped.
        getkc(list);

    }
    /**
     * Delivers a new launch, for example another push notification tap, to an activity that is
     * already running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would still return the original launch intent
        // and tid would not change.
        setIntent(intent);
        // No fetch here; onResume follows onNewIntent, and its getkc sends the new tid.
        initData();
    }

    /**
     * 从推送通知启动的Intent中读取tid
     */
    private void initData() {

        // Tries the push payload sources in order: a "pushData" string extra, then a
        // brand-specific fallback, then MobPushUtils parsing when the intent carries no extras.
        // Each source holds JSON whose "tid" field becomes the int tid.
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        try {
            if (mBundle != null) {
                // Payload is a JSON text such as {"tid":"12"}, which sets tid to 12.
                String data = (String) mBundle.get("pushData");
                if (!TextUtils.isEmpty(data)) {
                    Log.e("MobPush", data);
                    JSONObject jsonObject = new JSONObject(data);
                    String tidStr = jsonObject.getString("tid");
                    // An empty tid string leaves tid unchanged.
                    if (!TextUtils.isEmpty(tidStr)) {
                        tid = Integer.valueOf(tidStr);
                    }
                } else {
                    //OPPO处理
                    if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                        // For the brand matched above, the payload arrives as the "pushData" query
                        // parameter of the intent's data Uri instead of an extra.
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String data1 = uri.getQueryParameter("pushData");
                            if (!TextUtils.isEmpty(data1)) {
                                JSONObject jsonObject = new JSONObject(data1);
                                tid = Integer.valueOf(jsonObject.getString("tid"));
                            }
                        }
                    }  else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
                        //小米处理
                        //小米推送内容在 com.xiaomi.mipush.sdk.MiPushMessage 中
                        Class clazz = Class.forName("com.xiaomi.mipush.sdk.MiPushMessage");
                        if(clazz !=null ){
                            // The Xiaomi push message object is stored in the extras under
                            // "key_message", and its extra map's "pushData" entry holds the JSON.
                            MiPushMessage message = (MiPushMessage) mBundle.getSerializable("key_message");
                            if (message!=null){
                                if (message.getExtra()!=null){
                                    String data1= message.getExtra().get("pushData");
                                    JSONObject jsonObject = new JSONObject(data1);
                                    tid = Integer.valueOf(jsonObject.getString("tid"));
                                }
                            }
                        }
                    }
                    else {
                        // Every other brand tries the same MiPushMessage extras path.
                        Class clazz = Class.forName("com.xiaomi.mipush.sdk.MiPushMessage");
                        if(clazz !=null ) {
                            MiPushMessage message = (MiPushMessage) mBundle.getSerializable("key_message");
                            if (message != null) {
                                if (message.getExtra() != null) {
                                    String data1 = message.getExtra().get("pushData");
                                    JSONObject jsonObject = new JSONObject(data1);
                                    tid = Integer.valueOf(jsonObject.getString("tid"));
                                }
                            }
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
                        }
                    }
                }

            } else {
                // With no extras at all, MobPushUtils parses the intent and the first array
                // element supplies tid; an empty array makes get(0) throw JSONException, which the
                // catch below absorbs.
                JSONArray jsonArray = new JSONArray();
                jsonArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
                tid = ((JSONObject) jsonArray.get(0)).getInt("tid");
            }

        } catch (JSONException | ClassNotFoundException e) {
            // JSON and class-lookup failures are only printed; tid keeps whatever value it had
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Refetches the anchor's week whenever the screen returns to the foreground, so courses added
     * or changed in AddkecActivity show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false)));
    }
//复制课程

    final void copy() {
        String url = "http://api.example:8088/api/cs/copyWeek";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        List<String> list;
        // The seven dates of the anchor's week, Monday first, are what the copy request sends.
        list = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
        // Joined with commas and no spaces, seven entries in list order, for example
        // "d1,d2,d3,d4,d5,d6,d7".
        String weekkc=list.get(0)+","+list.get(1)+","+list.get(2)+","+list.get(3)+","+list.get(4)+","+list.get(5)+","+list.get(6);
        // Falls back to the token "1" when none is stored; the same header is used by getkc.
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("tid",tid);
        params.addParameter("dates",weekkc);
        // The post runs asynchronously, and the dialog has already closed by the time the
        // callbacks run.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("课程复制",result);
                //跳转下一周课程
                xiazhou.performClick();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the view stays on the current week with no message to
                // the user.
                Log.e("课程复制错误",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //设置日期
    private void setWeekDay(List<String> days) {
        // Needs at least seven entries, Monday first; labels use formatDateToMD3, the same
        // formatter setdate uses, so the two can be compared as text.
        rq1.setText(DateUtil.formatDateToMD3(days.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(days.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(days.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(days.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(days.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(days.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(days.get(6)));
    }

    /**
     * Highlights the column whose label matches the given date, and otherwise falls back to
     * Monday; riqi always receives a full date.
     */
    private void setdate(String today) {
        // Comparison is on the short MD3 form, so only month and day need to match a label.
        String p = DateUtil.formatDateToMD3(today);
        // Branches are tried Monday to Sunday and the first match wins; each branch sets the same
        // three highlight groups as the day-cell handlers.
        if (p.equals(rq1.getText())) {//周一
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec1.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        } else if (p.equals(rq2.getText())) {//周二
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec2.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec1.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));
        } else if (p.equals(rq3.getText())) {//周三
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec3.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec1.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        } else if (p.equals(rq4.getText())) {//周四
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec4.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec1.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        } else if (p.equals(rq5.getText())) {//周五
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec5.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec1.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        } else if (p.equals(rq6.getText())) {//周六
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec6.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec1.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        } else if (p.equals(rq7.getText())) {//周日
            riqi.setText(today);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju4);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            kec7.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec1.setTextColor(getResources().getColor(R.color.size_black));

        } else {
            // Fallback when the date is not in the shown week, as happens after paging away from
            // today: riqi gets the week's first date from the anchor and Monday is highlighted.
            String p1= XingQiUtil.getTimeInterval(currtdate, true);
            riqi.setText(p1);
            hVScrollView1.setBackgroundResource(R.drawable.shape_buju4);
            hVScrollView2.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView3.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView4.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView5.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView6.setBackgroundResource(R.drawable.shape_buju);
            hVScrollView7.setBackgroundResource(R.drawable.shape_buju);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            kec1.setTextColor(getResources().getColor(R.color.app_blue_bg));
            kec2.setTextColor(getResources().getColor(R.color.size_black));
            kec3.setTextColor(getResources().getColor(R.color.size_black));
            kec4.setTextColor(getResources().getColor(R.color.size_black));
            kec5.setTextColor(getResources().getColor(R.color.size_black));
            kec6.setTextColor(getResources().getColor(R.color.size_black));
            kec7.setTextColor(getResources().getColor(R.color.size_black));

        }
    }

    //网络
    private void getkc(List<String> list) {
        // Cleared before the request, so an old week's tags never mix with a new one, and a failed
        // request leaves the rows empty.
        kc1.clear();
        kc2.clear();
        kc3.clear();
        kc4.clear();
        kc5.clear();
        kc6.clear();
        kc7.clear();
        String url = "http://api.example:8088/api/cs/list";
        RequestParams params = new RequestParams(url);
        // Same token header and fallback as copy().
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("tid",tid);
        // Only the first and last entries of the seven-day list are sent, as the range bounds.
        params.addParameter("date_start",list.get(0));
        params.addParameter("date_end",list.get(6));
        // Example: a week change makes call 1 and a fast second change makes call 2; if call 1's
        // response arrives afterwards, its seq 1 differs from kcSeq 2 and it is dropped.
        final int seq = ++kcSeq;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("本周课程", result);
                // Checked before any view change, so a stale response touches nothing; error
                // callbacks do not check the sequence.
                if (seq != kcSeq) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object with a "data" array; a missing key throws JSONException,
                    // which ends in the toast below.
                    JSONArray data = (JSONArray) jsonObject.get("data");
                    Gson gson = new Gson();
                    // Gson maps the array onto Course objects in the server's order, which the
                    // rest of the method reads as Monday to Sunday.
                    List<Course> listkc = gson.fromJson(data.toString(), new TypeToken<List<Course>>() {
                    }.getType());
                    // The listener is replaced on every applied response, so the add screen always
                    // receives the currently shown week's dates and course list as extras.
                    add_kc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(KeChengActivity11.this, AddkecActivity.class);
                            intent1.putStringArrayListExtra("list", (ArrayList<String>) list);
                            intent1.putExtra("listkc",(Serializable)listkc);
                            startActivity(intent1);
                        }
                    });

                    // An empty array leaves the tag rows empty from the clear above and keeps
                    // whatever text the kec views had. Once non-empty, entries 0 to 6 are read, so
                    // the array must hold seven entries.
                    if (listkc.size() > 0) {
                        //周一
                        if (!TextUtils.isEmpty(listkc.get(0).getDiscipline())) {
                            // A comma list such as "A,B" gives two tags, "A" and "B", while kec1
                            // shows the whole "A,B".
                            String[] stringArray1 = listkc.get(0).getDiscipline().split(",");
                            kc1.clear();
                            for (int i = 0; i < stringArray1.length; i++) {
                                kc1.addLabel(stringArray1[i], 1);
                            }
                            kec1.setText(listkc.get(0).getDiscipline());
                        } else {
                            kc1.clear();
                            // A null or empty discipline gets a single placeholder tag and the
                            // same placeholder text.
                            kc1.addLabel("该时间段还未发布课程", 1);
                            kec1.setText("该时间段还未发布课程");
                        }
                        //周二
                        if (!TextUtils.isEmpty(listkc.get(1).getDiscipline())) {
                            // Entry 1 is Tuesday; same split-or-placeholder rule as Monday.
                            String[] stringArray2 = listkc.get(1).getDiscipline().split(",");
                            kc2.clear();
                            for (int i = 0; i < stringArray2.length; i++) {
                                kc2.addLabel(stringArray2[i], 1);
                            }
                            kec2.setText(listkc.get(1).getDiscipline());
                        } else {
                            kc2.clear();
                            kc2.addLabel("该时间段还未发布课程", 1);
                            kec2.setText("该时间段还未发布课程");
                        }
                        //周三
                        if (!TextUtils.isEmpty(listkc.get(2).getDiscipline())) {
                            // Entry 2 is Wednesday.
                            String[] stringArray3 = listkc.get(2).getDiscipline().split(",");
                            kc3.clear();
                            for (int i = 0; i < stringArray3.length; i++) {
                                kc3.addLabel(stringArray3[i], 1);
                            }
                            kec3.setText(listkc.get(2).getDiscipline());
                        } else {
                            kc3.clear();
                            kc3.addLabel("该时间段还未发布课程", 1);

                            kec3.setText("该时间段还未发布课程");
                        }
                        //周四
                        if (!TextUtils.isEmpty(listkc.get(3).getDiscipline())) {
                            // Entry 3 is Thursday.
                            String[] stringArray4 = listkc.get(3).getDiscipline().split(",");
                            kc4.clear();
                            for (int i = 0; i < stringArray4.length; i++) {
                                kc4.addLabel(stringArray4[i], 1);
                            }
                            kec4.setText(listkc.get(3).getDiscipline());
                        } else {
                            kc4.clear();
                            kc4.addLabel("该时间段还未发布课程", 1);
                            kec4.setText("该时间段还未发布课程");

                        }
                        //周五
                        if (!TextUtils.isEmpty(listkc.get(4).getDiscipline())) {
                            // Entry 4 is Friday.
                            String[] stringArray5 = listkc.get(4).getDiscipline().split(",");
                            kc5.clear();
                            for (int i = 0; i < stringArray5.length; i++) {
                                kc5.addLabel(stringArray5[i], 1);
                            }
                            kec5.setText(listkc.get(4).getDiscipline());
                        } else {
                            kc5.clear();
                            kc5.addLabel("该时间段还未发布课程", 1);
                            kec5.setText("该时间段还未发布课程");
                        }
                        //周六
                        if (!TextUtils.isEmpty(listkc.get(5).getDiscipline())) {
                            // Entry 5 is Saturday.
                            String[] stringArray6 = listkc.get(5).getDiscipline().split(",");
                            kc6.clear();
                            for (int i = 0; i < stringArray6.length; i++) {
                                kc6.addLabel(stringArray6[i], 1);
                            }
                            kec6.setText(listkc.get(5).getDiscipline());
                        } else {
                            kc6.clear();
                            kc6.addLabel("该时间段还未发布课程", 1);
                            kec6.setText("该时间段还未发布课程");
                        }
                        //周日
                        if (!TextUtils.isEmpty(listkc.get(6).getDiscipline())) {
                            // Entry 6 is Sunday, the last entry this method reads.
                            String[] stringArray7 = listkc.get(6).getDiscipline().split(",");
                            kc7.clear();
                            for (int i = 0; i < stringArray7.length; i++) {
                                kc7.addLabel(stringArray7[i], 1);
                            }
                            kec7.setText(listkc.get(6).getDiscipline());
                        } else {
                            kc7.clear();
                            kc7.addLabel("该时间段还未发布课程", 1);
                            kec7.setText("该时间段还未发布课程");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast runs in the response callback, on the screen that sent the
                    // request.
                    Toast.makeText(KeChengActivity11.this, "课程加载失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and the tag rows stay empty from the clear at
                // the start of getkc.
                Log.e("本周课程错误", ex.toString());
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
     * Picks outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps (isClick true) change the week; other selection callbacks from the
        // calendar are ignored.
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // The picked date is written as year, month and day joined by hyphens and becomes both
            // the riqi text and the new anchor.
            String today = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            riqi.setText(today);
            // The anchor changes before the week is computed, so later previous or next presses
            // step from the picked week.
            currtdate = today;
            // Same order as the other week changes: labels, then request, then setdate, which
            // finds the picked day among the new labels.
            setWeekDay(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(today, true), XingQiUtil.getTimeInterval1(currtdate, false)));
            getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false)));
            setdate(today);
            // Closes the pop-up and clears all three week-button highlights, since the picked week
            // need not be the current, previous or next one.
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent receives only touches that no view consumed, so a tap on
        // empty space closes the pop-up calendar; the event still goes on to the default handling.
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMonthChange(int year, int month) {
        // A month swipe updates only the header; mTextYear changes only on a pick.
        mTextMonthDay.setText(year + "年" + month + "月");
    }
}
