/*
 * Shows a seven-day week strip, a pop-up month calendar and a row of category tabs, and fetches
 * the life records for the chosen date, category and sid from an HTTP service into an expandable
 * list, or shows a placeholder when there are none. The field currtdate anchors which week is on
 * screen. The this/last/next-week buttons and calendar picks move it, setWeekDay relabels the
 * seven day cells from that week's date list, and setdate highlights the cell matching a date.
 * Most user actions end in getdaka, whose asynchronous callback replaces the list adapter. Every
 * activity launch from here is filtered by checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ShddAdapter;
import com.ralteria.pes1.bean.Event;
import com.ralteria.pes1.bean.Shdd2;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShddActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * Anchor date for the displayed week. It starts as today in yyyy-MM-dd form. The
     * last/next-week buttons set it to the first entry of the new week's list, and a calendar pick
     * sets it to an unpadded year-month-day string. The day cells and week buttons derive their
     * week from it.
     */
    String currtdate;
    /**
     * Pop-up month calendar panel. Tapping riqi toggles it; a calendar pick, or any touch the
     * activity itself receives, hides it.
     */
    private LinearLayout layout_bbqd;
    private TextView mTextYear;
    private TextView mTextMonthDay;
    private TextView mTextCurrentDay;
    CalendarView calendarView1;
    private ExpandableListView recyclerView;
    /**
     * Source of the token header sent with each request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private ShddAdapter adapter;
    /**
     * riqi shows the selected date, and its text is re-read when the category tab changes, so
     * switching tabs keeps the date.
     */
    private TextView riqi, benzhou, shangzhou, xiazhou;
    /**
     * Day cells of the week strip; the selected one has the xingqis background and the rest have
     * xingqi.
     */
    private LinearLayout xq1, xq2, xq3, xq4, xq5, xq6, xq7;
    /**
     * Date labels for the day cells, in cell order; setdate matches dates against their text.
     */
    private TextView rq1, rq2, rq3, rq4, rq5, rq6, rq7;
    /**
     * Placeholder shown when a record query returns an empty list.
     */
    private RelativeLayout wjl;
    TabLayout tab_shdd;
    /**
     * Last launch target and the uptime of the last launch attempt, kept between calls by
     * checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    private ImageView shdd_back;
    /**
     * Sent with every record query; 0 when the launching Intent has no "sid" extra.
     */
    int sid;

    /**
     * On an Activity, startActivity also reaches this overload (with requestCode -1), so the guard
     * covers plain launches too. A rejected launch is silently dropped.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            // 调用原方法跳转
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target is launched again within 500 ms of the previous attempt.
     * The target is the component class name, or else the action. An Intent with neither is always
     * allowed and leaves the stored state unchanged. Example: the same class launched at uptime
     * 1000 and then 1400 gives 1000 < 900, false, so the second launch is blocked. The time is
     * recorded even for a blocked attempt, so a third tap at 1800 compares 1400 < 1300 and is
     * blocked too. Taps that keep coming less than 500 ms apart keep being refused.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 代表跳转的Class对象
        String jumpTag;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            jumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            String action = intent.getAction();
            jumpTag = action;
        } else {
            return true;
        }

        boolean result = true;

        // 两次跳转的Class对象是否相同
        if (jumpTag.equals(mActivityJumpTag)) {
            // 判断当前时间和上次点击时间的间隔
            long currentTimeMillis = SystemClock.uptimeMillis();
            // The comparison is strict, so a gap of exactly 500 ms is still refused. uptimeMillis
            // does not advance during deep sleep.
            result = mClickTime < currentTimeMillis - 500;
        }

        // 记录最后一次点击的时间
        mClickTime = SystemClock.uptimeMillis();
        mActivityJumpTag = jumpTag;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light-status-bar flag exists from API 23 and gives dark status-bar icons.
        // setSystemUiVisibility replaces the whole flag set, so any other flags on the decor view
        // are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_shdd);
        sid = getIntent().getIntExtra("sid", 0);

        shdd_back = (ImageView) findViewById(R.id.shdd_back);
        shdd_back.setOnClickListener(v -> {
            finish();
        });
        //生活点滴tab
        tab_shdd = findViewById(R.id.tab_shdd);
        // The tab request is asynchronous and the listener below is registered before any response
        // arrives. When gettab adds the first tab to the empty layout, TabLayout selects it, and
        // this listener then loads that category.
        gettab();
        tab_shdd.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // gettab sets the tag from the event id, and it is unboxed to int here. eventId
                // must be assigned before getdaka because the query reads the field.
                eventId = (int) tab.getTag();
                getdaka(riqi.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Today's date in the yyyy-MM-dd form that the week utilities and labels are built from.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        currtdate = simpleDateFormat.format(date);
        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd = (LinearLayout) findViewById(R.id.bbqd_rili);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day1);
        mTextYear = (TextView) findViewById(R.id.tv_year1);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day1);
        // The header uses the calendar's current year and month without zero padding.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));

        findViewById(R.id.fl_current1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendarView1.scrollToCurrent();
            }
        });
        riqi = (TextView) findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // Toggles the calendar panel. Each opening restarts both animations from 0, so the panel
        // snaps back to its layout position and slides out again.
        riqi.setOnClickListener(v -> {
            if (layout_bbqd.getVisibility() == View.VISIBLE) {
                layout_bbqd.setVisibility(View.GONE);
            } else {
                layout_bbqd.setVisibility(View.VISIBLE);
                // The offsets come from the root view size with integer division. For example, a
                // 1920 by 1080 root moves the panel 240 px down and 90 px right.
                int height = layout_bbqd.getRootView().getHeight();
                int widht = layout_bbqd.getRootView().getWidth();
                layout_bbqd.getWidth();
                ObjectAnimator translationY = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0f, height / 8);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0f, widht / 12);
                // Only the vertical move gets the overshoot; the horizontal one keeps the default
                // interpolator.
                OvershootInterpolator interpolator = new OvershootInterpolator();
                interpolator.getInterpolation((float) 2);
                translationY.setDuration(600);
                translationY.setInterpolator(interpolator);
                translationY.start();
                translationX.setDuration(600);
                translationX.start();
            }
        });
        //本周
        wjl = findViewById(R.id.wdk_laout);
        recyclerView = (ExpandableListView) findViewById(R.id.list_dkjl);
        benzhou = (TextView) findViewById(R.id.benzhou_kc);
        // Rebuilds the labels for the week containing today and resets currtdate to today. setdate
        // then finds today's label, highlights it and issues its own query for the same date.
        benzhou.setOnClickListener(v -> {
            Date current1 = new Date();
            Date datebegin = XingQiUtil.getTimeInterval2(current1, true);
            Date dateend = XingQiUtil.getTimeInterval2(current1, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            setWeekDay(weeklist);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            currtdate = simpleDateFormat1.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            getdaka(currtdate);
            setdate(currtdate);
        });
        //上周
        shangzhou = (TextView) findViewById(R.id.shangzhou_kc);
        // Bounds come from currtdate, and currtdate then becomes the first day of the new week, so
        // repeated taps step back one week each. setdate receives today's date. When that date
        // matches none of the new labels, its final branch highlights the first cell and queries
        // currtdate.
        shangzhou.setOnClickListener(v -> {
            Log.e("当前天", currtdate.toString());
            Date bzxq1 = XingQiUtil.getLastTimeInterval(currtdate, true);
            Log.e("上周日期开始", bzxq1.toString());
            Date bzxq2 = XingQiUtil.getLastTimeInterval(currtdate, false);
            Log.e("上周日期结束", bzxq2.toString());
            List<String> zd = XingQiUtil.findDates(bzxq1, bzxq2);
            Log.e("上周日期", zd.toString());
            setWeekDay(zd);
            getdaka(zd.get(0));
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String local = simpleDateFormat1.format(new Date());
            currtdate = zd.get(0);
            setdate(local);

        });
        //下周
        xiazhou = (TextView) findViewById(R.id.xiazhou_kc);
        // Mirror of the last-week handler, stepping forward one week from currtdate on each tap.
        xiazhou.setOnClickListener(v -> {
            Log.e("当前天", currtdate.toString());
            Date bzxq1 = XingQiUtil.getNextTimeInterval(currtdate, true);
            Log.e("下周日期开始", bzxq1.toString());
            Date bzxq2 = XingQiUtil.getNextTimeInterval(currtdate, false);
            Log.e("下周日期结束", bzxq2.toString());
            List<String> zd = XingQiUtil.findDates(bzxq1, bzxq2);
            Log.e("下周日期", zd.toString());
            setWeekDay(zd);
            getdaka(zd.get(0));
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String local = simpleDateFormat1.format(new Date());
            currtdate = zd.get(0);
            setdate(local);
        });
        //日期标题
        xq1 = (LinearLayout) findViewById(R.id.xq1);
        xq2 = (LinearLayout) findViewById(R.id.xq2);
        xq3 = (LinearLayout) findViewById(R.id.xq3);
        xq4 = (LinearLayout) findViewById(R.id.xq4);
        xq5 = (LinearLayout) findViewById(R.id.xq5);
        xq6 = (LinearLayout) findViewById(R.id.xq6);
        xq7 = (LinearLayout) findViewById(R.id.xq7);
        rq1 = (TextView) findViewById(R.id.rq1);
        rq2 = (TextView) findViewById(R.id.rq2);
        rq3 = (TextView) findViewById(R.id.rq3);
        rq4 = (TextView) findViewById(R.id.rq4);
        rq5 = (TextView) findViewById(R.id.rq5);
        rq6 = (TextView) findViewById(R.id.rq6);
        rq7 = (TextView) findViewById(R.id.rq7);
        // Rebuilds the week containing currtdate and takes entry 0. This relies on currtdate lying
        // in the week the labels show. currtdate itself is not changed, so picking a day does not
        // move the week anchor.
        xq1.setOnClickListener(v -> {
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(0));
            getdaka(weeklist.get(0));
        });
        // Each remaining cell repeats the first cell's steps with its own index, 1 through 6,
        // matching the label order written by setWeekDay.
        xq2.setOnClickListener(v -> {
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(1));
            getdaka(weeklist.get(1));
        });
        xq3.setOnClickListener(v -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(2));
            getdaka(weeklist.get(2));
        });
        xq4.setOnClickListener(v -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(3));
            getdaka(weeklist.get(3));
        });
        xq5.setOnClickListener(v -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(4));
            getdaka(weeklist.get(4));
        });
        xq6.setOnClickListener(v -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(5));
            getdaka(weeklist.get(5));
        });
        xq7.setOnClickListener(v -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            Date datebegin = XingQiUtil.getTimeInterval1(currtdate, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            riqi.setText(weeklist.get(6));
            getdaka(weeklist.get(6));
        });
        // Initial state: label the current week, load today's records, and let setdate highlight
        // today's cell. setdate also repeats the query.
        Date current = new Date();
        Date beginTime = XingQiUtil.getTimeInterval2(current, true);
        Date endTime = XingQiUtil.getTimeInterval2(current, false);
        List<String> weekList1 = XingQiUtil.findDates(beginTime, endTime);
        Log.e("日期集合", weekList1.toString());
        setWeekDay(weekList1);
        getdaka(currtdate);
        setdate(currtdate);
    }

    /**
     * Stays 0 until a tab is selected, so queries sent before the tabs load carry eventId 0.
     */
    int eventId;

    /**
     * Fetches the event categories and adds one tab per entry, with the name as text and the id as
     * tag. The body must have a "status" field, and on "success" a "data" JSON array parsed by
     * Gson into Event objects. Any other status, a logged JSONException, or a network error (which
     * is ignored) leaves the tab row empty.
     */
    private void gettab() {
        String url = "http://api.example:8088/api/event/query";
        org.xutils.http.RequestParams params = new RequestParams(url);
        // The token is read from preferences on each call and defaults to "1" when none is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject array = new JSONObject(result);
                    String status = array.getString("status");
                    if (status.equals("success")) {

                        JSONArray data = (JSONArray) array.get("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Event>>() {
                        }.getType();
                        //通过gson的方法将Json数据解析出来
                        List<Event> bdList = gson.fromJson(data.toString(), type);
                        // Tabs follow the array order; an empty array adds no tabs and no category
                        // is ever selected.
                        for (int i = 0; i < bdList.size(); i++) {
                            TabLayout.Tab tab = tab_shdd.newTab();
                            tab.setText(bdList.get(i).getName());
                            tab.setTag(bdList.get(i).getEventId());
                            tab_shdd.addTab(tab);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Queries the records for one date using the current sid and eventId and shows the result.
     * Requests from several handlers can be in flight at once, and the list shows whichever
     * successful response arrives last.
     */
    private void getdaka(String date) {
        String url = "http://api.example:8088/api/life/query2";
        org.xutils.http.RequestParams params = new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sid);
        params.addParameter("date", date);
        params.addParameter("eventId", eventId);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("生活点滴", result);
                    JSONObject array = new JSONObject(result);
                    String status = array.getString("status");
                    if (status.equals("success")) {

                        JSONArray data = (JSONArray) array.get("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Shdd2>>() {
                        }.getType();
                        //通过gson的方法将Json数据解析出来
                        List<Shdd2> bdList = gson.fromJson(data.toString(), type);
                        // A non-empty result gets a fresh adapter and hides the placeholder. An
                        // empty one shows the placeholder and clears the list. A non-success
                        // status changes nothing, so the previous records stay on screen.
                        if (bdList.size() > 0) {
                            wjl.setVisibility(View.GONE);
                            adapter = new ShddAdapter(ShddActivity.this, bdList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            wjl.setVisibility(View.VISIBLE);
                            // The cast resolves the otherwise ambiguous null to the same
                            // setAdapter overload used for a real adapter, which empties the list.
                            recyclerView.setAdapter((ShddAdapter) null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Writes entries 0 to 6 into labels rq1 to rq7 in order. The list needs at least seven
     * entries, or get throws IndexOutOfBoundsException. The formatted text is what setdate later
     * compares against.
     */
    private void setWeekDay(List<String> weeklist) {
        rq1.setText(DateUtil.formatDateToMD3(weeklist.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(weeklist.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(weeklist.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(weeklist.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(weeklist.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(weeklist.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(weeklist.get(6)));
    }

    /**
     * Only touches that no child view consumed reach this method. Any such touch hides the
     * calendar panel, and the event is still passed on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Formats the date the same way as the labels and checks the cells in order from first to
     * last; the first match wins. On a match it shows the date in riqi, queries it and highlights
     * that cell. If no label matches, the final branch runs.
     */
    private void setdate(String local) {
        String date = DateUtil.formatDateToMD3(local);
        if (date.equals(rq1.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq2.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq3.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq4.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq5.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq6.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date.equals(rq7.getText())) {
            riqi.setText(local);
            getdaka(local);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        } else {
            // With no match, riqi shows the week start derived from currtdate, while the query
            // uses currtdate itself and the first cell is highlighted.
            String datebegin = XingQiUtil.getTimeInterval(currtdate, true);
            riqi.setText(datebegin);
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

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            String Riqi = (calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
            riqi.setText(Riqi);
            currtdate = Riqi;
            // The start bound uses Riqi and the end bound uses currtdate, which hold the same
            // value after the assignment above.
            Date datebegin = XingQiUtil.getTimeInterval1(Riqi, true);
            Date dateend = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> weeklist = XingQiUtil.findDates(datebegin, dateend);
            setWeekDay(weeklist);
            getdaka(currtdate);
            setdate(Riqi);
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }
}
