/*
 * Shows one week of days, a pop-out month calendar and a list of strings fetched for the chosen
 * day, displayed through ShipuAdapter. The shared field currtdate is the anchor for everything.
 * The week buttons, the seven day cells and the calendar all rewrite it. setWeekDay fills the
 * seven date labels, setdate matches a date against those labels to highlight one cell, and getzy
 * requests that day's list. getzy's callback touches the list, the analysis button and both
 * layouts, so it relies on onCreate having bound them first. Every new request cancels the one
 * still pending, so only the latest selection fills the list.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ShipuAdapter;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;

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
 * Implements both calendar listener interfaces itself, so onCreate can register this activity
 * directly on the CalendarView.
 */
public class DlspActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {


    private ImageView imageView;
    private RecyclerView recyclerView;
    private ShipuAdapter adapter;
    private TextView mTextMonthDay, mTextYear, mTextCurrentDay;
    private ImageView addsc;//添加食谱
    CalendarView calendarView1;
    private LinearLayout layout_bbqd;
    private TextView benzhou, shangzhou, xiazhou;
    private LinearLayout xq1, xq2, xq3, xq4, xq5, xq6, xq7;
    private TextView rq1, rq2, rq3, rq4, rq5, rq6, rq7, riqi;
    /**
     * Singleton preference store. This class reads type, jobTitle, token and nid from it.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Anchor date, first formatted as yyyy-MM-dd. Week navigation and day cells compute from it,
     * and it is the date handed to YjfxActivity and ScflActivity.
     */
    String currtdate;
    private TextView yjfx;
    private LinearLayout laout_tjsc;//添加食谱
    String jobtitle;
    /**
     * Read once in onCreate. The value 1 switches which layouts onCreate and getzy show or hide.
     */
    int type;
    /**
     * Handle of the request still pending in getzy, kept so the next call can cancel it.
     */
    private Callback.Cancelable zyCall;

    RelativeLayout fabu_laout;//发布食谱布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag exists only from API 23 (M), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_dlsp);
        imageView = findViewById(R.id.yyfx_back);
        imageView.setOnClickListener(v -> finish());

        // Falls back to 0 when no type is stored, which takes the non-1 layout path.
        type = (int) sharedPreferences.getParam("type", 0);

        laout_tjsc = (LinearLayout) findViewById(R.id.laout_tjsc);
        fabu_laout = findViewById(R.id.fabu_laout);//发布食谱布局
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");



        // Only the initial state. For types other than 1, getzy later shows or hides laout_tjsc
        // based on the entry count.
        if(type==1){
            laout_tjsc.setVisibility(View.GONE);
        }else{
            laout_tjsc.setVisibility(View.VISIBLE);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        currtdate = format.format(new Date());

        yjfx = findViewById(R.id.yjfx);//一键分析
        // Sends whatever currtdate holds at click time, so it follows the last week or day
        // selection.
        yjfx.setOnClickListener(v -> {
            Intent intent = new Intent(DlspActivity.this, YjfxActivity.class);
            intent.putExtra("date", currtdate);
            startActivity(intent);

        });

        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd = findViewById(R.id.bbqd_rili);

        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day1);
        mTextYear = (TextView) findViewById(R.id.tv_year1);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day1);

        // The header starts from the calendar's own current year and month, and onMonthChange and
        // onCalendarSelect overwrite it afterwards.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));

        recyclerView = findViewById(R.id.recycler_dlsp);
        recyclerView.setLayoutManager(new LinearLayoutManager(DlspActivity.this, RecyclerView.VERTICAL, false));

        //初始化当前时间
        riqi = (TextView) findViewById(R.id.riqi);
        riqi.setText(currtdate);

        // Toggles the calendar panel. Hiding is immediate, while showing plays a slide-in
        // animation.
        riqi.setOnClickListener(v -> {
            if (layout_bbqd.getVisibility() == View.VISIBLE) {
                layout_bbqd.setVisibility(View.GONE);
            } else {
                layout_bbqd.setVisibility(View.VISIBLE);
                int h = layout_bbqd.getRootView().getHeight();
                int w = layout_bbqd.getRootView().getWidth();
                layout_bbqd.getWidth();

                // The offsets come from the root view size with integer division before conversion
                // to float. For example, a root 1600 px tall slides down 200 px, and one 1080 px
                // wide slides right 90 px.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0, h / 8);

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0, w / 12);

                // 创建过度动画
                OvershootInterpolator interpolator = new OvershootInterpolator();
                interpolator.getInterpolation(2);
                animator1.setDuration(600);
                // Only the vertical slide overshoots, while the horizontal one uses the default
                // interpolator with the same 600 ms duration.
                animator1.setInterpolator(interpolator);
                animator1.start();

                animator2.setDuration(600);
                animator2.start();
            }

        });

        benzhou = findViewById(R.id.benzhou_kc);//本周
        benzhou.setOnClickListener(v -> {
            // Builds the current week from today, not from currtdate, so this button always
            // returns to the real current week.
            List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
            setWeekDay(dates);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            // Resets the anchor to today before setdate, so setdate finds today among the new
            // labels and highlights its cell.
            currtdate = format1.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            setdate(currtdate);
        });

        shangzhou = findViewById(R.id.shangzhou_kc);//上周
        shangzhou.setOnClickListener(v -> {

            Log.e("当前天", currtdate.toString());

            // The previous week is computed from currtdate rather than today, so repeated taps
            // keep stepping one week further back.
            Date timeInterval1 = XingQiUtil.getLastTimeInterval(currtdate, true);
            Log.e("上周日期开始", timeInterval1.toString());
            Date timeInterval2 = XingQiUtil.getLastTimeInterval(currtdate, false);
            Log.e("上周日期结束", timeInterval2.toString());
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            Log.e("上周日期", dates.toString());
            setWeekDay(dates);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            String s = format1.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            // The anchor moves to the first day of the shown week. setdate then receives today's
            // date. If today is not in the labels, setdate takes its fallback branch, which works
            // from this new currtdate.
            currtdate = dates.get(0);
            setdate(s);
        });

        xiazhou = findViewById(R.id.xiazhou_kc);//下周
        xiazhou.setOnClickListener(v -> {

            Log.e("当前天", currtdate.toString());
            // Mirrors the previous-week handler: each tap steps one week forward from currtdate.
            Date timeInterval1 = XingQiUtil.getNextTimeInterval(currtdate, true);
            Log.e("下周日期开始", timeInterval1.toString());
            Date timeInterval2 = XingQiUtil.getNextTimeInterval(currtdate, false);
            Log.e("下周日期结束", timeInterval2.toString());
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            Log.e("下周日期", dates.toString());
            setWeekDay(dates);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            String s = format1.format(new Date());

            // Same ordering as the previous-week handler: the anchor is updated before setdate is
            // called with today's date.
            currtdate = dates.get(0);
            setdate(s);
        });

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

        // Each day cell recomputes the week containing currtdate and picks its own index, 0 for
        // xq1 through 6 for xq7. It then shows, loads and stores that date. findDates must return
        // at least seven entries, or get throws IndexOutOfBoundsException.
        xq1.setOnClickListener(v -> {

            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            // currtdate is only overwritten after the week has been derived from its old value.
            // That is why the index still lands in the same week.
            riqi.setText(dates.get(0));
            getzy(dates.get(0));
            currtdate = dates.get(0);
        });

        xq2.setOnClickListener(v -> {
            xq2.setBackgroundResource(R.drawable.xingqis);//选中
            xq1.setBackgroundResource(R.drawable.xingqi);//背景
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(1));
            getzy(dates.get(1));
            currtdate = dates.get(1);
        });

        xq3.setOnClickListener(v -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(2));
            getzy(dates.get(2));
            currtdate = dates.get(2);
        });

        xq4.setOnClickListener(v -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(3));
            getzy(dates.get(3));
            currtdate = dates.get(3);
        });

        xq5.setOnClickListener(v -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(4));
            getzy(dates.get(4));
            currtdate = dates.get(4);
        });

        xq6.setOnClickListener(v -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(5));
            getzy(dates.get(5));
            currtdate = dates.get(5);
        });

        xq7.setOnClickListener(v -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);

            Date timeInterval1 = XingQiUtil.getTimeInterval1(currtdate, true);
            Date timeInterval2 = XingQiUtil.getTimeInterval1(currtdate, false);
            List<String> dates = XingQiUtil.findDates(timeInterval1, timeInterval2);
            riqi.setText(dates.get(6));
            getzy(dates.get(6));
            currtdate = dates.get(6);
        });

        // Initial week around today, used to fill the day labels below.
        List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(), true), XingQiUtil.getTimeInterval2(new Date(), false));
        Log.e("日期集合", dates.toString());

        addsc = findViewById(R.id.addsc);
        addsc.setOnClickListener(v -> {

            // Passes the selected day on to ScflActivity through the date extra.
            Intent intent = new Intent(DlspActivity.this, ScflActivity.class);
            intent.putExtra("date", currtdate);
            startActivity(intent);
        });

        // The labels must be filled before setdate runs, because setdate finds the matching cell
        // by comparing against rq1 to rq7.
        setWeekDay(dates);

        setdate(currtdate);
        // setdate already called getzy for the same date, and onResume calls it again. Each call
        // cancels the pending one, so only the last request updates the list.
        getzy(currtdate);

    }

    /**
     * 设置一周的日期
     *
     * @param dates
     */
    private void setWeekDay(List<String> dates) {

        // The labels use the same formatter that setdate applies to its argument, so the plain
        // string comparison there can match. dates needs at least seven entries.
        rq1.setText(DateUtil.formatDateToMD3(dates.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(dates.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(dates.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(dates.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(dates.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(dates.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(dates.get(6)));
    }

    /**
     * 切换当前日期
     *
     * @param date
     */
    private void setdate(String date) {

        // Formats the incoming yyyy-MM-dd date the same way as the labels. The first label with
        // equal text decides which cell is highlighted.
        String date1 = DateUtil.formatDateToMD3(date);

        // Each matching branch shows the full date, loads its entries, and gives the selected
        // background to one cell and the plain one to the other six.
        if (date1.equals(rq1.getText())) {
            riqi.setText(date);
            getzy(date);

            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        } else if (date1.equals(rq2.getText())) {
            riqi.setText(date);
            getzy(date);

            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        } else if (date1.equals(rq3.getText())) {
            riqi.setText(date);
            getzy(date);

            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date1.equals(rq4.getText())) {
            riqi.setText(date);
            getzy(date);

            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date1.equals(rq5.getText())) {
            riqi.setText(date);
            getzy(date);

            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);

        } else if (date1.equals(rq6.getText())) {
            riqi.setText(date);
            getzy(date);

            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (date1.equals(rq7.getText())) {
            riqi.setText(date);
            getzy(date);

            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        } else {

            // When no label matches, the date text comes from XingQiUtil.getTimeInterval applied
            // to currtdate. The entries are loaded for currtdate and the first cell is
            // highlighted.
            String timeInterval = XingQiUtil.getTimeInterval(currtdate, true);
            riqi.setText(timeInterval);
            getzy(currtdate);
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
    public boolean onTouchEvent(MotionEvent event) {
        // Hides an open calendar panel when a touch reaches the activity, meaning no child view
        // consumed it.
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    private void getzy(String date) {

        // Sends the stored token as a header, defaulting to "1", and stored nid and the date as
        // query parameters, with nid defaulting to 0.
        RequestParams entity = new RequestParams("http://api.example:8088/api/rp/getLabels");
        entity.addHeader("token", (String) sharedPreferences.getParam("token", "1"));//请求头
        entity.addParameter("nid", sharedPreferences.getParam("nid", 0));
        entity.addParameter("date", date);

        // Cancelling the previous request keeps a slower, older response from replacing the list
        // for a newer date.
        if (zyCall != null) {
            zyCall.cancel();
        }
        // The xUtils HTTP client runs the GET asynchronously and delivers the callbacks below.
        zyCall = x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("食谱列表", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("data");

                    List<String> strings = new ArrayList<>();

                    // Every element of the data array is cast to String. The list keeps the
                    // server's order.
                    for (int i = 0; i < data.length(); i++) {
                        Object obj = data.get(i);
                        strings.add((String) obj);
                    }

                    //隐藏布局
                    if (type == 1) {
                        // With type 1, an empty result shows fabu_laout. A non-empty result hides
                        // it, and yjfx appears only with at least five entries: three entries hide
                        // it, while five or more show it.
                        if (strings.size() > 0) {
                            if (strings.size() < 5) {
                                yjfx.setVisibility(View.GONE);
                            } else {
                                yjfx.setVisibility(View.VISIBLE);
                            }

                            fabu_laout.setVisibility(View.GONE);
                            adapter = new ShipuAdapter(DlspActivity.this, strings, date);
                            recyclerView.setAdapter(adapter);
                        } else {
                            //发布食谱布局显示
                            fabu_laout.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // For other types, fewer than five entries show laout_tjsc and hide yjfx,
                        // and five or more do the reverse. An empty list counts as fewer than
                        // five.
                        if (strings.size() < 5) {
                            laout_tjsc.setVisibility(View.VISIBLE);
                            yjfx.setVisibility(View.GONE);
                        } else {
                            laout_tjsc.setVisibility(View.GONE);
                            yjfx.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs for every type after the branch above. The list is therefore replaced
                    // even when it is empty, which clears any previous day's entries.
                    adapter = new ShipuAdapter(DlspActivity.this, strings, date);
                    recyclerView.setAdapter(adapter);


                } catch (JSONException e) {
                    // A malformed body only logs the stack trace, and the list and layouts keep
                    // their previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or server error the list is cleared and a short toast is shown.
                recyclerView.setAdapter(null);
                Toast.makeText(DlspActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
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
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Keeps the header in step when the calendar pages to another month.
        mTextMonthDay.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks act, so selections the calendar makes programmatically change nothing.
        if (isClick) {

            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Year, month and day are joined without zero padding. For example, month 3 and day 5
            // give "Y-3-5", unlike the yyyy-MM-dd strings used elsewhere.
            String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();

            riqi.setText(date);
            currtdate = date;
            // Both bounds come from the same value, because currtdate was just set to date. The
            // strip then shows the week containing the picked day.
            List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(date, true), XingQiUtil.getTimeInterval1(currtdate, false));
            setWeekDay(dates);
            getzy(currtdate);

            // setdate calls getzy again for the same date, which cancels the request started just
            // above.
            setdate(date);
            layout_bbqd.setVisibility(View.GONE);

            // A picked date may lie outside the previous, current or next week, so no week button
            // stays highlighted.
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the anchor date whenever the screen returns to the foreground, for example after
        // ScflActivity or YjfxActivity finishes.
        getzy(currtdate);
    }
}
