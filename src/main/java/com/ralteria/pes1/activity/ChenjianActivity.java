/*
 * Shows one child's health-check screen. It has a summary of today's readings, taken from the
 * launching intent, and five month calendars, one per check, that mark the days the server has
 * records for. onCreate binds the views and fills the summary, then fetches the current month's
 * records for the period in type. On success it passes the same list to rili, rili_eys,
 * rili_tiwen, rili_zui and rili_yachi; each wires one calendar's listeners and calls its initData
 * method to build that calendar's day marks. Tapping a summary field brings its calendar forward,
 * and the other handlers act on whichever calendar is visible.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.bean.ShenGao;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.bean.TiZhong;
import com.ralteria.pes1.bean.Tijian;
import com.ralteria.pes1.chart.LineChartManager;
import com.ralteria.pes1.chart.LineChartManager1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.BMIView;
import com.ralteria.pes1.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Serves as the select and year-change listener for all five calendars, so onCalendarSelect has to
 * work out which calendar fired by checking which one is visible. Changing month on any calendar
 * re-fetches that month and rebuilds only that calendar. A reply reporting token failure clears
 * the stored login keys and opens LoginActivity2.
 */
@SuppressLint({"InvalidWakeLockTag", "SetTextI18n"})
public class ChenjianActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    // Month headers, paired by index with the calendars: mTextMonthDay goes with mCalendarView,
    // mTextMonthDay1 with mCalendarView1, and so on. Each is rewritten only by its own calendar's
    // month-change listener, and the summary tap handlers show only the header that matches the
    // visible calendar.
    private TextView mTextMonthDay;
    private TextView mTextMonthDay1;
    private TextView mTextMonthDay2;
    private TextView mTextMonthDay3;
    private TextView mTextMonthDay4;
    private TextView mTextYear;
    private TextView mTextLunar;

    // Shows today's day number; it is looked up and filled only when rili first runs.
    private TextView mTextCurrentDay;
    private ImageView use;
    // The five calendars share one screen area. mCalendarView holds hand-foot-mouth marks,
    // mCalendarView1 eyes, mCalendarView2 temperature, mCalendarView3 mouth and mCalendarView4
    // teeth. Each summary tap makes exactly one of them VISIBLE and sets the other four to GONE.
    CalendarView mCalendarView, mCalendarView1, mCalendarView2, mCalendarView3, mCalendarView4;
    // Year passed to showYearSelectLayout when the first month header is tapped. Each rili method
    // sets it from a calendar's current year, and onCalendarSelect sets it from the picked day.
    private int mYear;
    private ArrayList<PointF> mPointFArrayList = new ArrayList<>();
    private LineChartManager lineChartManager1;
    BMIView bmitiao;

    private TextView data_yc, data_szk, data_sb, data_kb, data_tz, data_tw, BMI, name, bmi_data, bmi_state, bmi_neirong, data_sg;

    private TextView data_red;
    private CircleImageView circleImageView;
    private List<Student> list;
    private List<MyBaby> list1;
    private TextView jclx;
    // Holds the latest decoded server records. Every successful fetch, first or month-change,
    // replaces it before passing it on, so it reflects whichever calendar fetched last.
    List<Tijian> Tijianlist = new ArrayList<>();
    List<ShenGao> sglist = new ArrayList<>();
    List<TiZhong> tzlist = new ArrayList<>();
    private ImageView imag1, imag3;
    private RelativeLayout rili;
    private LinearLayout nodata, lv_BMI;
    private LineChartManager1 lineChartManager2;
    private TextView right_1, right_3;
    private TextView tv_cjsj;
    // Today's summary record, read from the intent extra "currentday" in onCreate.
    CurrentDay currentDay;
    private ImageView imageView;
    private ListView mTypeLv;
    private Map<String, Integer> map;
    private Student student;
    private List<String> testData;
    private ArrayAdapter<String> testDataAdapter;
    private PopupWindow typeSelectPopup;

    // Supplies the token, sid, avatar URL and display name read below, and is the store that the
    // token-failure branches clear.
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    // Check period from the intent extra "type". It appears in the heading and is sent as the
    // period parameter of every fetch this screen makes.
    String type;

    // Every launch from this activity passes through here, because the framework's startActivity
    // overloads end in this three-argument form. A second launch of the same target inside the
    // check window is therefore dropped instead of opening a second copy.
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    // Target name and uptime of the last launch attempt. checkDoubleClick reads both and then
    // overwrites them on every call whose intent has a component or an action.
    private String mActivityJumpTag;
    private long mClickTime;

    // Returns false only when the target matches the previous attempt and that attempt was no more
    // than 500 ms ago. Example: a start at uptime 1000, then another at 1300, gives 1000 >= 800,
    // so the second is blocked. A third at 1900 gives 1300 >= 1400, which is false, so it goes
    // through. The time is stored even on blocked calls, so taps kept under 500 ms apart stay
    // blocked.
    protected boolean checkDoubleClick(Intent intent) {
        ComponentName componentName = intent.getComponent();

        String className = "";

        // The target is the component's class name when one is set, otherwise the action. An
        // intent with neither is always allowed and leaves the stored tag and time unchanged.
        if (componentName != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        } else {
            return true;
        }

        // uptimeMillis does not follow wall-clock changes, so the 500 ms window is measured on a
        // steady clock.
        boolean rst = !(className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500));
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return rst;
    }


    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists from API 23, so older devices skip it; it switches the
        // status bar icons to a dark style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_chenjian);

        imag1 = findViewById(R.id.image1);
        imag3 = findViewById(R.id.image_3);
        bmitiao = findViewById(R.id.bmitiao);
        lv_BMI = findViewById(R.id.lv_BMI);
        bmi_data = findViewById(R.id.bmi_data);
        bmi_state = findViewById(R.id.bmi_state);
        bmi_neirong = findViewById(R.id.bmi_neirong);
        data_sb = findViewById(R.id.data_sb);
        data_kb = findViewById(R.id.data_kb);
        jclx = findViewById(R.id.jclx);
        data_yc = findViewById(R.id.data_yc);
        nodata = findViewById(R.id.cj_nodata);
        use = findViewById(R.id.use);
        // The help icon opens UseifActivity, going through the repeat-launch guard above.
        use.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(ChenjianActivity.this, UseifActivity.class);
            startActivity(intent);
        });
        tv_cjsj = findViewById(R.id.tv_cjsj);
        data_tw = findViewById(R.id.data_tw);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextMonthDay1 = (TextView) findViewById(R.id.tv_month_day1);
        mTextMonthDay2 = (TextView) findViewById(R.id.tv_month_day2);
        mTextMonthDay3 = (TextView) findViewById(R.id.tv_month_day3);
        mTextMonthDay4 = (TextView) findViewById(R.id.tv_month_day4);
        data_red = findViewById(R.id.eys);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarView1 = (CalendarView) findViewById(R.id.calendarView1);
        mCalendarView2 = (CalendarView) findViewById(R.id.calendarView2);
        mCalendarView3 = (CalendarView) findViewById(R.id.calendarView3);
        mCalendarView4 = (CalendarView) findViewById(R.id.calendarView4);
        // Starts every calendar on the current month before the headers are filled and any data
        // arrives.
        mCalendarView.scrollToCurrent();
        mCalendarView1.scrollToCurrent();
        mCalendarView2.scrollToCurrent();
        mCalendarView3.scrollToCurrent();
        mCalendarView4.scrollToCurrent();
        rili = findViewById(R.id.rili);
        right_1 = findViewById(R.id.right_1);
        right_3 = findViewById(R.id.right_3);
        data_szk = findViewById(R.id.data_szk);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        //右侧选取日期
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        // Headers read year 年 month 月 with no zero padding. Month 3 shows as 3月 and month 11 as
        // 11月.
        mTextMonthDay1.setText(mCalendarView1.getCurYear() + "年" + mCalendarView1.getCurMonth() + "月");
        mTextMonthDay2.setText(mCalendarView2.getCurYear() + "年" + mCalendarView2.getCurMonth() + "月");
        mTextMonthDay3.setText(mCalendarView3.getCurYear() + "年" + mCalendarView3.getCurMonth() + "月");
        mTextMonthDay4.setText(mCalendarView4.getCurYear() + "年" + mCalendarView4.getCurMonth() + "月");

        // Tapping the first header opens the year picker on whichever of the first three calendars
        // is visible. It hides the year and lunar labels and writes mYear into mTextMonthDay,
        // whichever of those three is showing. Nothing happens when mCalendarView3 or
        // mCalendarView4 is the visible one.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarView.getVisibility() == View.VISIBLE) {
                    mCalendarView.showYearSelectLayout(mYear);
                    mTextLunar.setVisibility(View.GONE);
                    mTextYear.setVisibility(View.GONE);
                    mTextMonthDay.setText(String.valueOf(mYear));
                } else if (mCalendarView1.getVisibility() == View.VISIBLE) {
                    mCalendarView1.showYearSelectLayout(mYear);
                    mTextLunar.setVisibility(View.GONE);
                    mTextYear.setVisibility(View.GONE);
                    mTextMonthDay.setText(String.valueOf(mYear));
                } else if (mCalendarView2.getVisibility() == View.VISIBLE) {
                    mCalendarView2.showYearSelectLayout(mYear);
                    mTextLunar.setVisibility(View.GONE);
                    mTextYear.setVisibility(View.GONE);
                    mTextMonthDay.setText(String.valueOf(mYear));
                }
            }
        });

        // Brings the visible calendar back to today by closing its year picker, if open, and
        // scrolling to the current month. The checks start with mCalendarView2, and only the first
        // visible match is handled.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarView2.getVisibility() == View.VISIBLE) {
                    mCalendarView2.closeYearSelectLayout();
                    mCalendarView2.scrollToCurrent();
                } else if (mCalendarView.getVisibility() == View.VISIBLE) {
                    mCalendarView.closeYearSelectLayout();
                    mCalendarView.scrollToCurrent();
                } else if (mCalendarView1.getVisibility() == View.VISIBLE) {
                    mCalendarView1.closeYearSelectLayout();
                    mCalendarView1.scrollToCurrent();

                } else if (mCalendarView3.getVisibility() == View.VISIBLE) {
                    mCalendarView3.closeYearSelectLayout();
                    mCalendarView3.scrollToCurrent();


                } else if (mCalendarView4.getVisibility() == View.VISIBLE) {
                    mCalendarView4.closeYearSelectLayout();
                    mCalendarView4.scrollToCurrent();
                }


            }
        });
        // The heading becomes 今日 + type + 检测. With no extra, type is null and the string
        // concatenation prints the word null.
        type = getIntent().getStringExtra("type");
        jclx.setText("今日" + type + "检测");
        list = (List<Student>) getIntent().getSerializableExtra("studentList");

        data_sg = findViewById(R.id.data_sg);
        BMI = findViewById(R.id.data_bmi);
        data_tz = findViewById(R.id.data_tz);
        // An empty default means the avatar check below falls back to the bundled image when no
        // URL was ever stored.
        String s_url = (String) sharedPreferences.getParam("s_url", "");
        //获取配置的用户名
        name = findViewById(R.id.tv_name);
        // Display name saved in preferences; it shows as empty text when nothing is stored.
        String s_name = (String) sharedPreferences.getParam("s_name", "");
        name.setText(s_name);

        circleImageView = findViewById(R.id.chenjian_logo);
        // With no stored avatar URL, a bundled drawable is shown; otherwise Glide loads the URL
        // into the circle view, tied to this activity's lifecycle.
        if (TextUtils.isEmpty(s_url)) {
            circleImageView.setImageResource(R.drawable.tx_logo);
        } else {
            Glide.with(this).load(s_url).into(circleImageView);
        }
        // Tapping the avatar opens DttActivity.
        circleImageView.setOnClickListener(v -> {
            Intent intent = new Intent(ChenjianActivity.this, DttActivity.class);
            startActivity(intent);
        });
        // The summary needs a CurrentDay under "currentday" in the intent, since its name is read
        // straight away. Only a non-empty name fills the fields; otherwise the layout's text
        // stays.
        currentDay = (CurrentDay) getIntent().getSerializableExtra("currentday");
        if (!TextUtils.isEmpty(currentDay.getName())) {
            // A reading of exactly 0.0 counts as missing and shows dashes. Any other value is
            // printed as-is with its unit: 105.5 shows as 身高: 105.5cm.
            if (currentDay.getHeight() == 0.0) {
                data_sg.setText("身高 :  - -cm");
            } else {
                data_sg.setText("身高: " + currentDay.getHeight() + "cm");

            }
            if (currentDay.getWeight() == 0.0) {
                data_tz.setText("体重 :  - -kg");
            } else {
                data_tz.setText("体重: " + currentDay.getWeight() + "kg");
            }
            if (currentDay.getTemperature() == 0.0) {
                data_tw.setText("额温 :  - -");
            } else {
                data_tw.setText("额温: " + currentDay.getTemperature() + "℃");
            }
            // Disease results are printed verbatim after their labels, with no mapping of the
            // server's strings.
            data_red.setText("眼睛: " + currentDay.getRedeyedisease());
            data_szk.setText("手足口: " + currentDay.getHefdisease());
            data_yc.setText("牙齿: " + currentDay.getToothdisease());
            data_sb.setText("手部：" + currentDay.getHefdisease());
            data_kb.setText("口部：" + currentDay.getMousedisease());
            // equals is called on getBMI, so the record must carry a BMI category. 偏瘦, 偏胖 and 正常
            // each set an advice text and a color on bmi_state. Any other value shows the
            // missing-birth-date message and leaves the color unchanged.
            if (currentDay.getBMI().equals("偏瘦")) {
                bmi_neirong.setText("宝贝的BMI已低于标准，要多多补充营养了哟！");
                bmi_state.setTextColor(getResources().getColor(R.color.bmilan));
            } else if (currentDay.getBMI().equals("偏胖")) {
                bmi_neirong.setText("宝贝的BMI已超出标准上限，要多多运动了哟！");
                bmi_state.setTextColor(getResources().getColor(R.color.bmihuang));

            } else if (currentDay.getBMI().equals("正常")) {
                bmi_neirong.setText("宝贝的BMI在正常范围，要继续保持哟！");
                bmi_state.setTextColor(getResources().getColor(R.color.bmilv));

            } else {
                bmi_neirong.setText("缺少宝贝的出生日期，暂无法计算宝贝的BMI，快去联系园丁完善宝贝信息吧！");

            }
        }
        //返回键
        imageView = findViewById(R.id.chenjian_back);
        // The back arrow simply finishes this screen.
        imageView.setOnClickListener(view -> {
            finish();
        });

        //获取 "yyyy-MM"格式的当前时间
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        //接口请求
        RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
        requestParams.addParameter("period", type);
        requestParams.addParameter("date", formatter.format(new Date()));


        // The callbacks change views directly; xUtils delivers CommonCallback results on the main
        // thread.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Logs the raw response body before parsing.
                    Log.e("今日检测", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A status of "success" means data is a JSON array of records. Gson maps it to
                    // Tijian objects through a TypeToken, because a generic List type cannot be
                    // passed as a plain class.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                        }.getType());
                        // The same list feeds all five calendars, and each call also binds its
                        // summary tap. Until this first success arrives, tapping the summary
                        // fields does nothing.
                        rili(Tijianlist);
                        rili_eys(Tijianlist);
                        rili_tiwen(Tijianlist);
                        rili_zui(Tijianlist);
                        rili_yachi(Tijianlist);
                    } else {
                        // Any other status expects data to be an object with errMsg. Only the
                        // token-failure message is acted on: the code, nikename, token and list
                        // keys are removed and LoginActivity2 replaces this screen. Other messages
                        // are ignored.
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                            startActivity(i);
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key ends here with only a stack trace, so the
                    // calendars keep whatever marks they had.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only this first request shows a failure toast; the month-change requests below
                // leave onError empty.
                Toast.makeText(ChenjianActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //日历
    public void rili(List<Tijian> tijianList) {
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        // Shows today's day number, not the selected day's.
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        mCalendarView.setOnCalendarSelectListener(this);//日
        mCalendarView.setOnYearChangeListener(this);


        // Moving to another month rewrites this calendar's header and fetches that month for the
        // same period. On success only rili runs again, so the other four calendars keep their
        // earlier marks.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            //切换月的监听事件
            @Override
            public void onMonthChange(int year, int month) {
                mTextMonthDay.setText(year + "年" + month + "月");
                //接口请求
                RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
                requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
                requestParams.addParameter("period", type);
                // Months below 10 get a leading zero so the date matches the yyyy-MM form of the
                // first request: month 3 sends 03 and month 11 sends 11.
                if (month < 10) {
                    requestParams.addParameter("date", year + "-" + "0" + month);
                } else {
                    requestParams.addParameter("date", year + "-" + month);
                }
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("陈建数据", result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Same success and token-failure handling as the first request, except
                            // that only this calendar is rebuilt.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                Gson gson = new Gson();
                                Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                                }.getType());
                                rili(Tijianlist);
                            } else {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                                if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");
                                    Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Month-change failures are silent and leave the calendar showing the new
                    // month with its old marks.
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
        });
        // The labels and mYear follow this calendar's current year and the lunar text of its
        // selected day.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));//年
        mYear = mCalendarView.getCurYear();
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());//阴历

        // Shows this calendar and its header, and hides the other four calendars, their headers,
        // the empty-state layout and the BMI block. It sets the title and puts 复检 in the
        // right-hand legend.
        data_sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imag3 is shown only by the data_sb and data_kb taps; the eye, teeth and
                // temperature taps leave it as it was.
                imag3.setVisibility(View.VISIBLE);//图片底部
                nodata.setVisibility(View.GONE);//手机底部图片
                rili.setVisibility(View.VISIBLE);//日历
                mCalendarView.setVisibility(View.VISIBLE);
                //右侧选取日期
                mTextMonthDay.setVisibility(View.VISIBLE);
                mTextMonthDay1.setVisibility(View.GONE);
                mTextMonthDay2.setVisibility(View.GONE);
                mTextMonthDay3.setVisibility(View.GONE);
                mTextMonthDay4.setVisibility(View.GONE);

                mCalendarView1.setVisibility(View.GONE);
                mCalendarView2.setVisibility(View.GONE);
                mCalendarView3.setVisibility(View.GONE);
                mCalendarView4.setVisibility(View.GONE);
                tv_cjsj.setText("手足口检测日历表");
                lv_BMI.setVisibility(View.GONE);
                right_3.setText("复检");
            }
        });


        // Marks are built last, from the list passed in, once the listeners are in place.
        initData(tijianList);

    }

    //日历
    public void rili_zui(List<Tijian> tijianList) {
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);

        mCalendarView3.setOnCalendarSelectListener(this);//日
        mCalendarView3.setOnYearChangeListener(this);

        // The month-change fetch here rewrites mTextMonthDay3 and on success reruns only rili_zui.
        mCalendarView3.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mTextMonthDay3.setText(year + "年" + month + "月");
                //接口请求
                RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
                requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
                requestParams.addParameter("period", type);
                if (month < 10) {
                    requestParams.addParameter("date", year + "-" + "0" + month);
                } else {
                    requestParams.addParameter("date", year + "-" + month);
                }
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("陈建数据", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                Gson gson = new Gson();
                                Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                                }.getType());
                                rili_zui(Tijianlist);
                            } else {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                                if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");
                                    Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                                    startActivity(i);
                                    finish();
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
        });
        // These labels and mYear are read from mCalendarView rather than mCalendarView3.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));//年
        mYear = mCalendarView.getCurYear();
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());//阴历

        // Shows the mouth calendar with its header and hides the other four, the empty-state
        // layout and the BMI block. The title becomes the mouth calendar and the legend 复检.
        data_kb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imag3.setVisibility(View.VISIBLE);//图片底部
                nodata.setVisibility(View.GONE);//手机底部图片
                rili.setVisibility(View.VISIBLE);//日历
                mCalendarView.setVisibility(View.GONE);
                //右侧选取日期
                mTextMonthDay.setVisibility(View.GONE);
                mTextMonthDay1.setVisibility(View.GONE);
                mTextMonthDay2.setVisibility(View.GONE);
                mTextMonthDay3.setVisibility(View.VISIBLE);
                mTextMonthDay4.setVisibility(View.GONE);

                mCalendarView1.setVisibility(View.GONE);
                mCalendarView2.setVisibility(View.GONE);
                mCalendarView3.setVisibility(View.VISIBLE);
                mCalendarView4.setVisibility(View.GONE);
                tv_cjsj.setText("口部检测日历表");
                lv_BMI.setVisibility(View.GONE);
                right_3.setText("复检");
            }
        });


        // Builds the mouth marks from the list passed in.
        initkbData(tijianList);

    }

    //日历牙齿
    public void rili_yachi(List<Tijian> tijianList) {
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);


        data_yc.setOnClickListener(view -> {
            nodata.setVisibility(View.GONE);//手机底部图片
            rili.setVisibility(View.VISIBLE);//日历
            mCalendarView.setVisibility(View.GONE);
            mCalendarView1.setVisibility(View.GONE);
            mCalendarView2.setVisibility(View.GONE);
            mCalendarView3.setVisibility(View.GONE);
            mCalendarView4.setVisibility(View.VISIBLE);
            //右侧选取日期
            mTextMonthDay.setVisibility(View.GONE);
            mTextMonthDay1.setVisibility(View.GONE);
            mTextMonthDay2.setVisibility(View.GONE);
            mTextMonthDay3.setVisibility(View.GONE);
            mTextMonthDay4.setVisibility(View.VISIBLE);
            tv_cjsj.setText("牙齿检测日历表");
            lv_BMI.setVisibility(View.GONE);
            right_3.setText("龋齿");
        });
        // This activity also receives select and year events from the teeth calendar;
        // onCalendarSelect tells it apart by its visibility.
        mCalendarView4.setOnCalendarSelectListener(this);//日
        mCalendarView4.setOnYearChangeListener(this);

        // Month changes refetch for mTextMonthDay4's calendar and on success rerun only
        // rili_yachi.
        mCalendarView4.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mTextMonthDay4.setText(year + "年" + month + "月");
                //接口请求
                RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
                requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
                requestParams.addParameter("period", type);
                if (month < 10) {
                    requestParams.addParameter("date", year + "-" + "0" + month);
                } else {
                    requestParams.addParameter("date", year + "-" + month);
                }
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("陈建数据", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                Gson gson = new Gson();
                                Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                                }.getType());
                                rili_yachi(Tijianlist);
                            } else {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                                if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");
                                    Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                                    startActivity(i);
                                    finish();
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
        });
        // The labels and mYear here come from mCalendarView4 itself.
        mTextYear.setText(String.valueOf(mCalendarView4.getCurYear()));//年
        mYear = mCalendarView4.getCurYear();
        Calendar calendar = mCalendarView4.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());//阴历


        // Builds the teeth marks from the list passed in.
        initData_yachi(tijianList);

    }

    //日历眼睛
    public void rili_eys(List<Tijian> tijianList) {
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);


        // Makes the eye calendar the only visible one and hides the empty-state layout and the BMI
        // block.
        data_red.setOnClickListener(view -> {
            nodata.setVisibility(View.GONE);//手机底部图片
            rili.setVisibility(View.VISIBLE);//日历
            mCalendarView.setVisibility(View.GONE);
            mCalendarView1.setVisibility(View.VISIBLE);
            mCalendarView2.setVisibility(View.GONE);
            mCalendarView3.setVisibility(View.GONE);
            mCalendarView4.setVisibility(View.GONE);
            //右侧选取日期
            mTextMonthDay.setVisibility(View.GONE);
            mTextMonthDay1.setVisibility(View.VISIBLE);
            mTextMonthDay2.setVisibility(View.GONE);
            mTextMonthDay3.setVisibility(View.GONE);
            mTextMonthDay4.setVisibility(View.GONE);
            tv_cjsj.setText("眼睛检测日历表");
            lv_BMI.setVisibility(View.GONE);
            right_3.setText("复检");
        });
        mCalendarView1.setOnCalendarSelectListener(this);//日
        mCalendarView1.setOnYearChangeListener(this);

        // Month changes rewrite mTextMonthDay1 and refetch that month for the eye calendar.
        mCalendarView1.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mTextMonthDay1.setText(year + "年" + month + "月");
                //接口请求
                RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
                requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
                requestParams.addParameter("period", type);
                if (month < 10) {
                    requestParams.addParameter("date", year + "-" + "0" + month);
                } else {
                    requestParams.addParameter("date", year + "-" + month);
                }
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("陈建数据", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                Gson gson = new Gson();
                                Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                                }.getType());
                                rili_eys(Tijianlist);
                            } else {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                                if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");
                                    Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                                    startActivity(i);
                                    finish();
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
        });
        // The labels and mYear are read from mCalendarView1.
        mTextYear.setText(String.valueOf(mCalendarView1.getCurYear()));//年
        mYear = mCalendarView1.getCurYear();
        Calendar calendar = mCalendarView1.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());//阴历


        initData_eys(tijianList);

    }

    //日历体温
    public void rili_tiwen(List<Tijian> tijianList) {
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);


        // Makes the temperature calendar the only visible one, hiding the BMI block and the
        // empty-state layout.
        data_tw.setOnClickListener(view -> {
            lv_BMI.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);//手机底部图片
            rili.setVisibility(View.VISIBLE);//日历
            //右侧选取日期
            mTextMonthDay.setVisibility(View.GONE);
            mTextMonthDay1.setVisibility(View.GONE);
            mTextMonthDay2.setVisibility(View.VISIBLE);
            mTextMonthDay3.setVisibility(View.GONE);
            mTextMonthDay4.setVisibility(View.GONE);
            mCalendarView.setVisibility(View.GONE);
            mCalendarView1.setVisibility(View.GONE);
            mCalendarView2.setVisibility(View.VISIBLE);
            mCalendarView3.setVisibility(View.GONE);
            mCalendarView4.setVisibility(View.GONE);
            tv_cjsj.setText("额温检测日历表");
            right_3.setText("复检");
        });
        mCalendarView2.setOnCalendarSelectListener(this);//日
        mCalendarView2.setOnYearChangeListener(this);

        // Month changes rewrite mTextMonthDay2 and refetch that month for the temperature
        // calendar.
        mCalendarView2.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mTextMonthDay2.setText(year + "年" + month + "月");
                //接口请求
                RequestParams requestParams = new RequestParams("http://pes.example:8088/api/dt/getDatas2");
                requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
                requestParams.addParameter("period", type);
                if (month < 10) {
                    requestParams.addParameter("date", year + "-" + "0" + month);
                } else {
                    requestParams.addParameter("date", year + "-" + month);
                }
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("陈建数据", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                Gson gson = new Gson();
                                Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>() {
                                }.getType());
                                rili_tiwen(Tijianlist);
                            } else {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                                if (jsonObject1.getString("errMsg").equals("Token验证失败")) {
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");
                                    Intent i = new Intent(ChenjianActivity.this, LoginActivity2.class);
                                    startActivity(i);
                                    finish();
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
        });
        // The labels and mYear are read from mCalendarView2.
        mTextYear.setText(String.valueOf(mCalendarView2.getCurYear()));//年
        mYear = mCalendarView2.getCurYear();
        Calendar calendar = mCalendarView2.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());//阴历


        initData_tw(tijianList);

    }


    // Turns each record's create_date, read as epoch milliseconds through Long.valueOf, into a
    // year, month and day in the device's default time zone. It then maps the hand-foot-mouth
    // result to a mark: 正常, 未检 and 校医复检 each pick a bundled bitmap, and the hand image string
    // becomes the scheme text that onCalendarSelect opens. Records with any other result get no
    // mark.
    protected void initData(List<Tijian> tijianList) {
        List<Long> date = new ArrayList<>();
        for (int i = 0; i < tijianList.size(); i++) {
            date.add(Long.valueOf(tijianList.get(i).getCreate_date()));
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            // A fresh Calendar per record, so no field carries over between entries.
            java.util.Calendar calendar1 = java.util.Calendar.getInstance();
            calendar1.setTimeInMillis(date.get(i));
            int year = calendar1.get(java.util.Calendar.YEAR);
            // java.util.Calendar months start at 0, so adding 1 gives the 1-to-12 month the
            // calendar view expects. A December record reads 11 and is stored as 12.
            int month = calendar1.get(java.util.Calendar.MONTH) + 1;
            int day = calendar1.get(java.util.Calendar.DATE);
            //获取放入要圆点颜色和背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.weijian);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.sjzc);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.szk_zc);

            // equals is called on the result, so each record must carry a hefdisease value.
            if (tijianList.get(i).getHefdisease().equals("正常")) {
                // The key is the toString of a second, identical scheme calendar. Two records
                // whose calendars print the same string share a key in the HashMap, and the later
                // one wins.
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getShoubuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getShoubuImg()));
            } else if (tijianList.get(i).getHefdisease().equals("未检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getShoubuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getShoubuImg()));
            } else if (tijianList.get(i).getHefdisease().equals("校医复检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getShoubuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getShoubuImg()));
            }

        }
        // Logs the finished map before it is handed to mCalendarView in a single call.
        Log.e("日历数据", map.toString());
        mCalendarView.setSchemeDate(map);
    }

    // Same conversion for eye results, onto mCalendarView1, with the eye image string as scheme
    // text. 正常, 校医复检 and 未检 use the same resources as in initData, only held in differently
    // numbered locals.
    protected void initData_eys(List<Tijian> tijianList) {
        List<Long> date = new ArrayList<>();
        for (int i = 0; i < tijianList.size(); i++) {
            date.add(Long.valueOf(tijianList.get(i).getCreate_date()));
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(date.get(i));
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DATE);

            //获取放入要圆点颜色和背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.weijian);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.szk_zc);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.sjzc);
            // Each branch passes the record's eye image string, which a tap later opens in the
            // image viewer.
            if (tijianList.get(i).getRedeyedisease().equals("正常")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getYanbuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getYanbuImg()));
            } else if (tijianList.get(i).getRedeyedisease().equals("校医复检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getYanbuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getYanbuImg()));
            } else if (tijianList.get(i).getRedeyedisease().equals("未检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getYanbuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getYanbuImg()));
            }
        }

        // The whole eye map is set at once after the loop.
        mCalendarView1.setSchemeDate(map);
    }

    // Teeth results 正常, 龋齿 and 未检 each get a bitmap mark through the overload without scheme text.
    // Other results get no mark.
    protected void initData_yachi(List<Tijian> tijianList) {
        List<Long> date = new ArrayList<>();
        for (int i = 0; i < tijianList.size(); i++) {
            date.add(Long.valueOf(tijianList.get(i).getCreate_date()));
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(date.get(i));
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DATE);

            //获取放入要圆点颜色和背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.weijian);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.szk_zc);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.sjzc);
            // A 龋齿 result uses the same bitmap resource that other calendars use for 校医复检.
            if (tijianList.get(i).getToothdisease().equals("正常")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2));
            } else if (tijianList.get(i).getToothdisease().equals("龋齿")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1));
            } else if (tijianList.get(i).getToothdisease().equals("未检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap));
            }
        }

        // The teeth map goes to mCalendarView4.
        mCalendarView4.setSchemeDate(map);
    }

    // Temperature marks skip records whose tempStatus is null or empty. For 校医复检, 正常 and 未检, the
    // scheme text is the temperature to two decimals followed by ℃; 36.5 becomes 36.50℃, which
    // onCalendarSelect shows as a toast.
    protected void initData_tw(List<Tijian> tijianList) {
        List<Long> date = new ArrayList<>();
        for (int i = 0; i < tijianList.size(); i++) {
            date.add(Long.valueOf(tijianList.get(i).getCreate_date()));
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(date.get(i));
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DATE);

            //获取放入要圆点颜色和背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sjzc);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.szk_zc);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.weijian);

            // TextUtils.isEmpty treats null and "" alike, so both skip the record before equals is
            // called.
            if (!TextUtils.isEmpty(tijianList.get(i).getTempStatus())) {
                if (tijianList.get(i).getTempStatus().equals("校医复检")) {
                    // Double.valueOf parses the reading; String.format then rounds it to two
                    // places using the default locale.
                    double temperature = Double.valueOf(tijianList.get(i).getTemperature());
                    map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, String.format("%.2f", temperature) + "℃").toString(),
                            getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, String.format("%.2f", temperature) + "℃"));
                } else if (tijianList.get(i).getTempStatus().equals("正常")) {
                    double temperature = Double.valueOf(tijianList.get(i).getTemperature());
                    map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, String.format("%.2f", temperature) + "℃").toString(),
                            getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, String.format("%.2f", temperature) + "℃"));
                } else if (tijianList.get(i).getTempStatus().equals("未检")) {
                    double temperature = Double.valueOf(tijianList.get(i).getTemperature());
                    map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, String.format("%.2f", temperature) + "℃").toString(),
                            getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, String.format("%.2f", temperature) + "℃"));
                }
            }
        }

        // The temperature map goes to mCalendarView2.
        mCalendarView2.setSchemeDate(map);
    }

    //口部体检日历
    protected void initkbData(List<Tijian> tijianList) {
        List<Long> date = new ArrayList<>();
        for (int i = 0; i < tijianList.size(); i++) {
            date.add(Long.valueOf(tijianList.get(i).getCreate_date()));
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(date.get(i));
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DATE);
            //获取放入要圆点颜色和背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.weijian);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.szk_zc);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.sjzc);


            // equals is called on getMousedisease, so each record must carry that value.
            if (tijianList.get(i).getMousedisease().equals("正常")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getZuibuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap2, tijianList.get(i).getZuibuImg()));
            } else if (tijianList.get(i).getMousedisease().equals("校医复检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getZuibuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap1, tijianList.get(i).getZuibuImg()));
            } else if (tijianList.get(i).getMousedisease().equals("未检")) {
                map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getZuibuImg()).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40DB25, bitmap, tijianList.get(i).getZuibuImg()));
            }
        }

        // The mouth map goes to mCalendarView3.
        mCalendarView3.setSchemeDate(map);
    }


    // Builds one marked day for the calendar view: the date fields, the scheme color, a bitmap
    // added as a scheme entry, and s as the scheme text. onCalendarSelect later reads that text
    // back as a toast message or an image URL.
    private Calendar getSchemeCalendar(int year, int month, int day, int color, Bitmap bitmap, String s) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
/**
 * 如果单独标记颜色,在使用自定义背景时,颜色无效.
 */
        calendar.setSchemeColor(color);
        // The bitmap is added as a scheme entry, separate from the scheme text set next.
        calendar.addScheme(bitmap);
        calendar.setScheme(s);
        return calendar;
    }

    // Same as the overload above but without scheme text. Only initData_yachi uses it, so
    // getScheme on teeth days stays unset.
    private Calendar getSchemeCalendar(int year, int month, int day, int color, Bitmap bitmap) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
/**
 * 如果单独标记颜色,在使用自定义背景时,颜色无效.
 */
        calendar.setSchemeColor(color);
        calendar.addScheme(bitmap);
        return calendar;
    }

    // Selections outside the calendar's range are ignored.
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }


    // Runs for every selection on any of the five calendars, tapped or not. It always updates the
    // year and lunar labels and mYear, then acts only on taps, choosing the calendar by visibility
    // and checking mCalendarView2 first.
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        // On the temperature calendar, a tap shows the day's stored reading as a toast, or 暂无数据
        // when the day has no scheme text.
        if (mCalendarView2.getVisibility() == View.VISIBLE) {
            if (isClick) {
                if (!TextUtils.isEmpty(calendar.getScheme())) {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setText(calendar.getScheme());
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setText("暂无数据");
                    toast.show();
                }
            }
        } else if (mCalendarView.getVisibility() == View.VISIBLE) {
            // On image calendars, a day without scheme text is ignored. That covers unmarked days
            // and every teeth day.
            if (isClick && !TextUtils.isEmpty(calendar.getScheme())) {
                List<String> list = new ArrayList<>();
                String imgUrl_1 = calendar.getScheme();
                list.add(imgUrl_1);
                // Opens ImagePagerActivity with the scheme text as the single image URL, sized
                // from mCalendarView's measured width and height.
                ImagePagerActivity.startImagePagerActivity(this, list, 1,
                        new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight()));
            }
        } else if (mCalendarView1.getVisibility() == View.VISIBLE) {
            // Eye calendar taps open the eye image the same way, also sized from mCalendarView.
            if (isClick && !TextUtils.isEmpty(calendar.getScheme())) {
                List<String> list = new ArrayList<>();
                String imgUrl_1 = calendar.getScheme();
                list.add(imgUrl_1);
                ImagePagerActivity.startImagePagerActivity(this, list, 1,
                        new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight()));
            }
        } else if (mCalendarView3.getVisibility() == View.VISIBLE) {
            if (isClick && !TextUtils.isEmpty(calendar.getScheme())) {
                List<String> list = new ArrayList<>();
                String imgUrl_1 = calendar.getScheme();
                list.add(imgUrl_1);
                ImagePagerActivity.startImagePagerActivity(this, list, 1,
                        new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight()));
            }
        } else if (mCalendarView4.getVisibility() == View.VISIBLE) {
            if (isClick && !TextUtils.isEmpty(calendar.getScheme())) {
                List<String> list = new ArrayList<>();
                String imgUrl_1 = calendar.getScheme();
                list.add(imgUrl_1);
                ImagePagerActivity.startImagePagerActivity(this, list, 1,
                        new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight()));
            }
        }


    }

    // Year changes need nothing beyond what onCalendarSelect already does.
    @Override
    public void onYearChange(int year) {

    }

    // Required by View.OnClickListener. The clickable views here each get their own listener, and
    // this body does nothing.
    @Override
    public void onClick(View view) {
    }
}
