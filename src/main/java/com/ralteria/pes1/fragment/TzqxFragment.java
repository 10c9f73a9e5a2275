/*
 * Draws a growth chart whose x axis counts months since the child's birthday. getbz fetches
 * reference bands, keeps the rows typed "体重" in tzqx, and then calls getdata. getdata fetches the
 * child's own records into tzlist and passes them through initSgData to sgtz. sgtz places the
 * three reference curves at their list index and each record at the month count that getyue
 * derives from its date and s_birthday. A dashed limit line marks today's month, and the x labels
 * are formatted as years and months.
 */
package com.ralteria.pes1.fragment;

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
import com.github.mikephil.charting.components.Legend;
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
import com.ralteria.pes1.activity.LssjActivity2;
import com.ralteria.pes1.bean.Czqx;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.chart.IncomeBean;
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

/**
 * 身高体重曲线
 */
public class TzqxFragment extends Fragment {
    private LineChart lineChart_sg;
    private TextView sglssj;
    /**
     * Starts empty, so the record list is never null even before the first response replaces it.
     */
    List<Sdsgtz> tzlist = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Filled by getbz from the reference response; sgtz reads tzqx, so the band request must
     * finish before the chart is built.
     */
    List<Czqx> sgqx;
    List<Czqx> tzqx;
    List<Czqx> czqx;
    private LineChartManager1 lineChartManager2;
    /**
     * Read once per view creation; every x position, the today line and the initial scroll depend
     * on it.
     */
    String s_birthday;
    private RelativeLayout layout;
    private Context context;

    public TzqxFragment(){}


    public TzqxFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_tzqx, container, false);
        layout = v.findViewById(R.id.no_laout);
        lineChart_sg = v.findViewById(R.id.lineChart_sg);
        sglssj = v.findViewById(R.id.sglssj);
        // The birthday is taken from preferences here, before the limit line below is computed
        // from it.
        s_birthday = (String) sharedPreferences.getParam("s_birthday", "");
        sglssj.setOnClickListener(view -> startActivity(new Intent(view.getContext(), LssjActivity2.class)));
        // 背景
        lineChart_sg.setBackgroundColor(Color.WHITE);
        // 网格背景
        lineChart_sg.setGridBackgroundColor(Color.WHITE);
        lineChart_sg.setDrawGridBackground(true);
        lineChart_sg.setDrawBorders(false);
        lineChart_sg.getDescription().setEnabled(false);
        lineChart_sg.setPinchZoom(false);
        Legend legend = lineChart_sg.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = lineChart_sg.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps the axis labels on whole months, which suits the integer month
        // values getyue produces.
        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setGridColor(Color.parseColor("#EBEBEB"));
        //获取当前系统日期
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(currentTime));
        // The limit line sits at the whole months between the birthday and today's date, as
        // counted by getyue.
        LimitLine ll1 = new LimitLine(getyue(date, s_birthday), "今天");
        ll1.setLineWidth(1f);
        ll1.setLineColor(Color.parseColor("#5297E1"));
        ll1.enableDashedLine(10f, 10f, 0f);
        xAxis.addLimitLine(ll1);
        xAxis.setSpaceMax(.5f);
        YAxis leftAxis = lineChart_sg.getAxisLeft();
        // The y range is fixed at 0 to 40 and y scaling is turned off, so zooming only stretches
        // the month axis.
        leftAxis.setAxisMaximum(40f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#EBEBEB"));
        lineChart_sg.setScaleYEnabled(false);
        YAxis rightAxis = lineChart_sg.getAxisRight();
        rightAxis.setEnabled(false);
        // Starts the request chain that ends in sgtz drawing the data.
        getbz();
        return v;
    }

    /**
     * Requests the reference bands. The sex parameter is added only for stored s_sex values 1 or
     * 2; any other value sends no sex filter.
     */
    private void getbz() {
        RequestParams params = new RequestParams("http://server.example:8088/api/bd/getSd");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        int s_sex = (int) sharedPreferences.getParam("s_sex", 0);
        if (s_sex == 1) {
            params.addParameter("sex", "女");
        } else if (s_sex == 2) {
            params.addParameter("sex", "男");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Any status other than "success" leaves the lists untouched, and no records
                    // request is made.
                    if (status.equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        sgqx = new ArrayList<>();
                        tzqx = new ArrayList<>();
                        czqx = gson.fromJson(jsonArray.toString(), new TypeToken<List<Czqx>>() {
                        }.getType());
                        // Rows with type "体重" go to tzqx. Rows with any other type than the two
                        // checked are dropped.
                        for (int i = 0; i < czqx.size(); i++) {
                            if (czqx.get(i).getType().equals("身高")) {
                                sgqx.add(czqx.get(i));
                            } else if (czqx.get(i).getType().equals("体重")) {
                                tzqx.add(czqx.get(i));
                            }
                        }
                        // The records request is chained here so that tzqx is populated before
                        // sgtz reads it.
                        getdata();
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

    // 获取体重数据
    private void getdata() {
        // Fetches the records for the stored sid; a successful response replaces tzlist wholesale
        // and triggers the redraw.
        RequestParams params = new RequestParams("http://server.example:8088/api/bd/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("体重", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        tzlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Sdsgtz>>() {
                        }.getType());
                        initSgData();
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

    private void initSgData() {
        List<IncomeBean> incomeBeanList = new ArrayList<>();
        for (int i = 0; i < tzlist.size(); i++) {
            // Each record's weight value and date string become an IncomeBean, so sgtz can turn
            // the date back into a month offset.
            incomeBeanList.add(new IncomeBean(tzlist.get(i).getWeight(), DateUtil.formatYMDToDate(tzlist.get(i).getDate())));
        }
        sgtz(incomeBeanList);
    }

    /**
     * Builds four line data sets on one x scale of months since birth and installs them in the
     * chart. The first view of the chart is zoomed so that it opens near today.
     */
    public void sgtz(List<IncomeBean> list) {
        // 数据点
        ArrayList<Entry> values0 = new ArrayList<>();
        // Band points use the list index as x, so entry i is placed at month i; the band rows must
        // arrive ordered one per month from birth.
        for (int i = 0; i < tzqx.size(); i++) {
            values0.add(new Entry(i, Float.valueOf(tzqx.get(i).getDi())));
        }
        ArrayList<Entry> values11 = new ArrayList<>();
        for (int i = 0; i < tzqx.size(); i++) {
            values11.add(new Entry(i, Float.valueOf(tzqx.get(i).getGao())));
        }
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each record's x is its month age: the date is formatted back to yyyy-MM-dd and
            // measured against the birthday by getyue.
            values2.add(new Entry(getyue(DateUtil.formatDateToYMD(list.get(i).getTradeDate()), s_birthday), (float) list.get(i).getValue()));
        }
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < tzqx.size(); i++) {
            values.add(new Entry(i, Float.valueOf(tzqx.get(i).getZhong())));
        }
        LineDataSet set11 = new LineDataSet(values11, "DataSet 2");
        set11.setAxisDependency(YAxis.AxisDependency.LEFT);
        set11.setColor(Color.parseColor("#405297E1"));
        set11.setDrawCircles(false);
        set11.setLineWidth(1f);
        set11.setCircleRadius(3f);
        set11.setFillAlpha(50);
        set11.setFilled(true);
        set11.setDrawFilled(false);
        set11.setDrawValues(false);
        set11.setDrawCircleHole(false);

        LineDataSet set22 = new LineDataSet(values2, "DataSet 3");
        set22.setAxisDependency(YAxis.AxisDependency.LEFT);
        set22.setColor(Color.parseColor("#43c117"));
        set22.setDrawCircles(true);
        set22.setCircleColor(Color.parseColor("#43c117"));
        set22.setLineWidth(1f);
        set22.setCircleRadius(3f);
        set22.setFillAlpha(255);
        set22.setDrawValues(false);
        set22.setDrawFilled(false);
        set22.setFillColor(Color.WHITE);
        set22.setDrawCircleHole(false);

        LineDataSet set33 = new LineDataSet(values, "DataSet 4");
        set33.setAxisDependency(YAxis.AxisDependency.LEFT);
        set33.setColor(Color.parseColor("#405297E1"));
        set33.setDrawCircles(false);
        set33.setLineWidth(1f);
        set33.setCircleRadius(3f);
        set33.setFillAlpha(255);
        set33.setFilled(true);
        set33.setDrawValues(false);
        set33.setDrawFilled(false);
        set33.setFillColor(Color.WHITE);
        set33.setDrawCircleHole(false);

        LineDataSet set1 = new LineDataSet(values0, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#405297E1"));
        set1.setLabel("123546");
        set1.setDrawCircles(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(200);
        set1.setDrawFilled(false);
        set1.setFilled(false);
        set1.setDrawValues(false);
        set1.setFillColor(Color.WHITE);
        set1.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Data sets are added in this order: getGao band, getZhong band, getDi band, then the
        // records. Because set22 is last, the green record points are drawn over the bands.
        dataSets.add(set11);
        dataSets.add(set33);
        dataSets.add(set1);
        dataSets.add(set22);
        LineData data = new LineData(dataSets);

        final XAxis xAxis = lineChart_sg.getXAxis();
        lineChart_sg.setData(data);
        // Labels months as age, for example: 24 gives "2岁"; 18 fails the 12 test but passes the 6
        // test, giving "1岁半"; 6 gives "半岁"; 5 gives "5个月"; 14 gives "1岁2个月".
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value % 12f == 0) {
                    return (int) (value / 12f) + "岁";
                } else if (value % 6f == 0) {
                    if ((int) value == 6) {
                        return "半岁";
                    } else {
                        return (int) (value / 12f) + "岁半";
                    }
                } else {
                    if ((int) (value / 12f) == 0) {
                        return (int) (value % 12f) + "个月";
                    } else {
                        return (int) (value / 12f) + "岁" + (int) (value) % 12 + "个月";
                    }
                }
            }
        });
        // The zoom is applied only while the chart is at scale 1. Later reloads from onResume
        // therefore keep whatever zoom the user has set, instead of compounding it.
        if (lineChart_sg.getScaleX() == 1) {
            lineChart_sg.zoom(8f, 1f, 0f, 0f);
            //获取当前系统日期
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date(currentTime));
            // This sets the left edge of the view 9 months before today. For example, if today is
            // month 30, the view starts at month 21 so the today line falls inside the zoomed
            // window.
            lineChart_sg.moveViewToX(getyue(date, s_birthday) - 9);

            lineChart_sg.setScaleYEnabled(false);
        }
        lineChart_sg.invalidate();
    }

    /**
     * Returns the months from start to end as the year difference times 12 plus the month
     * difference, rounded up by one when end's day of month is later. If either date cannot be
     * parsed as yyyy-MM-dd, it returns 0.
     */
    private int getyue(String end, String start) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        int yue = 0;
        int yue2 = 0;
        int year = 0;
        int year2 = 0;
        int ri = 0;
        int ri2 = 0;
        try {
            java.util.Date now = myFmt.parse(end);
            Calendar cad1 = Calendar.getInstance();
            cad1.setTime(now);
            year = cad1.get(Calendar.YEAR); // 年
            yue = cad1.get(Calendar.MONTH);

            java.util.Date now2 = myFmt.parse(start);
            Calendar cad2 = Calendar.getInstance();
            cad2.setTime(now2);
            year2 = cad2.get(Calendar.YEAR); // 年
            yue2 = cad2.get(Calendar.MONTH);

            ri = cad1.get(Calendar.DATE);  //日
            ri2 = cad2.get(Calendar.DATE);  //日

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Example: a year difference of 1, month indices 2 and 0, and days 15 and 10 give 12 + 2 -
        // 0 + 1 = 15. If the days were 10 and 15 instead, the result would be 14.
        if (ri > ri2) {
            return ((year - year2) * 12) + yue - yue2 + 1;
        } else {
            return ((year - year2) * 12) + yue - yue2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both requests each time the fragment resumes. On first display, this runs in
        // addition to the load started from onCreateView.
        getbz();
    }
}
