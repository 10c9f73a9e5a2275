/*
 * Shows punch records one day at a time. A seven-day strip of day buttons, previous, current and
 * next week buttons, and a pop-up month calendar each pick a date, and getdaka fetches that date's
 * records over HTTP and shows them in a RecyclerView or in an empty-state layout. The field
 * currtdate is the anchor date for week calculations: setWeekDay writes the strip labels, and
 * setdate matches a date against those labels to highlight a button and load its records. initData
 * reads sid from push payload extras; onCreate calls it before the first fetch so the request
 * carries that id. Launches of the same target within a short interval are dropped in
 * startActivityForResult.
 */
package com.ralteria.pes1.activity;

import static com.ralteria.pes1.chart.DateUtil.formatDateToMD3;
import static com.ralteria.pes1.utils.XingQiUtil.findDates;
import static com.ralteria.pes1.utils.XingQiUtil.getLastTimeInterval;
import static com.ralteria.pes1.utils.XingQiUtil.getNextTimeInterval;
import static com.ralteria.pes1.utils.XingQiUtil.getTimeInterval;
import static com.ralteria.pes1.utils.XingQiUtil.getTimeInterval1;
import static com.ralteria.pes1.utils.XingQiUtil.getTimeInterval2;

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
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DakaActivity1 extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    private ImageView js_back;
    CalendarView calendarView1;
    /**
     * Anchor date as "yyyy-MM-dd" text. The day-button handlers and the previous and next week
     * buttons derive their week from it. Calendar taps replace it with an unpadded
     * "year-month-day" string.
     */
    String currtdate;
    private TextView mTextMonthDay;
    private TextView mTextCurrentDay;
    private TextView mTextYear;
    private TextView riqi;
    /**
     * Container of the pop-up month calendar. The date label toggles it, and touches the activity
     * receives hide it.
     */
    private LinearLayout layout_bbqd;
    /**
     * Empty-state layout, shown when the request succeeds but returns no records.
     */
    private RelativeLayout wjl;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private TextView shangzhou,xiazhou,benzhou;
    /**
     * Seven day buttons in strip order. Exactly one at a time gets the xingqis background and the
     * rest get xingqi.
     */
    private LinearLayout xq1,xq2,xq3,xq4,xq5,xq6,xq7;
    /**
     * Date labels inside the day buttons, filled by setWeekDay and compared as text by setdate.
     */
    private TextView rq1,rq2,rq3,rq4,rq5,rq6,rq7;
    private RecyclerView recyclerView;
    /**
     * Last launch target and its uptime in ms, kept by checkDoubleClick across calls.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Id sent with every records request. It stays 0 on a fresh instance until initData finds one
     * in the launch intent.
     */
    int sid;
    private DkAdapter adapter;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A launch reported as a repeat is dropped without any callback or result.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    // Ignores a second start of the same target within 500 ms
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowed = true;
        String tag = null;
        // Explicit intents are keyed by target class name and implicit ones by action. An intent
        // with neither is always allowed and does not touch the stored tag or time.
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else{
            return allowed;
        }
        // Example: the same tag was recorded at uptime 1000 and now is 1300, so 1000 >= 800 and
        // the launch is blocked. At 1600 the check is 1000 >= 1100, which fails, so the launch is
        // allowed.
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            allowed = false;
        }
        // The tag and time are recorded even for a blocked launch, so taps spaced less than 500 ms
        // apart keep extending the block.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return allowed;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag draws dark status bar icons, and it exists only from API
            // 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//set status text dark
        }
        setContentView(R.layout.activity_daka1);
        js_back=findViewById(R.id.js_back);
        js_back.setOnClickListener(view -> finish());
        // currtdate starts as today. The initial week strip, the fetch and the highlight at the
        // end of onCreate all use it.
        currtdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd = (LinearLayout) findViewById(R.id.bbqd_rili);
        mTextMonthDay =  findViewById(R.id.tv_month_day1);
        mTextYear =  findViewById(R.id.tv_year1);
        mTextCurrentDay = findViewById(R.id.tv_current_day1);
        // The header shows the calendar's current year and month in the 年/月 form that
        // onMonthChange and onCalendarSelect also use.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));
        riqi=findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // Tapping the date label toggles the pop-up calendar. Opening it also slides it down and
        // right, relative to the window size.
        riqi.setOnClickListener(view -> {
            if(layout_bbqd.getVisibility()==View.VISIBLE){
                layout_bbqd.setVisibility(View.GONE);
            } else {
                layout_bbqd.setVisibility(View.VISIBLE);//在此处启动动画
                int height = layout_bbqd.getRootView().getHeight();
                int width = layout_bbqd.getRootView().getWidth();
                layout_bbqd.getWidth();
                // The offsets use integer division of the root view size. A root height of 1600 px
                // gives a 200 px drop, and a width of 1080 px gives a 90 px shift. Both animations
                // start from 0, so every opening replays the slide.
                ObjectAnimator animtor1 = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0,height/8 );
                ObjectAnimator animtor2 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0,width/12 );
                OvershootInterpolator oi = new OvershootInterpolator();
                oi.getInterpolation(2f);
                animtor1.setDuration(600);
                animtor1.setInterpolator(oi);
                animtor1.start();
                animtor2.setDuration(600);
                animtor2.start();
            }
        });
        wjl=findViewById(R.id.wdk_laout);
        recyclerView=findViewById(R.id.list_dkjl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        benzhou=findViewById(R.id.benzhou_kc);
        // Current week button: rebuilds the strip from today's week, resets the anchor to today,
        // then loads and highlights today.
        benzhou.setOnClickListener(view -> {
            List<String> dateList1 = findDates(getTimeInterval2(new Date(),true), getTimeInterval2(new Date(),false));
            setWeekDay(dateList1);
            currtdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            getdaka(currtdate);
            // setdate calls getdaka again when it matches a label, so this path sends two requests
            // for the same date.
            setdate(currtdate);
        });
        shangzhou=findViewById(R.id.shangzhou_kc);
        // Previous week button: builds the week before the anchor week and moves the anchor to
        // that week's first entry. Records are not fetched directly here, only through setdate.
        shangzhou.setOnClickListener(view -> {
            Log.e("当前天",currtdate.toString());
            //获取上周开始时间
            Date lastTimeInterval1 = getLastTimeInterval(currtdate, true);
            Log.e("上周日期开始",lastTimeInterval1.toString());
            //获取上周结束时间
            Date lastTimeInterval2 = getLastTimeInterval(currtdate, false);
            Log.e("上周日期结束",lastTimeInterval2.toString());
            List<String> dateList1 = findDates(lastTimeInterval1, lastTimeInterval2);
            Log.e("上周日期",dateList1.toString());
            setWeekDay(dateList1);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The anchor is replaced before setdate runs. When today is not in the new strip,
            // setdate's fallback branch fetches the new anchor date, which is the first day of the
            // displayed week.
            currtdate=dateList1.get(0);
            setdate(today);
        });
        xiazhou=findViewById(R.id.xiazhou_kc);
        // Next week button: mirrors the previous week button, moving one week forward from the
        // anchor.
        xiazhou.setOnClickListener(view -> {
            Log.e("当前天",currtdate.toString());
            Date nextTimeInterval1 = getNextTimeInterval(currtdate, true);
            Log.e("下周日期开始",nextTimeInterval1.toString());
            Date nextTimeInterval2 = getNextTimeInterval(currtdate, false);
            Log.e("下周日期结束",nextTimeInterval2.toString());
            List<String> dateList1 = findDates(nextTimeInterval1, nextTimeInterval2);
            Log.e("下周日期",dateList1.toString());
            setWeekDay(dateList1);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            currtdate=dateList1.get(0);
            setdate(today);
        });
        xq1=findViewById(R.id.xq1);
        xq2=findViewById(R.id.xq2);
        xq3=findViewById(R.id.xq3);
        xq4=findViewById(R.id.xq4);
        xq5=findViewById(R.id.xq5);
        xq6=findViewById(R.id.xq6);
        xq7=findViewById(R.id.xq7);
        rq1=findViewById(R.id.rq1);
        rq2=findViewById(R.id.rq2);
        rq3=findViewById(R.id.rq3);
        rq4=findViewById(R.id.rq4);
        rq5=findViewById(R.id.rq5);
        rq6=findViewById(R.id.rq6);
        rq7=findViewById(R.id.rq7);
        // Each day button recomputes the week around currtdate and takes the entry at its own
        // position, index 0 through 6. The label and the records then follow that entry, while
        // currtdate itself stays unchanged.
        xq1.setOnClickListener(view -> {
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            // Both bounds are derived from the same anchor. After a previous or next week jump,
            // the anchor is the first day of the shown strip, so the index lines up with the
            // tapped label.
            List<String> dateList1 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList1.get(0));
            getdaka(dateList1.get(0));
        });
        xq2.setOnClickListener(view -> {
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList2 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList2.get(1));
            getdaka(dateList2.get(1));
        });
        xq3.setOnClickListener(view -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList3 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList3.get(2));
            getdaka(dateList3.get(2));
        });
        xq4.setOnClickListener(view -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList4 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList4.get(3));
            getdaka(dateList4.get(3));
        });
        xq5.setOnClickListener(view -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList5 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList5.get(4));
            getdaka(dateList5.get(4));
        });
        xq6.setOnClickListener(view -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList6 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList6.get(5));
            getdaka(dateList6.get(5));
        });
        xq7.setOnClickListener(view -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            List<String> dateList7 = findDates(getTimeInterval1(currtdate,true), getTimeInterval1(currtdate,false));
            riqi.setText(dateList7.get(6));
            getdaka(dateList7.get(6));
        });
        // The first strip is built from today's week and labelled before setdate runs, because
        // setdate matches against these labels.
        List<String> dateList1 = findDates(getTimeInterval2(new Date(),true), getTimeInterval2(new Date(),false));
        Log.e("日期集合",dateList1.toString());
        setWeekDay(dateList1);
        // initData must run before the first getdaka, otherwise the first request goes out with
        // sid 0.
        initData();
        getdaka(currtdate);
        setdate(currtdate);
        }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets initData read sid from the new launch. The records on
        // screen are not reloaded here, so the new sid first takes effect on the next fetch.
        setIntent(intent);
        initData();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only sees touches no child view consumed, so taps on the
        // blank area close the pop-up calendar.
        if(layout_bbqd.getVisibility()==View.VISIBLE){
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The parameter shadows the field. The matching branches use the argument, while the fallback
     * branch uses the field currtdate.
     */
    private void setdate(String  currtdate) {
        // The date is turned into the same short form setWeekDay writes, then compared with each
        // label in order. The first equal label wins, and its button is highlighted and its date
        // loaded.
        String s = formatDateToMD3(currtdate);
        if(s.equals(rq1.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq2.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq3.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq4.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq5.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq6.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (s.equals(rq7.getText())){
            riqi.setText(currtdate);
            getdaka(currtdate);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        }else {
            // No label matched, which happens when the date lies outside the shown week. The first
            // button is highlighted, and the label shows the start of the anchor week as
            // getTimeInterval formats it.
            String timeInterval1 = getTimeInterval(this.currtdate, true);
            riqi.setText(timeInterval1);
            getdaka(this.currtdate);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }
    }
    /**
     * Pulls sid from the launch extras. The first source tried is a "pushData" JSON string extra.
     * If it is empty, the source depends on the device brand: a query parameter on the intent URI
     * for one brand, or a serialized push message under "key_message" for the other. When no
     * source yields a value, sid is left as it was.
     */
    private void initData(){
        Intent intent=this.getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle)
        {
            try {
                // The extra is cast straight to String, so a "pushData" value of another type
                // would fail here.
                String jobs = (String)bundle.get("pushData");
                if (!TextUtils.isEmpty(jobs)) {
                    String json = new JSONObject(jobs).getString("sid");
                    if(!TextUtils.isEmpty(json)){
                        sid=Integer.valueOf(json);
                    }
                }
                else if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                    Uri data = intent.getData();
                    if (null != data) {
                        String pushData = data.getQueryParameter("pushData");
                        Log.d("MobPush", "oppo pushdata" + pushData);
                        if (!TextUtils.isEmpty(pushData)){
                            JSONObject jsonObject=new JSONObject(pushData);
                            sid=Integer.valueOf(jsonObject.getString("sid"));
                        }
                    }
                }
                else if ("xiaomi".equalsIgnoreCase(Build.BRAND)
                        && Class.forName("com.xiaomi.mipush.sdk.MiPushMessage") != null) {
                    MiPushMessage message = (MiPushMessage) bundle.getSerializable("key_message");
                    if (null != message && null != message.getExtra()) {
                        String pushData = message.getExtra().get("pushData");
                        JSONObject jsonObject = new JSONObject(pushData);
                        sid=Integer.valueOf(jsonObject.getString("sid"));
                    }
                }
            } catch (JSONException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Expects at least seven entries in strip order. Index 0 labels the first button and index 6
     * the last, and a shorter list throws IndexOutOfBoundsException.
     */
    private void setWeekDay(List<String> dateList) {
        rq1.setText(formatDateToMD3(dateList.get(0)));
        rq2.setText(formatDateToMD3(dateList.get(1)));
        rq3.setText(formatDateToMD3(dateList.get(2)));
        rq4.setText(formatDateToMD3(dateList.get(3)));
        rq5.setText(formatDateToMD3(dateList.get(4)));
        rq6.setText(formatDateToMD3(dateList.get(5)));
        rq7.setText(formatDateToMD3(dateList.get(6)));
    }
    /**
     * Requests the records for one date string, sent as given, with sid as a query parameter. The
     * view only changes when the response status is "success". Errors, cancellations and other
     * statuses leave the previous list and empty-state layout as they were.
     */
    private void getdaka(String dstr) {
        RequestParams requestParams=new RequestParams("http://punch.example:8088/api/ph/getPunchs");
        // The sid sent is the one that initData read from the push.
        requestParams.addParameter("sid",sid);
        requestParams.addParameter("date",dstr);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("打卡记录",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String recode=jsonObject.getString("status");
                    if(recode.equals("success")){
                        // The "data" field is parsed as a JSON array of Dkjl via Gson. A null or
                        // non-array value ends up in the catch or a runtime exception rather than
                        // in the empty branch.
                        String data1=jsonObject.getString("data");
                        Type type = new TypeToken<List<Dkjl>>(){}.getType();
                        List<Dkjl> list = new Gson().fromJson(data1.toString(), type);
                        // A non-empty result hides the empty-state layout and installs a new
                        // adapter. An empty one removes the adapter and shows the empty-state layout.
                        if(list.size()>0){
                            wjl.setVisibility(View.GONE);
                            // A fresh adapter is created for every non-empty response instead of
                            // updating the old one.
                            adapter=new DkAdapter(DakaActivity1.this,list);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            recyclerView.setAdapter(null);
                            wjl.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the user sees the last successful result or the
                // empty-state layout unchanged.
                Log.e("接送记录错误",ex.toString());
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
    public void onCalendarOutOfRange(Calendar calendar) {
    }
    @Override
    public void onMonthChange(int year, int month) {
        // Swiping months only updates the header. The week strip and records stay on the current
        // selection.
        mTextMonthDay.setText(year + "年" + month + "月");
    }
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps are acted on. Selections the calendar makes by itself, with isClick
        // false, are ignored.
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Month and day are not zero-padded, so month 3 and day 5 give "3-5" parts, not
            // "03-05". This string becomes the new anchor and the fetched date as is.
            String dstr=calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            riqi.setText(dstr);
            currtdate=dstr;
            // The strip is rebuilt around the tapped date, then setdate matches the tapped day
            // against the new labels and highlights it.
            List<String> dateList7 = findDates(getTimeInterval1(dstr,true), getTimeInterval1(currtdate,false));
            setWeekDay(dateList7);
            // setdate also fetches when a label matches, so a tap that lands in the strip sends
            // two requests for the same date.
            getdaka(currtdate);
            setdate(dstr);
            layout_bbqd.setVisibility(View.GONE);
            // All three week buttons get the same benzhou background after a calendar pick.
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }
}
