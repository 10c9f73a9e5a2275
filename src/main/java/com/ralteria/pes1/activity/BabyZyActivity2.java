/*
 * Shows a list of Mrzy records for one chosen date, fetched over HTTP and bound to a RecyclerView
 * through ZyAdapter, with a seven-slot date strip and a pop-up CalendarView for picking the date.
 * The field currtdate is the shared anchor: slot clicks, the three range buttons, calendar
 * selection and onResume all read or reassign it before calling getzy. setWeekDay fills the slot
 * labels from a date list and setdate then highlights the slot whose label matches a date, so
 * labels must be written before setdate runs. Each successful fetch replaces the list and the
 * adapter; an empty result shows fabu_laout instead.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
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
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ZyAdapter;
import com.ralteria.pes1.bean.Mrzy;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements both CalendarView listeners so onCalendarSelect and onMonthChange below receive
 * events from calendarView1, which registers this activity in onCreate.
 */
public class BabyZyActivity2 extends AppCompatActivity implements CalendarView.OnCalendarSelectListener,CalendarView.OnMonthChangeListener {
    /**
     * Anchor date string, yyyy-MM-dd at start; slot and range handlers rebuild the visible
     * seven-date list from it, and onResume re-queries it.
     */
    String currtdate;
    CalendarView calendarView1;
    /**
     * Replaced, not appended to, by each successful getzy response; a new adapter is then built
     * around the new list.
     */
    List<Mrzy> list = new ArrayList<>();
    private RecyclerView listView;
    private ZyAdapter adapter;
    private ImageView edit_bbys,fuzhi_ys;
    /**
     * Shown instead of data when a query returns no rows or malformed JSON.
     */
    RelativeLayout fabu_laout;
    /**
     * Read once from shared preferences in onCreate and passed into every ZyAdapter built in
     * getzy.
     */
    int type;
    /**
     * layout_bbqd is the calendar pop-up toggled by riqi and closed by calendar selection or an
     * unconsumed touch.
     */
    private LinearLayout xq1, xq2, xq3, xq4, xq5, xq6, xq7, layout_bbqd;
    private TextView rq1, rq2, rq3, rq4, rq5, rq6, rq7;
    private TextView mTextYear;
    private TextView mTextMonthDay,mTextCurrentDay;
    private TextView riqi,benzhou,shangzhou,xiazhou;
    private ImageView imageView;
    /**
     * Taken from the launching intent's "tid" extra, 0 when absent, and sent with every query.
     */
    int tid;
    /**
     * With mClickTime, remembers the target and uptime of the last launch attempt for
     * checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Every launch routed through this method is filtered by checkDoubleClick, so a repeated
     * launch of the same target within 500 ms is dropped without any callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the intent names the same component class (or, lacking one, the same
     * action) as the previous call and that call was at most 500 ms earlier in uptime; intents
     * with neither are always allowed and leave the stored tag as it was. Tag and time are updated
     * even when a launch is refused, so rapid taps keep extending the window: calls at 1000, 1400
     * and 1800 ms each fall within 500 ms of the one before, and only the first passes.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean rs = true;
        String tag = "";
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return rs;
        }
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            rs = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return rs;
    }
    /**
     * Singleton store read for type, token and uid.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏字体颜色设为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_baby_zy2);
        imageView=findViewById(R.id.zy_back);
        imageView.setOnClickListener(v -> finish());
        tid=getIntent().getIntExtra("tid",0);
        fabu_laout=findViewById(R.id.fabu_laout);
        // The cast requires the stored "type" entry to be an Integer; the default 0 is used when
        // it is absent.
        type= (int) sharedPreferences.getParam("type",0);
        listView = findViewById(R.id.recycler_zy);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Today's date in the same yyyy-MM-dd pattern the range handlers use.
        currtdate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        calendarView1 = findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd=findViewById(R.id.bbqd_rili);
        mTextMonthDay = findViewById(R.id.tv_month_day1);
        mTextYear =  findViewById(R.id.tv_year1);
       mTextCurrentDay = findViewById(R.id.tv_current_day1);
        // The header shows the calendar's current year and month until onMonthChange or a
        // selection changes it.
        mTextMonthDay.setText(calendarView1.getCurYear() +"年"+ calendarView1.getCurMonth()+"月" );
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));
        riqi=findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // Toggles the calendar pop-up; on opening it slides from its laid-out position by an
        // eighth of the root view height and a twelfth of its width, with integer division first,
        // e.g. a 1600 by 1080 root gives 200 px down and 90 px right. Only the vertical move uses
        // the overshoot interpolator; both run 600 ms.
        riqi.setOnClickListener(v->{
            if(layout_bbqd.getVisibility()==View.VISIBLE){
                layout_bbqd.setVisibility(View.GONE);
            }
            else{
                layout_bbqd.setVisibility(View.VISIBLE);
                int height = layout_bbqd.getRootView().getHeight();
                int width = layout_bbqd.getRootView().getWidth();
                layout_bbqd.getWidth();
                ObjectAnimator shift1=ObjectAnimator.ofFloat(layout_bbqd,"translationY",0,height / 8);
                ObjectAnimator shift2=ObjectAnimator.ofFloat(layout_bbqd,"translationX",0,width / 12);
                OvershootInterpolator interpolator1=new OvershootInterpolator();
                interpolator1.getInterpolation(2.0f);
                shift1.setDuration(600);
                shift1.setInterpolator(interpolator1);
                shift1.start();
                shift2.setDuration(600);
                shift2.start();

            }
        });

        benzhou=findViewById(R.id.benzhou_kc);
        // Returns to the range built from the current time with getTimeInterval2, resets currtdate
        // to today and lets setdate pick the matching slot and fetch; the backgrounds mark this
        // button as the active one.
        benzhou.setOnClickListener(v->{
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),
                    XingQiUtil.getTimeInterval2(new Date(),false));
            setWeekDay(dates);
            currtdate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            setdate(currtdate);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        });

        shangzhou=findViewById(R.id.shangzhou_kc);
        // Steps the strip with getLastTimeInterval relative to currtdate, then makes the first
        // entry of the new list the anchor. currtdate must be reassigned before setdate, because
        // when today's label is not among the seven slots setdate falls back to showing
        // getTimeInterval(currtdate, true), querying currtdate and highlighting slot one.
        shangzhou.setOnClickListener(v->{
            Log.e("当前天",currtdate.toString());
            Date dayBegin = XingQiUtil.getLastTimeInterval(currtdate, true);
            Log.e("上周日期开始",dayBegin.toString());
            Date dayEnd = XingQiUtil.getLastTimeInterval(currtdate, false);
            Log.e("上周日期结束",dayEnd.toString());
            List<String> dates= XingQiUtil.findDates(dayBegin,dayEnd);
            Log.e("上周日期",dates.toString());
            setWeekDay(dates);
            String d =new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            currtdate=dates.get(0);
            setdate(d);
        });

        xiazhou=findViewById(R.id.xiazhou_kc);
        // Same flow as the previous-range handler but built with getNextTimeInterval; currtdate
        // again moves to the new first entry before setdate(today) runs.
        xiazhou.setOnClickListener(v->{
            Log.e("当前天",currtdate.toString());
            Date dayBegin = XingQiUtil.getNextTimeInterval(currtdate, true);
            Log.e("下周日期开始",dayBegin.toString());
            Date dayEnd = XingQiUtil.getNextTimeInterval(currtdate, false);
            Log.e("下周日期结束",dayEnd.toString());
            List<String> dates= XingQiUtil.findDates(dayBegin,dayEnd);
            Log.e("下周日期",dates.toString());
            setWeekDay(dates);
            currtdate=dates.get(0);

            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            String d =new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            setdate(d);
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
        edit_bbys=findViewById(R.id.edit_bbys);
        // Each slot handler highlights its own slot, rebuilds the seven-entry list from currtdate
        // through getTimeInterval1 and findDates, and uses the entry at its position (0 here, up
        // to 6 for xq7) for the header, the query and the new currtdate. The list is rebuilt from
        // currtdate rather than read back from the rq labels.
        xq1.setOnClickListener(view -> {
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(0));
            getzy(dates.get(0),tid);
            currtdate=dates.get(0);

        });

        // Slot two follows the same steps with index 1.
        xq2.setOnClickListener(view -> {
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(1));
            getzy(dates.get(1),tid);
            currtdate=dates.get(1);
        });

        xq3.setOnClickListener(view -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(2));
            getzy(dates.get(2),tid);
            currtdate=dates.get(2);
        });

        xq4.setOnClickListener(view -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(3));
            getzy(dates.get(3),tid);
            currtdate=dates.get(3);
        });

        xq5.setOnClickListener(view -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(4));
            getzy(dates.get(4),tid);
            currtdate=dates.get(4);
        });

        xq6.setOnClickListener(view -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(5));
            getzy(dates.get(5),tid);
            currtdate=dates.get(5);
        });

        // The last slot uses index 6, so findDates must return at least seven entries or get(6)
        // throws IndexOutOfBoundsException.
        xq7.setOnClickListener(view -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(dates.get(6));
            getzy(dates.get(6),tid);
            currtdate=dates.get(6);
        });
        // The first strip comes from the current time, the same bounds the current-range button
        // uses.
        List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),
                XingQiUtil.getTimeInterval2(new Date(),false));
        Log.e("日期集合",dates.toString());
        setWeekDay(dates);
        // On first display this fetch, the one inside setdate below and the one in onResume all
        // request the same date; the list shown is whichever response arrives last.
        getzy(currtdate,tid);

        setdate(currtdate);
    }

    /**
     * Writes the formatted form of entries 0 to 6 into rq1 to rq7; setdate matches against exactly
     * these texts, so both sides must use DateUtil.formatDateToMD3. A list shorter than seven
     * throws IndexOutOfBoundsException.
     */
    private void setWeekDay(List<String> dates){
        rq1.setText(DateUtil.formatDateToMD3(dates.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(dates.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(dates.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(dates.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(dates.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(dates.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(dates.get(6)));
    }

    /**
     * Formats date the same way as the labels and checks rq1 through rq7 in order; the first slot
     * whose text equals it is highlighted, and the date is shown and queried. If two labels were
     * equal, the earlier slot wins.
     */
    private void setdate(String date) {
        String weekDay3 = DateUtil.formatDateToMD3(date);
        if(weekDay3.equals(rq1.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq2.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq3.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq4.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq5.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq6.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if(weekDay3.equals(rq7.getText())){
            riqi.setText(date);
            getzy(date,tid);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        }else{
            String riqi1= XingQiUtil.getTimeInterval(currtdate,true);
            riqi.setText(riqi1);
            getzy(currtdate,tid);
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
    protected void onResume() {
        super.onResume();

        //回到页面时重新查询当前日期的作业
        Log.e("on resume的刷新数据","222");
        // currtdate holds whatever the slots, range buttons or calendar last set, so returning to
        // this screen re-queries that date; this also runs right after onCreate.
        getzy(currtdate,tid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==10){
            String date=data.getStringExtra("date");
            getzy(date,tid);
            DateUtil.formatDateToMD3(date);
        }
        // For code 11 the query is sent before parsing, so it runs even if the date string fails
        // to parse.
        if(resultCode==11){
            String date=data.getStringExtra("date");
            Log.e("作业详情返回日期",date);
            getzy(date,tid);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateday = sdf.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // For code 7 the query sits inside the try after the parse, so an unparseable date prints
        // the stack trace and sends no request.
        if(resultCode==7){
            //添加作业后返回日期
            String date=data.getStringExtra("date");
            Log.e("添加作业后返回日期",date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateday = sdf.parse(date );
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateday);

                getzy(date,tid);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends a GET with the stored token as a header (default "1") and tid, stored uid (default 0)
     * and day as parameters; the callbacks below update the list field and the views directly.
     */
    private void getzy(String day,int tid ) {
        RequestParams params = new RequestParams("http://app.example:8088/api/hw/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", tid);
        params.addParameter("uid",  sharedPreferences.getParam("uid", 0));
        params.addParameter("date",day);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("每日作业",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "data" member throws JSONException, handled in the
                    // catch below.
                    JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                    Gson gson = new Gson();
                    // Gson maps each array element to a Mrzy; the result replaces the list field.
                    list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Mrzy>>(){}.getType());
                    Log.e("每日作业列表大小",list.size()+"");
                    // Non-empty: show the list and hide fabu_laout. The adapter's UpzyListener
                    // re-runs getzy for the date it reports, with this activity's tid.
                    if(list.size()>0){
                        listView.setVisibility(View.VISIBLE);
                        fabu_laout.setVisibility(View.GONE);

                        adapter=new ZyAdapter(BabyZyActivity2.this, list,type, new UpzyListener() {
                            @Override
                            public void upzy(String date) {
                                getzy(date,tid);
                            }
                        });
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else{
                        fabu_laout.setVisibility(View.VISIBLE);
                        adapter=new ZyAdapter(BabyZyActivity2.this, list,type, new UpzyListener() {
                            @Override
                            public void upzy(String date) {
                                getzy(date,tid);
                            }
                        });
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    fabu_laout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("每日作业错误",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year +"年"+ month +"月" );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(layout_bbqd.getVisibility()==View.VISIBLE){
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if (isClick){
            mTextMonthDay.setText(calendar.getYear() +"年"+ calendar.getMonth()+"月" );
            mTextYear.setText(String.valueOf(calendar.getYear()));
            String date=calendar.getYear() +"-"+ calendar.getMonth() +"-"+ calendar.getDay();
            riqi.setText(date);
            currtdate=date;
            List<String> dates= XingQiUtil.findDates(XingQiUtil.getTimeInterval1(date,true),
                    XingQiUtil.getTimeInterval1(currtdate,false));
            setWeekDay(dates);
            getzy(currtdate,tid);
            setdate(date);
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }
}
