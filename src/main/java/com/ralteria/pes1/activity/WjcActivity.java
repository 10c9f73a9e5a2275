/*
 * Shows, for the period passed in as the sjzt extra, the Wjc list for one calendar day fetched
 * from the server. onCreate wires up the calendar and builds the first date string. getData runs
 * again on every resume and every day selection. chooseday holds the most recently selected date,
 * and a response is applied only if its date still equals it, so a late answer for an earlier day
 * cannot overwrite the list. After each response that is applied without a parse error, only one
 * of the list and the empty-state layout wdk_laout is visible.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.ralteria.pes1.adapter.WjcAdapter;
import com.ralteria.pes1.bean.Wjc;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WjcActivity extends AppCompatActivity implements CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener {
    private ImageView wjc_back;
    private TextView wjc_tex;
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private TextView today;
    private RecyclerView recyclerView;
    private WjcAdapter adapter;
    /**
     * Replaced as a whole by each applied response or error; the adapter is built on whichever
     * instance is current at that moment.
     */
    List<Wjc> list = new ArrayList<>();
    String sjzt;
    RelativeLayout wdk_laout;
    /**
     * Date string of the day whose data should be on screen, in unpadded year-month-day form. The
     * callbacks compare it by string equality, so it must be built the same way everywhere.
     */
    String chooseday;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有在SDK 23及以上这个方法才会起作用
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_wjc);
        wjc_back=findViewById(R.id.wjc_back);
        wjc_back.setOnClickListener(view -> finish());

        //布局
        wdk_laout=findViewById(R.id.wdk_laout);
        //获取上个页面传的值
        Intent intent = getIntent();
        // May be null if the extra is absent; it is shown in the title and sent as the period
        // parameter.
        sjzt=intent.getStringExtra("sjzt");
        //未检数量页面
        wjc_tex=findViewById(R.id.wjc_tex);
        wjc_tex.setText(sjzt+"未检");

        //日历组件
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);

        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnYearChangeListener(this);
        //绑定点击下的日历的方法
        mCalendarView.setOnCalendarSelectListener(this);

        //回到今天的文字
        today=findViewById(R.id.today);

        today.setOnClickListener(view -> {
            mCalendarView.scrollToCurrent();
        });

        //设置显示xx年xx月的文字方法
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth()+"月");

        recyclerView=findViewById(R.id.recycler_wjc);
        recyclerView.setLayoutManager(new LinearLayoutManager(WjcActivity.this,RecyclerView.VERTICAL,false));
        // Set before the first request so that its response passes the date check. A month of 3
        // and a day of 7 end the string in -3-7, with no zero padding.
        chooseday=mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        // onResume follows onCreate and requests chooseday again, so the first display issues two
        // requests for the same date.
        getData(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());

    }
    //从后台获取所选日期的未检列表
    private void getData(String date) {
        RequestParams params=new RequestParams("http://pes.example:8088/api/dt/notDetectStudents2");
        // Sends the token stored in AppSharedPreferences, or the fallback string when none is
        // stored.
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        // A stored jobTitle equal to 园长 selects the nid filter; any other title filters by teamID.
        // Both ids default to 0.
        if(sharedPreferences.getParam("jobTitle","").equals("园长")){
            params.addParameter("nid",sharedPreferences.getParam("nid",0));
        }else {
            params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        }
        params.addParameter("date",date);
        params.addParameter("period",sjzt);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日晨检",result);
                // date is the argument captured by this callback. If the user picked another day
                // in the meantime, chooseday differs and the result is dropped.
                if (!date.equals(chooseday)) {//已选了别的日期，旧的结果不再显示
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Expects data to be a JSON array; a parse failure lands in the catch below
                    // and leaves the views as they were.
                    JSONArray jsonArray= (JSONArray) jsonObject.get("data");
                    Gson gson=new Gson();
                    //未检列表
                    list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Wjc>>(){}.getType());

                    Log.e("每日作业列表大小", list.size()+"");
                    if(list.size()>0){
                        wdk_laout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on each response instead of updating the previous
                        // one.
                        adapter=new WjcAdapter(WjcActivity.this,list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        wdk_laout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("未检列表获取失败", date, ex);
                // Errors for a day that is no longer selected are only logged; for the selected
                // day the list is cleared and the empty layout is shown.
                if (date.equals(chooseday)) {
                    list = new ArrayList<>();
                    wdk_laout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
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

        //回到页面时刷新所选日期的数据
        getData(chooseday);
    }

    @Override
    public void onMonthChange(int i, int i1) {
        // Formats the header as year then month from the two arguments; only the text changes and
        // no data is fetched.
        mTextMonthDay.setText(i + "年" + i1 + "月");
    }

    @Override
    public void onYearChange(int i) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
    //日期被选中后
    @Override
    public void onCalendarSelect(Calendar calendar, boolean b) {
        // dateTime and day hold the same string, both in the unpadded format so they match
        // chooseday.
        String dateTime=calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String day=calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        //放到全局的被选中时间上,回到当前页面后就刷新对应日期的数据
        chooseday=day;
        Log.e("日历被选中后的日期刷新",dateTime);
        //日期被选中后更新显示的列表
        getData(dateTime);
    }
}
