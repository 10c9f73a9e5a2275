/*
 * Shows a ranking for a chosen day next to a calendar that marks the days returned by the server.
 * onCreate reads the stored session values, calls paihang() for today's date, and separately
 * requests a list of timestamps, which rili() and initData() turn into marked days on the
 * CalendarView. Selecting a day rewrites the date field and calls paihang() again, so the ranking
 * follows the selection. A token-failure reply to either request clears the stored session keys
 * and opens LoginActivity2. Repeated launches of the same target within 500 ms are dropped by
 * checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.PaihangAdapter;
import com.ralteria.pes1.bean.PhbBean;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BabyqdActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    private ImageView back;
    CalendarView mCalendarView;
    private RecyclerView list_mingci;
    private ImageView logo_diyi, logo_dier, logo_disan;
    private TextView diyi, dier, disan;
    private List<Student> list;
    private PaihangAdapter paihangAdapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private TextView mTextMonthDay;
    private TextView mTextYear;
    private TextView mTextLunar;
    private TextView mTextCurrentDay;
    /**
     * Year the year picker opens at; set in rili() and replaced on every calendar selection.
     */
    private int mYear;
    /**
     * Value of the ranking request's date parameter, joined as year-month-day with no zero
     * padding, so the fifth of March is written ...-3-5; set in onCreate and replaced by
     * onCalendarSelect.
     */
    private String date;
    private ImageView nodata;
    /**
     * Replaced by every successful ranking reply and handed to a new PaihangAdapter each time.
     */
    private List<PhbBean> phlist = new ArrayList<>();
    private ImageView rili_logo;
    private ImageView qiandao_back;
    /**
     * A stored value of 2 hides the icon that toggles the calendar panel.
     */
    private int type;
    private LinearLayout layout_bbqd;
    /**
     * Read once in onCreate before the first paihang() call; it decides whether the ranking is
     * requested by nid or by tid.
     */
    String jobtitle;
    /**
     * Target and uptime of the last launch, shared by checkDoubleClick across calls.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Activity.startActivity also goes through this method, so plain starts are filtered too; a
     * rejected launch is dropped with no result callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target (component class name, or the action if there is no
     * component) was last launched under 500 ms ago by uptime; an intent with neither always
     * passes. Even a rejected call records the target and time, so taps at 1000, 1400 and 1800 ms
     * reject the second and the third, each being within 500 ms of the one before.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String className;
        ComponentName component = intent.getComponent();
        if (component != null) {
            className = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() != null) {
                className = intent.getAction();
            } else {
                return true;
            }
        }
        boolean isFlag = true;
        // mActivityJumpTag starts null, so the first launch always passes.
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            isFlag = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return isFlag;
    }

    /**
     * Below KitKat nothing changes; Lollipop and later get a fully transparent status bar, and
     * KitKat gets only the translucent flag.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Existing flags are kept by OR; LAYOUT_FULLSCREEN lets content draw under the status
            // bar and LAYOUT_STABLE keeps the insets fixed.
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyqd);
        makeStatusBarTransparent(this);
        list_mingci = findViewById(R.id.list_mingci);
        list_mingci.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        logo_diyi = findViewById(R.id.paihang_1);
        logo_dier = findViewById(R.id.paihang_2);
        logo_disan = findViewById(R.id.paihang_3);
        diyi = findViewById(R.id.tv_diyi);
        dier = findViewById(R.id.tv_dier);
        disan = findViewById(R.id.tv_disan);
        mTextMonthDay = findViewById(R.id.tv_month_day1);
        mTextYear = findViewById(R.id.tv_year1);
        mTextLunar = findViewById(R.id.tv_lunar1);
        mTextCurrentDay = findViewById(R.id.tv_current_day1);
        mCalendarView = findViewById(R.id.calendarView1);
        // Today's date must be set before paihang() below reads it.
        date = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        qiandao_back = findViewById(R.id.qiandao_back);
        qiandao_back.setOnClickListener(view -> finish());
        // Must run before paihang(), which calls jobtitle.equals; the empty default falls into the
        // tid branch.
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        paihang();
        type = (int) sharedPreferences.getParam("type", 0);
        layout_bbqd = findViewById(R.id.bbqd_rili);
        rili_logo = findViewById(R.id.rili_qiandao);
        if (type == 2) {
            rili_logo.setVisibility(View.GONE);
        } else {
            rili_logo.setVisibility(View.VISIBLE);
        }
        // Toggles the calendar panel. Showing it slides it from 0 down by a quarter of the root
        // height and right by a sixteenth of the root width over 600 ms, using integer division: a
        // 1920 by 1080 root moves it 480 px down and 67 px right.
        rili_logo.setOnClickListener(view -> {

            if (layout_bbqd.getVisibility() == View.VISIBLE) {
                layout_bbqd.setVisibility(View.GONE);
            } else {
                layout_bbqd.setVisibility(View.VISIBLE);
                int screenHeight = layout_bbqd.getRootView().getHeight();
                int screenWidth = layout_bbqd.getRootView().getWidth();
                int centerX = layout_bbqd.getWidth();

                ObjectAnimator swingDown = ObjectAnimator.ofFloat(layout_bbqd, "translationY", 0, screenHeight / 4);

                ObjectAnimator swingDown1 = ObjectAnimator.ofFloat(layout_bbqd, "translationX", 0, screenWidth / 16);
                final OvershootInterpolator interpolator = new OvershootInterpolator();

                final float tension = 2.0f;
                interpolator.getInterpolation(tension);
                swingDown.setDuration(600);
                // Only the vertical move overshoots; the horizontal one keeps the default
                // interpolator.
                swingDown.setInterpolator(interpolator);
                swingDown.start();
                swingDown1.setDuration(600);
                swingDown1.start();
            }
        });
        list = (List<Student>) getIntent().getSerializableExtra("studentList");
        // Asks for the timestamps to mark, keyed by the stored sid; a missing token is sent as
        // "1".
        RequestParams params = new RequestParams("http://pes.example:8088/api/ck/cks");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("签到记录页面", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success, data is an array whose elements are read as long millisecond
                    // timestamps and handed to rili(), which also wires the calendar listeners.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        List<Long> longList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            long value = (long) jsonArray.get(i);
                            longList.add(value);
                        }
                        rili(longList);
                    } else {
                        // Any other status expects a data object with errMsg; only the
                        // token-failure message logs the user out, and other errors are ignored.
                        JSONObject object = (JSONObject) jsonObject.get("data");
                        String errMsg = object.getString("errMsg");
                        if (errMsg.equals("Token验证失败")) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(BabyqdActivity.this, LoginActivity2.class);
                            startActivity(intent);
                            BabyqdActivity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, with the same effect as malformed JSON.
                Log.e("签到记录页面", ex.toString());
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
     * Touches that no child view consumes hide the calendar panel; the event still goes to the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout_bbqd.getVisibility() == View.VISIBLE) {
            layout_bbqd.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fetches the ranking for the current date field. The principal job title sends the stored
     * nid, and any other title sends the stored teamID as tid. It runs once from onCreate and
     * again on every calendar selection.
     */
    public void paihang() {
        // nodata is looked up here because paihang() runs before the other lookups that follow it
        // in onCreate.
        nodata = findViewById(R.id.nodata);
        RequestParams params = new RequestParams("http://pes.example:8088/api/ck/rank");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        if (jobtitle.equals("园长")) {
            params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        } else {
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        }
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    Log.e("排行榜", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        // Gson maps the data array to PhbBean objects, replacing phlist.
                        phlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<PhbBean>>() {
                        }.getType());
                        //前三名先清空，免得留着上一天的
                        diyi.setText("");
                        dier.setText("");
                        disan.setText("");
                        Glide.with(BabyqdActivity.this).clear(logo_diyi);
                        Glide.with(BabyqdActivity.this).clear(logo_dier);
                        Glide.with(BabyqdActivity.this).clear(logo_disan);
                        // An empty day shows a toast and the nodata image, and hides the list; an
                        // adapter with the empty list is still set below.
                        if (phlist.size() == 0) {
                            Toast toast = Toast.makeText(BabyqdActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("今日还未检测！");
                            toast.show();
                            nodata.setVisibility(View.VISIBLE);
                            list_mingci.setVisibility(View.GONE);
                        } else {
                            nodata.setVisibility(View.GONE);
                            list_mingci.setVisibility(View.VISIBLE);
                            // The three podium slots are filled by index: with two entries only
                            // the first two are set and the third stays blank. An entry with a
                            // blank name or icon leaves that part of its slot cleared.
                            if (phlist.size() > 0) {
                                if (!TextUtils.isEmpty(phlist.get(0).getStudentname())) {
                                    diyi.setText(phlist.get(0).getStudentname());
                                }
                                if (!TextUtils.isEmpty(phlist.get(0).getIcon())) {
                                    Glide.with(BabyqdActivity.this).load(phlist.get(0).getIcon()).into(logo_diyi);
                                }
                            }
                            if (phlist.size() > 1) {
                                if (!TextUtils.isEmpty(phlist.get(1).getStudentname())) {
                                    dier.setText(phlist.get(1).getStudentname());
                                }
                                if (!TextUtils.isEmpty(phlist.get(1).getIcon())) {
                                    Glide.with(BabyqdActivity.this).load(phlist.get(1).getIcon()).into(logo_dier);
                                }
                            }
                            if (phlist.size() > 2) {
                                if (!TextUtils.isEmpty(phlist.get(2).getStudentname())) {
                                    disan.setText(phlist.get(2).getStudentname());
                                }
                                if (!TextUtils.isEmpty(phlist.get(2).getIcon())) {
                                    Glide.with(BabyqdActivity.this).load(phlist.get(2).getIcon()).into(logo_disan);
                                }
                            }
                        }
                        // The stored sid is passed to the adapter with the full list, including
                        // the top three.
                        int s_sid = (int) sharedPreferences.getParam("sid", 0);
                        paihangAdapter = new PaihangAdapter(BabyqdActivity.this, phlist, s_sid);
                        list_mingci.setAdapter(paihangAdapter);
                    } else {
                        // Same token-failure handling as the timestamp request.
                        JSONObject object = (JSONObject) jsonObject.get("data");
                        String errMsg = object.getString("errMsg");
                        if (errMsg.equals("Token验证失败")) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(BabyqdActivity.this, LoginActivity2.class);
                            startActivity(intent);
                            BabyqdActivity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("排行榜错误信息", ex.toString());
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
     * Attaches the header click handlers and both calendar listeners, fills the header with
     * today's date, then marks the given days. It runs only after the timestamp request succeeds,
     * so until then onCalendarSelect never fires and the ranking stays on today.
     */
    public void rili(List<Long> list) {

        // Opens the year picker at mYear and shows just the year in the header; onCalendarSelect
        // restores the hidden views.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        // Closes the year picker and scrolls back to today.
        findViewById(R.id.fl_current1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.closeYearSelectLayout();
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        // The lunar text comes from whatever day the view currently has selected.
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setText(calendar.getLunar());
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        initData(list);

    }

    /**
     * Converts each timestamp to a local year, month and day, and maps the day's scheme calendar
     * to its own toString. Timestamps on the same day produce the same key, so they collapse to
     * one mark. All marks share the color 0xFF40db25 and the same bitmap resource.
     */
    protected void initData(List<Long> list) {

        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            java.util.Calendar ca = java.util.Calendar.getInstance();//使用日历类
            ca.setTimeInMillis(list.get(i));
            int year = ca.get(java.util.Calendar.YEAR);//获取年份
            // java.util.Calendar months start at 0, so a MONTH of 2 becomes month 3 for the
            // calendar view.
            int month = ca.get(java.util.Calendar.MONTH) + 1;//获取月份
            int day = ca.get(java.util.Calendar.DATE);//获取日
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jiaoya);
            // Two equal Calendar objects are built: one only for its toString key, the other
            // stored as the value.
            map.put(getSchemeCalendar(year, month, day, 0xFF40db25, bitmap).toString(),
                    getSchemeCalendar(year, month, day, 0xFF40db25, bitmap));
        }

        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds a library Calendar for one day, with the given scheme color and the bitmap added as
     * its scheme.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, Bitmap bitmap) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.addScheme(bitmap);
        return calendar;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * isClick is ignored, so every selection callback shows the year and lunar views again,
     * updates mYear and date, and fetches that day's ranking.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        paihang();
    }

    /**
     * While the year picker is scrolled, the header shows only the year.
     */
    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));

    }


}
