/*
 * Shows a month calendar of daily records for the stored "nid" and, below it, the record for the
 * chosen day. Tapping a day sets chooseday and calls getdata, which loads one Bbsp for that date
 * and switches between the content views and no_data. The switch depends on whether the returned
 * date is empty and on the stored type. loadSchemeDates marks the month's dates that already have
 * records, on mCalendarView and on the dialog calendar mCalendarView1 once it exists. The yysp
 * dialog lets the user confirm a day, which yysp posts with the id of the Bbsp that getdata last
 * loaded.
 */
package com.ralteria.pes1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.BbysAdapter;
import com.ralteria.pes1.bean.Bbsp;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.MultiImageView1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered as month, year and select listener of mCalendarView in onCreate; the dialog calendar
 * uses its own anonymous listeners instead.
 */
public class BbysNewActivity extends AppCompatActivity implements
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarSelectListener {
    private TextView mTextMonthDay;

    /**
     * mCalendarView1 stays null until the yysp dialog is first opened, and loadSchemeDates checks
     * for that; after the dialog is dismissed it still points at the last dialog's calendar.
     */
    private CalendarView mCalendarView, mCalendarView1;

    RelativeLayout no_data;
    LinearLayout lv_content;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private RecyclerView yzsp_recycle;
    /**
     * Date sent by getdata; onCreate and onCalendarSelect build it zero-padded, so month 3 and day
     * 5 give "-03-05", but the today button builds it unpadded as "-3-5".
     */
    String chooseday;
    List<Bbsp> list;
    /**
     * Uptime in milliseconds of the last launch checked by checkDoubleClick, paired with
     * mActivityJumpTag.
     */
    private long mClickTime;
    BbysAdapter adapter;
    private TextView today, fabu, faburen, fabu1;

    /**
     * Activity.startActivity passes through this method, so the launches from fabu and edit_yzys
     * are also filtered by checkDoubleClick.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private String mActivityJumpTag;

    /**
     * Returns false only when the target matches the previous launch's target and the previous
     * check was at most 500 ms ago; intents with neither a component nor an action always pass and
     * are not recorded.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String activityJumpTag;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            return flag;
        }
        // Example: a launch at uptime 1000 passes; the same target at 1300 is blocked because 1000
        // >= 800; again at 1700 it is still blocked because mClickTime is now 1300 and 1300 >=
        // 1200.
        if (activityJumpTag.equals(mActivityJumpTag)
                && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        // Recorded on blocked launches too, so taps repeated faster than every 500 ms keep being
        // blocked.
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    ImageView back;
    RelativeLayout bbb;
    TextView yysp;
    TextView edit_yzys;
    MultiImageView1 multiImageView;

    /**
     * Read from preferences in onCreate; the value 1 hides the edit, cite and publish controls in
     * getdata.
     */
    int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bbys_new);
        back = findViewById(R.id.bbysnew_back);
        back.setOnClickListener((v) -> {
            finish();
        });
        bbb = findViewById(R.id.bbb);
        fabu1 = findViewById(R.id.fabu1);

        edit_yzys = findViewById(R.id.edit_yzys);
        yysp = findViewById(R.id.yysp);
        // Each tap inflates a fresh calendar dialog and a new mCalendarView1, so its listeners and
        // marks are set up again every time.
        yysp.setOnClickListener((v) -> {
            View view = View.inflate(BbysNewActivity.this, R.layout.item_rili, null);
            Dialog dialog = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER_HORIZONTAL, true, true).show();
            Window window = dialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            // The dialog width is 85% of the display width, for example 1080 px gives 918 px.
            p.width = (int) (d.getWidth() * 0.85);
            window.setAttributes(p);

            TextView mTextMonthDay1 = (TextView) view.findViewById(R.id.tv_month_day1);
            TextView biaoti = (TextView) view.findViewById(R.id.biaoti);
            TextView today = (TextView) view.findViewById(R.id.tv_current_day1);
            mCalendarView1 = (CalendarView) view.findViewById(R.id.calendarView1);
            // Header and today label take their values from the main calendar, not from the dialog
            // calendar.
            mTextMonthDay1.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
            today.setText(String.valueOf(mCalendarView.getCurDay()));
            today.setOnClickListener((v1) -> {
                mCalendarView1.scrollToCurrent();
            });
            // Marks are loaded for an unpadded "year-month" string, for example month 3 gives
            // "-3"; mCalendarView1 is now non-null, so both calendars receive the result.
            loadSchemeDates(mCalendarView1.getCurYear() + "-" + mCalendarView.getCurMonth());
            mCalendarView1.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Only selections made by a tap ask for confirmation; selections reported with
                    // isClick false are ignored.
                    if (isClick) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        int month = calendar.getMonth();
                        int day = calendar.getDay();
                        String months, days;
                        if (month < 10) {
                            months = "0" + month;
                        } else {
                            months = month + "";
                        }
                        if (day < 10) {
                            days = "0" + day;
                        } else {
                            days = day + "";
                        }
                        int year = calendar.getYear();
                        MyAlertDialog1 myAlertDialog1 = new MyAlertDialog1(BbysNewActivity.this).builder();
                        myAlertDialog1.setTitle("确定要引用到这一天吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The confirmed date is built unpadded, so month 3 day 5
                                        // gives "-3-5", and the dialog closes right away without
                                        // waiting for the yysp request.
                                        String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                                        yysp(date);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).show();


                    }
                }

                @Override
                public void onCalendarOutOfRange(Calendar calendar) {
                }
            });
            // Paging the dialog calendar reloads marks for that month, and since loadSchemeDates
            // writes to both calendars, the main calendar's marks are replaced too.
            mCalendarView1.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    mTextMonthDay1.setText(year + "年" + month + "月");
                    loadSchemeDates(year + "-" + month);
                }
            });
        });

        yzsp_recycle = findViewById(R.id.yzsp_recycle);
        no_data = findViewById(R.id.no_data);
        // Stored type, read as int with default 0; it decides which controls getdata shows.
        type = (int) sharedPreferences.getParam("type", 0);
        yzsp_recycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCalendarView = findViewById(R.id.calendarView);
        faburen = findViewById(R.id.faburen);
        // Listeners are registered before scrollToCurrent, so a selection it reports reaches
        // onCalendarSelect, which only reacts to taps.
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.scrollToCurrent();
        lv_content = findViewById(R.id.lv_content);
        mTextMonthDay = findViewById(R.id.tv_month_day);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.benzhou)
                .error(R.drawable.erro);
        // The loader is set through the class and uses Glide with a placeholder and an error
        // drawable for every image URL shown by the view.
        MultiImageView1.setImageLoader((context, imageView, url) -> {
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        });
        multiImageView = (MultiImageView1) findViewById(R.id.multiImagView);
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        int month = mCalendarView.getCurMonth();
        int day = mCalendarView.getCurDay();
        String months, days;
        // Zero-padding month and day: month 3 and day 5 become "03" and "05", giving the initial
        // chooseday in yyyy-MM-dd form.
        if (month < 10) {
            months = "0" + month;
        } else {
            months = month + "";
        }
        if (day < 10) {
            days = "0" + day;
        } else {
            days = "" + day;
        }
        chooseday = mCalendarView.getCurYear() + "-" + months + "-" + days;
        today = findViewById(R.id.today);
        today.setOnClickListener((v -> {
            mCalendarView.scrollToCurrent();
            // Unlike onCreate, this builds chooseday without zero-padding before reloading the
            // record.
            chooseday = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
            getdata();
        }));
        fabu = findViewById(R.id.fabu);
        // Launch passes through checkDoubleClick; after returning, onResume reloads the record and
        // the marks.
        fabu.setOnClickListener((v) -> {
            Intent intent = new Intent(BbysNewActivity.this, AddBbysActivity.class);
            startActivity(intent);
        });
        // Initial loads; onResume runs right after onCreate, so both requests are sent a second
        // time on start.
        loadSchemeDates(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
        getdata();
    }

    Bbsp bbsp;

    /**
     * Loads the record for chooseday and updates the views in the callback; the callback fields
     * are the only place bbsp is set, which yysp and the edit button depend on.
     */
    private void getdata() {
        RequestParams params = new RequestParams("http://api.example:8088/api/bbys/list");
        // Falls back to token "1" and nid 0 when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        Log.e("宝贝食谱日期", chooseday);
        params.addParameter("date", chooseday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("宝贝食谱", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status or data key throws JSONException, which is only logged, so
                    // the views keep their previous state.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // bbsp is replaced on every successful response; the image click, edit
                        // button and yysp all read the latest one.
                        bbsp = gson.fromJson(data.toString(), Bbsp.class);
                        // An empty date in the response is treated as no record for the chosen
                        // day.
                        if (!TextUtils.isEmpty(bbsp.getDate())) {
                            // Type 1 hides both edit and cite controls; other types show edit_yzys
                            // but leave yysp's visibility as it was.
                            if (type == 1) {
                                edit_yzys.setVisibility(View.GONE);
                                yysp.setVisibility(View.GONE);
                            } else {
                                edit_yzys.setVisibility(View.VISIBLE);
                            }
                            no_data.setVisibility(View.GONE);
                            bbb.setVisibility(View.VISIBLE);
                            lv_content.setVisibility(View.VISIBLE);
                            if (bbsp.getImgs() != null) {
                                multiImageView.setVisibility(View.VISIBLE);
                                multiImageView.setImagesData(bbsp.getImgs());
                                multiImageView.notifyDataSetChanged();
                                // Tapping an image opens ImagePagerActivity at that position,
                                // sized from the tapped view's measured width and height.
                                multiImageView.setOnImageItemClickListener((context, imageView, position, list) -> {
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(context, bbsp.getImgs(), position, imageSize);
                                });
                            } else {
                                multiImageView.setVisibility(View.GONE);

                            }
                            // A new adapter is built for each response from bbsp's content list.
                            adapter = new BbysAdapter(BbysNewActivity.this, bbsp.getContent());
                            if (!TextUtils.isEmpty(bbsp.getTjr_name())) {
                                faburen.setText("发布人：" + bbsp.getTjr_name());
                            }
                            yzsp_recycle.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The listener is set again per response and passes the whole bbsp as
                            // an extra, so Bbsp must be Serializable or Parcelable.
                            edit_yzys.setOnClickListener((v -> {
                                Intent intent = new Intent(BbysNewActivity.this, EditBbysNewActivity.class);
                                intent.putExtra("bbsp", bbsp);

                                startActivity(intent);
                            }));
                        } else {
                            // No record for the day: type 1 sees a no-record message and no
                            // publish button, other types see the publish button with an
                            // invitation to publish.
                            if (type == 1) {
                                fabu.setVisibility(View.GONE);
                                fabu1.setText("暂无食谱!");
                                no_data.setVisibility(View.VISIBLE);
                                bbb.setVisibility(View.GONE);
                                lv_content.setVisibility(View.GONE);
                                edit_yzys.setVisibility(View.GONE);
                            } else {
                                fabu.setVisibility(View.VISIBLE);
                                fabu1.setText("还未发布食谱,去发布!");
                                no_data.setVisibility(View.VISIBLE);
                                bbb.setVisibility(View.GONE);
                                lv_content.setVisibility(View.GONE);
                                edit_yzys.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        // A non-success status hides the content but leaves fabu and fabu1 as the
                        // last response set them.
                        no_data.setVisibility(View.VISIBLE);
                        bbb.setVisibility(View.GONE);
                        lv_content.setVisibility(View.GONE);
                        edit_yzys.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show no_data the same way as a non-success status.
                no_data.setVisibility(View.VISIBLE);
                bbb.setVisibility(View.GONE);
                lv_content.setVisibility(View.GONE);
                edit_yzys.setVisibility(View.GONE);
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
     * Posts the confirmed date with the stored "uid" as hid and bbsp's id, so it needs bbsp loaded
     * by a successful getdata; failures are silent.
     */
    final void yysp(String chooseday) {
        RequestParams params = new RequestParams("http://api.example:8088/api/bbys/yinyong");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("date", chooseday);
        params.addParameter("bbysid", bbsp.getBbysid());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        // Reloads marks for the main calendar's current year and month so the
                        // newly cited date shows as marked.
                        loadSchemeDates(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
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
    public void onYearChange(int year) {
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The header shows the unpadded month, and marks are reloaded for the month just paged to.
        mTextMonthDay.setText(year + "年" + month + "月");
        loadSchemeDates(year + "-" + month);
    }

    /**
     * 加载指定月份是否有被标记过的日期
     */
    final void loadSchemeDates(String chooseday) {
        // The date parameter is a "year-month" string, unpadded when month is below 10; the
        // response data is read as an array of yyyy-MM-dd strings.
        RequestParams params = new RequestParams("http://api.example:8088/api/bbys/getAddDates");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", chooseday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Keyed by each Calendar's own toString(), which is the key form
                        // setSchemeDate matches against.
                        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                        for (int i = 0; i < data.length(); i++) {
                            // If parsing fails these stay 0 and the entry becomes "0-00-00", which
                            // is still added to the map.
                            int year = 0;
                            int month = 0;
                            int day = 0;
                            java.util.Calendar calendar = java.util.Calendar.getInstance();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                            try {
                                // Each element is cast to String; a non-string element throws
                                // ClassCastException, which is not caught here.
                                calendar.setTime(sdf.parse((String) data.get(i)));

                                year = calendar.get(java.util.Calendar.YEAR);

                                // java.util.Calendar months are zero-based, so one is added to
                                // match the calendar view's 1-based months.
                                month = calendar.get(java.util.Calendar.MONTH) + 1;

                                day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String months;
                            String days;
                            if (month < 10) {
                                months = "0" + month;
                            } else {
                                months = month + "";
                            }
                            if (day < 10) {
                                days = "0" + day;
                            } else {
                                days = "" + day;
                            }
                            String date = year + "-" + months + "-" + days;
                            String time = "";
                            try {
                                // Only the exact string "true" from DateUtil.comparetoTime picks
                                // the first color; any other result, including "" when it throws
                                // ParseException, picks the second.
                                time = DateUtil.comparetoTime(sdf.format(new Date()), date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (time.equals("true")) {
                                // getSchemeCalendar is called twice with the same arguments, one
                                // object for the key and one for the value.
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有"));
                            } else {
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有"));
                            }

                            // Set inside the loop with the growing map, so after the last element
                            // both calendars hold all dates; an empty array never calls it and
                            // earlier marks stay.
                            mCalendarView.setSchemeDate(map);
                            if (mCalendarView1 != null) {
                                mCalendarView1.setSchemeDate(map);
                            }
                        }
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
     * Builds a marked day carrying both a single scheme color and text and one entry in its scheme
     * list, both with the same color and text.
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

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only tapped days change chooseday, zero-padded; the header shows the unpadded month.
        if (isClick) {
            int month = calendar.getMonth();
            int day = calendar.getDay();
            String months, days;
            if (month < 10) {
                months = "0" + month;
            } else {
                months = month + "";
            }
            if (day < 10) {
                days = "0" + day;
            } else {
                days = day + "";
            }
            String chooseday = calendar.getYear() + "-" + months + "-" + days;
            mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            this.chooseday = chooseday;
            Log.e("日历被选中后的日期刷新", chooseday);
            // Reloads the record; marks are not reloaded here because the month has not changed.
            getdata();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, refreshing after AddBbysActivity or
        // EditBbysNewActivity, with marks for the main calendar's current year and month.
        getdata();
        loadSchemeDates(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
    }
}
