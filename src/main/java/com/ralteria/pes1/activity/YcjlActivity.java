/*
 * Shows the pending records of one data period for the chosen calendar day, fetched twenty at a
 * time from a remote list endpoint. onCreate connects the calendar, the pull-down header and the
 * load-more footer to this activity. Selecting a day, pulling down, resuming and a successful
 * one-click send all go through getData, which resets paging to page 1 and rebuilds the adapter.
 * The footer goes through getData1, which appends the next page. The fields chooseday, pageNumber,
 * total and list2 are shared by these paths: chooseday fixes which day every reload and the edit
 * screen use, and total with pageNumber decides whether another page is requested.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YcjlAdapter1;
import com.ralteria.pes1.bean.Ycjl;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;
import com.ybao.pullrefreshview.layout.PullRefreshLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the month, year, day-selection, refresh and load listener for its own widgets; onCreate
 * does the registering, so none of these callbacks fire before it runs.
 */
public class YcjlActivity extends AppCompatActivity implements CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener{

    private ImageView jrcj_back;//返回
    private RecyclerView recyclerView;//列表控件
    /**
     * Period value read from the launching intent under "sjzt"; it is shown in the title, sent as
     * the period parameter of every list request and passed on to the edit screen.
     */
    String sjzt;
    PullRefreshLayout pullRefreshLayout;
    private TextView ycjl_xg;//修改

    private YcjlAdapter1 adapter;//列表适配器
    /**
     * Holds only the most recently parsed page; getData and getData1 each replace it with a new
     * list.
     */
    List<Ycjl> list = new ArrayList<>();
    /**
     * Gathers every page shown since the last getData: cleared at the start of each full reload,
     * then extended by each appended page and handed to the adapter.
     */
    List<Ycjl> list2 = new ArrayList<>();//列表数据
    /**
     * Optional yyyy-MM-dd start day checked in onCreate; when empty, the current day is loaded
     * instead.
     */
    String dfdate;
    private TextView yjsend;//一键发送
    private RelativeLayout wjl;//未读卡
    /**
     * Day currently in use, written year-month-day with no zero padding, so a single-digit month
     * or day appears as one digit; it is updated on each calendar selection.
     */
    String chooseday;
    private TextView today;
    /**
     * Last page loaded: getData resets it to 1, and getData1 advances it by one after each parsed
     * response.
     */
    int pageNumber = 1;
    /**
     * Record count reported by the server on the last getData; onLoad compares it with pageNumber
     * * 20 to decide whether more pages exist.
     */
    int total = 0;
    LinearLayout xgfs_laout;
    //刷新
    BaseHeaderView headerView;
    BaseFooterView footerView;
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;

    private TextView sjsh_tex;
    int tid;
    /**
     * 初始化sharePreferences
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断Android版本大于6.0 更改通知栏为白色背景黑色字
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ycjl);
        jrcj_back = findViewById(R.id.ycjl_back);
        jrcj_back.setOnClickListener(view -> {
            finish();
        });
        xgfs_laout = findViewById(R.id.xgfs_laout);

        sjzt = getIntent().getStringExtra("sjzt");
        sjsh_tex = findViewById(R.id.sjsh_tex);
        sjsh_tex.setText(sjzt+"数据审核");

        pullRefreshLayout = findViewById(R.id.SwipeRefreshLayout);

        ycjl_xg = findViewById(R.id.ycjl_xg);
        yjsend = findViewById(R.id.yjsend);
        // One-click send asks for confirmation first; only the positive button calls yjfs, and the
        // negative handler does nothing itself.
        yjsend.setOnClickListener(view -> {

            new MyAlertDialog1(YcjlActivity.this).builder()
                    .setTitle("确认一键发送？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            yjfs();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        });
        wjl = findViewById(R.id.wdk_laout);//未读卡
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        headerView = (BaseHeaderView) findViewById(R.id.header);
        footerView = (BaseFooterView) findViewById(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        today = findViewById(R.id.today);
        today.setOnClickListener(view -> {
            mCalendarView.scrollToCurrent();
        });

        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextMonthDay.setText(mCalendarView.getCurYear()+"年"+mCalendarView.getCurMonth()+"月");
        //recyclerview控件内容
        recyclerView = findViewById(R.id.jrcj_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        //修改
        chooseday = mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth()+"-"+mCalendarView.getCurDay();
        // The edit screen receives the same period and day; when the user comes back, onResume
        // reloads this list.
        ycjl_xg.setOnClickListener(view -> {
            Intent intent = new Intent(YcjlActivity.this, YcjlxgActivity.class);
            intent.putExtra("sjzt",sjzt);
            intent.putExtra("date",chooseday);
            startActivity(intent);
        });
        // With no start day the current day is loaded directly; otherwise the text is parsed as
        // yyyy-MM-dd, the calendar is moved there and that day is loaded.
        if(TextUtils.isEmpty(dfdate)){
            getData(mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth()+"-"+mCalendarView.getCurDay());
        }else {
            Calendar instance = Calendar.getInstance();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                instance.setTime(format.parse(dfdate));
                // Calendar.MONTH counts from 0, so 1 is added to match the calendar view's 1-based
                // months.
                mCalendarView.scrollToCalendar(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH)+1,instance.get(Calendar.DAY_OF_MONTH));
                getData(dfdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    //一键发送
    final void yjfs(){
        // Asks the server to send the team's pending records; on any successful reply the current
        // day is reloaded without checking the reply body, and errors are only logged.
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/appOneClickSend");
        // When nothing is stored, the token defaults to "1" and the team id to 0.
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("一键发送",result);
                        //刷新
                        getData(chooseday);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("一键发送错误",ex.toString());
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
     * Full reload for one day: requests page 1 of 20 records for the current period, then either
     * rebuilds the adapter or shows the no-record view.
     */
    private void getData(final String date){
        // Paging restarts here so that a later load-more asks for page 2 of this day, not a page
        // of an earlier day.
        pageNumber=1;
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/appNotSend2");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        params.addParameter("date",date);
        params.addParameter("period",sjzt);
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize",20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("数据审核",result);
                JSONObject jsonobject = null;
                // A JSONException thrown before list2.clear leaves list2 and the visible list
                // unchanged; only the stack trace is printed.
                try {
                    jsonobject = new JSONObject(result);
                    JSONObject jsonObject = (JSONObject) jsonobject.get("data");
                    JSONArray user = (JSONArray) jsonObject.get("content");
                    // Stored so onLoad can tell whether pages remain, for example a total of 45
                    // allows pages 2 and 3.
                    total = jsonObject.getInt("total");
                    Gson gson = new Gson();
                    list2.clear();
                    list = gson.fromJson(user.toString(),new TypeToken<List<Ycjl>>(){}.getType());
                    // A non-empty page shows the list and the edit/send row; an empty page hides
                    // both and shows the no-record view instead.
                    if (list.size()>0){
                        xgfs_laout.setVisibility(View.VISIBLE);
                        wjl.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        list2.addAll(list);
                        // A new adapter is built on each reload from this first page; its callback
                        // runs getData again with whatever string the adapter passes in.
                        adapter = new YcjlAdapter1(YcjlActivity.this, list, new UpzyListener() {
                            @Override
                            public void upzy(String status) {
                                getData(status);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        wjl.setVisibility(View.VISIBLE);
                        xgfs_laout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("数据审核",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // Stopping the header here ends the pull-down spinner after success, error or
                // cancellation alike.
                headerView.stopRefresh();
            }
        });
    }

    /**
     * Appends the next page for a day: it asks for pageNumber + 1 and advances pageNumber only
     * after the response parses, so a failed request leaves the page number as it was.
     */
    private void getData1(final String date){
        //加载下一页
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/appNotSend2");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        params.addParameter("date",date);
        params.addParameter("period",sjzt);
        params.addParameter("pageNumber",pageNumber + 1);
        params.addParameter("pageSize",20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日晨检",result);
                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject(result);

                    JSONObject jsonObject = (JSONObject) jsonobject.get("data");
                    JSONArray user = (JSONArray) jsonObject.get("content");
                    Gson gson = new Gson();
                    list = gson.fromJson(user.toString(),new TypeToken<List<Ycjl>>(){}.getType());
                    // Incremented before the size check, so an empty page also moves the counter
                    // forward.
                    pageNumber++;
                    Log.e("每日作业列表大小",""+list.size());
                    if (list.size()>0){
                        list2.addAll(list);
                        // The adapter is switched to the accumulated list2, so earlier pages stay
                        // visible below the new records.
                        adapter.setList(list2);
                        adapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    }else {
                        footerView.stopLoad();
                        // An empty next page only stops the footer and shows a "no more data"
                        // toast.
                        Toast toast = Toast.makeText(YcjlActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("没有更多数据了");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so changes made on the edit
        // screen appear here.
        getData(chooseday);
    }
    //月份改变回调
    @Override
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year+"年"+month+"月");
    }

    @Override
    public void onYearChange(int year) {

    }
    //日历改变回调
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Built the same way as chooseday in onCreate, with no zero padding.
        String cday = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
        mTextMonthDay.setText(calendar.getYear()+"年"+calendar.getMonth()+"月");
        chooseday = cday;
        //修改界面时间
        Log.e("日历被选中后的日期刷新",cday);
        // Each selection reloads from page 1, dropping pages appended for the previous day.
        getData(cday);

    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onLoad(final BaseFooterView view) {
        // After a 1 s delay a page is requested only while total > pageNumber * 20: with a total
        // of 45 it goes 45 > 20 to page 2, 45 > 40 to page 3, then 45 > 60 stops.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (total > pageNumber * 20) {
                    getData1(chooseday);
                }
                // The footer is stopped here whether or not a request was sent; getData1 also
                // stops it when its page arrives.
                footerView.stopLoad();
            }
        }, 1000);
    }
    @Override
    public void onRefresh(final BaseHeaderView view) {
        // After a 1 s delay the list is fully reloaded; getData's onFinished then stops the
        // header.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(chooseday);
            }
        }, 1000);
    }

}
