/*
 * Shows one day's check results for one period: temperature plus four categories, each with a
 * status icon, a colored label and an optional photo, on top of a month calendar that marks the
 * days that have records. onCreate fills the views from the "currentday" extra, then fetches the
 * current month from the getDatas2 endpoint and renders the record that falls on today. Every
 * later fetch (month change or day selection) does the same work: it replaces the shared
 * Tijianlist, draws the first record that matches the target day, or calls weijian() when a record
 * doesn't match, and then calls rili() to register the calendar listeners again and mark the days
 * that have records. The calendar listeners are attached only inside rili(), which runs after the
 * first successful response, so the calendar does nothing until that response arrives. If a
 * response reports "Token验证失败", the stored login keys are cleared and the user is sent to
 * LoginActivity2.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.Tijian;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Of the three listener interfaces implemented here, only onCalendarSelect does real work;
 * onYearChange, onClick and onCalendarOutOfRange are empty. Month changes are handled by an
 * anonymous listener created in rili().
 */
public class ChenjianActivity2 extends AppCompatActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    /**
     * Value labels for the four categories (data_sb, data_red, data_kb, data_yc) and for
     * temperature (data_tw), plus jclx, the heading that includes the period text; every render
     * path rewrites their text and color.
     */
    private TextView data_sb,data_kb,jclx,data_yc,data_red,data_tw;

    /**
     * ew is only recolored, never given text, so its color follows the temperature status in step
     * with data_tw.
     */
    private TextView name,ew;
    private CircleImageView circleImageView;

    /**
     * Holds the month's records from the latest successful response and is replaced as a whole on
     * each one. The row lambdas that read Tijianlist.get(finalI) look the index up when they are
     * clicked, so they read whichever list is current at that moment.
     */
    List<Tijian> Tijianlist = new ArrayList<>();
    /**
     * Comes from the "type" extra. It is sent as the "period" parameter on every request and is
     * shown in the jclx heading.
     */
    String type;
    /**
     * Singleton store read for "token" (default "1"), "sid" (default 0), "s_url" and "s_name"; on
     * token failure the keys "code", "nikename", "token" and "list" are removed.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private ImageView imageView;
    private ImageView use;
    private ImageView shoubu_tp,yanbu_tp,koubu_tp,yachi_tp;
    LinearLayout sb_lv,yb_lv,kb_lv,yc_lv;
    RelativeLayout sgz_rl;
    private TextView mTextMonthDay;
    private int mYear;
    CalendarView mCalendarView;
    private Map<String, Integer> map;
    /**
     * The target of the last launch (a class name or an action) and the uptime in milliseconds of
     * that launch; checkDoubleClick reads both and rewrites both on every call.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    CurrentDay currentDay;
    /**
     * Activity.startActivity routes through this three-argument startActivityForResult, so the
     * duplicate-launch guard also covers the plain startActivity calls in this class, not only
     * calls made for a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Decides whether a launch may go ahead. The key is the explicit component's class name, or
     * the action if there is no component. Example: two taps on the same target at uptime 1000 and
     * 1300 ms: the second compares 1000 >= 1300 - 500 = 800, so it is blocked.
     */
    protected boolean checkDoubleClick(Intent intent) {
        ComponentName componentName = intent.getComponent();
        String activityName = "";
        if (componentName != null) {
            activityName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityName = intent.getAction();
        } else {
            // An intent with neither a component nor an action is always allowed, and the stored
            // tag and time are left as they were.
            return true;
        }
        // On the first call mActivityJumpTag is null; equals(null) returns false, so the first
        // launch is always allowed.
        boolean sameActivityJump = activityName.equals(mActivityJumpTag);
        boolean allowed = true;
        //500毫秒内重复跳转同一界面则忽略
        if (sameActivityJump && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            allowed = false;
        }
        // The tag and time are updated even when the launch is blocked. Taps that keep arriving
        // less than 500 ms apart therefore keep pushing the window forward: with taps at 1000,
        // 1300 and 1600, the third compares against 1300, not 1000, and is also blocked.
        mActivityJumpTag = activityName;
        mClickTime = SystemClock.uptimeMillis();
        return allowed;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M), so it is set only on those
        // versions and older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_chenjian2);

        // All views must be bound before the network callback runs, because that callback and
        // weijian() write to them without null checks.
        data_sb = findViewById(R.id.data_sb);
        data_kb = findViewById(R.id.data_kb);
        jclx = findViewById(R.id.jclx);//今日检测类型

        data_yc = findViewById(R.id.data_yc);
        sgz_rl = findViewById(R.id.sgz_rl);
        // Routed through the double-launch guard like every other startActivity call in this
        // class.
        sgz_rl.setOnClickListener(v -> startActivity(new Intent(this, CzqxhzActivity.class)));
        ew = findViewById(R.id.ew);
        use = findViewById(R.id.use);
        use.setOnClickListener(view -> {
            Intent intents = new Intent();
            intents.setClass(ChenjianActivity2.this, UseifActivity.class);
            startActivity(intents);
        });
        // The four tappable rows, one per category. Their click listeners are set while a matching
        // record is rendered and cleared by weijian().
        sb_lv = findViewById(R.id.sb_lv);
        yb_lv = findViewById(R.id.yb_lv);
        kb_lv = findViewById(R.id.kb_lv);
        yc_lv = findViewById(R.id.yc_lv);

        data_tw = findViewById(R.id.data_tw);//体温
        mTextMonthDay = findViewById(R.id.tv_month_day);
        data_red = findViewById(R.id.eys);
        mCalendarView = findViewById(R.id.calendarView);
        // Moves the calendar to today before the header is built, so the header and the first
        // fetch both refer to the current month.
        mCalendarView.scrollToCurrent();
        shoubu_tp = findViewById(R.id.shoubu_tp);
        yanbu_tp = findViewById(R.id.yanbu_tp);
        koubu_tp = findViewById(R.id.koubu_tp);
        yachi_tp = findViewById(R.id.yachi_tp);

        // Builds the header as year + "年" + month + "月" with no zero padding; onMonthChange
        // rewrites it in the same format.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        //将日历显示到当天
        findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year picker is closed first so that "today" also works when the year grid is
                // covering the month view.
                mCalendarView.closeYearSelectLayout();
                mCalendarView.scrollToCurrent();
            }
        });
        // Read once and reused by all later requests; the heading shows it between "今日" and "检测".
        type = getIntent().getStringExtra("type");
        jclx.setText("今日"+type+"检测");

        //获取shareprefrences的头像地址
        String s_url = (String) sharedPreferences.getParam("s_url","");

        //获取shareprefrences的名字
        name = findViewById(R.id.tv_name);
        // The displayed name comes only from preferences; it is not overwritten by any response.
        String  name_text = (String) sharedPreferences.getParam("s_name","");
        name.setText(name_text);
        circleImageView = findViewById(R.id.chenjian_logo);
        circleImageView.setOnClickListener(v -> startActivity(new Intent(this, DttActivity.class)));

        // TextUtils.isEmpty covers both null and "", so either value leads to the local drawable.
        if (TextUtils.isEmpty(s_url)) {
            circleImageView.setImageResource(R.drawable.tx_logo);
        }else {
            Glide.with(this)
                    .load(s_url)
                    .into(circleImageView);
        }
       // The caller must supply a CurrentDay under "currentday": getName() is called on it
       // directly, so a missing extra throws here.
       currentDay = (CurrentDay)getIntent().getSerializableExtra("currentday");
        // These values are a preview taken from the caller. A matching record in the first
        // response overwrites them, and the first handler never calls weijian() on an empty list,
        // so with no records for this month they stay on screen.
        if (!TextUtils.isEmpty(currentDay.getName())) {
            // A temperature of exactly 0 is treated as "not measured" and shown as "- -". Any
            // other value is shown with "℃", for example 36.5 becomes "36.5℃".
            if (currentDay.getTemperature()==0) {//如果为0就显示是未测;
                data_tw.setText("- -");
            }else {
                data_tw.setText(currentDay.getTemperature()+"℃");
            }
            data_red.setText(currentDay.getRedeyedisease());
            data_yc.setText(currentDay.getToothdisease());
            data_sb.setText(currentDay.getHefdisease());
            data_kb.setText(currentDay.getMousedisease());

        }
        imageView = findViewById(R.id.chenjian_back);//返回箭头
        imageView.setOnClickListener(v -> {
            finish();
        });
        // Formats the device's current month with two-digit month, for example month 3 becomes
        // "-03". The later handlers build the same shape by hand with their month < 10 test.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        RequestParams requestParams = new RequestParams( "http://api.example:8088/api/dt/getDatas2");
        // The header and parameters match those of the two other requests: token as a header, then
        // sid, period and the month as query parameters.
        requestParams.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        requestParams.addParameter("sid",sharedPreferences.getParam("sid",0));
        requestParams.addParameter("period",type);
        requestParams.addParameter("date",sdf.format(new Date()));
        // This first response is checked only against today's date (getCurYear/Month/Day). Later
        // responses are checked against the month being shown or the day being selected.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("今日检测",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // The body is read as a "status" string. On "success", "data" is an array of
                    // records; on any other status, "data" is treated as an object that carries
                    // "errMsg".
                    if (status.equals("success")) {
                        JSONArray jsonArray = (JSONArray)jsonObject.get("data");
                        Gson gson = new Gson();
                        // Gson maps the array onto Tijian objects. The result replaces the field
                        // reference, so lambdas that look up by index see this list from now on.
                        Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>(){}.getType());
                        // Looks for the first record whose create_date falls on today. Each record
                        // before it that does not match calls weijian(), and the match then
                        // overwrites that blank state. Example: records on days 3, 7 and 9 with
                        // today being day 7: weijian() runs for day 3, day 7 is drawn, and break
                        // stops the loop before day 9.
                        for (int i = 0; i < Tijianlist.size() ; i++) {
                            Calendar calendar = Calendar.getInstance();
                            // create_date is epoch milliseconds. Calendar.getInstance() splits it
                            // in the device's default time zone, so the day a record falls on
                            // depends on that zone.
                            calendar.setTimeInMillis(Tijianlist.get(i).getCreate_date());
                            int years = calendar.get(calendar.YEAR);
                            // Calendar.MONTH is zero-based while the calendar view's months run
                            // from 1 to 12, hence the +1.
                            int months = calendar.get(calendar.MONTH) + 1;
                            int days = calendar.get(calendar.DAY_OF_MONTH);
                            if (mCalendarView.getCurMonth() != months || mCalendarView.getCurDay() != days || mCalendarView.getCurYear() != years) {
                                weijian();
                                continue;
                            };
                            int finalI = i;
                            // Any temperature status other than "正常" (including "未检") gets the
                            // alert hex color; ew and data_tw are always colored together.
                            if (Tijianlist.get(i).getTempStatus().equals("正常")) {
                                ew.setTextColor(Color.parseColor("#3BDF89"));
                                data_tw.setTextColor(Color.parseColor("#3BDF89"));
                            }else {
                                ew.setTextColor(Color.parseColor("#FF9500"));
                                data_tw.setTextColor(Color.parseColor("#FF9500"));
                            }
                            // Unlike the preview in onCreate, a temperature of 0 from the server
                            // is printed as "0℃" here, not as "- -".
                            data_tw.setText(Tijianlist.get(finalI).getTemperature()+"℃");
                            // Each category uses the same three-way rule: "正常" gives the normal
                            // icon and hex color, "未检" gives the gray icon and black text, and any
                            // other value gives the alert icon. The label is a fixed string, not
                            // the server's value; for tooth the third label is "龋齿" instead of
                            // "复检".
                            if (Tijianlist.get(finalI).getHefdisease().equals("正常")) {
                                shoubu_tp.setImageResource(R.drawable.green_norma);
                                data_sb.setTextColor(Color.parseColor("#3BDF89"));
                                data_sb.setText("正常");
                            }else if (Tijianlist.get(finalI).getHefdisease().equals("未检")){
                                shoubu_tp.setImageResource(R.drawable.weijian_gray);
                                data_sb.setTextColor(Color.BLACK);
                                data_sb.setText("未检");
                            }else{
                                shoubu_tp.setImageResource(R.drawable.orange_fujian);
                                data_sb.setTextColor(Color.parseColor("#FF9500"));
                                data_sb.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getRedeyedisease().equals("正常")) {
                                yanbu_tp.setImageResource(R.drawable.green_norma);
                                data_red.setTextColor(Color.parseColor("#3BDF89"));
                                data_red.setText("正常");
                            }else if (Tijianlist.get(finalI).getRedeyedisease().equals("未检")){
                                yanbu_tp.setImageResource(R.drawable.weijian_gray);
                                data_red.setTextColor(Color.BLACK);
                                data_red.setText("未检");
                            }else {
                                yanbu_tp.setImageResource(R.drawable.orange_fujian);
                                data_red.setTextColor(Color.parseColor("#FF9500"));
                                data_red.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getMousedisease().equals("正常")) {
                                koubu_tp.setImageResource(R.drawable.green_norma);
                                data_kb.setTextColor(Color.parseColor("#3BDF89"));
                                data_kb.setText("正常");
                            }else if (Tijianlist.get(finalI).getMousedisease().equals("未检")){
                                koubu_tp.setImageResource(R.drawable.weijian_gray);
                                data_kb.setTextColor(Color.BLACK);
                                data_kb.setText("未检");
                            }else {
                                koubu_tp.setImageResource(R.drawable.orange_fujian);
                                data_kb.setTextColor(Color.parseColor("#FF9500"));
                                data_kb.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getToothdisease().equals("正常")) {
                                yachi_tp.setImageResource(R.drawable.green_norma);
                                data_yc.setTextColor(Color.parseColor("#3BDF89"));
                                data_yc.setText("正常");
                            }else if (Tijianlist.get(finalI).getToothdisease().equals("未检")){
                                yachi_tp.setImageResource(R.drawable.weijian_gray);
                                data_yc.setTextColor(Color.BLACK);
                                data_yc.setText("未检");
                            }else {
                                yachi_tp.setImageResource(R.drawable.orange_fujian);
                                data_yc.setTextColor(Color.parseColor("#FF9500"));
                                data_yc.setText("龋齿");
                            }
                            // This row captures the record object itself, so a later replacement
                            // of Tijianlist does not change what it opens. The other three rows
                            // look up Tijianlist.get(finalI) when clicked.
                            Tijian selected = Tijianlist.get(finalI);
                            sb_lv.setOnClickListener(view -> {
                                // A null or empty image URL shows the "暂无图片" toast instead of
                                // opening the pager.
                                if (TextUtils.isEmpty(selected.getShoubuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(selected.getShoubuImg());
                                    // The pager is passed a list with one URL, and the size is
                                    // taken from the calendar's measured width and height at the
                                    // moment of the click.
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            // Looked up by index at click time: after a later fetch, finalI refers
                            // to a position in the newer list.
                            yb_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getYanbuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getYanbuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });

                            kb_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getZuibuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            yc_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getZuibuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            // Only the first matching record is rendered; records on the same day
                            // that come after it are ignored.
                            break;
                        }
                        // Called on every successful response, even when no record matched. This
                        // is where the calendar listeners are first attached and where the days
                        // with records are marked.
                        rili(Tijianlist);
                    }else {
                        // On a non-success status only the exact errMsg "Token验证失败" is handled. It
                        // removes the four login keys, opens LoginActivity2 and finishes this
                        // screen; any other error message is dropped silently.
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        if ("Token验证失败".equals(jsonObject1.getString("errMsg"))) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(ChenjianActivity2.this, LoginActivity2.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or that lacks "status", ends here with only a
                    // stack trace, and the preview values stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // In this first fetch a network failure is only logged. The views keep the
                // CurrentDay preview rather than being blanked by weijian().
                Log.e("今日检测错误",ex.toString());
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
    * Registers the select, year and month listeners, then marks the given records' days. Each
    * setter replaces the previous listener, so calling this after every response does not stack
    * duplicate handlers.
    */
   public void rili(List<Tijian> list) {
       mCalendarView.setOnCalendarSelectListener(this);
       mCalendarView.setOnYearChangeListener(this);
       // When the user pages to another month, the header is updated and that month's records are
       // fetched.
       mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
           @Override
           public void onMonthChange(int year, int month) {
               mTextMonthDay.setText(year + "年" + month + "月");
               RequestParams requestParams = new RequestParams("http://api.example:8088/api/dt/getDatas2");
               requestParams.addHeader("token",(String)sharedPreferences.getParam("token","1"));
               requestParams.addParameter("sid",sharedPreferences.getParam("sid",0));
               requestParams.addParameter("period",type);
               // Pads months below 10 by hand so the date matches the "yyyy-MM" shape of the first
               // request, for example year and month 7 become year + "-07" and month 12 becomes
               // year + "-12".
               if (month<10) {
                   requestParams.addParameter("date",year+"-0"+month);
               }else {
                   requestParams.addParameter("date",year+"-"+month);
               }
               x.http().get(requestParams, new Callback.CommonCallback<String>() {
                   @Override
                   public void onSuccess(String result) {
                       try {
                           Log.e("陈建数据",result);
                           JSONObject jsonObject = new JSONObject(result);
                           String status = jsonObject.getString("status");
                           if (status.equals("success")) {
                               JSONArray jsonArray = (JSONArray)jsonObject.get("data");
                               Gson gson = new Gson();
                               Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>(){}.getType());
                               // Unlike the first fetch, an empty month blanks the views at once,
                               // so values from the previous month do not remain.
                               if (Tijianlist.isEmpty()) weijian();
                               for (int i = 0; i < Tijianlist.size() ; i++) {
                                   Calendar calendar = Calendar.getInstance();
                                   calendar.setTimeInMillis(Tijianlist.get(i).getCreate_date());
                                   int years = calendar.get(calendar.YEAR);
                                   int months = calendar.get(calendar.MONTH) + 1;
                                   int days = calendar.get(calendar.DAY_OF_MONTH);
                                   // Year and month come from the listener's arguments, but the
                                   // day comes from the calendar's selected day, so a record is
                                   // drawn only if it falls on that day within the month now
                                   // shown.
                                   if (month != months || mCalendarView.getSelectedCalendar().getDay() != days || year != years) {
                                       weijian();
                                       continue;
                                   };
                                   int finalI = i;
                                   if (Tijianlist.get(i).getTempStatus().equals("正常")) {
                                       // On this path a normal status uses Color.GREEN, while the
                                       // first fetch uses a hex color for the same state.
                                       ew.setTextColor(Color.GREEN);
                                       data_tw.setTextColor(Color.GREEN);
                                   }else {
                                       ew.setTextColor(Color.parseColor("#FF9500"));
                                       data_tw.setTextColor(Color.parseColor("#FF9500"));
                                   }
                                   data_tw.setText(Tijianlist.get(finalI).getTemperature()+"℃");
                                   // Same three-way mapping as the first fetch: "正常", "未检", or any
                                   // other value, which is shown as "复检".
                                   if (Tijianlist.get(finalI).getHefdisease().equals("正常")) {
                                       shoubu_tp.setImageResource(R.drawable.green_norma);
                                       data_sb.setTextColor(Color.GREEN);
                                       data_sb.setText("正常");
                                   }else if (Tijianlist.get(finalI).getHefdisease().equals("未检")) {
                                       shoubu_tp.setImageResource(R.drawable.weijian_gray);
                                       data_sb.setTextColor(Color.BLACK);
                                       data_sb.setText("未检");
                                   } else{
                                       shoubu_tp.setImageResource(R.drawable.orange_fujian);
                                       data_sb.setTextColor(Color.parseColor("#FF9500"));
                                       data_sb.setText("复检");
                                   }
                                   if (Tijianlist.get(finalI).getRedeyedisease().equals("正常")) {
                                       yanbu_tp.setImageResource(R.drawable.green_norma);
                                       data_red.setTextColor(Color.GREEN);
                                       data_red.setText("正常");
                                   }else if (Tijianlist.get(finalI).getRedeyedisease().equals("未检")) {
                                       yanbu_tp.setImageResource(R.drawable.weijian_gray);
                                       data_red.setTextColor(Color.BLACK);
                                       data_red.setText("未检");
                                   }else {
                                       yanbu_tp.setImageResource(R.drawable.orange_fujian);
                                       data_red.setTextColor(Color.parseColor("#FF9500"));
                                       data_red.setText("复检");
                                   }
                                   if (Tijianlist.get(finalI).getMousedisease().equals("正常")) {
                                       koubu_tp.setImageResource(R.drawable.green_norma);
                                       data_kb.setTextColor(Color.GREEN);
                                       data_kb.setText("正常");
                                   }else if (Tijianlist.get(finalI).getMousedisease().equals("未检")) {
                                       koubu_tp.setImageResource(R.drawable.weijian_gray);
                                       data_kb.setTextColor(Color.BLACK);
                                       data_kb.setText("未检");
                                   }else {
                                       koubu_tp.setImageResource(R.drawable.orange_fujian);
                                       data_kb.setTextColor(Color.parseColor("#FF9500"));
                                       data_kb.setText("复检");
                                   }
                                   // For tooth the third branch shows "龋齿" instead of "复检", as it
                                   // does in the other two handlers.
                                   if (Tijianlist.get(finalI).getToothdisease().equals("正常")) {
                                       yachi_tp.setImageResource(R.drawable.green_norma);
                                       data_yc.setTextColor(Color.GREEN);
                                       data_yc.setText("正常");
                                   }else if (Tijianlist.get(finalI).getToothdisease().equals("未检")) {
                                       yachi_tp.setImageResource(R.drawable.weijian_gray);
                                       data_yc.setTextColor(Color.BLACK);
                                       data_yc.setText("未检");
                                   }else {
                                       yachi_tp.setImageResource(R.drawable.orange_fujian);
                                       data_yc.setTextColor(Color.parseColor("#FF9500"));
                                       data_yc.setText("龋齿");
                                   }
                                   // Every row lambda on this path looks up Tijianlist.get(finalI)
                                   // at click time rather than capturing the record.
                                   sb_lv.setOnClickListener(view -> {
                                       if (TextUtils.isEmpty(Tijianlist.get(finalI).getShoubuImg())) {
                                           Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                           toast.setText("暂无图片");
                                           toast.show();
                                       }else {
                                           ArrayList<String> list1 = new ArrayList<>();
                                           list1.add(Tijianlist.get(finalI).getShoubuImg());
                                           ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                           ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list1, 1, imageSize);
                                       }

                                   });
                                   yb_lv.setOnClickListener(view -> {
                                       if (TextUtils.isEmpty(Tijianlist.get(finalI).getYanbuImg())) {
                                           Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                           toast.setText("暂无图片");
                                           toast.show();
                                       }else {
                                           ArrayList<String> list1 = new ArrayList<>();
                                           list1.add(Tijianlist.get(finalI).getYanbuImg());
                                           ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                           ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list1, 1, imageSize);
                                       }

                                   });

                                   kb_lv.setOnClickListener(view -> {
                                       if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                           Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                           toast.setText("暂无图片");
                                           toast.show();
                                       }else {
                                           ArrayList<String> list1 = new ArrayList<>();
                                           list1.add(Tijianlist.get(finalI).getZuibuImg());
                                           ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                           ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list1, 1, imageSize);
                                       }

                                   });
                                   yc_lv.setOnClickListener(view -> {
                                       if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                           Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                           toast.setText("暂无图片");
                                           toast.show();
                                       }else {
                                           ArrayList<String> list1 = new ArrayList<>();
                                           list1.add(Tijianlist.get(finalI).getZuibuImg());
                                           ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                           ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list1, 1, imageSize);
                                       }

                                   });
                                   // Only the first record matching the selected day is drawn; the
                                   // rest of the month's list is not scanned.
                                   break;
                               }
                               // Marks this month's record days through initData and registers the
                               // listeners again, the month listener included.
                               rili(Tijianlist);
                           }else {
                               // The same token-failure handling as in the other two handlers:
                               // clear the four keys, open LoginActivity2, finish.
                               JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                               if ("Token验证失败".equals(jsonObject1.getString("errMsg"))) {
                                   sharedPreferences.remove("code");
                                   sharedPreferences.remove("nikename");
                                   sharedPreferences.remove("token");
                                   sharedPreferences.remove("list");
                                   Intent intent = new Intent(ChenjianActivity2.this, LoginActivity2.class);
                                   startActivity(intent);
                                   finish();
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
                   public void onError(Throwable ex, boolean isOnCallback) {
                       Log.e("陈建数据错误",ex.toString());
                       weijian();
                   }

                   @Override
                   public void onFinished() {

                   }
               });
           }
       });
       // Stores the calendar's current year (today's year), not the year of the month being
       // viewed.
       mYear = mCalendarView.getCurYear();
       initData(list);
   }
    /**
     * Marks the calendar for each record: create_date is split into local year, month and day, and
     * a scheme entry with the text "已有" is built in one fixed hex color. The parameter shadows the
     * Tijianlist field, so this reads only the list it is given.
     */
    protected void initData(List<Tijian> Tijianlist) {
        // Collects the timestamps first and converts them in a second loop; both loops follow list
        // order.
        List<Long> date = new ArrayList<>();
        for (int i = 0 ;i<Tijianlist.size();i++) {
            date.add(Tijianlist.get(i).getCreate_date());
        }
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i =0;i<date.size();i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.get(i));
            int years = calendar.get(calendar.YEAR);
            int months = calendar.get(calendar.MONTH) + 1;
            int days = calendar.get(calendar.DAY_OF_MONTH);
            // The key and the value come from two identical builder calls, and the key is the
            // library Calendar's toString. Records whose key strings are equal share one map
            // entry, with the last one written kept.
            map.put(getSchemeCalendar(years, months, days, Color.parseColor("#34C759"), "已有").toString(),
                    getSchemeCalendar(years, months, days, Color.parseColor("#34C759"), "已有"));

        }
        // Hands the map to the calendar view, which draws the marks for the days it contains; an
        // empty list gives an empty map.
        mCalendarView.setSchemeDate(map);
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, Bitmap bitmap, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.addScheme(bitmap);

        calendar.setScheme(text);
        return calendar;
    }
    /**
     * Sets the color and text both as the calendar's primary scheme and as an added Scheme entry,
     * so the mark carries the same color and text either way.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme(color, text));
        return calendar;
    }
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }
    /**
     * Called by the calendar when a day is selected, whether by a tap or by scrolling. It fetches
     * the whole month of that day and then looks for the record that falls on the selected day.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        RequestParams requestParams = new RequestParams("http://api.example:8088/api/dt/getDatas2");
        requestParams.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        requestParams.addParameter("sid",sharedPreferences.getParam("sid",0));
        requestParams.addParameter("period",type);
        // Same zero padding as onMonthChange: month 4 becomes "-04" and month 10 becomes "-10".
        if (calendar.getMonth()<10) {
            requestParams.addParameter("date", calendar.getYear() + "-0"+calendar.getMonth());
        }else {
            requestParams.addParameter("date", calendar.getYear() + "-"+calendar.getMonth());
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("陈建数据",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = (JSONArray)jsonObject.get("data");
                        Gson gson = new Gson();
                        Tijianlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Tijian>>(){}.getType());
                        // An empty month blanks the views before the loop, which then runs zero
                        // times.
                        if (Tijianlist.isEmpty()) weijian();
                        for (int i = 0; i < Tijianlist.size() ; i++) {
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTimeInMillis(Tijianlist.get(i).getCreate_date());
                            int years = calendar1.get(calendar1.YEAR);
                            int months = calendar1.get(calendar1.MONTH) + 1;
                            int days = calendar1.get(calendar1.DAY_OF_MONTH);
                            // Compares against all three fields of the selected calendar, which
                            // the anonymous callback captures; a record from another day of the
                            // same month calls weijian() and is skipped.
                            if (calendar.getMonth() != months || calendar.getDay() != days || calendar.getYear() != years) {
                                weijian();
                                continue;
                            };
                            int finalI = i;
                            // A normal temperature status uses Color.GREEN on this path, and
                            // anything else uses the alert hex color.
                            if (Tijianlist.get(i).getTempStatus().equals("正常")) {
                                ew.setTextColor(Color.GREEN);
                                data_tw.setTextColor(Color.GREEN);
                            }else {
                                ew.setTextColor(Color.parseColor("#FF9500"));
                                data_tw.setTextColor(Color.parseColor("#FF9500"));
                            }
                            data_tw.setText(Tijianlist.get(finalI).getTemperature()+"℃");
                            // Same three-way mapping as the other handlers; only the exact strings
                            // "正常" and "未检" get their own branches.
                            if (Tijianlist.get(finalI).getHefdisease().equals("正常")) {
                                shoubu_tp.setImageResource(R.drawable.green_norma);
                                data_sb.setTextColor(Color.GREEN);
                                data_sb.setText("正常");
                            }else if (Tijianlist.get(finalI).getHefdisease().equals("未检")){
                                shoubu_tp.setImageResource(R.drawable.weijian_gray);
                                data_sb.setTextColor(Color.BLACK);
                                data_sb.setText("未检");
                            }else{
                                shoubu_tp.setImageResource(R.drawable.orange_fujian);
                                data_sb.setTextColor(Color.parseColor("#FF9500"));
                                data_sb.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getRedeyedisease().equals("正常")) {
                                yanbu_tp.setImageResource(R.drawable.green_norma);
                                data_red.setTextColor(Color.GREEN);
                                data_red.setText("正常");
                            }else if (Tijianlist.get(finalI).getRedeyedisease().equals("未检")) {
                                yanbu_tp.setImageResource(R.drawable.weijian_gray);
                                data_red.setTextColor(Color.BLACK);
                                data_red.setText("未检");
                            }else {
                                yanbu_tp.setImageResource(R.drawable.orange_fujian);
                                data_red.setTextColor(Color.parseColor("#FF9500"));
                                data_red.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getMousedisease().equals("正常")) {
                                koubu_tp.setImageResource(R.drawable.green_norma);
                                data_kb.setTextColor(Color.GREEN);
                                data_kb.setText("正常");
                            }else if (Tijianlist.get(finalI).getMousedisease().equals("未检")) {
                                koubu_tp.setImageResource(R.drawable.weijian_gray);
                                data_kb.setTextColor(Color.BLACK);
                                data_kb.setText("未检");
                            }else {
                                koubu_tp.setImageResource(R.drawable.orange_fujian);
                                data_kb.setTextColor(Color.parseColor("#FF9500"));
                                data_kb.setText("复检");
                            }
                            if (Tijianlist.get(finalI).getToothdisease().equals("正常")) {
                                yachi_tp.setImageResource(R.drawable.green_norma);
                                data_yc.setTextColor(Color.GREEN);
                                data_yc.setText("正常");
                            }else if (Tijianlist.get(finalI).getToothdisease().equals("未检")) {
                                yachi_tp.setImageResource(R.drawable.weijian_gray);
                                data_yc.setTextColor(Color.BLACK);
                                data_yc.setText("未检");
                            }else {
                                yachi_tp.setImageResource(R.drawable.orange_fujian);
                                data_yc.setTextColor(Color.parseColor("#FF9500"));
                                data_yc.setText("龋齿");
                            }
                            // The row lambdas look up the record by index when clicked. An empty
                            // URL shows the "暂无图片" toast, and a non-empty one opens the pager with
                            // a single image.
                            sb_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getShoubuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getShoubuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            yb_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getYanbuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getYanbuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });

                            kb_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getZuibuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            yc_lv.setOnClickListener(view -> {
                                if (TextUtils.isEmpty(Tijianlist.get(finalI).getZuibuImg())) {
                                    Toast toast = Toast.makeText(ChenjianActivity2.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("暂无图片");
                                    toast.show();
                                }else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(Tijianlist.get(finalI).getZuibuImg());
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(mCalendarView.getMeasuredWidth(), mCalendarView.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(ChenjianActivity2.this, list, 1, imageSize);
                                }

                            });
                            // Stops at the first record on the selected day.
                            break;
                        }
                        // Marks this month's record days again through initData and re-registers
                        // all three calendar listeners.
                        rili(Tijianlist);
                    }else {
                        // The same token-failure handling as in the other handlers.
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        if ("Token验证失败".equals(jsonObject1.getString("errMsg"))) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(ChenjianActivity2.this, LoginActivity2.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the views as they were before this response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure blanks the views without logging, unlike the initial fetch,
                // which only logs.
                weijian();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Empty: the clicks on this screen are handled by the lambdas set in onCreate and in the
     * render paths.
     */
    @Override
    public void onClick(View v) {
    }
    @Override
    public void onYearChange(int year) {

    }

    //所选的一天没有晨检数据：各项显示未检，也没有图片可看
    private void weijian() {
        sb_lv.setOnClickListener(null);
        yb_lv.setOnClickListener(null);
        kb_lv.setOnClickListener(null);
        yc_lv.setOnClickListener(null);
        ew.setTextColor(Color.BLACK);
        data_tw.setTextColor(Color.BLACK);
        data_tw.setText("- -℃");
        shoubu_tp.setImageResource(R.drawable.weijian_gray);
        data_sb.setTextColor(Color.BLACK);
        data_sb.setText("- -");
        yanbu_tp.setImageResource(R.drawable.weijian_gray);
        data_red.setTextColor(Color.BLACK);
        data_red.setText("- -");
        koubu_tp.setImageResource(R.drawable.weijian_gray);
        data_kb.setTextColor(Color.BLACK);
        data_kb.setText("- -");
        yachi_tp.setImageResource(R.drawable.weijian_gray);
        data_yc.setTextColor(Color.BLACK);
        data_yc.setText("- -");
    }
}
