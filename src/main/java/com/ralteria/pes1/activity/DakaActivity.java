/*
 * Shows day-by-day records for the sid stored in preferences: seven day buttons above a list, plus
 * a pop-up month calendar that marks dates. The string currtdate is the shared anchor. The
 * this-week, previous-week and next-week buttons move it, a calendar pick sets it, and the seven
 * day buttons read the week around it. Each change relabels the buttons through setWeekDay, asks
 * getdaka for one day's list, and calls setdate to highlight the button matching a date. Opening
 * the pop-up calls getdkbj, whose reply passes through rili and initData into scheme marks on the
 * calendar view.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.DkAdapter;
import com.ralteria.pes1.bean.Dkjl;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;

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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself in onCreate as the listener for both calendar date selection and month paging.
 */
public class DakaActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    /**
     * Singleton preferences store. Both requests read the "sid" key from it, passing 0 as the
     * fallback.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    CalendarView calendarView1;


    private TextView mTextMonthDay;

    private TextView mTextYear;

    private TextView mTextCurrentDay;
    private ImageView js_back;
    private LinearLayout layout_bbqd;
    private RecyclerView recyclerView;
    private RelativeLayout wjl;
    private TextView riqi, benzhou, shangzhou, xiazhou, rq1, rq2, rq3, rq4, rq5, rq6, rq7;
    private LinearLayout xq1, xq2, xq3, xq4, xq5, xq6, xq7;
    private DkAdapter adapter;

    /**
     * Anchor date string, yyyy-MM-dd from the formatters or the unpadded form built in
     * onCalendarSelect. Week navigation reads it to find the adjacent week and then stores that
     * week's first entry, so repeated taps step one week at a time.
     */
    String currtdate;

    int sid;

    /**
     * Target and uptime of the last launch seen by checkDoubleClick, kept between calls.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Activity.startActivity forwards to this overload, so every launch from this screen is
     * checked; a rejected launch is dropped without any notice.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        //在启动Activity时先判断是否2次点击时间,再来决定是否调用父类方法
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 通过判断启动Activity的时间差来确定是否重复启动同一个Activity
     *
     * @return boolean false:重复启动了 true:第一次启动或者不是同一个Activity
     */
    protected boolean checkDoubleClick(Intent intent) {
        //默认检查通过
        boolean flag = true;
        String currentActivityTag = null;
        // The explicit component's class name identifies the target first, then the action. An
        // intent with neither skips the check and is not recorded.
        if (intent.getComponent() != null) {
            currentActivityTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            currentActivityTag = intent.getAction();
        } else {
            return flag;
        }
        if (currentActivityTag.equals(mActivityJumpTag)) {
            // Worked example: a launch recorded at uptime 10000 blocks the same target at 10300,
            // because 10000 >= 10300 - 500; at 10600 it passes. uptimeMillis does not jump when
            // the wall clock is changed.
            if (mClickTime >= SystemClock.uptimeMillis() - 500) {
                flag = false;
            }
        }
        // The time is stored even when the launch was blocked, so steady repeated taps keep
        // pushing the 500 ms window forward.
        mActivityJumpTag = currentActivityTag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The light status-bar flag exists from API 23, so older devices keep their default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_daka);
        js_back = (ImageView) findViewById(R.id.js_back);
        js_back.setOnClickListener(v -> finish());

        // Today's date in yyyy-MM-dd form becomes the first anchor for the week views.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        currtdate = sdf.format(date);


        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        // Date picks go to onCalendarSelect and month paging goes to onMonthChange.
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);

        // Container for the calendar pop-up. riqi toggles it; onTouchEvent and a calendar pick
        // hide it.
        layout_bbqd = (LinearLayout) findViewById(R.id.bbqd_rili);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day1);
        mTextYear = (TextView) findViewById(R.id.tv_year1);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day1);


        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));

        // Jumps the calendar back to today's month.
        findViewById(R.id.fl_current1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView1.scrollToCurrent();
            }
        });


        riqi = (TextView) findViewById(R.id.riqi);  //本周考勤标记
        riqi.setText(currtdate);
        // Tapping the date label toggles the pop-up. Opening it first requests fresh marks, then
        // slides it down by an eighth of the root height and right by a twelfth of the root width.
        // With a 1600 by 1080 root, integer division gives 200 px and 90 px.
        riqi.setOnClickListener(v -> {
            if (layout_bbqd.getVisibility() == View.VISIBLE) {
                layout_bbqd.setVisibility(View.GONE);
            } else {
                getdkbj();  //打卡标记
                layout_bbqd.setVisibility(View.VISIBLE);
                int screenHeight = layout_bbqd.getRootView().getHeight();
                int screenWidth = layout_bbqd.getRootView().getWidth();
                int width = layout_bbqd.getWidth();
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(layout_bbqd, "translationY", new float[]{0, screenHeight / 8});
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", new float[]{0, screenWidth / 12});
                OvershootInterpolator overshootInter = new OvershootInterpolator();
                float f = overshootInter.getInterpolation(2.0f);
                anim1.setDuration(600);
                // Only the vertical slide overshoots; the horizontal slide keeps the animator's
                // default interpolator.
                anim1.setInterpolator(overshootInter);
                anim1.start();
                anim3.setDuration(600);
                anim3.start();
            }

        });

        wjl = (RelativeLayout) findViewById(R.id.wdk_laout);       //未打卡
        recyclerView = (RecyclerView) findViewById(R.id.list_dkjl);//打卡列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(DakaActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //本周
        benzhou = (TextView) findViewById(R.id.benzhou_kc);
        // Resets the anchor to today, relabels the buttons with the current week, marks this
        // button as selected, and loads today. setdate then finds today's label and highlights it.
        benzhou.setOnClickListener(v -> {

            //得到一周时间按钮
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
            setWeekDay(thisWeekTime);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date2 = new Date();
            currtdate = sdf2.format(date2);

            // benzhous is the selected background and benzhou the unselected one. All three week
            // buttons are set each time, so exactly one looks selected.
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);

            getdaka(currtdate);
            setdate(currtdate);
        });

        //上周
        shangzhou = (TextView) findViewById(R.id.shangzhou_kc);
        // The previous week is computed from the current anchor, so each tap moves one more week
        // back.
        shangzhou.setOnClickListener(v -> {

            Log.e("当前天", currtdate.toString());
            //上周开始
            Date startLastWeed = XingQiUtil.getLastTimeInterval(currtdate, true);
            Log.e("上周日期开始", startLastWeed.toString());
            //上周结束
            Date endLastWeed = XingQiUtil.getLastTimeInterval(currtdate, false);
            Log.e("上周日期结束", endLastWeed.toString());
            //得到一周时间按钮
            List<String> thisWeekTime2 = XingQiUtil.findDates(startLastWeed, endLastWeed);
            Log.e("上周日期", thisWeekTime2.toString());
            setWeekDay(thisWeekTime2);

            // Loads the list for the first entry of the week just shown.
            getdaka(thisWeekTime2.get(0));


            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date2 = new Date();
            String currdate2 = sdf2.format(date2);
            // The anchor becomes that week's first entry, but setdate receives today's date. When
            // today is not among the seven labels, setdate's fallback highlights the first button.
            currtdate = thisWeekTime2.get(0);
            setdate(currdate2);
        });

        //下周
        xiazhou = (TextView) findViewById(R.id.xiazhou_kc);
        xiazhou.setOnClickListener(v -> {

            Log.e("当前天", currtdate.toString());
            //下周开始
            Date startLastWeed = XingQiUtil.getNextTimeInterval(currtdate, true);
            Log.e("下周日期开始", startLastWeed.toString());
            //下周结束
            Date endLastWeed = XingQiUtil.getNextTimeInterval(currtdate, false);
            Log.e("下周日期结束", endLastWeed.toString());
            //得到一周时间按钮
            List<String> thisWeekTime2 = XingQiUtil.findDates(startLastWeed, endLastWeed);
            Log.e("下周日期", thisWeekTime2.toString());
            setWeekDay(thisWeekTime2);


            getdaka(thisWeekTime2.get(0));

            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date2 = new Date();
            String currdate2 = sdf2.format(date2);
            currtdate = thisWeekTime2.get(0);
            setdate(currdate2);
        });

        //星期按钮
        xq1 = (LinearLayout) findViewById(R.id.xq1);
        xq2 = (LinearLayout) findViewById(R.id.xq2);
        xq3 = (LinearLayout) findViewById(R.id.xq3);
        xq4 = (LinearLayout) findViewById(R.id.xq4);
        xq5 = (LinearLayout) findViewById(R.id.xq5);
        xq6 = (LinearLayout) findViewById(R.id.xq6);
        xq7 = (LinearLayout) findViewById(R.id.xq7);

        //下面星期

        rq1 = (TextView) findViewById(R.id.rq1);
        rq2 = (TextView) findViewById(R.id.rq2);
        rq3 = (TextView) findViewById(R.id.rq3);
        rq4 = (TextView) findViewById(R.id.rq4);
        rq5 = (TextView) findViewById(R.id.rq5);
        rq6 = (TextView) findViewById(R.id.rq6);
        rq7 = (TextView) findViewById(R.id.rq7);
        //点击变色

        //周一
        xq1.setOnClickListener(v -> {
            // xingqis marks the chosen day button and xingqi resets the other six.
            xq1.setBackgroundResource(R.drawable.xingqis);

            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            // The week is recomputed from currtdate on every tap, so the buttons follow whichever
            // week navigation or a calendar pick last set. findDates must return at least seven
            // entries, or get throws IndexOutOfBoundsException.
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(0));
            getdaka(thisWeekTime.get(0));
        });
        //周二
        xq2.setOnClickListener(v -> {
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            // The seven handlers differ only in the list index, 0 to 6, and in which button is
            // highlighted.
            riqi.setText(thisWeekTime.get(1));
            getdaka(thisWeekTime.get(1));
        });
        //周三
        xq3.setOnClickListener(v -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(2));
            getdaka(thisWeekTime.get(2));
        });
        //周四
        xq4.setOnClickListener(v -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(3));
            getdaka(thisWeekTime.get(3));
        });
        //周五
        xq5.setOnClickListener(v -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(4));
            getdaka(thisWeekTime.get(4));
        });
        //周六
        xq6.setOnClickListener(v -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(5));
            getdaka(thisWeekTime.get(5));
        });
        //周日
        xq7.setOnClickListener(v -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            riqi.setText(thisWeekTime.get(6));
            getdaka(thisWeekTime.get(6));
        });


        //得到一周时间按钮
        List<String> thisWeekTime = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
        // Initial load mirrors the this-week button. The labels must be filled before setdate
        // runs, because setdate compares against their text, and rq1 to rq7 and xq1 to xq7 must
        // already be bound.
        Log.e("日期集合", thisWeekTime.toString());
//自定义一周日期
        setWeekDay(thisWeekTime);
        getdaka(currtdate);
        setdate(currtdate);
    }

    /**
     * Writes the formatted form of entries 0 to 6 into the seven labels. setdate matches dates
     * against this exact text, so both paths must use the same formatter.
     */
    private void setWeekDay(List<String> thisWeekTime) {
        rq1.setText(DateUtil.formatDateToMD3(thisWeekTime.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(thisWeekTime.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(thisWeekTime.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(thisWeekTime.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(thisWeekTime.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(thisWeekTime.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(thisWeekTime.get(6)));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view consumed, so tapping empty space hides
        // the pop-up before default handling continues.
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);

        }
        return super.onTouchEvent(event);
    }

    //本周日期判断
    private void setdate(String date) {

        // The date is formatted the same way as the labels and compared with each label in order;
        // the first match wins. Each matching branch shows the full date, loads that day and
        // highlights the one matching button.
        String md = DateUtil.formatDateToMD3(date);
//第一天
        if (md.equals(rq1.getText())) {

            riqi.setText(date);
            getdaka(date);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第二天
        else if (md.equals(rq2.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第三天
        else if (md.equals(rq3.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第四天
        else if (md.equals(rq4.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第五天
        else if (md.equals(rq5.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第六天
        else if (md.equals(rq6.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        }
        //第七天
        else if (md.equals(rq7.getText())) {
            riqi.setText(date);
            getdaka(date);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);

        } else {

            // Fallback when no label matches: the label shows XingQiUtil.getTimeInterval's result
            // for the anchor, getdaka gets currtdate itself, and the first button is highlighted.
            String dates = XingQiUtil.getTimeInterval(currtdate, true);

            riqi.setText(dates);
            getdaka(currtdate);

            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }
    }

    //考勤标记
    private void getdkbj() {

        // Requests the marked dates for the stored sid. A reply counts only when status equals
        // "success"; data is then read as an array of date strings.
        RequestParams params = new RequestParams("http://server.example:8088/api/ph/checkinDates");
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("打卡标记", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = (JSONArray) json.get("data");
                        List<String> dates = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is cast to String and collected for rili.
                            dates.add((String) jsonArray.get(i));
                        }
                        rili(dates);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failures, cancellations and non-success replies leave the existing calendar
            // marks untouched.
            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * Binds the today button again with the same action as in onCreate, then hands the dates to
     * initData.
     */
    public void rili(List<String> list) {

        findViewById(R.id.fl_current1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView1.scrollToCurrent();
            }
        });
        initData(list);

    }

    protected void initData(List<String> list) {
        // Builds one scheme entry per date string, then replaces the calendar's marks with this
        // map in a single setSchemeDate call. An empty list passes an empty map. Keys come from
        // the scheme Calendar's toString, so entries with equal key strings overwrite each other.
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If parsing fails, the calendar keeps the current time from getInstance, so that
                // entry marks today.
                calendar.setTime(sdf.parse(list.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int year = calendar.get(java.util.Calendar.YEAR);
            // java.util.Calendar months start at 0, so a March string gives 2, which is stored as
            // 3 for the view's Calendar.
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            // The same mipmap is decoded for every date and attached as that day's scheme object.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jsbj);
            // Two equal scheme calendars are built from the same fields, one to produce the key
            // and one stored as the value.
            map.put(getSchemeCalendar(year, month, day, 0xFF40db25, bitmap).toString(), getSchemeCalendar(year, month, day, 0xFF40db25, bitmap));
        }
        calendarView1.setSchemeDate(map);

    }

    /**
     * Builds a calendar-view Calendar carrying the given colour and the bitmap as a scheme.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, Bitmap bitmap) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);

        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.addScheme(bitmap);
        return calendar;
    }

    /**
     * 获取打卡数据
     */
    private void getdaka(String date) {
        // Loads the list for one day. It sends sid plus the date string exactly as the caller
        // passed it, padded or not.
        RequestParams params = new RequestParams("http://server.example:8088/api/ph/getPunchs");
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        params.addParameter("date", date);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("打卡记录", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        // data is read as a string and parsed by Gson into Dkjl objects. A reply
                        // lacking status or data lands in the catch block, which only prints the
                        // stack trace, and the list stays as it was.
                        String jsondata= json.getString("data");

                        Gson gson = new Gson();
                        List<Dkjl> listDkBean = gson.fromJson(jsondata.toString(), new TypeToken<List<Dkjl>>() {
                        }.getType());
                        // A non-success status changes nothing, so the previous day's rows stay on
                        // screen. An empty list shows the empty-state view and detaches the old
                        // adapter, so its rows are cleared.
                        if (listDkBean.size() > 0) {
                            wjl.setVisibility(View.GONE);

                            // A new adapter is created for each reply. When requests overlap, the
                            // reply handled last decides what is shown.
                            adapter = new DkAdapter(DakaActivity.this, listDkBean);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            wjl.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(null);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are only logged; the list keeps showing its previous content.
                Log.e("接送记录错误", throwable.toString());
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
    public void onMonthChange(int year, int month) {
        // Keeps the header in step as the user pages months.
        mTextMonthDay.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selections reported with isClick false are ignored; only clicks update the week view.
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Fields are joined with dashes and no zero padding, so month 3, day 5 gives year-3-5.
            // This string becomes the anchor and is passed on to XingQiUtil and getdaka.
            String thisDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            riqi.setText(thisDate);
            currtdate = thisDate;//月历选择赋值

//得到一周时间按钮
            List<String> thisWeekTime2 = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(thisDate, true), XingQiUtil.getTimeInterval1(currtdate, false));
            // The week is rebuilt around the picked day before setdate runs, so setdate can find
            // that day's label and highlight its button.
            setWeekDay(thisWeekTime2);
            getdaka(currtdate);

            setdate(thisDate);

            // Closes the pop-up and clears all three week-button highlights, since the shown week
            // now comes from the calendar.
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }

    /**
     * Picks outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }
}
