/*
 * Shows a line chart of height values over a date range fetched from a web service. The start and
 * end fields default to one month ago and today and can be changed with date pickers. initData
 * reads them as text when the screen opens and on each search tap. A successful response is parsed
 * into records and turned into chart points with yyyyMMdd date strings. sgtz then draws the chart
 * and installs a selection listener, createMakerView attaches markers, and the chart is made
 * visible. incomeBeanList is shared between the parsing step and that listener.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.ShenGao;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.chart.IncomeBean;
import com.ralteria.pes1.chart.LineChartManager2;
import com.ralteria.pes1.chart.MyLineChart;
import com.ralteria.pes1.chart.marker.DetailsMarkerView;
import com.ralteria.pes1.chart.marker.PositionMarker;
import com.ralteria.pes1.chart.marker.RoundMarker;
import com.ralteria.pes1.utils.AppSharedPreferences;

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

public class LssjActivity extends AppCompatActivity {
    /**
     * The start and end date fields. Their current text is sent as-is as the query range.
     */
    TextView  ksrq_et, jsrq_et;
    private MyLineChart lineChart;
    private LineChartManager2 lineChartManager1;
    /**
     * Rebuilt on every successful load. The selection listener indexes into it, so it has to match
     * the points currently drawn.
     */
    private List<IncomeBean> incomeBeanList;
    private List<ShenGao> list;
    private ImageView back,search;
    private long mClickTime;
    private String mActivityJumpTag;
    private TextView lssj_tv, lssj_sz; //x轴，y轴上的值
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also goes through this overload, so every launch from this screen
        // is checked for a quick repeat.
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String activityTag;
        // The target is the component class name, or else the action. An intent with neither is
        // allowed and is not recorded.
        if (intent.getComponent() != null) {
            activityTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return allowJump;
            }

            activityTag = intent.getAction();
        }

        // Example: a launch at uptime 20000 ms and a second one to the same target at 20400 gives
        // 20000 >= 19900, so the second is refused. Because the stored time moves to 20400 anyway,
        // another try at 20800 is refused too.
        if (activityTag.equals(this.mActivityJumpTag) && this.mClickTime >= SystemClock.uptimeMillis() - 500L) {
            allowJump = false;
        }

        this.mActivityJumpTag = activityTag;
        this.mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lssj2);

        lineChart = (MyLineChart) findViewById(R.id.lineChart_lssj);
        // The chart stays hidden until the first successful load, so an error or a slow reply
        // never shows an empty chart.
        lineChart.setVisibility(View.GONE);
        ksrq_et = (TextView)findViewById(R.id.ksrq_et);

        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        back = (ImageView)findViewById(R.id.lsqx_back);
        back.setOnClickListener(v -> finish());

        // The picked date replaces the field text as year-month-day in whatever form the picker
        // returns. Nothing is fetched until the search button is tapped.
        ksrq_et.setOnClickListener(v -> {
            //开始日期选择
            DatePicker picker = new DatePicker(LssjActivity.this);
            picker.setTitleText("请选择日期");
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(LssjActivity.this, 10));
            picker.setResetWhileWheel(false);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {

                    String date = year + "-" + month + "-" + day;
                    ksrq_et.setText(date);

                }
            });
            picker.show();
        });
        jsrq_et = (TextView) findViewById(R.id.jsrq_et);
        // The end date defaults to today in yyyy-MM-dd.
        jsrq_et.setText(sdf.format(date));
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar clamps the day. A 31st minus one month lands on the last day of a shorter month
        // instead of rolling into the next month.
        calendar.add(Calendar.MONTH,-1);
        Date date_month=calendar.getTime();
        ksrq_et.setText(sdf.format(date_month));
        jsrq_et.setOnClickListener(v -> {
            //结束日期选择
            DatePicker picker = new DatePicker(LssjActivity.this);
            picker.setTitleText("请选择日期");
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(LssjActivity.this, 10));
            picker.setResetWhileWheel(false);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    String date = year + "-" + month + "-" + day;
                    jsrq_et.setText(date);

                }
            });

            picker.show();
        });

        lssj_tv = (TextView)findViewById(R.id.lssj_rq);
        // These placeholders stay until a chart point is selected.
        lssj_tv.setText("0000-00-00");
        lssj_sz = (TextView)findViewById(R.id.lssj_sz);
        lssj_sz.setText("- - : - -");
        search = (ImageView)findViewById(R.id.search);
        search.setOnClickListener(v -> {
            initData();
        });

        // Loads the default one-month range right away.
        initData();
    }

    private void initData() {
        // Sends the token and sid from shared preferences, together with both date texts, as a GET
        // query. The fallback values are used when nothing has been stored.
        RequestParams params = new RequestParams("http://school.example:8088/api/dt/getHeights");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("sid", sharedPreferences.getParam("sid",0));
        params.addParameter("date_start",ksrq_et.getText());
        params.addParameter("date_end",jsrq_et.getText());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("历史数据",result);
                try {
                    // A missing data key raises JSONException. That is only printed, so the chart
                    // keeps its previous state and stays hidden on the first load.
                    JSONObject onem = new JSONObject(result);
                    JSONArray data = (JSONArray) onem.get("data");
                    Gson gson=new Gson();
                    list=gson.fromJson(data.toString(), new TypeToken<List<ShenGao>>(){}.getType());
                    incomeBeanList = new ArrayList<>();

                    for (int i=0;i<list.size();i++){
                        // Each record becomes one point: the height, plus its date formatted as
                        // eight digits (year, month, day, no separators).
                        incomeBeanList.add(new IncomeBean(list.get(i).getHeight(),new SimpleDateFormat("yyyyMMdd").format(list.get(i).getDate()))
                        );
                    }
                    // sgtz must run before createMakerView, which reads the x-axis formatter as
                    // the chart setup left it.
                    sgtz();
                    createMakerView();
                    lineChart.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server failures are only logged. The chart and date fields keep what
                // they already had.
                Log.e("历史数据错误",ex.toString());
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
     * Creates a new chart manager on each load and draws only when there are points. With an empty
     * list nothing new is drawn, so the chart still holds whatever it showed before.
     */
    public void sgtz(){
        //初始化图表
        lineChartManager1 = new LineChartManager2(lineChart);
        if(incomeBeanList.size()>0) {
            lineChartManager1.showLineChart( incomeBeanList, "身高", getResources().getColor(R.color.red));
        }
        XAxis xAxis = lineChart.getXAxis();
        lineChart.animateX(200, Easing.Linear);
        // Asks for about six x labels without forcing the count, so the library may show fewer to
        // make them fit.
        xAxis.setLabelCount(6,false);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //点击标记事件，使x轴，y轴对应的值表示出来
                if (incomeBeanList.size()>0) {
                    // The modulo keeps the index inside the list: with 5 points, an x of 7 maps to
                    // index 2. The size check above prevents a modulo by zero.
                    String tradeDate = incomeBeanList.get((int) e.getX() % incomeBeanList.size()).getTradeDate();
                    // Turns the stored eight-digit date string into the displayed date. The text
                    // field shows the height in centimetres.
                    lssj_tv.setText(DateUtil.formatDateToYMD(tradeDate));
                    lssj_sz.setText("身高:"+e.getY()+"cm");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Forces a redraw with the new data, animation and listener.
        lineChart.invalidate();
    }
    /**
     * Attaches a detail popup, a position marker and a round marker to the chart. The popup gets
     * the x-axis formatter so its labels match the axis.
     */
    public void createMakerView() {
        DetailsMarkerView detailsMarkerView = new DetailsMarkerView(this, lineChart.getXAxis().getValueFormatter());
        detailsMarkerView.setChartView(lineChart);
        lineChart.setDetailsMarkerView(detailsMarkerView);
        lineChart.setPositionMarker(new PositionMarker(LssjActivity.this));
        lineChart.setRoundMarker(new RoundMarker(LssjActivity.this));
    }

}
