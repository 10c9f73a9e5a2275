/*
 * Shows a child's measured heights against sex-specific reference curves on one line chart.
 * onCreate wires the navigation buttons and styles the height chart, then calls getbz. Only a
 * successful getbz response fills the reference lists and then triggers getsg, which loads the
 * child's records and hands them through initSgData to sgtz for drawing. Because sgtz reads sgqx,
 * this chaining is what ensures the reference data exists before drawing; a failed or non-success
 * first request stops the chain and leaves the chart empty. getyue turns each record date into a
 * month age on the x axis, using the stored birthday.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Czqx;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.bean.TiZhong;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.chart.IncomeBean;
import com.ralteria.pes1.chart.LineChartManager;
import com.ralteria.pes1.chart.LineChartManager1;
import com.ralteria.pes1.utils.AppSharedPreferences;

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

public class CzqxActivity extends AppCompatActivity {

    private LineChartManager lineChartManager1;
    private LineChartManager1 lineChartManager2;
    private ImageView back;
    private ImageView edit_sgtz;
    private TextView sglssj;
    private TextView tzlssj;
    private LineChart lineChart_sg;
    private LineChart lineChart_tz;
    /**
     * Reference rows from getbz: czqx holds the whole parsed list, sgqx the rows typed 身高 (height)
     * and tzqx those typed 体重 (weight). All three stay null until that request succeeds.
     */
    List<Czqx> czqx;
    List<Czqx> sgqx;
    List<Czqx> tzqx;
    /**
     * Read once in onCreate and compared with record dates in getyue, which parses it with the
     * pattern yyyy-MM-dd; a value in another form puts no measured points on the chart.
     */
    String s_birthday;

    /**
     * Replaced wholesale by the list parsed in getsg, not appended to.
     */
    List<Sdsgtz> sglist = new ArrayList<>();
    List<TiZhong> tzlist = new ArrayList<>();

    private final int fillColor = Color.parseColor("#0036DDEB");
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //设置状态栏字色黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_czqx);
        back = findViewById(R.id.back_czqx);
        back.setOnClickListener(v -> finish());
        // Read before getbz starts so the birthday is already set when sgtz computes month ages.
        s_birthday = (String) sharedPreferences.getParam("s_birthday","");
        edit_sgtz = findViewById(R.id.edit_sgtz);
        // The record screen is only launched here; data loading happens only in onCreate, so new
        // entries appear after this activity is recreated.
        edit_sgtz.setOnClickListener(v -> {
            Intent intent = new Intent(this, JlsgtzActivity.class);
            startActivity(intent);
        });
        sglssj = (TextView) findViewById(R.id.sglssj);
        sglssj.setOnClickListener(v -> {
            Intent intent = new Intent(this, LssjActivity.class);
            startActivity(intent);
        });
        tzlssj = (TextView) findViewById(R.id.tzlssj);
        tzlssj.setOnClickListener(v -> {
            Intent intent = new Intent(this, LssjActivity2.class);
            startActivity(intent);
        });
        lineChart_sg = findViewById(R.id.lineChart_sg);
        lineChart_tz = findViewById(R.id.lineChart_tz);

        lineChart_sg.setBackgroundColor(Color.WHITE);
        lineChart_sg.setGridBackgroundColor(Color.WHITE);
        lineChart_sg.setDrawGridBackground(true);
        lineChart_sg.setDrawBorders(false);

        //设置右下角描述文字不显示
        lineChart_sg.getDescription().setEnabled(false);
        //设置是否可以双指缩放
        lineChart_sg.setPinchZoom(false);
        lineChart_sg.getLegend().setEnabled(false);
        //获取到x轴
        XAxis xAxis = lineChart_sg.getXAxis();
        xAxis.setEnabled(true);

        //设置覆盖 avoidFirstLastClipping 两边点轴的内容是否显示出来,不设置true,开头和结尾的文字显示不全
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps x labels on whole months, matching the integer month ages and
        // list positions used as x values in sgtz.
        xAxis.setGranularity(1f);

        // Leaves half a month of empty space after the last point so the final value is not drawn
        // against the edge.
        xAxis.setSpaceMax(0.5f);

        YAxis axisLeft = lineChart_sg.getAxisLeft();
        //设置y轴的最大值
        axisLeft.setAxisMaximum(140f);
        //设置y轴的最小值
        axisLeft.setAxisMinimum(20f);
        //设置y轴轴线的宽度
        axisLeft.setAxisLineWidth(1f);
        axisLeft.setDrawAxisLine(true);

        //设置是否显示零刻度线
        axisLeft.setDrawZeroLine(true);
        //设置y轴是否画网格线
        axisLeft.setDrawGridLines(true);

        // With vertical scaling off, the zoom in sgtz and any user scaling only stretch the x
        // axis, keeping the fixed y range visible.
        lineChart_sg.setScaleYEnabled(false);
        YAxis axisRight = lineChart_sg.getAxisRight();
        axisRight.setEnabled(false);

        // Starts the request chain; no chart data is set before it completes.
        getbz();


    }

    /**
     * Fetches the reference curves, split by type into sgqx and tzqx, then requests the child's
     * own records.
     */
    private void getbz() {
        RequestParams params = new RequestParams("http://api.example:8088/api/bd/getSd");
        // Falls back to the token "1" when none is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        // s_sex 1 sends 女 (female) and 2 sends 男 (male); any other stored value sends the request
        // with no sex parameter at all.
        int i = (int) sharedPreferences.getParam("s_sex",0);
        if(i == 1){
            params.addParameter("sex","女");
        }else if(i == 2){
            params.addParameter("sex","男");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String status = object.getString("status");

                    // Any other status is ignored without feedback, and a reply without a status
                    // field throws JSONException, which is only printed.
                    if(status.equals("success")) {
                        JSONArray data = (JSONArray) object.get("data");
                        Gson gson = new Gson();
                        sgqx = new ArrayList();
                        tzqx = new ArrayList();
                        czqx = gson.fromJson(data.toString(),new TypeToken<List<Czqx>>(){}.getType());
                        // Rows whose type is neither 身高 nor 体重 are kept in czqx but go to neither
                        // sublist.
                        for(int i =0;i<czqx.size();i++){
                            if(czqx.get(i).getType().equals("身高")){
                                sgqx.add(czqx.get(i));
                            }else if(czqx.get(i).getType().equals("体重")){
                                tzqx.add(czqx.get(i));
                            }
                        }
                        // The only call to getsg, placed here so the height reference list is
                        // filled before sgtz uses it.
                        getsg();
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

    /**
     * Requests the child's height and weight records for the stored sid and passes them to
     * initSgData.
     */
    private void getsg() {

        RequestParams params = new RequestParams("http://api.example:8088/api/bd/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        // Sends sid 0 when no child id is stored.
        params.addParameter("sid",sharedPreferences.getParam("sid",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String status = object.getString("status");
                    Log.e("身高",result);
                    if(status.equals("success")) {
                        JSONArray jsonArray = (JSONArray) object.get("data");
                        Gson gson = new Gson();
                        sglist = gson.fromJson(jsonArray.toString(),new TypeToken<List<Sdsgtz>>(){}.getType());
                        initSgData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("身高错误",ex.toString());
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
     * Wraps each record's height and its parsed date into an IncomeBean, keeping the server's
     * order.
     */
    private void initSgData() {
        List<IncomeBean> sgdata = new ArrayList<>();

        for(int i=0;i<sglist.size();i++){
            sgdata.add(new IncomeBean(sglist.get(i).getHeight(), DateUtil.formatYMDToDate(sglist.get(i).getDate())));
        }

        sgtz(sgdata);

    }

    /**
     * Builds four line sets on the left axis: three dashed reference lines taken from sgqx and one
     * solid line of the child's measured heights.
     */
    public void sgtz(List<IncomeBean> data) {
        ArrayList<Entry> xData =new ArrayList<>();
        // Reference points use their list position as x; that axis also holds the month ages from
        // getyue, so position n is read as month n.
        for (int i = 0; i < sgqx.size(); i++) {
            xData.add(new Entry(i, Float.valueOf(sgqx.get(i).getDi())));
        }
        ArrayList<Entry> yData2 =new ArrayList<>();
        for (int i = 0; i < sgqx.size(); i++) {
            yData2.add(new Entry(i, Float.valueOf(sgqx.get(i).getGao())));
        }
        ArrayList<Entry> yData3 =new ArrayList<>();
        // Measured points use the month age at the record date as x, so records need not be in
        // order or one per month.
        for (int i = 0; i < data.size(); i++) {
            int yue = getyue(DateUtil.formatDateToYMD(data.get(i).getTradeDate()),s_birthday);
            // Records whose date or birthday fails to parse are left off instead of being plotted
            // at a meaningless x.
            if (yue == Integer.MIN_VALUE) {
                continue;
            }
            yData3.add(new Entry(yue, (float) data.get(i).getValue()));
        }
        ArrayList<Entry> yData4 =new ArrayList<>();
        for (int i = 0; i < sgqx.size(); i++) {
            yData4.add(new Entry(i, Float.valueOf(sgqx.get(i).getZhong())));
        }
        LineDataSet mLineDataSet2 = new LineDataSet(yData2, "DataSet 2");
        mLineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        mLineDataSet2.setColor(Color.parseColor("#f94c51"));
        mLineDataSet2.setDrawCircles(false);
        mLineDataSet2.setLineWidth(1f);
        mLineDataSet2.setCircleRadius(3f);
        mLineDataSet2.setFillAlpha(50);
        mLineDataSet2.setFilled(true);
        mLineDataSet2.setDrawFilled(false);
        mLineDataSet2.setDrawValues(false);
        mLineDataSet2.enableDashedLine(5, 5, 0);
        mLineDataSet2.setDrawCircleHole(false);

        LineDataSet mLineDataSet3 = new LineDataSet(yData3, "DataSet 3");
        mLineDataSet3.setAxisDependency(YAxis.AxisDependency.LEFT);
        mLineDataSet3.setColor(Color.parseColor("#43c117"));
        mLineDataSet3.setDrawCircles(false);
        mLineDataSet3.setLineWidth(1f);
        mLineDataSet3.setCircleRadius(3f);
        mLineDataSet3.setFillAlpha(255);
        // Only the measured line shows value labels; the reference lines are plain dashed guides.
        mLineDataSet3.setDrawValues(true);
        mLineDataSet3.setDrawFilled(false);
        mLineDataSet3.setFillColor(Color.WHITE);
        mLineDataSet3.setDrawCircleHole(false);

        LineDataSet mLineDataSet4 = new LineDataSet(yData4, "DataSet 4");
        mLineDataSet4.setAxisDependency(YAxis.AxisDependency.LEFT);
        mLineDataSet4.setColor(Color.parseColor("#5297E1"));
        mLineDataSet4.setDrawCircles(false);
        mLineDataSet4.setLineWidth(1f);
        mLineDataSet4.setCircleRadius(3f);
        mLineDataSet4.setFillAlpha(255);
        mLineDataSet4.setFilled(true);
        mLineDataSet4.setDrawValues(false);
        mLineDataSet4.setDrawFilled(false);
        mLineDataSet4.enableDashedLine(5, 5, 0);
        mLineDataSet4.setFillColor(Color.WHITE);
        mLineDataSet4.setDrawCircleHole(false);

        LineDataSet mLineDataSet1 = new LineDataSet(xData, "DataSet 1");
        mLineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        mLineDataSet1.setColor(Color.parseColor("#FFC800"));
        mLineDataSet1.setLabel("123546");
        mLineDataSet1.setDrawCircles(false);
        mLineDataSet1.setLineWidth(1f);
        mLineDataSet1.setCircleRadius(3f);
        mLineDataSet1.setFillAlpha(200);
        mLineDataSet1.setDrawFilled(false);
        mLineDataSet1.setFilled(false);
        mLineDataSet1.enableDashedLine(5, 5, 0);
        mLineDataSet1.setDrawValues(false);
        mLineDataSet1.setFillColor(Color.WHITE);
        mLineDataSet1.setDrawCircleHole(false);
        //构建线的数据源,数据源必须是接口ILineDataSet的子类
        ArrayList<ILineDataSet> linesBiz = new ArrayList();
        // Data sets are drawn in list order, so adding the measured line last puts it over the
        // reference lines.
        linesBiz.add(mLineDataSet2);
        linesBiz.add(mLineDataSet4);
        linesBiz.add(mLineDataSet1);
        linesBiz.add(mLineDataSet3);


        //通过 LineData 将线和点的数据类型插入进去即可完成线的绘制
        LineData lineData = new LineData(linesBiz);


        XAxis xAxis = lineChart_sg.getXAxis();
        lineChart_sg.setData(lineData);
        // Labels each x value as a whole number of months, e.g. 14.0 becomes 14个月.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "个月";
            }
        });


        // Zooms only while the chart is unscaled: an 8x horizontal zoom shows about one eighth of
        // the month range, then scrolls to the earliest measured month.
        if (lineChart_sg.getScaleX() ==1){
            lineChart_sg.zoom(8,1f,0,0);
            lineChart_sg.moveViewToX(mLineDataSet3.getXMin());

            lineChart_sg.setScaleYEnabled(false);
        }
        lineChart_sg.invalidate();
    }
    /**
     * Returns the child's age in months at tradeDate, counting a partly passed month as whole once
     * the day of month is past the birthday's day. Both strings are parsed as yyyy-MM-dd. If
     * either fails to parse, it returns Integer.MIN_VALUE, which sgtz treats as a record to skip.
     */
    private int getyue(String tradeDate, String birthday) {
        int width = 0;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date nowdate = df.parse(tradeDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(nowdate);
            int yearonline = cal.get(Calendar.YEAR);
            int monthonline = cal.get(Calendar.MONTH);

            Date birthdayParse = df.parse(birthday);
            Calendar birthdaycal = Calendar.getInstance();
            birthdaycal.setTime(birthdayParse);
            int yearbirthday = birthdaycal.get(Calendar.YEAR);
            int monthbirthday = birthdaycal.get(Calendar.MONTH);
            int day1 = cal.get(Calendar.DATE);
            int day2 = birthdaycal.get(Calendar.DATE);


            // Example: born on day 15, measured one year and two months later. On day 20 the
            // result is 12+2+1 = 15; on day 15 or earlier it is 14. A record dated before the
            // birthday gives a negative age.
            if(day1>day2){
                width = (yearonline-yearbirthday)*12+(monthonline-monthbirthday)+1;
            }else {
                width = (yearonline-yearbirthday)*12+(monthonline-monthbirthday);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return Integer.MIN_VALUE;
        }
        return width;
    }


}
