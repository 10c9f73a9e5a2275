/*
 * Shows a seven-day course timetable for the id passed in the "tid" extra, loading each week's
 * courses over HTTP and letting the user step between weeks, pick a day column or jump to a date
 * from a calendar panel. The field currtdate anchors the displayed week: the week buttons,
 * calendar taps, onResume and copy all derive the seven dates from it. setWeekDay writes those
 * dates into the column labels, getkc fetches and renders the courses, and setdate highlights the
 * column whose label matches a date. setWeekDay has to run before setdate, because setdate
 * compares against the label text. getkc numbers each request so that only the newest response
 * updates the views, and activity launches are throttled by a 500 ms repeat check.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Course;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.tag.AutoLabelUI;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Listens to its own CalendarView for day selection and month paging; both listeners are
 * registered in onCreate.
 */
public class KeChengActivity2  extends AppCompatActivity implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    /**
     * Calendar header shown as year年month月. It is set from the calendar's current date on start,
     * and updated on a tapped day and on month paging.
     */
    private TextView mTextMonthDay;
    /**
     * Written only when the user taps a day in the calendar.
     */
    private TextView mTextYear;
    /**
     * Set once in onCreate to the calendar's current day number.
     */
    private TextView mTextCurrentDay;

    /**
     * Three week-navigation buttons plus the selected-date label. After a week button is tapped,
     * only that button carries the benzhous background, and a calendar tap resets all three.
     * Tapping riqi toggles the calendar panel.
     */
    private TextView shangzhou,benzhou,xiazhou,riqi;

    /**
     * Seven day-column headers. Tapping the i-th one shows the i-th date of the anchored week in
     * riqi and moves the highlight to that column.
     */
    private LinearLayout xq1,xq2,xq3,xq4,xq5,xq6,xq7;
    /**
     * Date labels filled by setWeekDay. setdate finds the selected column by comparing a formatted
     * date against their text.
     */
    private TextView rq1,rq2,rq3,rq4,rq5,rq6,rq7;
    /**
     * One plain-text course line per day. Each holds the full comma-separated subject string or a
     * placeholder, and tapping a line longer than 10 characters opens its text in a dialog.
     */
    private TextView kec1,kec2,kec3,kec4,kec5,kec6,kec7;

    /**
     * Panel holding the month calendar. It is shown by tapping riqi and hidden by a second tap, by
     * a calendar tap, or by a touch that reaches the activity.
     */
    private LinearLayout layout_bbqd;
    CalendarView calendarView1;

    /**
     * One label row per day; getkc fills each with one label per comma-separated subject.
     */
    private AutoLabelUI kc1,kc2,kc3,kc4,kc5,kc6,kc7;

    /**
     * add_kc is hidden in onCreate; back finishes the activity.
     */
    private ImageView add_kc,back;

    /**
     * Day column containers. The selected day's container gets shape_buju4 and the other six get
     * shape_buju, kept in step with the xq and kec highlighting.
     */
    ScrollView hVScrollView1,hVScrollView2,hVScrollView3,hVScrollView4,hVScrollView5,hVScrollView6,hVScrollView7;
    /**
     * Read from shared preferences in onCreate.
     */
    int type;

    private TextView fuzhi_kc;
    /**
     * Anchor date that decides which week is shown; read by the week buttons, the column headers,
     * onResume, copy and setdate's fallback.
     */
    String currtdate;
    // 获取按钮点击间隔
    private long mClickTime;
    // 获取点击的Activity名称
    private String mActivityJumpTag;
    /**
     * Id taken from the launching intent (0 when absent) and sent with every course and copy
     * request.
     */
    int tid;
    /**
     * Incremented for each course request so that stale responses can be recognised and dropped.
     */
    private int kcSeq;

    /**
     * Launches that go through this overload are dropped when checkDoubleClick reports a repeat of
     * the same target within 500 ms.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Keys each launch by target class name, or by action when there is no component, and rejects
     * a launch whose key matches the previous accepted one within 500 ms of it. Example: same
     * target accepted at uptime 1000, retried at 1300, and 1000 >= 1300 - 500 = 800, so it is
     * rejected; retried at 1600, 1000 >= 1100 is false, so it is accepted.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String activityName;
        if (intent.getComponent() != null) {
            activityName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityName = intent.getAction();
        } else {
            // An intent with neither a component nor an action gives no key, so it always passes
            // and leaves the stored key and time untouched.
            return true;
        }

        // 如果跳转的 Activity 名和上次的 Activity 名一样，则进行时间戳判断
        if (activityName.equals(mActivityJumpTag)) {
            // 如果连续点击的时间间隔小于指定时间，则不跳转 Activity
            if (mClickTime >= SystemClock.uptimeMillis() - 500) {
                // Returning here skips the update below, so a rejected tap does not extend the 500
                // ms window.
                return false;
            }
        }

        // 记录下每次跳转 Activity 的类名和时间
        mActivityJumpTag = activityName;
        // Uptime is used rather than wall-clock time, so changes to the device clock do not affect
        // the window.
        mClickTime = SystemClock.uptimeMillis();
        return true;
    }
    /**
     * Shared preference store; the request token and type are read from it.
     */
    AppSharedPreferences sharedPreferences= AppSharedPreferences.getInstance();

    /**
     * Binds the views and wires every listener, then shows the current week. Order matters:
     * setWeekDay fills the labels before setdate compares against them, and getkc runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, requests dark status-bar icons for a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ke_cheng2);

        back= (ImageView) findViewById(R.id.kc_back);
        back.setOnClickListener(v -> finish());
        // The id defaults to 0 when the launching intent has no "tid" extra.
        tid = getIntent().getIntExtra("tid", 0);
        fuzhi_kc= (TextView) findViewById(R.id.fuzhi_kc);
        // Asks for confirmation before copy() runs; the cancel button only closes the dialog.
        fuzhi_kc.setOnClickListener(v->{

            new MyAlertDialog1(KeChengActivity2.this).builder()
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
                    })
                    .show();

        });
        fuzhi_kc.setVisibility(View.GONE);

        // Today as yyyy-MM-dd in the default locale; this is the starting anchor and the starting
        // riqi text.
        currtdate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        hVScrollView1 = (ScrollView) findViewById(R.id.hVScrollView1);
        hVScrollView2 = (ScrollView) findViewById(R.id.hVScrollView2);
        hVScrollView3 = (ScrollView) findViewById(R.id.hVScrollView3);
        hVScrollView4 = (ScrollView) findViewById(R.id.hVScrollView4);
        hVScrollView5 = (ScrollView) findViewById(R.id.hVScrollView5);
        hVScrollView6 = (ScrollView) findViewById(R.id.hVScrollView6);
        hVScrollView7 = (ScrollView) findViewById(R.id.hVScrollView7);

        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);

        kec1= (TextView) findViewById(R.id.kec1);
        kec2= (TextView) findViewById(R.id.kec2);
        kec3= (TextView) findViewById(R.id.kec3);
        kec4= (TextView) findViewById(R.id.kec4);
        kec5= (TextView) findViewById(R.id.kec5);
        kec6= (TextView) findViewById(R.id.kec6);
        kec7= (TextView) findViewById(R.id.kec7);
        // Only text longer than 10 characters opens a dialog with the full text; taps on shorter
        // text do nothing. The other six lines below follow the same rule.
        kec1.setOnClickListener(v->{
            if(kec1.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec1.getText().toString()).show();
            }
        });
        kec2.setOnClickListener(v->{
            if(kec2.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec2.getText().toString()).show();
            }
        });
        kec3.setOnClickListener(v->{
            if(kec3.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec3.getText().toString()).show();
            }
        });
        kec4.setOnClickListener(v->{
            if(kec4.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec4.getText().toString()).show();
            }
        });
        kec5.setOnClickListener(v->{
            if(kec5.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec5.getText().toString()).show();
            }
        });
        kec6.setOnClickListener(v->{
            if(kec6.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec6.getText().toString()).show();
            }
        });
        kec7.setOnClickListener(v->{
            if(kec7.getText().length()>10){
                new MyAlertDialog3(KeChengActivity2.this).builder().setTitle("").setMsg(kec7.getText().toString()).show();
            }
        });

        // Both callbacks are handled by this activity: onCalendarSelect and onMonthChange below.
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);

        layout_bbqd= (LinearLayout) findViewById(R.id.bbqd_rili);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day1);
        mTextYear = (TextView) findViewById(R.id.tv_year1);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day1);

        // Initial header taken from the calendar's own current date, before any user tap.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));

        riqi= (TextView) findViewById(R.id.riqi);
        riqi.setText(currtdate);
        riqi.setOnClickListener(v->{
            // A second tap hides the panel; the hide is not animated and the translation from the
            // last show stays on the view.
            if(layout_bbqd.getVisibility()==View.VISIBLE){
                layout_bbqd.setVisibility(View.GONE);

            }else{
                layout_bbqd.setVisibility(View.VISIBLE);

                // Root size is read at tap time, after layout, so it is non-zero. The offsets use
                // integer division: for example, a 1920 by 1080 px root moves the panel 240 px
                // down and 90 px right.
                int height = layout_bbqd.getRootView().getHeight();
                int width = layout_bbqd.getRootView().getWidth();
                // 获取 button 宽高的方法不能再 onCreate 方法里获取
                layout_bbqd.getWidth();

                ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0.0f, height/8);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0.0f, width/12);
                OvershootInterpolator interpolator = new OvershootInterpolator();
                interpolator.getInterpolation(2);
                // Both moves last 600 ms; only the vertical one overshoots, and the horizontal one
                // keeps the animator's default interpolator.
                animatorY.setDuration(600);
                animatorY.setInterpolator(interpolator);
                animatorY.start();
                animatorX.setDuration(600);
                animatorX.start();
            }
        });
        add_kc= (ImageView) findViewById(R.id.add_kc);
        add_kc.setVisibility(View.GONE);
        type=(int) sharedPreferences.getParam("type",0);

        benzhou= (TextView) findViewById(R.id.benzhou_kc);
        // Returns to the week containing today. It fills the labels and reloads the courses from
        // today's week range, marks this button, then resets currtdate and riqi to today before
        // setdate, so today's column is highlighted.
        benzhou.setOnClickListener(v->{
            setWeekDay(XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false)));

            getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false)),tid);


            // shangzhou and xiazhou are assigned further down in onCreate; that is fine because
            // this listener only runs after onCreate has finished.
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            currtdate=sdf2.format(new Date());
            riqi.setText(currtdate);
            setdate(currtdate);
        });
        shangzhou= (TextView) findViewById(R.id.shangzhou_kc);
        // Steps one week back from currtdate. Storing list.get(0) as the new anchor makes repeated
        // taps keep moving back one week at a time.
        shangzhou.setOnClickListener(v->{

            List<String> list=XingQiUtil.findDates(XingQiUtil.getLastTimeInterval(currtdate,true),XingQiUtil.getLastTimeInterval(currtdate,false));
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);


            setWeekDay(list);
            getkc(list,tid);
            // Has to be set before setdate: when today is outside the shown week, setdate's
            // fallback reads this field to find the first day.
            currtdate=list.get(0);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            // Passes today, not the new anchor. Today's column is highlighted only if today falls
            // in the shown week; otherwise setdate's fallback selects the first column.
            setdate(sdf2.format(new Date()));

        });
        xiazhou= (TextView) findViewById(R.id.xiazhou_kc);

        xiazhou.setOnClickListener(v->{
            // Mirror of the previous-week handler: it steps one week forward from currtdate, and
            // repeated taps keep advancing because list.get(0) becomes the new anchor. copy() also
            // triggers this handler.
            List<String> list=XingQiUtil.findDates(XingQiUtil.getNextTimeInterval(currtdate,true),XingQiUtil.getNextTimeInterval(currtdate,false));

            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            setWeekDay(list);
            getkc(list,tid);
            currtdate=list.get(0);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            setdate(sdf2.format(new Date()));
        });


        // Column headers, date labels and label rows are index-matched: xq1, rq1, kc1, kec1 and
        // hVScrollView1 all belong to the first day of the shown week.
        xq1=(LinearLayout) findViewById(R.id.xq1);
        xq2=(LinearLayout) findViewById(R.id.xq2);
        xq3=(LinearLayout) findViewById(R.id.xq3);
        xq4=(LinearLayout) findViewById(R.id.xq4);
        xq5=(LinearLayout) findViewById(R.id.xq5);
        xq6=(LinearLayout) findViewById(R.id.xq6);
        xq7=(LinearLayout) findViewById(R.id.xq7);
        rq1=(TextView) findViewById(R.id.rq1);
        rq2=(TextView) findViewById(R.id.rq2);
        rq3=(TextView) findViewById(R.id.rq3);
        rq4=(TextView) findViewById(R.id.rq4);
        rq5=(TextView) findViewById(R.id.rq5);
        rq6=(TextView) findViewById(R.id.rq6);
        rq7=(TextView) findViewById(R.id.rq7);


        kc1= (AutoLabelUI) findViewById(R.id.kc1);
        kc2= (AutoLabelUI) findViewById(R.id.kc2);
        kc3= (AutoLabelUI) findViewById(R.id.kc3);
        kc4= (AutoLabelUI) findViewById(R.id.kc4);
        kc5= (AutoLabelUI) findViewById(R.id.kc5);
        kc6= (AutoLabelUI) findViewById(R.id.kc6);
        kc7= (AutoLabelUI) findViewById(R.id.kc7);

        // Recomputes the anchored week with findDates2 and shows its first date in riqi. Unlike
        // the week buttons, this changes neither currtdate nor the loaded courses, only which
        // column is highlighted.
        xq1.setOnClickListener(v->{

            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
            riqi.setText(list.get(0));
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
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

        });

        // Same as the first header, but shows index 1 of the week and highlights column 2; headers
        // 3 to 7 below use indices 2 to 6.
        xq2.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });

        xq3.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });
        xq4.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });
        xq5.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });
        xq6.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });
        xq7.setOnClickListener(v->{
            List<String> list=XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate,true),XingQiUtil.getTimeInterval(currtdate,false));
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
        });
        // Initial week built from today; the same list feeds the labels and the first course
        // request.
        List<String> list=XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false));
        Log.e("日期集合",list.toString()     );

        // Labels are filled before setdate, because setdate matches today against this label text.
        setWeekDay(list   );

        setdate(currtdate);

        // A second request for the anchored week follows from onResume; the sequence check in
        // getkc lets only the later one render.
        getkc(list,tid);

    }

    /**
     * Reloads the week containing currtdate each time the screen returns to the foreground, so
     * data changed in another screen is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false)),tid);

    }

    /**
     * Posts the seven dates of the week anchored at currtdate, with tid and the token header. On
     * success it taps the next-week button, which advances currtdate one week and reloads that
     * week. Errors are only logged, and the view does not change.
     */
    final void copy(){
        String URL="http://server.example:8088/api/cs/copyWeek";
        RequestParams params = new RequestParams(URL);
        // Uses the same week computation as onResume and the calendar tap, so the posted dates
        // match the week those paths display.
        List<String> list=XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
        // Joins exactly the first seven entries as d1,d2,...,d7 in one string; the list must hold
        // at least seven dates.
        String dates= list.get(0)+","+list.get(1)+","+list.get(2)+","+list.get(3)+","+list.get(4)+","+list.get(5)+","+list.get(6);
        // The token comes from shared preferences, with a fixed fallback default when none is
        // saved.
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",tid);
        params.addParameter("dates",dates);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("课程复制",result);
                // performClick runs the next-week listener directly, including its anchor update
                // and course reload.
                xiazhou.performClick();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    //设置周几
    private void setWeekDay(List<String> list){
        // Expects at least seven dates and maps index i to label i+1. It formats them with
        // formatDateToMD3, the same formatter setdate uses, so the later text comparisons line up.
        rq1.setText(DateUtil.formatDateToMD3(list.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(list.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(list.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(list.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(list.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(list.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(list.get(6)));
    }

    //获取课程
    private void getkc(List<String> list,int tid){
        // Clears all seven label rows before requesting, so the previous week's labels disappear
        // while the request is pending. The kec text lines keep their old text until a response
        // overwrites them.
        kc1.clear();
        kc2.clear();
        kc3.clear();
        kc4.clear();
        kc5.clear();
        kc6.clear();
        kc7.clear();

        // The range sent runs from the first to the seventh date of the list; the other entries
        // are not sent.
        String URL="http://server.example:8088/api/cs/list";
        RequestParams params = new RequestParams(URL);
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",tid);
        params.addParameter("date_start",list.get(0));
        params.addParameter("date_end",list.get(6));
        // The counter is incremented before sending, and each callback keeps its own value. For
        // example, two quick week taps send requests 3 and 4; if 3 answers after 4 was issued, its
        // seq no longer equals kcSeq and it is ignored.
        final int seq = ++kcSeq;


        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("本周课程",result);
                // Checked before parsing, so a stale response cannot overwrite labels cleared for
                // a newer week.
                if (seq != kcSeq) {
                    return;
                }
                try {
                    // The "data" member is cast to an array; Gson then maps each element to a
                    // Course.
                    JSONArray course1= (JSONArray) new JSONObject(result).get("data");
                        List<Course> list=new Gson().fromJson(course1.toString(), new TypeToken<List<Course>>() {}.getType());

                    // Only a non-empty list is rendered. Entries 0 to 6 fill columns 1 to 7 in
                    // order, so the response is read as seven per-day entries in display order; an
                    // empty list leaves the rows as they were cleared at the start of getkc.
                    if(list .size()>0){
                        if( !TextUtils.isEmpty(list .get(0).getDiscipline() ) ){
                           // Each comma-separated subject becomes its own label: "A,B,C" gives
                           // three labels, while kec1 shows the whole string "A,B,C".
                           String[] s= list .get(0).getDiscipline().split(",");
                            kc1.clear();
                            for(int i=0;i<s.length;i++){
                                kc1.addLabel(s[i],1);
                            }
                            kec1.setText(list .get(0).getDiscipline());
                        }else{
                            // A null or empty subject string shows a placeholder label and text
                            // saying no course has been published for this period yet.
                            kc1.clear();
                            kc1.addLabel("该时间段还未发布课程",1);
                            kec1.setText("该时间段还未发布课程");
                        }

                        // Same handling for the second day; days three to seven below repeat it
                        // with indices 2 to 6.
                        if( !TextUtils.isEmpty(list .get(1).getDiscipline() ) ){
                            String[] s= list .get(1).getDiscipline().split(",");
                            kc2.clear();
                            for(int i=0;i<s.length;i++){
                                kc2.addLabel(s[i],1);
                            }
                            kec2.setText(list .get(1).getDiscipline());
                        }else{
                            kc2.clear();
                            kc2.addLabel("该时间段还未发布课程",1);
                            kec2.setText("该时间段还未发布课程");
                        }

                        if( !TextUtils.isEmpty(list .get(2).getDiscipline() ) ){
                            String[] s= list .get(2).getDiscipline().split(",");
                            kc3.clear();
                            for(int i=0;i<s.length;i++){
                                kc3.addLabel(s[i],1);
                            }
                            kec3.setText(list .get(2).getDiscipline());
                        }else{
                            kc3.clear();
                            kc3.addLabel("该时间段还未发布课程",1);
                            kec3.setText("该时间段还未发布课程");
                        }

                        if( !TextUtils.isEmpty(list .get(3).getDiscipline() ) ){
                            String[] s= list .get(3).getDiscipline().split(",");
                            kc4.clear();
                            for(int i=0;i<s.length;i++){
                                kc4.addLabel(s[i],1);
                            }
                            kec4.setText(list .get(3).getDiscipline());
                        }else{
                            kc4.clear();
                            kc4.addLabel("该时间段还未发布课程",1);
                            kec4.setText("该时间段还未发布课程");
                        }

                        if( !TextUtils.isEmpty(list .get(4).getDiscipline() ) ){
                            String[] s= list .get(4).getDiscipline().split(",");
                            kc5.clear();
                            for(int i=0;i<s.length;i++){
                                kc5.addLabel(s[i],1);
                            }
                            kec5.setText(list .get(4).getDiscipline());
                        }else{
                            kc5.clear();
                            kc5.addLabel("该时间段还未发布课程",1);
                            kec5.setText("该时间段还未发布课程");
                        }

                        if( !TextUtils.isEmpty(list .get(5).getDiscipline() ) ){
                            String[] s= list .get(5).getDiscipline().split(",");
                            kc6.clear();
                            for(int i=0;i<s.length;i++){
                                kc6.addLabel(s[i],1);
                            }
                            kec6.setText(list .get(5).getDiscipline());
                        }else{
                            kc6.clear();
                            kc6.addLabel("该时间段还未发布课程",1);
                            kec6.setText("该时间段还未发布课程");
                        }

                        if( !TextUtils.isEmpty(list .get(6).getDiscipline() ) ){
                            String[] s= list .get(6).getDiscipline().split(",");
                            kc7.clear();
                            for(int i=0;i<s.length;i++){
                                kc7.addLabel(s[i],1);
                            }
                            kec7.setText(list .get(6).getDiscipline());
                        }else{
                            kc7.clear();
                            kc7.addLabel("该时间段还未发布课程",1);
                            kec7.setText("该时间段还未发布课程");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the label rows stay as cleared at the start
                    // of getkc.
                    e.printStackTrace();
                }




            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors are only logged; the label rows stay cleared and the
                // text lines keep their old text.
                Log.e("本周课程错误",ex.toString());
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
     * Highlights the column whose label equals the given date formatted by formatDateToMD3, and
     * shows that date in riqi. Columns 1 to 7 are checked in order and the first match wins, so
     * the labels must already hold the shown week. The parameter shadows the field of the same
     * name.
     */
    private void setdate(String currtdate){
        // Each branch sets the same three groups: the container background, the header background
        // and the text colour, with exactly one column selected in each.
        if( DateUtil.formatDateToMD3(currtdate).equals(rq1.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq2.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq3.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq4.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq5.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq6.getText()) ){
            riqi.setText(currtdate);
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
        }else if( DateUtil.formatDateToMD3(currtdate).equals(rq7.getText()) ) {
            riqi.setText(currtdate);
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
        }else{
            // 不在当前显示的周内时，选中所显示周的第一天
            currtdate=XingQiUtil.getTimeInterval(this.currtdate, true);
            // The assignment above writes the parameter, not the field, so the field currtdate
            // keeps its value. riqi shows the first day of the week around the field, and column 1
            // is highlighted.
            riqi.setText(currtdate);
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

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Handles a day chosen in the calendar panel: it makes that day the anchor, reloads its week,
     * highlights it and closes the panel.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        // Acts only when isClick is true, so selections the calendar makes without a tap leave the
        // timetable unchanged.
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Month and day are not zero-padded, so this string can differ in form from the
            // yyyy-MM-dd values set elsewhere; it becomes both the riqi text and the new anchor.
            String tiem=calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
            riqi.setText(tiem);

            // Set before the week is computed, so later week-button taps, onResume and copy all
            // work from the picked date.
            currtdate=tiem;
            setWeekDay(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(tiem,true),XingQiUtil.getTimeInterval1(currtdate,false)));

            getkc(XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false)),tid);

            // Runs after setWeekDay, so the picked day is found among the freshly written labels.
            setdate(tiem);

            layout_bbqd.setVisibility(View.GONE);


            // After a free date pick, none of the three week buttons is marked.
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);

        }
    }

    /**
     * Activity-level touches arrive only when no view consumed them; any such touch hides the
     * calendar panel, then default handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(layout_bbqd.getVisibility()==View.VISIBLE){
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year + "年" + month + "月");


    }
}
