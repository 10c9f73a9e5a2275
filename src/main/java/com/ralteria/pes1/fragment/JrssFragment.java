/*
 * Shows a calendar and, for the selected day, one record with images, a content list and a
 * publisher name, loaded from the server by nid and date. getData loads one day's Yzspzh and
 * rebuilds the image grid and list. getrlbj loads the days of a month that already have a record
 * and marks them on the calendar in one of two colors. chooseday holds the selected day as
 * yyyy-MM-dd; it is set at creation, by the today button and by clicking a day, and onResume
 * reloads from it. The stored type decides how an empty day is shown and whether the loaded record
 * is also posted on EventBus.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.activity.WdspActivity;
import com.ralteria.pes1.adapter.YzspAdapter1;
import com.ralteria.pes1.bean.Tjmzsp;
import com.ralteria.pes1.bean.Yzspzh;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.MultiImageView1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JrssFragment extends Fragment implements
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarSelectListener {
    private RecyclerView yzsp_recycle;
    private YzspAdapter1 adapter;
    /**
     * Never assigned or read in this class.
     */
    List<Tjmzsp> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context;
    RelativeLayout contentLayout;
    /**
     * Selected day as yyyy-MM-dd with a zero-padded month and day. onCreateView sets it before
     * onResume passes it to both requests.
     */
    String chooseday;
    /**
     * Read once in onCreateView. Value 1 hides the publish button when there is no record, value 2
     * also broadcasts each loaded record, and any other value shows the publish prompt.
     */
    int type;
    MultiImageView1 multiImageView;
    LinearLayout lv_content;
    /**
     * today jumps back to the current day. fabu opens WdspActivity, and fabu1 holds the text of
     * the empty state.
     */
    private TextView today,fabu,fabu1;
    public JrssFragment(){}
    /**
     * With the no-argument constructor, context stays null until onCreateView falls back to
     * getContext().
     */
    public JrssFragment(Context context){
        this.context=context;
    }
    RelativeLayout no_data;

    /**
     * Lets other code read the day whose record is currently requested.
     */
    public String getChooseday() {
        return chooseday;
    }

    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private TextView faburen;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_jrss,container,false);
        if (context==null) context=getContext();
        yzsp_recycle=view.findViewById(R.id.yzsp_recycle);
        no_data=view.findViewById(R.id.no_data);

        type=(int) sharedPreferences.getParam("type",0);
        yzsp_recycle.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mCalendarView=view.findViewById(R.id.calendarView);
        faburen=view.findViewById(R.id.faburen);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        contentLayout=view.findViewById(R.id.bbb);
        // Moves the calendar to today before the current year, month and day are read below.
        mCalendarView.scrollToCurrent();
        lv_content=view.findViewById(R.id.lv_content);

        mTextMonthDay=view.findViewById(R.id.tv_month_day);
        RequestOptions option = new RequestOptions()
                .placeholder(R.drawable.benzhou)
                .error(R.drawable.erro);
        // Registers a Glide loader with a placeholder and an error drawable, used for the URLs the
        // image grid is given.
        MultiImageView1.setImageLoader((context, v, url) -> Glide.with(context).load(url).apply(option).into(v));
        multiImageView=view.findViewById(R.id.multiImagView);
        // The header label is not zero-padded, so month 3 shows as "3月".
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" );
        int month=mCalendarView.getCurMonth();
        int day=mCalendarView.getCurDay();
        String monthStr="";
        String dayStr="";
        // Zero-pads month and day so chooseday always has the yyyy-MM-dd shape; for example month
        // 3 and day 7 give "YYYY-03-07", while month 11 stays "11".
        if (month<10){
            monthStr="0"+month;
        }else {
            monthStr=""+month;
        }
        if (day<10){
            dayStr="0"+day;
        }else {
            dayStr=""+day;
        }
        chooseday=mCalendarView.getCurYear()+"-"+monthStr+ "-"+dayStr;
        // The month marks request sends an unpadded month, for example "YYYY-3" for March.
        getrlbj(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
        getData(chooseday);
        today=view.findViewById(R.id.today);
        today.setOnClickListener((v)->{
            mCalendarView.scrollToCurrent();
            int m=mCalendarView.getCurMonth(), d=mCalendarView.getCurDay();
            // Repeats the zero-padding from onCreateView so the today button produces the same
            // yyyy-MM-dd form as the initial load.
            chooseday=mCalendarView.getCurYear()+"-"+(m<10?"0"+m:""+m)+"-"+(d<10?"0"+d:""+d);
            getData(chooseday);
        });
        fabu=view.findViewById(R.id.fabu);
        fabu1=view.findViewById(R.id.fabu1);
        fabu.setOnClickListener((v)->{
            startActivity(new Intent(context, WdspActivity.class));
        });
        return view;
    }
    private void getData(String chooseday) {
        RequestParams params=new RequestParams("http://api.example:8088/api/wdcp/getDetail");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        // Falls back to token "1" and nid 0 when nothing is stored.
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",chooseday);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject=null;
                try { Log.e("每周食谱",result);
                    jsonObject=new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        JSONObject data=jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                         Yzspzh yzspzh=gson.fromJson(data.toString(),Yzspzh.class);
                         // For type 2 the parsed record is posted before any check, so subscribers
                         // also receive it when its date is empty.
                         if (type==2){
                             EventBus.getDefault().post(yzspzh);
                         }
                        // An empty or null date counts as no record for the day, even though the
                        // status was "success".
                        if (!TextUtils.isEmpty(yzspzh.getDate())){
                            no_data.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            lv_content.setVisibility(View.VISIBLE);
                            // A null image list hides the grid; a non-null list, even an empty
                            // one, keeps it visible.
                            if (yzspzh.getImgs()!=null){
                                multiImageView.setVisibility(View.VISIBLE);
                                multiImageView.setImagesData(yzspzh.getImgs());
                                multiImageView.notifyDataSetChanged();
                                multiImageView.setOnImageItemClickListener(new MultiImageView1.OnImageItemClickListener() {
                                    @Override
                                    public void onImageItemClick(Context context, MultiImageView1 imageView, int index, List<String> lists) {
                                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                                        // Opens the pager with all of the record's images,
                                        // starting at the tapped index and sized from the grid's
                                        // measured width and height.
                                        ImagePagerActivity.startImagePagerActivity(context, yzspzh.getImgs(), index, imageSize);

                                    }
                                });
                            }else {
                                multiImageView.setVisibility(View.GONE);
                            }
                            // A new adapter is built for every loaded record, so the list shows
                            // only that record's content.
                            adapter=new YzspAdapter1(context,yzspzh.getContent());
                            // The publisher label changes only when a name is present; otherwise
                            // it keeps the text from an earlier record.
                            if (!TextUtils.isEmpty(yzspzh.getTjr_name())){
                                faburen.setText("发布人："+yzspzh.getTjr_name());
                            }
                            yzsp_recycle.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }else {
                           // On an empty day, type 1 only shows a notice, while every other type
                           // shows the publish button with an invitation text.
                           if (type==1){
                               no_data.setVisibility(View.VISIBLE);
                               contentLayout.setVisibility(View.GONE);
                               fabu.setVisibility(View.GONE);
                               fabu1.setText("暂无食谱！");
                               lv_content.setVisibility(View.GONE);
                           }else {
                               fabu.setVisibility(View.VISIBLE);
                               fabu1.setText("还未发布食谱,去发布!");
                               no_data.setVisibility(View.VISIBLE);
                               contentLayout.setVisibility(View.GONE);
                               lv_content.setVisibility(View.GONE);
                           }

                        }
                    }else {
                        // On a non-success status the no-data view is shown. fabu and fabu1 change
                        // only for type 1; other types keep their previous state.
                        no_data.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        if (type==1){
                            fabu.setVisibility(View.GONE);
                            fabu1.setText("暂无食谱！");
                        }
                        lv_content.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the views stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("每周食谱错误",ex.toString());
                // A failed request produces the same views as a non-success status.
                no_data.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                if (type==1){
                    fabu.setVisibility(View.GONE);
                    fabu1.setText("暂无食谱！");
                }
                lv_content.setVisibility(View.GONE);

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
        // Both requests reuse the stored day, so getrlbj receives the full yyyy-MM-dd string here
        // rather than a year and month.
        getData(chooseday);
        getrlbj(chooseday);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks reload the detail; selections made by code, with isClick false, are
        // ignored.
        if (isClick) {//点击日历
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            String monthStr="";
            String dayStr="";
            int month=calendar.getMonth();
            int day=calendar.getDay();
            if (month<10){
               monthStr="0"+month;
            }else {
                monthStr=""+month;
            }
            if (day<10){
               dayStr="0"+day;
            }else {
                dayStr=""+day;
            }
            // Pads the same way as onCreateView; chooseday is updated first so that a later
            // onResume requests the clicked day.
            String datds=calendar.getYear()+"-"+monthStr+"-"+dayStr;
            chooseday=datds;
            Log.e("日历被选中后的日期刷新",datds);
            // The month marks are not reloaded here; onMonthChange handles them when the visible
            // month changes.
            getData(datds);

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        // Each visible-month change refreshes the header and requests the marks for that month,
        // with an unpadded month number.
        mTextMonthDay.setText(year + "年" + month + "月");
        getrlbj(year+"-"+month);
    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Sends a month string, receives an array of yyyy-MM-dd strings and turns each into a marked
     * calendar day. The color depends on whether DateUtil.comparetoTime(today, day) returns
     * "true". The map is keyed by the marked Calendar's toString(), so repeated days collapse into
     * one entry.
     */
    private void getrlbj(String s) {
        RequestParams params=new RequestParams("http://api.example:8088/api/wdcp/getAddDates");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",s);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i=0;i<jsonArray.length();i++){
                            java.util.Calendar cal = java.util.Calendar.getInstance();
                            int year = 0;
                            int month=0;
                            int day=0;
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // If parsing fails, year, month and day stay 0, and the entry is
                                // still padded and added to the map with those zeros.
                                Date date=sdf.parse((String) jsonArray.get(i));
                                cal.setTime(date);
                                 year =cal.get(java.util.Calendar.YEAR);
                                  // java.util.Calendar months start at 0, so March comes back as 2
                                  // and becomes 3 after adding 1.
                                  month = (cal.get(java.util.Calendar.MONTH) + 1);
                                  day = cal.get(java.util.Calendar.DAY_OF_MONTH);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String monthStr="";
                            String dayStr="";

                                if (month<10){
                                    monthStr="0"+month;
                                }else {
                                    monthStr=""+month;
                                }
                                if (day<10){
                                    dayStr="0"+day;
                                }else {
                                    dayStr=""+day;
                                }
                                String datds=year+"-"+monthStr+"-"+dayStr;
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            // Today is formatted with the same pattern so that DateUtil compares
                            // two strings of the same form.
                            Date date = new Date();
                            String d=formatter.format(date);
                            String setday="";
                            try {
                                setday=DateUtil.comparetoTime(d,datds);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // setday stays "" when the comparison throws, so such days fall
                            // through to the second color.
                            if (setday.equals("true")){
                                // Builds two equal Calendar objects, one used only to produce the
                                // map key and one stored as the value.
                                map.put(getSchemeCalendar(year, month, day,  Color.parseColor("#34C759"), "已有").toString(),getSchemeCalendar(year, month, day,  Color.parseColor("#34C759"), "已有"));

                            }else {
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有").toString(),getSchemeCalendar(year, month, day,  Color.parseColor("#8D7A71"), "已有"));


                            }

                            // Called after each entry with the map built so far, so the last pass
                            // hands over the whole month. An empty array never calls it, which
                            // leaves the existing marks in place.
                            mCalendarView.setSchemeDate(map);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Request failures are ignored, and the calendar keeps whatever marks it already had.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });

    }


    /**
     * Sets the color and text both as the day's main scheme and as an entry in its scheme list.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme(color, text));
        return calendar;
    }

}
