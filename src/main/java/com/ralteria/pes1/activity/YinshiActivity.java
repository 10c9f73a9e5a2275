/*
 * Shows the meal plan for one day within a seven-day strip, fetched from a diet query service, and
 * lets users whose stored type is 2 add, edit, or copy a week's plan. The field currtdate is the
 * shared anchor: the week buttons, the seven day buttons and the pop-up calendar all rewrite it.
 * After that, setWeekDay fills the seven date labels, and setdate highlights the matching day and
 * calls getys, which renders five meal sections with optional image strips. Returns from the add
 * and edit screens trigger a fresh fetch for the date they report. Every launch goes through
 * checkDoubleClick, so a repeat launch of the same target within 500 ms is dropped.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YsAdapter;
import com.ralteria.pes1.bean.YinShi;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//饮食表
public class YinshiActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * Anchor date in yyyy-MM-dd form, except after a calendar tap, when month and day are not
     * zero-padded. Week navigation, day buttons, copy and the setdate fallback all derive their
     * week from it.
     */
    String currtdate;
    /**
     * Uptime in milliseconds of the last launch attempt that checkDoubleClick examined, whether it
     * was allowed or not.
     */
    private long mClickTime;
    /**
     * Class name or action of the last launch attempt, compared with the next attempt to detect a
     * double tap.
     */
    private String mActivityJumpTag;
    /**
     * riqi shows the selected date and toggles the calendar panel. rq1 to rq7 hold the formatted
     * labels of the seven days, and setdate compares against them to find which day to highlight.
     */
    private TextView fuzhi_ys,benzhou,shangzhou,xiazhou,riqi, mTextMonthDay,mTextYear,mTextCurrentDay,zaocan,zaojia,wucan,wujia,wancan
            ,rq1,rq2,rq3,rq4,rq5,rq6,rq7;
    /**
     * For type 2, getys keeps exactly one of add_bbys and edit_bbys visible, depending on whether
     * the day already has a record.
     */
    private ImageView add_bbys,imageView,edit_bbys;
    String jobtitle;
    /**
     * Read once in onCreate from preferences and defaulting to 0. Only the value 2 reveals the
     * add, copy and edit controls.
     */
    int type;
    CalendarView calendarView1;
    /**
     * Horizontal image strips for breakfast, morning snack, lunch, afternoon snack and dinner, in
     * that order, shown only when the matching image array is non-empty.
     */
    private RecyclerView mContent1,mContent2,mContent3,mContent4,mContent5;
    /**
     * Day buttons for positions 0 to 6 of the current week list. The selected one carries the
     * xingqis background and all others carry xingqi.
     */
    private LinearLayout layout_bbqd,xq1,xq2,xq3,xq4,xq5,xq6,xq7;
    /**
     * Each adapter is replaced with a new instance on every successful fetch that has images for
     * its meal.
     */
    private YsAdapter ysAdapter1;
    private YsAdapter ysAdapter2;
    private YsAdapter ysAdapter3;
    private YsAdapter ysAdapter4;
    private YsAdapter ysAdapter5;
    //SharedPreferences
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    //判断点击间隔500毫秒
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Both launches on this screen (add with request code 1, edit with request code 2) pass
        // through here. A rejected launch is dropped silently, so onActivityResult never runs for
        // it.
        if(checkDoubleClick(intent)){
            super.startActivityForResult(intent,requestCode,options);
        }
    }
    /**
     * Returns false only when the target tag equals the previous one and the previous attempt was
     * at most 500 ms ago. Example: an attempt at uptime 10000 followed by one at 10300 gives 10000
     * >= 9800, so the second is blocked. A third at 10600 gives 10000 >= 10100, which is false, so
     * it is allowed.
     */
    protected boolean checkDoubleClick(Intent intent){
        String tag;
        if (intent.getComponent()!=null){
            tag=intent.getComponent().getClassName();
        }else if (intent.getAction()!=null){
            tag=intent.getAction();
        }else {
            // With neither a component nor an action there is nothing to compare, so the launch is
            // allowed and the stored tag and time stay untouched.
            return true;
        }
        boolean doubleClick=tag.equals(mActivityJumpTag)&&mClickTime>=SystemClock.uptimeMillis()-500;
        // Tag and time are updated even when the launch is rejected. A run of taps each less than
        // 500 ms apart therefore keeps being blocked, because every tap restarts the window.
        mActivityJumpTag=tag;
        mClickTime=SystemClock.uptimeMillis();
        return !doubleClick;
    }
    // 初始化加载view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //6.0以上版本函数修改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this flag draws dark status bar icons over a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yinshi);
        //关闭饮食activity
        imageView=findViewById(R.id.ys_back);
        imageView.setOnClickListener(v-> finish());
        // getParam returns an Object, so the cast assumes the stored value is an Integer.
        type = (int) sharedPreferences.getParam("type", 0);
        fuzhi_ys=findViewById(R.id.fuzhi_ys);
        //复制到下一周
        fuzhi_ys.setOnClickListener(v-> {
            // copy runs only on the positive button. The negative handler is empty.
            new MyAlertDialog1(this).builder().setTitle("确认复制到下一周？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            copy();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            }).show();

        });

        // 获取开始时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date starts as the anchor. The setdate call at the end of onCreate relies on it
        // to pick today's day button.
        currtdate = sdf.format(new Date());
        calendarView1=findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd =findViewById(R.id.bbqd_rili);
        mTextMonthDay = findViewById(R.id.tv_month_day1);
        mTextYear = findViewById(R.id.tv_year1);
        mTextCurrentDay = findViewById(R.id.tv_current_day1);
        // The header shows the calendar's current year and month until onMonthChange or a calendar
        // tap replaces it.
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));
        riqi=findViewById(R.id.riqi);
        //显示过去，当前，未来的日期
        riqi.setText(currtdate);
        // Tapping the date hides the calendar panel if it is visible. Otherwise it shows the panel
        // and slides it from its own position down by one eighth of the root height and right by
        // one twelfth of the root width. Example: a root of 1920 by 1080 pixels gives 240 pixels
        // down and 90 pixels right. Both quotients use integer division before becoming floats.
        riqi.setOnClickListener(v->{
            if (layout_bbqd.getVisibility()==View.VISIBLE){
                layout_bbqd.setVisibility(View.GONE);
            }else {
                layout_bbqd.setVisibility(View.VISIBLE);
                int rh = layout_bbqd.getRootView().getHeight();
                int rw = layout_bbqd.getRootView().getWidth();
                int lw = layout_bbqd.getWidth();
                ObjectAnimator oa = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0f, rh/8 );
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0f, rw/12);
                OvershootInterpolator interpolator = new OvershootInterpolator();
                interpolator.getInterpolation(2.0f);
                oa.setDuration(600);
                oa.setInterpolator(interpolator);
                oa.start();
                // The horizontal move gets no interpolator of its own and uses the ObjectAnimator
                // default, so only the vertical move overshoots.
                oa1.setDuration(600);
                oa1.start();
            }

        });
        benzhou=findViewById(R.id.benzhou_kc);
        // Jumps back to the week containing today. setWeekDay needs the list from findDates to
        // hold at least seven dates and reads indices 0 to 6. currtdate is reset to today, so
        // setdate finds today's label and highlights that day.
        benzhou.setOnClickListener(v->{
            List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false));
            setWeekDay(dates);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            currtdate = sdf1.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            //传入初始化日期，供数据获取
            getys(currtdate);
            setdate(currtdate);
        });
        zaocan=findViewById(R.id.zaocan);
        zaojia=findViewById(R.id.zaojia);
        wucan=findViewById(R.id.wucan);
        wujia=findViewById(R.id.wujia);
        wancan=findViewById(R.id.wancan);
        mContent1=findViewById(R.id.recyleview1);
        mContent2=findViewById(R.id.recyleview2);
        mContent3=findViewById(R.id.recyleview3);
        mContent4=findViewById(R.id.recyleview4);
        mContent5=findViewById(R.id.recyleview5);
        shangzhou=findViewById(R.id.shangzhou_kc);
        // Moves to the week before the one containing currtdate, then makes that week's first date
        // the new anchor. Repeated taps therefore step back one week each time.
        shangzhou.setOnClickListener(v->{
            List<String> dates2 = XingQiUtil.findDates(XingQiUtil.getLastTimeInterval(currtdate,true),XingQiUtil.getLastTimeInterval(currtdate,false));
            setWeekDay(dates2);
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
            String currtdate2 = sdfs.format(new Date());
            // currtdate must be updated before setdate runs. Today's date normally matches none of
            // the earlier week's labels, so setdate falls back and fetches currtdate with the
            // first day button selected.
            currtdate=dates2.get(0);
            setdate(currtdate2);
        });
        xiazhou=findViewById(R.id.xiazhou_kc);
        // Mirror of the previous-week handler. It advances one week from currtdate, anchors on the
        // new week's first date, and relies on setdate's fallback because today is normally absent
        // from that week.
        xiazhou.setOnClickListener(v->{
            List<String> dates3 = XingQiUtil.findDates(XingQiUtil.getNextTimeInterval(currtdate,true),XingQiUtil.getNextTimeInterval(currtdate,false));
            setWeekDay(dates3);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String currtdate3 = sdf2.format(new Date());
            currtdate=dates3.get(0);
            setdate(currtdate3);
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
        add_bbys=findViewById(R.id.add_bbys);
        add_bbys.setOnClickListener(v->{
            Intent intent = new Intent(YinshiActivity.this, AddysActivity.class);
            //传递时间给增加页面
           intent.putExtra("adddate",riqi.getText());
            startActivityForResult(intent,1);
        });
        jobtitle= (String) sharedPreferences.getParam("jobTitle", "");
        // Only type 2 sees the add and copy buttons. The edit button's visibility is decided later
        // by getys, once it knows whether the day has a record.
        if (type == 2) {
            add_bbys.setVisibility(View.VISIBLE);
            fuzhi_ys.setVisibility(View.VISIBLE);
        } else {
            add_bbys.setVisibility(View.GONE);
            fuzhi_ys.setVisibility(View.GONE);
        }
        //编辑页面
        edit_bbys=findViewById(R.id.edit_bbys);
        // Rebuilds the week containing currtdate and selects position 0. The chosen date becomes
        // both the displayed date and the new anchor, and its plan is fetched. The anchor stays
        // inside the same week, so later day taps keep resolving to the same seven dates.
        xq1.setOnClickListener(v-> {
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(0));
            currtdate=dates.get(0);
            getys(dates.get(0));
        });
        // Same flow as the first day button, using position 1. The handlers below differ only in
        // which button is highlighted and in the index used, from 2 to 6.
        xq2.setOnClickListener(v->{
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(1));
            currtdate=dates.get(1);
            getys(dates.get(1));
        });
        xq3.setOnClickListener(v->{
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(2));
            currtdate=dates.get(2);
            getys(dates.get(2));
        });
        xq4.setOnClickListener(v->{
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(3));
            currtdate=dates.get(3);
            getys(dates.get(3));
        });
        xq5.setOnClickListener(v-> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(4));
            currtdate=dates.get(4);
            getys(dates.get(4));

        });
        xq6.setOnClickListener(v-> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(5));
            currtdate=dates.get(5);
            getys(dates.get(5));

        });
        xq7.setOnClickListener(v-> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            Date timeIntervalBegin = XingQiUtil.getTimeInterval1(currtdate, true);//星期开始日期
            Log.e("下周日期开始",timeIntervalBegin.toString());
            Date timeIntervalEnd = XingQiUtil.getTimeInterval1(currtdate,false);//结束日期
            Log.e("下周日期结束",timeIntervalEnd.toString());
            List<String> dates = XingQiUtil.findDates(timeIntervalBegin, timeIntervalEnd);
            riqi.setText(dates.get(6));
            currtdate=dates.get(6);
            getys(dates.get(6));
        });
        // The initial week is the one containing today. setdate then matches today's label,
        // highlights its button and loads today's plan.
        List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false));
        Log.e("日期集合",dates.toString());
            setWeekDay(dates);
            setdate(currtdate);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, rather than being consumed by a child view,
        // closes the calendar panel.
        if (layout_bbqd.getVisibility() == View.VISIBLE){
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    //复制饮食安排
    final void copy(){
        // Sends the seven dates of the week containing currtdate as a single comma-separated
        // value, in the form d0,d1,d2,d3,d4,d5,d6. They are sent along with the stored token
        // header and nid. When those preferences are unset, the defaults "1" and 0 are sent.
        RequestParams params=new RequestParams("http://api.example:8088/api/diet/copyWeek");
        List<String> dates = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate, true), XingQiUtil.getTimeInterval1(currtdate, false));
        String dates1=dates.get(0)+","+dates.get(1)+","+dates.get(2)+","+dates.get(3)+","+dates.get(4)+","+dates.get(5)+","+dates.get(6);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("dates",dates1);
        Log.e("饮食需要复制日期",dates1);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("饮食复制",result);
                // Simulating a tap on next week advances from the week containing currtdate. The
                // screen therefore moves to the week after the one just copied and loads its first
                // day.
                xiazhou.performClick();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed copy is only logged. The screen stays on the current week with no
                // message to the user.
                Log.e("饮食复制错误",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取饮食安排
    private void getys(String date) {
        // Queries the plan for one date and nid. Only the first record in the returned data array
        // is rendered. Errors and parse failures leave the previous content on screen, because
        // every view update happens after parsing succeeds.
        RequestParams params = new RequestParams("http://api.example:8088/api/diet/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("date", date);
        Log.e("宝贝饮食日期",date);
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("宝贝饮食", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //解析返回数据
                    JSONArray array = (JSONArray) jsonObject.get("data");
                    List<String> strings = new ArrayList<>();
                    Gson gson = new Gson();
                    List<YinShi> list = gson.fromJson(array.toString(), new TypeToken<List<YinShi>>(){}.getType());
                    // A non-empty list means the day has a plan, so type 2 users get edit instead
                    // of add.
                    if (list.size()>0){
                        if(type == 2){
                            add_bbys.setVisibility(View.GONE);
                            edit_bbys.setVisibility(View.VISIBLE);
                        }
                        YinShi yinShi = list.get(0);
                        // The click listener is rebound on every fetch so it captures the record
                        // for the day now shown. The edit screen returns through request code 2.
                        edit_bbys.setOnClickListener(v->{
                            //编辑页面
                            Intent intent = new Intent(YinshiActivity.this, EditBbysActivity.class);
                            //传递数据
                            intent.putExtra("yinshi",yinShi);
                            startActivityForResult(intent,2);
                        });
                        Log.e("早餐",yinShi.getZaocan()+"1111");
                        // Each meal label shows its caption plus the text when the text is
                        // non-empty, and the bare caption otherwise. TextUtils.isEmpty treats null
                        // as empty, so a missing field also shows the bare caption.
                        if (!TextUtils.isEmpty(yinShi.getZaocan())){
                            zaocan.setText("早餐：" + yinShi.getZaocan());
                        }else {
                            zaocan.setText("早餐");
                        }
                        if (!TextUtils.isEmpty(yinShi.getZaojia())){
                            zaojia.setText("上午加餐：" + yinShi.getZaojia());
                        }else {
                            zaojia.setText("上午加餐");
                        }
                        if (!TextUtils.isEmpty(yinShi.getWucan())){
                            wucan.setText("午餐：" + yinShi.getWucan());
                        }else {
                            wucan.setText("午餐");
                        }
                        if (!TextUtils.isEmpty(yinShi.getWujia())){
                            wujia.setText("下午加餐：" + yinShi.getWujia());
                        }else {
                            wujia.setText("下午加餐");
                        }
                        if (!TextUtils.isEmpty(yinShi.getWancan())){
                            wancan.setText("晚餐：" + yinShi.getWancan());
                        }else {
                            wancan.setText("晚餐");
                        }
                        //只有是有当天的数据时，才会有图片出现
                        if (yinShi.getZaocanImg().length != 0) {
                            ArrayList<String> zaocanImg = new ArrayList<>(Arrays.asList(yinShi.getZaocanImg()));
                            ysAdapter1 = new YsAdapter(YinshiActivity.this, zaocanImg);
                            mContent1.setVisibility(View.VISIBLE);
                            mContent1.setAdapter(ysAdapter1);
                            mContent1.setLayoutManager(new LinearLayoutManager(YinshiActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            mContent1.setVisibility(View.GONE);
                        }
                        if (yinShi.getZaojiaImg().length != 0) {
                            ArrayList<String> zaojiaImg = new ArrayList<>(Arrays.asList(yinShi.getZaojiaImg()));
                            ysAdapter2 = new YsAdapter(YinshiActivity.this, zaojiaImg);
                            mContent2.setVisibility(View.VISIBLE);
                            mContent2.setAdapter(ysAdapter2);
                            mContent2.setLayoutManager(new LinearLayoutManager(YinshiActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            mContent2.setVisibility(View.GONE);
                        }
                        if (yinShi.getWucanImg().length != 0) {
                            ArrayList<String> wucanImg = new ArrayList<>(Arrays.asList(yinShi.getWucanImg()));
                            ysAdapter3 = new YsAdapter(YinshiActivity.this, wucanImg);
                            mContent3.setVisibility(View.VISIBLE);
                            mContent3.setAdapter(ysAdapter3);
                            mContent3.setLayoutManager(new LinearLayoutManager(YinshiActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            mContent3.setVisibility(View.GONE);
                        }
                        if (yinShi.getWujiaImg().length != 0) {
                            ArrayList<String> wujiaImg = new ArrayList<>(Arrays.asList(yinShi.getWujiaImg()));
                            ysAdapter4 = new YsAdapter(YinshiActivity.this, wujiaImg);
                            mContent4.setVisibility(View.VISIBLE);
                            mContent4.setAdapter(ysAdapter4);
                            mContent4.setLayoutManager(new LinearLayoutManager(YinshiActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            mContent4.setVisibility(View.GONE);
                        }
                        if (yinShi.getWancanImg().length != 0) {
                            ArrayList<String> wancanImg = new ArrayList<>(Arrays.asList(yinShi.getWancanImg()));
                            ysAdapter5 = new YsAdapter(YinshiActivity.this, wancanImg);
                            mContent5.setVisibility(View.VISIBLE);
                            mContent5.setAdapter(ysAdapter5);
                            mContent5.setLayoutManager(new LinearLayoutManager(YinshiActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            mContent5.setVisibility(View.GONE);
                        }
                    }else {
                        // With no record the screen resets to bare captions and hidden image
                        // strips, and type 2 users get the add button back.
                        if(type == 2){
                            add_bbys.setVisibility(View.VISIBLE);
                            edit_bbys.setVisibility(View.GONE);
                        }
                        zaocan.setText("早餐");
                        zaojia.setText("上午加餐");
                        wucan.setText("午餐");
                        wujia.setText("下午加餐");
                        wancan.setText("晚餐");
                        mContent1.setVisibility(View.GONE);
                        mContent2.setVisibility(View.GONE);
                        mContent3.setVisibility(View.GONE);
                        mContent4.setVisibility(View.GONE);
                        mContent5.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, so the previous day's content remains on
                // screen.
                Log.e("宝贝饮食错误", ex.toString());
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
     * 设置星期
     *
     * @param dates
     */
    private void setWeekDay(List<String> dates) {
        // Needs a list of at least seven yyyy-MM-dd strings. The labels are written with the same
        // formatter that setdate uses, because setdate finds the selected day by comparing against
        // them.
        rq1.setText(DateUtil.formatDateToMD3(dates.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(dates.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(dates.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(dates.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(dates.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(dates.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(dates.get(6)));
    }

    /**
     * 设置日期选中
     *
     * @param date
     */
    private void setdate(String date) {
        // Formats the date the same way as the labels and highlights the first label that matches.
        // It shows and fetches the given date in that case. Each branch differs only in which of
        // the seven buttons gets the selected background.
        String s = DateUtil.formatDateToMD3(date);
        if (s.equals(rq1.getText())) {
            riqi.setText(date);
            getys(date);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq2.getText())) {
            riqi.setText(date);
            getys(date);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq3.getText())) {
            riqi.setText(date);
            getys(date);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq4.getText())) {
            riqi.setText(date);
            getys(date);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq5.getText())) {
            riqi.setText(date);
            getys(date);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq6.getText())) {
            riqi.setText(date);
            getys(date);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        } else if (s.equals(rq7.getText())) {
            riqi.setText(date);
            getys(date);
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        } else {
            // When no label matches, the fallback ignores the date argument. It shows
            // getTimeInterval of currtdate, fetches currtdate itself and selects the first button.
            // Week navigation relies on this, since it sets currtdate to the week's first date
            // before calling setdate.
            String s1 = XingQiUtil.getTimeInterval(currtdate, true);
            riqi.setText(s1);
            getys(currtdate);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }
    }

    //页面返回时，通知刷新有增加饮食
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and both request codes then refetch the date carried in the
        // returned intent's "date" extra. The day highlight and riqi are not changed. A canceled
        // result, or any other request code, does nothing.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    String date = data.getStringExtra("date");
                    getys(date);
                    break;
                case 2:
                    String date1 = data.getStringExtra("date");
                    getys(date1);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onMonthChange(int year, int month) {
        // Keeps the header in step as the user pages the calendar, even before a day is tapped.
        mTextMonthDay.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps are handled, so selections the calendar makes on its own are ignored. The
        // tapped day becomes the anchor, the week is rebuilt around it, its plan is loaded and the
        // panel is hidden. All three week buttons lose their highlight because the chosen week may
        // be none of them.
        if (isClick) {
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            // Built without zero padding, so a single-digit month or day appears as one digit.
            // This unpadded string is what riqi, currtdate and setdate receive.
            String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            riqi.setText(date);
            currtdate=date;
            List<String> dates1 = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(date, true), XingQiUtil.getTimeInterval1(currtdate, false));
            setWeekDay(dates1);
            getys(currtdate);
            setdate(date);
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }
}
