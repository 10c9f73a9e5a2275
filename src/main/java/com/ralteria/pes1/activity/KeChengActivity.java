/*
 * Shows a team's course schedule one week at a time, in seven day columns that each have a date
 * label, a row of course tags and a full-text line. Each week change (this, previous or next week,
 * or a date picked in the pop-up calendar) builds a seven-date list through XingQiUtil. setWeekDay
 * writes the column dates, getkc requests the week's courses, and setdate highlights the column
 * that matches a date. The field currtdate anchors all week navigation. The kcSeq counter makes
 * sure only the newest list reply is drawn. Type-2 users whose jobTitle is "教师" also get an add
 * button and a copy-to-next-week button.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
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

/*
* 课程界面
* */

public class KeChengActivity extends AppCompatActivity implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * add_kc opens AddkecActivity, but its click listener is attached only inside a successful
     * list reply, so the button does nothing until the first reply has arrived.
     */
    private ImageView back, add_kc;
    /**
     * Shared preference store. This screen reads jobTitle, type, token and teamID from it and
     * never writes to it.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Holds the pop-up calendar. Tapping riqi toggles it, and both a calendar click and an
     * unconsumed touch on the screen hide it.
     */
    private LinearLayout layout_bbqd;
    /**
     * Shows the "year年month月" header. It is set in onCreate, on a calendar click and on every
     * month swipe.
     */
    private TextView mTextMonthDay;

    /**
     * Set only on a calendar click, never in onCreate.
     */
    private TextView mTextYear;

    /**
     * Filled once in onCreate with the calendar's current day number.
     */
    private TextView mTextCurrentDay;
    /**
     * This activity is registered as both its select listener and its month-change listener.
     */
    CalendarView calendarView1;
    /**
     * Column backgrounds. The highlighted day's column gets shape_buju4 and the other six get
     * shape_buju; setdate and the xq handlers keep exactly one column highlighted.
     */
    ScrollView hVScrollView1, hVScrollView2, hVScrollView3, hVScrollView4, hVScrollView5, hVScrollView6,
            hVScrollView7;
    /**
     * Day header cells. A tap on one highlights that column with xingqis and resets the other six
     * to xingqi.
     */
    private LinearLayout xq1, xq2, xq3, xq4, xq5, xq6, xq7;
    /**
     * Date labels written by setWeekDay. setdate finds the highlighted column by comparing a date
     * against these label texts, so setWeekDay has to run before setdate whenever the week
     * changes.
     */
    private TextView rq1, rq2, rq3, rq4, rq5, rq6, rq7;
    /**
     * Full comma-separated course text of each day. The highlighted column's text is app_blue_bg
     * and the rest are size_black.
     */
    private TextView kec1, kec2, kec3, kec4, kec5, kec6, kec7;
    /**
     * Tag rows holding one label per comma-separated course name. getkc clears all seven before it
     * sends each request.
     */
    private AutoLabelUI kc1, kc2, kc3, kc4, kc5, kc6, kc7;
    /**
     * Week buttons. The one used last gets the benzhous background, and a calendar click resets
     * all three to benzhou.
     */
    private TextView shangzhou, benzhou, xiazhou;
    /**
     * Shows the selected date, and a tap on it toggles the pop-up calendar.
     */
    private TextView riqi;
    /**
     * Anchor date for previous and next week navigation, for copy and for onResume. It is set from
     * today, from the first date of a navigated week, or from a calendar click.
     */
    String currtdate;
    /**
     * Asks for confirmation, then copies the week containing currtdate.
     */
    private TextView fuzhi_kc;
    /**
     * Uptime in milliseconds of the last activity start that passed through checkDoubleClick,
     * whether that start went ahead or was blocked.
     */
    private long mClickTime;
    /**
     * Class name or action of the last started target, compared by checkDoubleClick.
     */
    private String mActivityJumpTag;
    /**
     * User type from preferences. Together with jobTitle it decides whether the add and copy
     * buttons are shown.
     */
    int type;
    /**
     * Number of the latest list request; only its reply is applied to the screen.
     */
    private int kcSeq;

    /**
     * Activity.startActivity ends up in this method too, so the AddkecActivity launch in getkc is
     * also filtered for double taps.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A blocked start is dropped without any message to the user.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }


    // Ignores a second start of the same target within 500 ms
    protected boolean checkDoubleClick(Intent intent) {
        // Returns true to allow the start. Targets are compared by class name, or by action when
        // the intent names no component.
        boolean sign = true;
        String className = "";
        ComponentName componentName = intent.getComponent();
        // If the intent has neither a component nor an action, the start is allowed and the
        // last-target fields are left unchanged.
        if (componentName == null) {
            if (intent.getAction() == null)
                return sign;
            className = intent.getAction();
        } else {
            className = intent.getComponent().getClassName();
        }
        // Example: a first start of a target at uptime 10000 is recorded. A second start of the
        // same target at 10300 checks 10000 < 9800, which is false, so it is blocked. A start at
        // 10600 checks 10000 < 10100, which is true, so it goes ahead.
        if (className.equals(mActivityJumpTag)) {
            if (mClickTime < SystemClock.uptimeMillis() - 500) {
                sign = true;
            } else {
                sign = false;
            }
        } else {
            sign = true;
        }

        // Both fields are updated even for a blocked start, so a run of taps less than 500 ms
        // apart keeps pushing the window forward.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, the light status bar flag draws dark status icons on a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ke_cheng);
        back = findViewById(R.id.kc_back);
        back.setOnClickListener(v -> finish());

        layout_bbqd = findViewById(R.id.bbqd_rili);
        fuzhi_kc = findViewById(R.id.fuzhi_kc);
        // Copying needs a confirmation first. The positive button calls copy and the negative
        // button only closes the dialog.
        fuzhi_kc.setOnClickListener(v -> {
            new MyAlertDialog1(KeChengActivity.this).builder().setTitle("确认复制到下一周？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            copy();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog
                        }
                    }).show();
        });
        hVScrollView1 = findViewById(R.id.hVScrollView1);
        hVScrollView2 = findViewById(R.id.hVScrollView2);
        hVScrollView3 = findViewById(R.id.hVScrollView3);
        hVScrollView4 = findViewById(R.id.hVScrollView4);
        hVScrollView5 = findViewById(R.id.hVScrollView5);
        hVScrollView6 = findViewById(R.id.hVScrollView6);
        hVScrollView7 = findViewById(R.id.hVScrollView7);
        calendarView1 = findViewById(R.id.calendarView1);
        kec1 = findViewById(R.id.kec1);
        kec2 = findViewById(R.id.kec2);
        kec3 = findViewById(R.id.kec3);
        kec4 = findViewById(R.id.kec4);
        kec5 = findViewById(R.id.kec5);
        kec6 = findViewById(R.id.kec6);
        kec7 = findViewById(R.id.kec7);
        // With these listeners registered, onCalendarSelect, onCalendarOutOfRange and
        // onMonthChange are called by this CalendarView.
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        add_kc = findViewById(R.id.add_kc);
        // Defaults to an empty string, so the equals call below cannot hit null when nothing is
        // stored.
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        // The stored value must be an Integer, because it is cast without a check. It defaults to
        // 0, which hides both buttons.
        type = (Integer) sharedPreferences.getParam("type", 0);
        // Both buttons are visible only when type is 2 and jobTitle equals "教师". Every other
        // combination hides both.
        if (type == 2) {
            if (jobTitle.equals("教师")) {
                add_kc.setVisibility(View.VISIBLE);
                fuzhi_kc.setVisibility(View.VISIBLE);
            } else {
                add_kc.setVisibility(View.GONE);
                fuzhi_kc.setVisibility(View.GONE);
            }
        } else {
            add_kc.setVisibility(View.GONE);
            fuzhi_kc.setVisibility(View.GONE);
        }
        // Today as yyyy-MM-dd in the default locale, which is the first anchor for week
        // navigation.
        currtdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        riqi = findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // Toggles the calendar. Opening it animates a slide from its resting position, and closing
        // it simply hides it.
        riqi.setOnClickListener(v -> {
            Log.e("31313513", "531351313");
            if (layout_bbqd.getVisibility() == View.VISIBLE) {
                layout_bbqd.setVisibility(View.GONE);
            } else {
                layout_bbqd.setVisibility(View.VISIBLE);
                // The offsets are integer fractions of the root view size. With a root of 1600 ×
                // 960 px, the panel slides down 200 px and right 80 px, both over 600 ms.
                int chartHeight = layout_bbqd.getRootView().getHeight();
                int chartWidth = layout_bbqd.getRootView().getWidth();
                layout_bbqd.getWidth();
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0, chartHeight / 8);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0, chartWidth / 12);
                OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
                overshootInterpolator.getInterpolation(2.0f);
                objectAnimator1.setDuration(600);
                // Only the vertical slide uses the overshoot curve; the horizontal slide keeps the
                // animator's default interpolator.
                objectAnimator1.setInterpolator((overshootInterpolator));
                objectAnimator1.start();
                objectAnimator2.setDuration(600);
                objectAnimator2.start();
            }
        });
        benzhou = findViewById(R.id.benzhou_kc);
        // Returns to the week containing today, whatever week is shown, using bounds that
        // XingQiUtil derives from the current time.
        benzhou.setOnClickListener(v -> {
            List<String> dateList = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
            setWeekDay(dateList);
            getkc(dateList);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            // Resetting currtdate to today makes the next previous or next tap step from this week
            // instead of from the last week viewed.
            currtdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            riqi.setText(currtdate);
            // Runs after setWeekDay, so today is matched against this week's new labels and its
            // column is highlighted.
            setdate(currtdate);
        });
        shangzhou = findViewById(R.id.shangzhou_kc);
        // Steps back one week from the week containing currtdate.
        shangzhou.setOnClickListener(v -> {

            List<String> dateList1 = XingQiUtil.findDates(XingQiUtil.getLastTimeInterval(currtdate, true), XingQiUtil.getLastTimeInterval(currtdate, false));
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            setWeekDay(dateList1);
            getkc(dateList1);
            // currtdate moves to the first date of the new week, so each further tap steps back
            // one more week.
            currtdate = dateList1.get(0);
            // Gets today's date, not the shown week's. A column is highlighted from the labels
            // only when today falls in the displayed week; otherwise the fallback branch of
            // setdate runs.
            setdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        });
        xiazhou = findViewById(R.id.xiazhou_kc);
        // Steps forward one week from currtdate. copy also triggers this handler after a
        // successful copy.
        xiazhou.setOnClickListener(v -> {
            List<String> dateList2 = XingQiUtil.findDates(XingQiUtil.getNextTimeInterval(currtdate, true), XingQiUtil.getNextTimeInterval(currtdate, false));
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            setWeekDay(dateList2);
            getkc(dateList2);
            // As in the previous-week handler, each further tap moves one more week forward.
            currtdate = dateList2.get(0);
            setdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        });

        mTextMonthDay = findViewById(R.id.tv_month_day1);
        mTextYear = findViewById(R.id.tv_year1);
        xq1 = findViewById(R.id.xq1);
        xq2 = findViewById(R.id.xq2);
        xq3 = findViewById(R.id.xq3);
        xq4 = findViewById(R.id.xq4);
        xq5 = findViewById(R.id.xq5);
        xq6 = findViewById(R.id.xq6);
        xq7 = findViewById(R.id.xq7);
        rq1 = findViewById(R.id.rq1);
        rq2 = findViewById(R.id.rq2);
        rq3 = findViewById(R.id.rq3);
        rq4 = findViewById(R.id.rq4);
        rq5 = findViewById(R.id.rq5);
        rq6 = findViewById(R.id.rq6);
        rq7 = findViewById(R.id.rq7);


        kc1 = findViewById(R.id.kc1);
        kc2 = findViewById(R.id.kc2);
        kc3 = findViewById(R.id.kc3);
        kc4 = findViewById(R.id.kc4);
        kc5 = findViewById(R.id.kc5);
        kc6 = findViewById(R.id.kc6);
        kc7 = findViewById(R.id.kc7);
        // A tap opens a dialog with the full course text only when it is longer than 10
        // characters. Shorter texts ignore taps. The other six day texts below behave the same
        // way.
        kec1.setOnClickListener(v -> {
            if (kec1.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec1.getText().toString())
                        .show();
            }
        });
        kec2.setOnClickListener(v -> {
            if (kec2.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec2.getText().toString())
                        .show();
            }
        });
        kec3.setOnClickListener(v -> {
            if (kec3.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec3.getText().toString())
                        .show();
            }
        });
        kec4.setOnClickListener(v -> {
            if (kec4.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec4.getText().toString())
                        .show();
            }
        });
        kec5.setOnClickListener(v -> {
            if (kec5.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec5.getText().toString())
                        .show();
            }
        });
        kec6.setOnClickListener(v -> {
            if (kec6.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec6.getText().toString())
                        .show();
            }
        });
        kec7.setOnClickListener(v -> {
            if (kec7.getText().length() > 10) {

                new MyAlertDialog3(KeChengActivity.this).builder().setTitle("")
                        .setMsg(kec7.getText().toString())
                        .show();
            }
        });
        // Selects day 1 of the week containing currtdate. The week is rebuilt with findDates2 and
        // getTimeInterval, and index 0 is shown in riqi. Neither currtdate nor the course list
        // changes.
        xq1.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(0);
            riqi.setText(riqi1);
            // Same highlighting as the first branch of setdate: header xingqis, column shape_buju4
            // and blue text for this day, with the default look for the other six.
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
        // Same as the day 1 handler, but shows index 1 and highlights column 2.
        xq2.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(1);
            riqi.setText(riqi1);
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
        // Day 3 handler, which uses index 2 and column 3.
        xq3.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(2);
            riqi.setText(riqi1);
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
        // Day 4 handler, which uses index 3 and column 4.
        xq4.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(3);
            riqi.setText(riqi1);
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
        // Day 5 handler, which uses index 4 and column 5.
        xq5.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(4);
            riqi.setText(riqi1);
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
        // Day 6 handler, which uses index 5 and column 6.
        xq6.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(5);
            riqi.setText(riqi1);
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
        // Day 7 handler, which uses the last index, 6, and column 7. Each of these handlers needs
        // the rebuilt list to hold at least seven dates.
        xq7.setOnClickListener(v -> {
            List<String> dateList3 = XingQiUtil.findDates2(XingQiUtil.getTimeInterval(currtdate, true), XingQiUtil.getTimeInterval(currtdate, false));
            String riqi1 = dateList3.get(6);
            riqi.setText(riqi1);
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
        // The starting week is built the same way as in the this-week handler, from bounds derived
        // from the current time.
        List<String> dateList6 = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
        Log.e("日期集合", dateList6.toString());

        mTextCurrentDay = findViewById(R.id.tv_current_day1);

        // The header uses the calendar's current year and month and is not zero-padded.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月"
        );
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));


        // Start-up order: the labels are written first, then setdate matches today against them,
        // then courses are requested for the same seven dates.
        setWeekDay(dateList6);
        setdate(currtdate);
        getkc(dateList6);

    }

    /**
     * Runs after onCreate on first start and again on each return, for example from
     * AddkecActivity. Each run reloads the week containing currtdate, so newly added courses
     * appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On first start this sends a second list request right after the one from onCreate. kcSeq
        // ensures only this later reply is drawn.
        List<String> dateList4 = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));

        getkc(dateList4);
    }

    /**
     * Posts the seven dates of the week containing currtdate to the copyWeek endpoint, then shows
     * the next week.
     */
    final void copy() {
        String url = "http://server.example:8088/api/cs/copyWeek";
        RequestParams params = new RequestParams(url);
        List<String> dateList = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
        // Joins exactly the first seven dates with commas and no spaces, so dates d0 to d6 become
        // "d0,d1,d2,d3,d4,d5,d6". The list must hold at least seven entries.
        String springdate = dateList.get(0) + "," + dateList.get(1) + "," + dateList.get(2) + "," + dateList.get(3) + "," + dateList.get(4) + "," + dateList.get(5) + "," + dateList.get(6);
        // Sends "1" as the token when none is stored. The list request does the same.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // The team id falls back to 0 when none is stored.
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        params.addParameter("dates", springdate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("课程复制", result);
                // Any successful reply counts as success, because the body is only logged. The
                // click runs the next-week handler, which moves currtdate forward one week and
                // reloads it, so the copied courses are shown.
                xiazhou.performClick();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed copy is only logged; the screen stays on the current week.
                Log.e("课程复制错误", ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Requires at least seven dates. Each date is formatted with DateUtil.formatDateToMD3, the
     * same formatter setdate uses, so the label texts and setdate's comparison value share one
     * format.
     */
    private void setWeekDay(List<String> dateList5) {
        rq1.setText(DateUtil.formatDateToMD3(dateList5.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(dateList5.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(dateList5.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(dateList5.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(dateList5.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(dateList5.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(dateList5.get(6)));
    }

    /**
     * Highlights the column whose label equals the given date after formatting. Checks run from
     * column 1 to column 7 and the first match wins; on a match, riqi shows the given date.
     */
    private void setdate(String currdate) {
        String date = DateUtil.formatDateToMD3(currdate);
        String date1 = rq1.getText().toString();
        String date2 = rq2.getText().toString();
        String date3 = rq3.getText().toString();
        String date4 = rq4.getText().toString();
        String date5 = rq5.getText().toString();
        String date6 = rq6.getText().toString();
        String date7 = rq7.getText().toString();
        // Example: if the given date is the third date of the list last passed to setWeekDay, it
        // formats to the same text as rq3. The third branch then highlights column 3, sets riqi
        // and turns kec3 blue.
        if (date.equals(date1)) {
            riqi.setText(currdate);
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
        } else if (date.equals(date2)) {
            riqi.setText(currdate);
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

        } else if (date.equals(date3)) {
            riqi.setText(currdate);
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

        } else if (date.equals(date4)) {
            riqi.setText(currdate);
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
        } else if (date.equals(date5)) {
            riqi.setText(currdate);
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
        } else if (date.equals(date6)) {
            riqi.setText(currdate);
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
        } else if (date.equals(date7)) {
            riqi.setText(currdate);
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
            String date9 = XingQiUtil.getTimeInterval(currtdate, true);
            riqi.setText(date9);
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

    /**
     * Clears every tag row before the request so the old week's tags disappear at once. The kec
     * texts keep their old values until a reply replaces them.
     */
    private void getkc(List<String> dateList3) {
        kc1.clear();
        kc2.clear();
        kc3.clear();
        kc4.clear();
        kc5.clear();
        kc6.clear();
        kc7.clear();
        // Each call takes a new number. Example: onCreate sends request 1 and onResume sends
        // request 2. If reply 1 arrives last, 1 != 2, so it is dropped and the screen keeps reply
        // 2.
        final int seq = ++kcSeq;
        String url = "http://server.example:8088/api/cs/list";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        // The request covers the first and seventh dates of the list as an inclusive range, so the
        // list must hold at least seven dates.
        String date_start = dateList3.get(0);
        String date_end = dateList3.get(6);
        params.addParameter("date_start", date_start);
        params.addParameter("date_end", date_end);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("本周课程", result);
                // Stale replies are dropped before any parsing, so they can neither redraw the
                // columns nor rebind add_kc.
                if (seq != kcSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be a JSON object whose "data" entry is an array, and each
                    // element is mapped to Course by Gson.
                    JSONArray data = (JSONArray) jsonObject.get("data");
                    List<Course> list1 = new Gson().fromJson(data.toString(), new TypeToken<List<Course>>() {
                    }.getType());
                    // Bound again on each applied reply, so the add screen always receives the
                    // dates and courses of the week on display.
                    add_kc.setOnClickListener(v -> {
                        Intent intent = new Intent(KeChengActivity.this, AddkecActivity.class);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) dateList3);
                        intent.putExtra("listkc", (Serializable) list1);
                        startActivity(intent);
                    });
                    // An empty list leaves the tag rows cleared and the kec texts unchanged. A
                    // non-empty list is read by position: entries 0 to 6 fill columns 1 to 7, so
                    // seven entries are needed.
                    if (list1.size() > 0) {
                        // Example: a discipline of "A,B" becomes two tags, A and B, and the full
                        // text "A,B". An empty or null discipline shows the single placeholder
                        // "该时间段还未发布课程" as both the tag and the text.
                        if (!TextUtils.isEmpty(list1.get(0).getDiscipline())) {
                            String[] l1 = list1.get(0).getDiscipline().split(",");
                            // Clears again right before adding, so this reply's labels are the
                            // only ones in the row.
                            kc1.clear();
                            for (int i = 0; i < l1.length; i++) {
                                kc1.addLabel(l1[i], 1);
                            }
                            kec1.setText(list1.get(0).getDiscipline());
                        } else {
                            kc1.clear();
                            kc1.addLabel("该时间段还未发布课程", 1);
                            kec1.setText("该时间段还未发布课程");
                        }
                        // The same rule as for entry 0, applied to entry 1 and column 2. Entries 2
                        // to 6 below follow it for columns 3 to 7.
                        if (!TextUtils.isEmpty(list1.get(1).getDiscipline())) {
                            String[] l2 = list1.get(1).getDiscipline().split(",");
                            kc2.clear();
                            for (int i = 0; i < l2.length; i++) {
                                kc2.addLabel(l2[i], 1);
                            }
                            kec2.setText(list1.get(1).getDiscipline());
                        } else {
                            kc2.clear();
                            kc2.addLabel("该时间段还未发布课程", 1);
                            kec2.setText("该时间段还未发布课程");
                        }
                        if (!TextUtils.isEmpty(list1.get(2).getDiscipline())) {
                            String[] l3 = list1.get(2).getDiscipline().split(",");
                            kc3.clear();
                            for (int i = 0; i < l3.length; i++) {
                                kc3.addLabel(l3[i], 1);
                            }
                            kec3.setText(list1.get(2).getDiscipline());
                        } else {
                            kc3.clear();
                            kc3.addLabel("该时间段还未发布课程", 1);
                            kec3.setText("该时间段还未发布课程");
                        }
                        if (!TextUtils.isEmpty(list1.get(3).getDiscipline())) {
                            String[] l4 = list1.get(3).getDiscipline().split(",");
                            kc4.clear();
                            for (int i = 0; i < l4.length; i++) {
                                kc4.addLabel(l4[i], 1);
                            }
                            kec4.setText(list1.get(3).getDiscipline());
                        } else {
                            kc4.clear();
                            kc4.addLabel("该时间段还未发布课程", 1);
                            kec4.setText("该时间段还未发布课程");
                        }
                        if (!TextUtils.isEmpty(list1.get(4).getDiscipline())) {
                            String[] l5 = list1.get(4).getDiscipline().split(",");
                            kc5.clear();
                            for (int i = 0; i < l5.length; i++) {
                                kc5.addLabel(l5[i], 1);
                            }
                            kec5.setText(list1.get(4).getDiscipline());
                        } else {
                            kc5.clear();
                            kc5.addLabel("该时间段还未发布课程", 1);
                            kec5.setText("该时间段还未发布课程");
                        }
                        if (!TextUtils.isEmpty(list1.get(5).getDiscipline())) {
                            String[] l6 = list1.get(5).getDiscipline().split(",");
                            kc6.clear();
                            for (int i = 0; i < l6.length; i++) {
                                kc6.addLabel(l6[i], 1);
                            }
                            kec6.setText(list1.get(5).getDiscipline());
                        } else {
                            kc6.clear();
                            kc6.addLabel("该时间段还未发布课程", 1);
                            kec6.setText("该时间段还未发布课程");
                        }
                        if (!TextUtils.isEmpty(list1.get(6).getDiscipline())) {
                            String[] l7 = list1.get(6).getDiscipline().split(",");
                            kc7.clear();
                            for (int i = 0; i < l7.length; i++) {
                                kc7.addLabel(l7[i], 1);
                            }
                            kec7.setText(list1.get(6).getDiscipline());
                        } else {
                            kc7.clear();
                            kc7.addLabel("该时间段还未发布课程", 1);
                            kec7.setText("该时间段还未发布课程");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error is only logged; the tag rows stay cleared from the
                // start of getkc.
                Log.e("本周课程错误", ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * Dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Acts only on user clicks, not on selections made in code. The clicked date becomes the new
     * anchor, its week is loaded and highlighted, and the calendar closes.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Built from the calendar fields without zero padding, so a single-digit month or day
            // is written with one digit. The same string becomes riqi's text and currtdate.
            String riqi1 = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            riqi.setText(riqi1);
            currtdate = riqi1;
            // Both bounds come from the clicked date, since currtdate was just set to riqi1.
            List<String> dateList5 = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(riqi1, true), XingQiUtil.getTimeInterval1(currtdate, false));
            setWeekDay(dateList5);

            // The reload uses the week computed from currtdate, which matches the labels just
            // written by setWeekDay.
            List<String> dateList7 = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));

            getkc(dateList7);
            // Runs after setWeekDay, so the clicked date is matched against its own week's labels.
            setdate(riqi1);
            layout_bbqd.setVisibility(View.GONE);
            // A calendar pick belongs to no week button, so all three return to the plain benzhou
            // background.
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);

        }
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed. Such a touch closes an
     * open calendar, and the event still goes to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);
        }


        return super.onTouchEvent(event);
    }

    /**
     * Swiping months only updates the header; courses and the selected date stay unchanged until a
     * date is clicked.
     */
    @Override
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year + "年" + month + "月");

    }

}
