/*
 * Shows one student's attendance for a month on a calendar, with the punch records for one chosen
 * day below it. onCreate reads the sid, name, crydate and date extras, moves the calendar to the
 * requested day or month, and calls getdaka for a day's records and getdata for the month's
 * figures; the calendar's select and month-change listeners call them again. getdata fills four
 * count views and colours calendar days by status, while getdaka swaps in a new RecyclerView
 * adapter. curmonth is shared state handed to YhzActivity by four click handlers, and every launch
 * is filtered by checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteria.pes1.adapter.GrdkAdapter1;
import com.ralteria.pes1.bean.Grdk;
import com.ralteria.pes1.bean.Xsycqfb;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XsybhzActivity extends AppCompatActivity {

    private ImageView back;
    private TextView today,rq_dkjl,tv_month_day,yhz,ycq,zccq,qj,kg,xs_yl;
    CalendarView calendarView;
    private RecyclerView recyclerView;
    /**
     * Both come from intent extras ("crydate" and "date") and are split on "-": crydate is used as
     * year-month-day, csdate as year-month with a day appended before it reaches getdaka.
     */
    String crydate,csdate;
    /**
     * Student id from the "sid" extra, 0 if absent; sent with every request and passed on to
     * YhzActivity.
     */
    int sid;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private List<Grdk> list;
    GrdkAdapter1 adapter;
    RelativeLayout rl_ycq,rl_sjcq,rl_qj,rl_qq,no_data;
    /**
     * Month in the form year-month; set in onCreate and onMonthChange but not when a single day is
     * selected, and read by the click handlers when they fire.
     */
    String curmonth;
    Xsycqfb xsycqfb;
    private List<Xsycqfb.YueChuQinBean> yueChuQin;
    /**
     * Launch key and uptime of the last start attempt, kept by checkDoubleClick between calls.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity(Intent) goes through startActivityForResult, so the plain
        // startActivity calls in this class are filtered here as well.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The key is the component class name, else the action; an intent with neither is always
     * allowed and leaves the stored state alone. The time is stored even when a start is refused,
     * so repeated taps keep the block going: with taps at 5000, 5600 and 6400 ms the first starts,
     * the second is refused because 5000 >= 4600, and the third is refused because 5600 >= 5400.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowStart = true;
        String activityJumpTag = "";
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            return allowStart;
        }
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 1000)) {
            allowStart = false;
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return allowStart;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xsybhz);
        back = (ImageView) findViewById(R.id.xsybxq_back);
        back.setOnClickListener(view -> finish());
        today=findViewById(R.id.today);
        rq_dkjl=findViewById(R.id.rq_dkjl);
        tv_month_day=findViewById(R.id.tv_month_day);
        no_data=findViewById(R.id.no_data);
        xs_yl=findViewById(R.id.xs_yl);
        xs_yl.setText(getIntent().getStringExtra("name"));
        rl_sjcq=findViewById(R.id.rl_sjcq);
        // The three tiles open YhzActivity with a content label; sid and curmonth are read when
        // the tile is tapped, so the values assigned further down in onCreate are the ones sent.
        rl_sjcq.setOnClickListener(view -> {
            Intent intent=new Intent(this,YhzActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("date", curmonth);
            intent.putExtra("content", "实际出勤");
            startActivity(intent);
        });
        rl_qj=findViewById(R.id.rl_qj);
        rl_qj.setOnClickListener(view -> {
            Intent intent=new Intent(this,YhzActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("date", curmonth);
            intent.putExtra("content", "请假");
            startActivity(intent);
        });
        rl_qq=findViewById(R.id.rl_qq);
        rl_qq.setOnClickListener(view -> {
            Intent intent=new Intent(this,YhzActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("date", curmonth);
            intent.putExtra("content", "缺勤");
            startActivity(intent);
        });
        sid = getIntent().getIntExtra("sid",0);
        crydate=getIntent().getStringExtra("crydate");
        calendarView = findViewById(R.id.calendarView);
        recyclerView=findViewById(R.id.dk_recycle);
        today.setOnClickListener(view -> calendarView.scrollToCurrent());
        csdate=getIntent().getStringExtra("date");
        // A crydate opens the calendar on that exact day, lists that day's records and loads the
        // figures for its month.
        if (!TextUtils.isEmpty(crydate)){
            String[] split = crydate.split("-");
            calendarView.scrollToCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            tv_month_day.setText(split[0]+"年"+split[1]+"月");
            curmonth=split[0]+"-"+split[1];
            getdaka(crydate);
            getdata(curmonth);
        }
        // Runs independently of the crydate branch; when both extras are present this one runs
        // second, overwrites curmonth and sends its own pair of requests.
        if (!TextUtils.isEmpty(csdate)){
            String[] splits = csdate.split("-");
            // For the current month the calendar jumps to today and today's records are loaded;
            // getCurDay is an int, so a single-digit day is appended without a leading zero.
            if (Integer.valueOf(splits[0])==calendarView.getCurYear() && Integer.valueOf(splits[1])==calendarView.getCurMonth()){
                calendarView.scrollToCurrent();
                tv_month_day.setText(splits[0]+"年"+splits[1]+"月");
                curmonth=splits[0]+"-"+splits[1];
                getdaka(csdate+"-"+calendarView.getCurDay());
                getdata(csdate);
            }else {
                // Any other month opens on its first day, and the records for day "01" are loaded.
                calendarView.scrollToCalendar(Integer.valueOf(splits[0]), Integer.valueOf(splits[1]), 1);
                tv_month_day.setText(splits[0]+"年"+splits[1]+"月");
                curmonth=splits[0]+"-"+splits[1];
                getdaka(csdate+"-"+"01");
                getdata(csdate);
            }

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        yhz=findViewById(R.id.yhz);
        yhz.setOnClickListener(view -> {
            Intent intent=new Intent(this, YhzActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("date", curmonth);
            startActivity(intent);
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean b) {
                // Selecting a day sends the full date to both requests, with month and day
                // unpadded, so getdata receives a full date here and a year-month elsewhere.
                tv_month_day.setText(calendar.getYear()+"年"+calendar.getMonth()+"月");
                getdaka(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                getdata(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
            }
        });
        //月份改变事件
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Pads months below 10 to two digits, so month 3 of a year gives "year-03" for
                // curmonth, the header and the request.
                if (month<10){
                    curmonth=year+"-0"+month;
                    tv_month_day.setText(year+"年0"+month+"月");
                    getdata(year+"-0"+month);
                }else {
                    curmonth=year+"-"+month;
                    tv_month_day.setText(year+"年"+month+"月");
                    getdata(year+"-"+month);
                }

            }
        });
        ycq=findViewById(R.id.ycq);
        zccq=findViewById(R.id.zccq);
        qj=findViewById(R.id.qj);
        kg=findViewById(R.id.kg);

    }
    /**
     * 添加日历事件标记
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.addScheme(new Calendar.Scheme(color, ""));
        return calendar;
    }
    private void getdata(String date){
        // GET request with the saved token as a header (default "1" when none is stored) and the
        // sid and date as parameters.
        RequestParams params=new RequestParams("http://api.example:8088/api/kqtj/studentGeRenRecord2");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("sid", sid);
        Log.e("个人当月记录日期",date);
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("个人当月记录",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // Only a "success" status is processed; any other status, and every error,
                    // cancel or finish callback below, leaves the counts and markers from the
                    // previous response on screen.
                    if (jsonObject.getString("status").equals("success")){
                        JSONObject jsonObject1= (JSONObject) jsonObject.get("data");
                        Gson gson=new Gson();
                        xsycqfb=gson.fromJson(jsonObject1.toString(),Xsycqfb.class);
                        Log.e("个人当月记录已出勤",xsycqfb.getYingChuQin()+"--");
                        // Fills the due, attended, leave and absence counts in that order from the
                        // parsed Xsycqfb.
                        ycq.setText(xsycqfb.getYingChuQin()+"");
                        zccq.setText(xsycqfb.getChuQinCount()+"");
                        qj.setText(xsycqfb.getQingJiaCount()+"");
                        kg.setText(xsycqfb.getQueQinCount()+"");
                        yueChuQin = xsycqfb.getYueChuQin();
                        // Keyed by the Calendar's string form; rebuilt for each response and
                        // passed to setSchemeDate, which replaces the marker set shown on the
                        // calendar.
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i=0;i<yueChuQin.size();i++){
                            java.util.Calendar calendar1= java.util.Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            int year = 0;
                            int month = 0;
                            int day = 0;
                            try {
                                // Parses "yyyy-MM-dd"; java.util.Calendar months are zero-based,
                                // hence the +1. If parsing fails, year, month and day stay 0 and
                                // the record is still added with those values.
                                calendar1.setTime(sdf.parse(yueChuQin.get(i).getDate()));
                                year = calendar1.get(java.util.Calendar.YEAR);
                                month = calendar1.get(java.util.Calendar.MONTH) + 1;
                                day = calendar1.get(java.util.Calendar.DAY_OF_MONTH);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Status picks the colour: 出勤 green, 缺勤 red, 缺卡 blue, 请假 yellow; any
                            // other status leaves that day unmarked.
                            if (yueChuQin.get(i).getStatus().equals("出勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759")).toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#34C759")));
                            }else if (yueChuQin.get(i).getStatus().equals("缺勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FF6666")).toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FF6666")));

                            }else if (yueChuQin.get(i).getStatus().equals("缺卡")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#007AFF")).toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#007AFF")));
                            }else if (yueChuQin.get(i).getStatus().equals("请假")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00")).toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00")));
                            }

                        }
                        calendarView.setSchemeDate(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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
     * Shows the requested date as a label at once, then asks for that day's punch records.
     */
    private void getdaka(String date){
        rq_dkjl.setText(date);
        RequestParams params=new RequestParams("http://api.example:8088/api/kqtj/studentDateRecord");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("sid", sid);
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // On success the "data" array becomes the Grdk list; other statuses and failed
                    // requests keep the previous list and empty-state view.
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray= (JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(jsonArray.toString(), new TypeToken<List<Grdk>>(){}.getType());
                        // An empty list shows the no_data view in place of the list.
                        if (list.size()>0){
                            no_data.setVisibility(View.GONE);
                        }else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built for every response, so the list always shows only
                        // the most recent day's records.
                        adapter=new GrdkAdapter1(XsybhzActivity.this,list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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

}
