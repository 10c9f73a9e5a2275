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
import android.view.ViewGroup;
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
import com.mob.pushsdk.MobPushUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ZyAdapter;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Mrzy;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.XingQiUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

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

public class BabyZyActivity11 extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    private RecyclerView listView;
    private ImageView add_bbys;
    private TextView fabu;
    private ImageView edit_bbys;
    private ZyAdapter adapter;
    private TextView rq1;
    private TextView rq2;
    private TextView rq3;
    private TextView rq4;
    private TextView rq5;
    private TextView rq6;
    private TextView rq7;
    private LinearLayout xq1;
    private LinearLayout xq2;
    private LinearLayout xq3;
    private LinearLayout xq4;
    private LinearLayout xq5;
    private LinearLayout xq6;
    private LinearLayout xq7;
    private ImageView imageView;
    private TextView riqi;
    private TextView benzhou;
    private TextView shangzhou;
    private TextView xiazhou;
    private LinearLayout layout_bbqd;
    private TextView mTextMonthDay;
    private TextView mTextYear;
    private TextView mTextCurrentDay;
    CalendarView calendarView1;
    String currtdate ;
    List<Mrzy> list = new ArrayList<>();
   AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    int type;
    int tid = (int) sharedPreferences.getParam("teamID", 0);
    private String mActivityJumpTag;
    private long mClickTime;
    Badge badges;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(checkDoubleClick(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String activityTag;
        if (intent.getComponent() != null) {
            activityTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityTag = intent.getAction();
        } else {
            return flag;
        }
        if (activityTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        mActivityJumpTag = activityTag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_baby_zy1);
        imageView = (ImageView) findViewById(R.id.zy_back);
        imageView.setOnClickListener(view -> finish());
        fabu_laout = (RelativeLayout) findViewById(R.id.fabu_laout);
        fabu = (TextView) findViewById(R.id.fabu);
        fabu.setOnClickListener(v -> {
            Intent intent  = new Intent(BabyZyActivity11.this, AddmrzyActivity.class);
            intent.putExtra("adddate",currtdate);
            startActivityForResult(intent,2);
            fabu.setClickable(false);
        });
        type = (int)sharedPreferences.getParam("type", 0);
        listView= (RecyclerView) findViewById(R.id.recycler_zy);
        listView.setLayoutManager(new LinearLayoutManager(BabyZyActivity11.this, RecyclerView.VERTICAL,false));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currtdate = sdf.format(new Date());
        calendarView1 = (com.haibin.calendarview.CalendarView) findViewById(R.id.calendarView1);
        calendarView1.setOnCalendarSelectListener(this);
        calendarView1.setOnMonthChangeListener(this);
        layout_bbqd = (LinearLayout) findViewById(R.id.bbqd_rili);
        mTextMonthDay =   (TextView)findViewById(R.id.tv_month_day1);
        mTextYear = (TextView)findViewById(R.id.tv_year1);
        mTextCurrentDay = (TextView)findViewById(R.id.tv_current_day1);
        mTextMonthDay.setText(calendarView1.getCurYear() + "年" + calendarView1.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(calendarView1.getCurDay()));
        riqi = (TextView) findViewById(R.id.riqi);
            riqi.setText(currtdate);
            riqi.setOnClickListener(v -> {
                if (layout_bbqd.getVisibility() == View.VISIBLE){
                    layout_bbqd.setVisibility(View.GONE);
                }else {
                    layout_bbqd.setVisibility(View.VISIBLE);
                    int h = layout_bbqd.getRootView().getHeight();
                    int w = layout_bbqd.getRootView().getWidth();
                    layout_bbqd.getWidth();
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0, h/8);
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0, w/12);
                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    interpolator.getInterpolation(2f);
                    translationY.setDuration(600);
                    translationY.setInterpolator(interpolator);
                    translationY.start();
                    translationX.setDuration(600);
                    translationX.start();
                }
            });
        benzhou = (TextView) findViewById(R.id.benzhou_kc);
        benzhou.setOnClickListener(v -> {
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false));
            setWeekDay(s);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            currtdate = sdf2.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhous);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            setdate(currtdate);
            getbiaoji();
        });
        // 上周课程
        shangzhou = (TextView) findViewById(R.id.shangzhou_kc);
        shangzhou.setOnClickListener(v -> {
            Log.e("当前天",currtdate.toString());
            Date d=XingQiUtil.getLastTimeInterval(currtdate,true);
            Log.e("上周日期开始",d.toString());
            Date d2=XingQiUtil.getLastTimeInterval(currtdate,false);
            Log.e("上周日期结束",d2.toString());
            List<String> s = XingQiUtil.findDates(d,d2);
            Log.e("上周日期",s.toString());
            setWeekDay(s);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String currtdate2 = sdf2.format(new Date());
            shangzhou.setBackgroundResource(R.drawable.benzhous);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
            currtdate = s.get(0);
            setdate(currtdate2);
            getbiaoji();
        });
        // 下周课程
        xiazhou = (TextView) findViewById(R.id.xiazhou_kc);
        xiazhou.setOnClickListener(v -> {
            Log.e("当前天",currtdate.toString());
            Date d=XingQiUtil.getNextTimeInterval(currtdate,true);
            Log.e("下周日期开始",d.toString());
            Date d2=XingQiUtil.getNextTimeInterval(currtdate,false);
            Log.e("下周日期结束",d2.toString());
            List<String> s = XingQiUtil.findDates(d,d2);
            Log.e("下周日期",s.toString());
            setWeekDay(s);
            getbiaoji();
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhous);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String currtdate2 = sdf2.format(new Date());
            currtdate = s.get(0);
            setdate(currtdate2);
        });
            rq1 = (TextView) findViewById(R.id.rq1);
            rq2 = (TextView) findViewById(R.id.rq2);
            rq3 = (TextView) findViewById(R.id.rq3);
            rq4 = (TextView) findViewById(R.id.rq4);
            rq5 = (TextView) findViewById(R.id.rq5);
            rq6 = (TextView) findViewById(R.id.rq6);
            rq7 = (TextView) findViewById(R.id.rq7);
        xq1 = (LinearLayout) findViewById(R.id.xq1);
        xq2 = (LinearLayout) findViewById(R.id.xq2);
        xq3 = (LinearLayout) findViewById(R.id.xq3);
        xq4 = (LinearLayout) findViewById(R.id.xq4);
        xq5 = (LinearLayout) findViewById(R.id.xq5);
        xq6 = (LinearLayout) findViewById(R.id.xq6);
        xq7 = (LinearLayout) findViewById(R.id.xq7);
        add_bbys = (ImageView) findViewById(R.id.add_bbys);
        add_bbys.setOnClickListener(view -> {
            Intent intent  = new Intent(BabyZyActivity11.this, AddmrzyActivity.class);
            intent.putExtra("adddate",currtdate);
            startActivityForResult(intent,2);
        });
        if (type ==2){
            add_bbys.setVisibility(View.VISIBLE);
        }else {
            add_bbys.setVisibility(View.GONE);
        }
        edit_bbys = (ImageView) findViewById(R.id.edit_bbys);
        xq1.setOnClickListener(v -> {
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(0));
            getzy(s.get(0));
            currtdate =s.get(0);
        });
        xq2.setOnClickListener(v -> {
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(1));
            getzy(s.get(1));
             currtdate =s.get(1);
        });
        xq3.setOnClickListener(v -> {
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(2));
            getzy(s.get(2));
             currtdate =s.get(2);
        });
        xq4.setOnClickListener(v -> {
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(3));
            getzy(s.get(3));
             currtdate =s.get(3);
        });
        xq5.setOnClickListener(v -> {
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(4));
            getzy(s.get(4));
             currtdate =s.get(4);
        });
        xq6.setOnClickListener(v -> {
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(5));
            getzy(s.get(5));
             currtdate =s.get(5);
        });
        xq7.setOnClickListener(v -> {
            xq7.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq1.setBackgroundResource(R.drawable.xingqi);
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(currtdate,true),XingQiUtil.getTimeInterval1(currtdate,false));
            riqi.setText(s.get(6));
            getzy(s.get(6));
             currtdate =s.get(6);
        });
        List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval2(new Date(),true),XingQiUtil.getTimeInterval2(new Date(),false));
        Log.e("日期集合",s.toString());
        initData();
        setWeekDay(s);
        getzy(currtdate);
        setdate(currtdate);
        getbiaoji();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent( intent );
        initData();
    }
    private void initData() {
        JSONArray pushDataArray = new JSONArray();
        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        try {
            if (extras != null) {
                String data = (String) extras.get("pushData");
                if (!TextUtils.isEmpty(data)) {
                    Log.e("MobPush", data);
                    JSONObject jObject = new JSONObject(data);
                    String content = jObject.getString("tid");
                    if(!TextUtils.isEmpty(content)){
                        tid= Integer.valueOf(content);
                    }
                }else if("oppo".equalsIgnoreCase(Build.BRAND)){
                    Uri uri = intent.getData();
                    if(uri != null){
                        String data1 = uri.getQueryParameter("pushData");
                        if(!TextUtils.isEmpty(data1)){
                            JSONObject jObject = new JSONObject(data1);
                            String content = jObject.getString("tid");
                            tid= Integer.valueOf(content);
                        }
                    }
                }else if("xiaomi".equalsIgnoreCase(Build.BRAND) && Class.forName("com.xiaomi.mipush.sdk.MiPushMessage") != null){
                            MiPushMessage message = (MiPushMessage) extras.getSerializable("key_message");
                            if(message != null && message.getExtra() != null){
                                String data2 = message.getExtra().get("pushData");
                                JSONObject jObject = new JSONObject(data2);
                                String content = jObject.getString("tid");
                                tid =Integer.valueOf(content);
                            }
                }else if (Class.forName("com.xiaomi.mipush.sdk.MiPushMessage") != null) {
                            MiPushMessage message = (MiPushMessage) extras.getSerializable("key_message");
                            if (message != null && message.getExtra() != null) {
                                String data3 = message.getExtra().get("pushData");
                                JSONObject jObject = new JSONObject(data3);
                                String content = jObject.getString("tid");
                                tid = Integer.valueOf(content);

                            }
                }else {
                    pushDataArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());

                }
            }else {
                pushDataArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
                JSONObject object = (JSONObject) pushDataArray.get(0);
                // 这里就是推送消息的自定义参数
                tid = object.getInt("tid");
            }
        } catch (JSONException | ClassNotFoundException e) {e.printStackTrace();}
    }
    /**
     * 设置星期+日期
     * @param s
     */
    private void setWeekDay(List<String> s){
        rq1.setText(DateUtil.formatDateToMD3(s.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(s.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(s.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(s.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(s.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(s.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(s.get(6) ));
    }
    RelativeLayout fabu_laout;
    @Override
    protected void onResume() {
        super.onResume();
        fabu.setClickable(true);
        Log.e("on resume的刷新数据","222");
        getzy(currtdate);
        getbiaoji();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==10){
            String date = data.getStringExtra("date");
            getzy(date);
            DateUtil.formatDateToMD3(date);
        }
        if (resultCode ==11){
            String date = data.getStringExtra("date");
            Log.e("作业详情返回日期",date);
            getzy(date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                java.util.Date date1 = format.parse(date);
                Calendar a = Calendar.getInstance();
                a.setTime(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (resultCode ==7){
            String date  = data.getStringExtra("date");
            Log.e("添加作业后返回日期",date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                java.util.Date date1 = format.parse(date);
                Calendar a = Calendar.getInstance();
                a.setTime(date1);
                getzy(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }
    private void setdate(String s){
        String md = DateUtil.formatDateToMD3(s);
        if (md.equals(rq1.getText())){
            riqi.setText(s);
            getzy(s);
            xq1.setBackgroundResource(R.drawable.xingqis);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }
        else if (md.equals(rq2.getText())){
            riqi.setText(s);
            getzy(s);
            xq2.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (md.equals(rq3.getText())){
            riqi.setText(s);
            getzy(s);
            xq3.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (md.equals(rq4.getText())){
            riqi.setText(s);
            getzy(s);
            xq4.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (md.equals(rq5.getText())){
            riqi.setText(s);
            getzy(s);
            xq5.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (md.equals(rq6.getText())){
            riqi.setText(s);
            getzy(s);
            xq6.setBackgroundResource(R.drawable.xingqis);
            xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
            xq7.setBackgroundResource(R.drawable.xingqi);
        }else if (md.equals(rq7.getText())){
            riqi.setText(s);
            getzy(s);
            xq7.setBackgroundResource(R.drawable.xingqis);
          xq1.setBackgroundResource(R.drawable.xingqi);
            xq3.setBackgroundResource(R.drawable.xingqi);
            xq4.setBackgroundResource(R.drawable.xingqi);
            xq5.setBackgroundResource(R.drawable.xingqi);
            xq6.setBackgroundResource(R.drawable.xingqi);
            xq2.setBackgroundResource(R.drawable.xingqi);
        }else {
            String riqi1 = XingQiUtil.getTimeInterval(currtdate,true);
            riqi.setText(riqi1);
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
        if (layout_bbqd.getVisibility() == View.VISIBLE){
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }
    private void  getbiaoji(){
        RequestParams params = new RequestParams("http://api.example:8088/api/ca/weiDu");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",tid);
        params.addParameter("uid",sharedPreferences.getParam("uid",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) { Log.e("查询未读",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        JSONArray jsonArray = (JSONArray)jsonObject1.get("zyDates");
                        if (jsonObject1.getInt("zyCount")>0){
                            Log.e("添加活动标记","123456789");
                            if (badges == null){
                                 badges = new QBadgeView(BabyZyActivity11.this);
                            }
                            for (int i =0; i< jsonArray.length();i++){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String currt = sdf.format(new Date());
                                if (type ==1){
                                    if (currt.equals(jsonArray.get(i))){
                                        if (rq1.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq1);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq2.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq2);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq3.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq3);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq4.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq4);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq5.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq5);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq6.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq6);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        } else if (rq7.getText().equals(DateUtil.formatDateToMD3(currt))){
                                            badges.bindTarget(xq7);
                                            badges.setBadgeText("");
                                            badges.setShowShadow(true);
                                        }
                                    }else {
                                        if (badges != null){
                                            QBadgeView  view = (QBadgeView)badges;
                                            if(view !=null){
                                                ViewGroup parent = (ViewGroup) view.getParent();
                                                if (parent !=null){
                                                    parent.removeView((View) badges);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            if (badges != null){
                                QBadgeView  view = (QBadgeView)badges;
                                if(view !=null){
                                    ViewGroup parent = (ViewGroup) view.getParent();
                                    if (parent !=null){
                                        parent.removeView((View) badges);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { Log.e("查询未读错误",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    private void getzy(String date) {
        RequestParams params = new RequestParams("http://api.example:8088/api/hw/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        Log.e("作业推送tid",tid+"---");
        params.addParameter("tid",tid);
        params.addParameter("uid",sharedPreferences.getParam("uid",0));
        params.addParameter("sid",sharedPreferences.getParam("sid",0));
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) { Log.e("每日作业",result);
                try {
                  JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray jsonArray = (JSONArray)jsonObject1.get("data");
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonArray.toString(),new TypeToken<List<Mrzy>>(){}.getType());
                    Log.e("每日作业列表大小",list.size()+"");
                    if (list.size()>0){
                        listView.setVisibility(View.VISIBLE);
                        fabu_laout.setVisibility(View.GONE);
                        adapter = new ZyAdapter(com.ralteria.pes1.activity.BabyZyActivity11.this, list,type,new UpzyListener() {
                            @Override
                            public void upzy(String date) {
                                getzy(date);
                            }
                        });
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        if (type==2){
                            fabu.setVisibility(View.VISIBLE);
                        }
                        fabu_laout.setVisibility(View.VISIBLE);
                        adapter = new ZyAdapter(com.ralteria.pes1.activity.BabyZyActivity11.this, list,type,new UpzyListener() {
                            @Override
                            public void upzy(String date) {
                                getzy(date);
                            }
                        });
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("每日作业错误",ex.toString());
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
    public void onMonthChange(int i, int i1) {
        mTextMonthDay.setText(i + "年" + i1 + "月");
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if (isClick){
             mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            mTextYear.setText(String.valueOf(calendar.getYear()));
            String time = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
            riqi.setText( time);
            currtdate = time;
            List<String> s = XingQiUtil.findDates(XingQiUtil.getTimeInterval1(time,true),XingQiUtil.getTimeInterval1(currtdate,false));
            setWeekDay(s);
            getzy(currtdate);
            setdate(time);
            layout_bbqd.setVisibility(View.GONE);
            benzhou.setBackgroundResource(R.drawable.benzhou);
            shangzhou.setBackgroundResource(R.drawable.benzhou);
            xiazhou.setBackgroundResource(R.drawable.benzhou);
        }
    }
}
