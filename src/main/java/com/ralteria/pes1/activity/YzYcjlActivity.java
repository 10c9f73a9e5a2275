/*
 * Lists one day's abnormal health-check records for one check period, twenty rows per page, under
 * a calendar that picks the day. The period arrives as the sjzt extra, and the chosen day is kept
 * in chooseday. Each first-page load goes through getData, which runs on create, on resume, on
 * calendar selection, on pull-to-refresh, after a one-click send and when the adapter reports a
 * change. getData resets paging and tags each request with requestSeq so that only the newest
 * reply is shown. getData1 appends further pages into list2 as the footer loads.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzYcjlAdapter1;
import com.ralteria.pes1.bean.YzYcjl;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;
import com.ybao.pullrefreshview.layout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own listener for calendar month, year and day selection and for the pull-to-refresh
 * header and footer.
 */
public class YzYcjlActivity extends AppCompatActivity implements
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,CalendarView.OnCalendarSelectListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    /**
     * Holds the page most recently parsed; the first-page adapter keeps a reference to it.
     */
    List<YzYcjl> list=new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Every row loaded since the last first-page load; getData clears it and getData1 appends to
     * it before handing it to the adapter.
     */
    List<YzYcjl> list2=new ArrayList<>();

    private ImageView jrcj_back;
    private RelativeLayout wjl;
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private TextView today;
    /**
     * Day sent as the date parameter. It starts unpadded from the calendar's current date, so
     * month 3 and day 7 give "-3-7", and becomes zero-padded after any calendar selection.
     */
    String chooseday;
    private YzYcjlAdapter1 adapter;
    String sjzt;
    private TextView sjsh;
    private TextView sjsh_yz;
    LinearLayout xgfs_laout;
    LinearLayout btl;
    private TextView ycjl_xg;
    PullRefreshLayout pullRefreshLayout;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_yz_ycjl);
        jrcj_back=(ImageView)findViewById(R.id.yzycjl_back);
        jrcj_back.setOnClickListener(v -> {
            finish();
        });
        pullRefreshLayout=(PullRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        btl=(LinearLayout)findViewById(R.id.btl);
        sjsh=(TextView)findViewById(R.id.yjsend);
        sjzt=getIntent().getStringExtra("sjzt");
        sjsh_yz=(TextView)findViewById(R.id.sjsh_yz);
        // If the sjzt extra is missing, getStringExtra returns null and string concatenation shows
        // the word null before the suffix.
        sjsh_yz.setText(sjzt+"数据审核");
        wjl=(RelativeLayout)findViewById(R.id.wdk_laout);
        mCalendarView=(CalendarView)findViewById(R.id.calendarView);
        mCalendarView.setOnMonthChangeListener(this);
        //      年份改变事件监听
        mCalendarView.setOnYearChangeListener(this);
        //      日期点击事件
        mCalendarView.setOnCalendarSelectListener(this);
        headerView=(BaseHeaderView)findViewById(R.id.header);
        footerView=(BaseFooterView)findViewById(R.id.footer);

        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);



        today=(TextView)findViewById(R.id.today);
        today.setOnClickListener(v -> {
            mCalendarView.scrollToCurrent();
        });

        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() +"月");
        recyclerView=(RecyclerView)findViewById(R.id.jrcj_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chooseday=mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth()+"-"+mCalendarView.getCurDay();
        xgfs_laout=(LinearLayout)findViewById(R.id.xgfs_laout);

        ycjl_xg=(TextView)findViewById(R.id.ycjl_xg);
        // Passes the same period and the currently selected day so the modify screen queries the
        // matching records.
        ycjl_xg.setOnClickListener(v -> {
            Intent intent=new Intent(YzYcjlActivity.this,YzYcjlxgActivity.class);
            intent.putExtra("sjzt",sjzt);
            intent.putExtra("date",chooseday);
            startActivity(intent);
        });

        // The send request runs only from the dialog's confirm button; cancel just closes the
        // dialog.
        sjsh.setOnClickListener(v -> {
            final MyAlertDialog1 myAlertDialog = new MyAlertDialog1(YzYcjlActivity.this).builder();
            myAlertDialog.setTitle("确认一键发送？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yjfs();
                        }

                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();


        });


        // onResume also calls getData right after this, so two first-page requests start on launch
        // and requestSeq keeps only the later reply.
        getData(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() +"-"+mCalendarView.getCurDay());


    }


    /**
     * Asks the server to send all pending records, then reloads the first page for the selected
     * day on any successful reply without reading the body; a transport error only shows a toast.
     */
    final  void yjfs(){
        RequestParams params = new RequestParams("http://server.example:8088/api/dt/appOneClickSend");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getData(chooseday);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(YzYcjlActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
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
     * pageNumber is the last page requested, and total is the server's row count from the latest
     * applied first-page reply.
     */
    int pageNumber=1;
    int total=0;
    /**
     * Counter that identifies the newest first-page request.
     */
    int requestSeq=0;
    //园长异常当日健康记录
    private void getData(String date) {
        // Starting again from page 1 lets a later footer load continue from page 2.
        pageNumber=1;
        // Captures this request's number. Any getData call made before the reply arrives bumps
        // requestSeq and makes this reply stale.
        final int seq=++requestSeq;
        RequestParams params = new RequestParams("http://server.example:8088/api/dt/appNotSend2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);
        params.addParameter("period", sjzt);
        params.addParameter("pageNumber", pageNumber);
        params.addParameter("pageSize", 20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日晨检", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONObject jsonObject2 = (JSONObject) jsonObject1.get("data");
                    JSONArray jsonArray = (JSONArray) jsonObject2.get("content");
                    // A stale reply returns here without touching total, the lists or the views,
                    // so a slow response for an earlier day cannot overwrite the current one.
                    if (seq != requestSeq) return;
                    total=jsonObject2.getInt("total");
                    Gson gson = new Gson();
                    // Cleared before the new page is added, so list2 starts again from this first
                    // page.
                    list2.clear();
                    list = gson.fromJson(jsonArray.toString(), new TypeToken<List<YzYcjl>>() {
                    }.getType());
                    Log.e("每日作业列表大小", "" + list.size());
                    // With rows, the list and the modify/send bar are shown; with none, only the
                    // empty placeholder is shown.
                    if (list.size() > 0) {
                        xgfs_laout.setVisibility(View.VISIBLE);
                        wjl.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        wjl.setVisibility(View.VISIBLE);
                        xgfs_laout.setVisibility(View.GONE);
                    }
                    list2.addAll(list);
                    // A fresh adapter is made for each first-page load, and its callback reloads
                    // the first page for whatever date string the adapter passes back.
                    adapter = new YzYcjlAdapter1(YzYcjlActivity.this, list, new UpzyListener() {
                        @Override
                        public void upzy(String newss) {
                            getData(newss);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh animation. Both failure paths also stop it, so the
                    // header does not keep spinning.
                    headerView.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                    headerView.stopRefresh();
                    Toast.makeText(YzYcjlActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("园长异常记录", ex.toString());
                headerView.stopRefresh();
                Toast.makeText(YzYcjlActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    //园长异常当日健康记录
    private void getData1(String date) {
        // Incremented before the request, so successive footer loads ask for pages 2, 3 and so on.
        pageNumber++;
        RequestParams params = new RequestParams("http://server.example:8088/api/dt/appNotSend2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);
        params.addParameter("period", sjzt);
        params.addParameter("pageNumber", pageNumber);
        params.addParameter("pageSize", 20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日晨检", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONObject jsonObject2 = (JSONObject) jsonObject1.get("data");
                    JSONArray jsonArray = (JSONArray) jsonObject2.get("content");
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonArray.toString(), new TypeToken<List<YzYcjl>>() {
                    }.getType());
                    Log.e("每日作业列表大小", "" + list.size());
                    // A non-empty page is appended to list2, and the whole accumulated list goes
                    // to the existing adapter; an empty page only reports that there is no more
                    // data.
                    if (list.size() > 0) {
                        list2.addAll(list);
                        adapter.setList(list2);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    } else {
                        footerView.stopLoad();
                        Toast toast= Toast.makeText(YzYcjlActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("没有更多数据了");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors on a later page are only logged and give no toast.
                Log.e("园长异常记录1", ex.toString());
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
    public void onMonthChange(int year, int month) {
        mTextMonthDay.setText(year + "年" + month+"月");
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }



    @Override
    public void onYearChange(int year) {
    }

    /**
     * 日历点击事件
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Month and day are padded to two digits so the date reads year-MM-dd; for example, month
        // 3 and day 7 become "03" and "07".
        int caMonth=calendar.getMonth();
        int caDay=calendar.getDay();
        String cagetMonth="";
        String cagetDays="";
        if(caMonth<10){
            cagetMonth="0"+caMonth;
        }else{
            cagetMonth=caMonth+"";
        }
        if(caDay<10){
            cagetDays="0"+caDay;
        }else{
            cagetDays=caDay+"";
        }


        String textMonths=calendar.getYear() + "-"
                + cagetMonth + "-"
                + cagetDays;
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth()+"月");
        // Storing the day lets refresh, load-more, resume and the modify screen use the same date.
        chooseday=textMonths;
        Log.e("日历被选中后的日期刷新",textMonths);
        getData(textMonths);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after the modify screen closes, so
        // changes made there show up.
        getData(chooseday);
    }



    @Override
    public void onLoad(final BaseFooterView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (total>(pageNumber*20)){
                    getData1(chooseday);
                }
                // Stops the footer animation whether or not a page was requested; getData1 also
                // stops it when its reply arrives.
                footerView.stopLoad();
            }
        }, 1000);
    }
    @Override
    public void onRefresh(final BaseHeaderView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(chooseday);
            }
        }, 1000);
    }
}
