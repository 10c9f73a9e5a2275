/*
 * Draws a height growth chart with three reference lines from a standards table and the child's
 * measured heights, with the x axis counted in months of age. Loading is a chain: getbz fetches
 * the standards for the stored sex and splits them by type, then calls getdata to fetch the
 * measurements. initSgData then converts the measurements for sgtz, which builds and shows the
 * chart. The chain restarts when the view is created, when the page becomes visible and on every
 * resume. getyue supplies the month counts for both the measurement points and the dashed "today"
 * marker, starting from the stored birthday.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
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
import com.ralteria.pes1.activity.LssjActivity;
import com.ralteria.pes1.bean.Czqx;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.chart.IncomeBean;
import com.ralteria.pes1.chart.LineChartManager;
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

/**
 * 身高曲线
 */
public class SgqxFragment extends Fragment {
    private Context context;
    private LineChart lineChart_sg;
    private LineChartManager lineChartManager1;
    List<Sdsgtz> sglist = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Whole standards table as parsed; sgqx and tzqx hold its rows split by type, and sgqx is the
     * list drawn here.
     */
    List<Czqx> czqx;
    List<Czqx> sgqx;
    List<Czqx> tzqx;
    private TextView sglssj;
    private RelativeLayout layout;
    /**
     * Birthday in yyyy-MM-dd form, read once per view creation and used as the start of every
     * month count.
     */
    String s_birthday;
    public SgqxFragment() {

    }

    @SuppressLint("ValidFragment")
    public SgqxFragment(Context cs) {
        this.context = cs;

    }

    /**
     * Pager adapters call this when the page's visibility changes; becoming visible restarts the
     * whole load chain so the chart reflects current data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //数据刷新
            getbz();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_sgqx, container, false);
        layout = inflate.findViewById(R.id.no_laout);
        lineChart_sg = inflate.findViewById(R.id.lineChart_sg);
        s_birthday = (String) sharedPreferences.getParam("s_birthday", "");
        sglssj = inflate.findViewById(R.id.sglssj);
        // Tapping this text opens LssjActivity.
        sglssj.setOnClickListener(view -> {
            startActivity(new Intent(view.getContext(),LssjActivity.class));
        });


        lineChart_sg.setBackgroundColor(Color.WHITE);
        lineChart_sg.setGridBackgroundColor(Color.WHITE);
        lineChart_sg.setDrawGridBackground(true);
        lineChart_sg.setDrawBorders(false);
        lineChart_sg.getDescription().setEnabled(false);//设置描述
        lineChart_sg.setPinchZoom(false);//关闭双指缩放

        //隐藏图例
        lineChart_sg.getLegend().setEnabled(false);

        //获取X轴
        XAxis xl = lineChart_sg.getXAxis();
        xl.setEnabled(true);
        xl.setDrawGridLines(true);//设置x轴上每个点对应的线
        xl.setGridColor(Color.parseColor("#EBEBEB"));
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的显示位置
        xl.setGranularityEnabled(true);// 设置是否允许放大时x轴重绘
        // Granularity 1 keeps x labels on whole months, which matches the integer month values the
        // label formatter handles.
        xl.setGranularity(1f);
        xl.setAvoidFirstLastClipping(false);
        //x轴颜色
        xl.setAxisLineColor(Color.parseColor("#434343"));

        // Leaves half a month of empty space after the last point on the x axis.
        xl.setSpaceMax(0.5f);
        //设置今天 的虚线
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String jin = sdf.format(new Date());
        // Today's age in months, where the dashed line is drawn. If either date string fails to
        // parse, getyue returns 0 and the line sits at the origin.
        int g = getyue(jin, s_birthday);
        LimitLine limitLine = new LimitLine(g, "今天");
        limitLine.setLineWidth(1f); //设置线宽
        limitLine.setLineColor(Color.parseColor("#5297E1"));   //设置线的颜色
        limitLine.enableDashedLine(10f, 10f, 0f);  //设置虚线
        xl.addLimitLine(limitLine);//添加今天的虚线

        //左侧Y轴
        YAxis leftAxis = lineChart_sg.getAxisLeft();
        // Fixed y range of 20 to 140, with zooming disabled; values outside this range fall off
        // the chart.
        leftAxis.setAxisMaximum(140);//最大值
        leftAxis.setAxisMinimum(20);//最小值

        leftAxis.setAxisLineWidth(1f);//轴的线宽

        leftAxis.setGridColor(Color.parseColor("#EBEBEB"));
        leftAxis.setDrawAxisLine(true);//是否绘制Y轴上的轴线
        leftAxis.setDrawZeroLine(true);//设置Y轴是否绘制0刻度线
        leftAxis.setDrawGridLines(true);//设置是否显示格网线
        //禁止缩放
        lineChart_sg.setScaleYEnabled(false);
        lineChart_sg.setScaleXEnabled(false);

        //隐藏右侧的Y轴
        lineChart_sg.getAxisRight().setEnabled(false);
        getbz();


        return inflate;
    }

    //获取标准区间
    private void getbz() {
        RequestParams params = new RequestParams("http://pes.example:8088/api/bd/getSd");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // Sex is stored as an int: 1 sends "女", 2 sends "男", and any other value sends no sex
        // parameter at all.
        int sex= (int) sharedPreferences.getParam("s_sex",0);
        if (sex==1){
            params.addParameter("sex","女");
        }else if (sex==2){
            params.addParameter("sex","男");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("获取标准区间",s);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        // New lists are made on every success, so repeated loads do not append
                        // duplicate rows.
                        sgqx=new ArrayList<>();
                        tzqx=new ArrayList<>();
                        czqx=gson.fromJson(jsonArray.toString(), new TypeToken<List<Czqx>>() {
                        }.getType());
                        for (int i=0;i<czqx.size();i++){
                            // Rows typed "身高" feed the chart, rows typed "体重" go to tzqx, and rows
                            // of any other type are dropped.
                            if (czqx.get(i).getType().equals("身高")){
                                sgqx.add(czqx.get(i));
                            }else if (czqx.get(i).getType().equals("体重")){
                                tzqx.add(czqx.get(i));
                            }
                        }
                        // Measurements are fetched only after the standards arrive, because sgtz
                        // reads sgqx and would find it null before then.
                        getdata();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("获取标准区间错误",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getdata() {
        RequestParams params = new RequestParams("http://pes.example:8088/api/bd/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String st = jsonObject.getString("status");
                    Log.e("身高", s);
                    if (st.equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        // The previous list is replaced wholesale; a non-success status or a parse
                        // error leaves the chart as it was.
                        sglist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Sdsgtz>>() {
                        }.getType());
                        initSgData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("身高错误", throwable.toString());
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
     * Wraps each record as an IncomeBean of height and parsed date; sgtz later formats the date
     * back to yyyy-MM-dd for the month count.
     */
    private void initSgData() {
        List<IncomeBean> data = new ArrayList<>();
        for (int i = 0; i < sglist.size(); i++) {
            data.add(new IncomeBean(sglist.get(i).getHeight(), DateUtil.formatYMDToDate(sglist.get(i).getDate())));
        }
        sgtz(data);
    }


    public void sgtz(List<IncomeBean> incomeList) {

        // With no height standards nothing is drawn at all, not even the measured points.
        if (sgqx.size()>0){
            //第一条线
            ArrayList<Entry> yvals3 = new ArrayList<Entry>();
            // Standard rows are plotted at x equal to their list index, so row i stands for month
            // i of age and the server's row order shapes the curves.
            for (int i = 0; i < sgqx.size(); i++) {
                Entry entry = new Entry(i, Float.valueOf(sgqx.get(i).getDi()));
                yvals3.add(entry);
            }
            ArrayList<Entry> yvals = new ArrayList<Entry>();
            for (int i = 0; i < sgqx.size(); i++) {
                Entry entry = new Entry(i, Float.valueOf(sgqx.get(i).getGao()));
                yvals.add(entry);
            }


            //第二条线
            ArrayList<Entry> yvals1 = new ArrayList<Entry>();
            for (int i = 0; i < incomeList.size(); i++) {
                // Each measured point sits at the child's age in months on its date. For a record
                // two years and two months after the birth month, taken on a later day of the
                // month than the birthday, x is 24 + 2 + 1 = 27.
                Entry entry = new Entry(getyue(DateUtil.formatDateToYMD(incomeList.get(i).getTradeDate()),s_birthday), (float) incomeList.get(i).getValue());

                yvals1.add(entry);
            }

            //第三条线

            ArrayList<Entry> yvals2 = new ArrayList<Entry>();
            for (int i = 0; i < sgqx.size(); i++) {
                Entry entry = new Entry(i, Float.valueOf(sgqx.get(i).getZhong()));
                yvals2.add(entry);
            }


            // set2, set4 and set3 share one translucent color and hide circles and values, so they
            // read as a band; only the measured set shows circles.
            LineDataSet set2 = new LineDataSet(yvals, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#405297E1"));
            set2.setDrawCircles(false);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(50);
            set2.setFilled(true);
            set2.setDrawFilled(false);
            set2.setDrawValues(false);
            set2.setDrawCircleHole(false);


            LineDataSet set = new LineDataSet(yvals1, "DataSet 3"); // add entries to dataset
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(Color.parseColor("#43c117"));
            set.setDrawCircles(true);
            set.setCircleColor(Color.parseColor("#43c117"));
            set.setLineWidth(1f);


            set.setCircleRadius(3f);
            set.setFillAlpha(255);
            set.setDrawValues(false);
            set.setDrawFilled(false);
            set.setFillColor(Color.WHITE);
            set.setDrawCircleHole(false);

            LineDataSet set4 = new LineDataSet(yvals2, "DataSet 4");
            set4.setAxisDependency(YAxis.AxisDependency.LEFT);
            set4.setColor(Color.parseColor("#405297E1"));
            set4.setDrawCircles(false);
            set4.setLineWidth(1f);
            set4.setCircleRadius(3f);
            set4.setFillAlpha(255);
            set4.setFilled(true);
            set4.setDrawValues(false);
            set4.setDrawFilled(false);
            set4.setFillColor(Color.WHITE);
            set4.setDrawCircleHole(false);

            LineDataSet set3 = new LineDataSet(yvals3, "DataSet 1");
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#405297E1"));
            set3.setLabel("123546");
            set3.setDrawCircles(false);
            set3.setLineWidth(1f);
            set3.setCircleRadius(3f);
            set3.setFillAlpha(200);
            set3.setDrawFilled(false);
            set3.setFilled(false);
            set3.setDrawValues(false);
            set3.setFillColor(Color.WHITE);
            set3.setDrawCircleHole(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // The list order is the drawing order: the three reference lines come first and the
            // measured line is drawn on top.
            dataSets.add(set2); // add the datasets
            dataSets.add(set4);
            dataSets.add(set3);
            dataSets.add(set); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            XAxis xAxis = lineChart_sg.getXAxis();


            lineChart_sg.setData(data);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String year="";
                    // Labels show age. Multiples of 12 give whole years ("2岁" at 24), 6 gives
                    // "半岁", and other multiples of 6 give years and a half ("1岁半" at 18). Values
                    // under a year give months ("5个月" at 5), and everything else gives years and
                    // months ("1岁2个月" at 14).
                    float yu12=value%12;
                    if(yu12 ==0){
                        int yue=(int)(value/12);
                        year = yue+ "岁";
                    }else {
                        float yu6=value%6;
                        if(yu6 ==0){
                            int yue=(int)(value);
                            if(yue==6){
                                year = "半岁";
                            }else {
                                int y=(int)(value/12);
                                year=y + "岁半";
                            }
                        }else {
                            int y=(int)(value/12);
                            if(y==0){
                                int yue=(int)(value%12);
                                year=yue+"个月";
                            }else {
                                int yue=(int)(value)%12;
                                year = y + "岁" + yue + "个月";
                            }

                        }
                    }
                    return year;
                }
            });
            // The chart is still at scale 1 only on the first render. It is then zoomed 8 times
            // horizontally and scrolled so the left edge sits 9 months before today. Later reloads
            // skip this and keep the user's current position.
            if (lineChart_sg.getScaleX()==1){
                lineChart_sg.zoom(8, 1, 0, 0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String jin = sdf.format(new Date());
                int g = getyue(jin, s_birthday);
                lineChart_sg.moveViewToX(g-9);
                lineChart_sg.setScaleYEnabled(false);
            }

            lineChart_sg.invalidate();
        }
    }


    //两个日期之间月数

    private int getyue(String s, String s1) {
        // Counts whole months from birthday s1 to date s using the year and month fields, adding
        // one when the day of the month in s is past the day in s1. Example: s in month index 4 on
        // day 20 and s1 two years earlier in month index 2 on day 10 give 24 + 2 + 1 = 27; on day
        // 10 or earlier the result is 26.
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = format.parse(s);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);

            int year2 = cal1.get(Calendar.YEAR);
            int month2 = cal1.get(Calendar.MONTH);


            date2 = format.parse(s1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);

            int year1 = cal2.get(Calendar.YEAR);
            int month1 = cal2.get(Calendar.MONTH);

            //当前天;
            int day2 = cal1.get(Calendar.DAY_OF_MONTH);//当前日期
            //生日天;
            int day1 = cal2.get(Calendar.DAY_OF_MONTH);

            //申明一个储存月份差值的变量，
            int MonthInterval=0;

            // Equal days do not add the extra month, so a date on the exact monthly birthday
            // counts only the completed months.
            if (day2>day1){

                MonthInterval= (year2-year1)*12+(month2-month1)+1;

            }else{

                MonthInterval= (year2-year1)*12+(month2-month1);
            }

            return MonthInterval;
        } catch (ParseException e1) {
            e1.printStackTrace();

            // A parse failure on either string is logged and yields 0 instead of throwing.
            return 0;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs right after onCreateView, so opening the page starts the
        // standards-then-measurements chain twice.
        getbz();
    }
}
