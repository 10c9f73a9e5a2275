/*
 * Shows a daily attendance summary for the stored nid: arrival counts in a ring, three status
 * counts, departure and stay counts with a wave percentage, and a per-group list. currtdate starts
 * as today in yyyy-MM-dd, is shown in riqi, and is replaced by the date picker. Three tappable
 * sections open detail activities with currtdate passed as the date extra. onCreateView only
 * builds views; data comes from getData, called by onResume and after each pick, which reads three
 * parts of one studentTotal response.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.github.ring.CircleProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BjkqActivity;
import com.ralteria.pes1.activity.XscyqtActivity;
import com.ralteria.pes1.activity.XsryqdActivity;
import com.ralteria.pes1.adapter.XsBjkqAdapter;
import com.ralteria.pes1.bean.Xscqtj;
import com.ralteria.pes1.bean.Xsry;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LD_WaveView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XstjFragment extends Fragment {
    private CalendarView mCalendarView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context;
    TextView riqi;
    TextView cur_rs;
    private  TextView qj;
    private  TextView cd;
    private  TextView qk;
    TextView z_rs;
    private RecyclerView recyclerView;
    private LinearLayout lv_rytj;
    private LinearLayout lv_bjcq;
    private CircleProgress demoMpc ;
    private LinearLayout lv_cy;
    private List<Xscqtj> list;
    XsBjkqAdapter adapter;
    LD_WaveView cyrst;
    /**
     * Day used for the request and the detail intents; starts as yyyy-MM-dd, while picked days are
     * the picker's parts joined with hyphens.
     */
    String currtdate;
    private TextView cy;
    private TextView ly;
    public XstjFragment(){

    }

    public XstjFragment(Context context){
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.fg_xstj, container, false);
        riqi = (TextView) view.findViewById(R.id.riqi);
        lv_rytj = (LinearLayout)view.findViewById(R.id.lv_rytj);
        // The lambda reads currtdate when tapped, so the detail screen gets the day currently
        // shown, not the day at setup.
        lv_rytj.setOnClickListener(v -> {
            Intent intent = new Intent(context,XsryqdActivity.class);
            intent.putExtra("date",currtdate);
            context.startActivity(intent);
        });
        cur_rs = (TextView)view.findViewById(R.id.cur_rs);
        z_rs = (TextView)view.findViewById(R.id.z_rs);
        demoMpc = (CircleProgress) view.findViewById(R.id.demo_mpc);
        qj = (TextView) view.findViewById(R.id.qj);
        cd = (TextView) view.findViewById(R.id.cd);
        qk = (TextView) view.findViewById(R.id.qk);
        cy = (TextView)view.findViewById(R.id.aa_cout);
        ly = (TextView)view.findViewById(R.id.bb_cout);
        lv_cy = (LinearLayout)view.findViewById(R.id.lv_cy);
        lv_cy.setOnClickListener(v -> {
            Intent intent = new Intent(context,XscyqtActivity.class);
            intent.putExtra("date",currtdate);
            context.startActivity(intent);
        });
        // Uses the device's default time zone and locale, so "today" follows the local clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // 现在日期
        currtdate = simpleDateFormat.format(date);
        cyrst = (LD_WaveView)view.findViewById(R.id.cyrst);
        riqi.setText(currtdate);

        riqi.setOnClickListener(v -> {
            DatePicker datePicker = new DatePicker(getActivity());
            datePicker.setTitleText("请选择日期");
            datePicker.setCanceledOnTouchOutside(true);
            datePicker.setUseWeight(true);
            datePicker.setTopPadding(ConvertUtils.toPx(context, 10));
            datePicker.setResetWhileWheel(false);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // Updates the shared day first so later taps on the detail sections pass the
                    // new date.
                    currtdate = year+"-"+month+"-"+day;
                    riqi.setText(currtdate);
                    getData(currtdate);

                }
            });
            datePicker.show();
        });

        lv_bjcq = (LinearLayout) view.findViewById(R.id.lv_bjcq);
        lv_bjcq.setOnClickListener(v -> {
            Intent intent = new Intent(context,BjkqActivity.class);
            intent.putExtra("date",currtdate);
            context.startActivity(intent);
        });
        recyclerView = (RecyclerView)view.findViewById(R.id.bjcq_ry);
        // Only the layout manager is set here; the adapter arrives with the first response.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));


        // No fetch here; the first load comes from onResume, which runs after the views exist.
        return view;
    }

    final void getData(String nowday){
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/studentTotal");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
        params.addParameter("date",nowday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("学生统计111222",result);
                    JSONObject jsonObject1 = new JSONObject(result);
                    // data must hold studentRuYuan, studentChuYuan and studentFenzuChuQin. A
                    // missing key throws JSONException, which is only logged, so views set before
                    // that point keep their new values and later ones keep their old values.
                    JSONObject jsonObject = (JSONObject) jsonObject1.get("data");

                    JSONArray jsonArray = jsonObject.getJSONArray("studentFenzuChuQin");
                    Gson gson = new Gson();
                    // studentRuYuan is read as a string and handed to Gson to fill an Xsry.
                    Xsry xsry = gson.fromJson(jsonObject.getString("studentRuYuan"),Xsry.class);
                    // Ring maximum is the total count and progress the arrived count, for example
                    // max 40 and progress 30.
                    demoMpc.setMaxProgress(xsry.getStudentCount());
                    demoMpc.setProgress(xsry.getYiRuYuan());
                    // Prefixing "" turns the int into text; TextView.setText(int) would treat the
                    // number as a string resource id.
                    cur_rs.setText(""+xsry.getYiRuYuan());
                    z_rs.setText("/"+xsry.getStudentCount());
                    // qj shows getBingjia, cd shows getShijia and qk shows getWeiRuYuan, each with
                    // a unit suffix.
                    qj.setText(xsry.getBingjia()+"人");
                    cd.setText(""+xsry.getShijia()+"人");
                    qk.setText(xsry.getWeiRuYuan()+"人");


                    JSONObject jsonObject2 = jsonObject.getJSONObject("studentChuYuan");
                    cy.setText(jsonObject2.getInt("chuYuan")+"人");
                    ly.setText(jsonObject2.getInt("liuYuan")+"人");
                    // The same object gives both the departed count and the total used for the
                    // wave percentage.
                    int cyr = jsonObject2.getInt("chuYuan");
                    int zrs = jsonObject2.getInt("studentCount");
                    // Integer percent, truncated: 7 of 30 gives 700 / 30 = 23. The zero check
                    // avoids dividing by zero when the total is 0.
                    cyrst.setmProgress(zrs == 0 ? 0 : cyr*100/zrs);

                    // The per-group list is bound last, so a parse failure above leaves the old
                    // list showing.
                    list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<Xscqtj>>() {}.getType());
                    adapter = new XsBjkqAdapter(context,list,nowday);
                    recyclerView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure is only logged; previous numbers and list stay on screen.
                Log.e("学生统计错误",ex.toString());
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
    public void onResume() {
        super.onResume();
        getData(currtdate);
    }
}
