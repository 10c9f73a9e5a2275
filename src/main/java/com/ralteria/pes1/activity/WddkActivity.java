/*
 * Shows one teacher's attendance for a month: a calendar with colored day markers, eight summary
 * counts, and the punch records of a chosen day. Users whose jobTitle is not 园长 can also file or
 * resubmit makeup-punch requests for days marked 缺卡. onCreate picks the starting month and day
 * from the intent extras, then getdata loads the month's counts and markers while getdaka fills
 * the RecyclerView with one day's records. Selecting a day or swiping to another month re-runs
 * these loaders, and onResume reloads the month with getdata1 and the chosen day's makeup status
 * with getbkzt. The fields hid, curmonth and choosday hold the teacher, month and day that all
 * requests share, and every request sends the token kept in AppSharedPreferences.
 */
package com.ralteria.pes1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.JsGrdkAdapter;
import com.ralteria.pes1.bean.Jsgrdk;
import com.ralteria.pes1.bean.Jsgryb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Intent extras read here are name for the title text, hid, and optionally crydate (a full day) or
 * date (a month); when both are present, crydate decides the start.
 */
public class WddkActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView today;
    /**
     * Last monthly summary parsed by getdata or getdata1, replaced on each successful load.
     */
    Jsgryb jsgryb;
    private TextView ycq, sjcq, zccq, qj, kg, cd, zt, qk;//出勤统计
    /**
     * Punch records of the day on screen, replaced by each successful getdaka response.
     */
    private List<Jsgrdk> list;
    JsGrdkAdapter adapter;
    /**
     * Per-day entries of the last loaded month; each becomes at most one calendar marker.
     */
    private List<Jsgryb.YueChuQinBean> yueChuQin;
    CalendarView calendarView;
    /**
     * Shared singleton that supplies token, uid, nid and jobTitle; token falls back to "1" and the
     * ids to 0 when they are absent.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    TextView tv_month_day, bk_status;
    private TextView rq_dkjl;
    private TextView ls_yl;
    RelativeLayout no_data;
    ImageView gth;
    private TextView yhz;
    /**
     * Read once in onCreate; when it equals 园长, a 缺卡 day only shows its makeup status and no
     * dialog is opened.
     */
    String jobTitle;
    RelativeLayout rl_sjcq, rl_bk, rl_qj, rl_qq, rl_cd, rl_zt, rl_qk;
    LinearLayout buka;
    private ImageView back;
    String choosday; //点击的是哪一天
    /**
     * Target and uptime in ms of the last checked launch, kept for checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Activity.startActivity also ends up here, so every launch from this screen, including the
     * LsYhzActivity rows, passes the 500 ms duplicate check; a blocked launch is dropped silently.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Returns false when the same target class or action was launched within the last 500 ms.
     * Example: a row tapped at uptime 10000 and again at 10300 gives 10000 >= 10300 - 500 = 9800,
     * so the second launch is refused.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action is always allowed and is not
            // recorded, so it never blocks a later launch.
            return flag;
        }
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500))
            flag = false;
        // Recorded even when the launch was refused. Taps every 400 ms therefore keep being
        // refused until there is a pause of more than 500 ms.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 设置文字黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_wddk);
        back = (ImageView) findViewById(R.id.wddk_back);
        back.setOnClickListener(v -> finish());
        today = (TextView) findViewById(R.id.today);
        ls_yl = (TextView) findViewById(R.id.ls_yl);
        // With no name extra this passes null, and the TextView then shows nothing.
        ls_yl.setText( getIntent().getStringExtra("name"));
        jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        gth = (ImageView) findViewById(R.id.gth);
        buka = (LinearLayout) findViewById(R.id.buka);
        bk_status = (TextView) findViewById(R.id.bk_status);
        ycq = (TextView) findViewById(R.id.ycq);
        sjcq = (TextView) findViewById(R.id.sjcq);
        zccq = (TextView) findViewById(R.id.zccq);
        qj = (TextView) findViewById(R.id.qj);
        kg = (TextView) findViewById(R.id.kg);
        cd = (TextView) findViewById(R.id.cd);
        zt = (TextView) findViewById(R.id.zt);
        qk = (TextView) findViewById(R.id.qk);
        yhz = (TextView) findViewById(R.id.yhz);
        // Opens the monthly overview with no content extra. hid and curmonth are read at click
        // time, so the values sent are the ones set later in onCreate or by month changes.
        yhz.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            startActivity(intent);
        });
        rq_dkjl = (TextView) findViewById(R.id.rq_dkjl);
        tv_month_day = (TextView) findViewById(R.id.tv_month_day);
        no_data = (RelativeLayout) findViewById(R.id.no_data);

        rl_sjcq = (RelativeLayout) findViewById(R.id.rl_sjcq);
        // Each row below opens the same screen with a content label that names the category to
        // list; the labels are passed as fixed strings.
        rl_sjcq.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","实际出勤");
            startActivity(intent);
        });
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","补卡");
            startActivity(intent);
        });
        rl_qj = (RelativeLayout) findViewById(R.id.rl_qj);
        rl_qj.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","请假");
            startActivity(intent);
        });
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_qq.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","缺勤");
            startActivity(intent);
        });
        rl_cd = (RelativeLayout) findViewById(R.id.rl_cd);
        rl_cd.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","迟到");
            startActivity(intent);
        });
        rl_zt = (RelativeLayout) findViewById(R.id.rl_zt);
        rl_zt.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","早退");
            startActivity(intent);
        });
        rl_qk = (RelativeLayout) findViewById(R.id.rl_qk);
        rl_qk.setOnClickListener(v->{
            Intent intent = new Intent(WddkActivity.this,LsYhzActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("date",curmonth);
            intent.putExtra("content","缺卡");
            startActivity(intent);
        });
        // Defaults to 0 when the extra is missing, and that 0 is then sent as hid in every
        // request.
        hid = getIntent().getIntExtra("hid", 0);
        crydate = getIntent().getStringExtra("crydate");
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        recyclerView = (RecyclerView) findViewById(R.id.dk_recycle);
        today.setOnClickListener(v -> {
            calendarView.scrollToCurrent();
        });

        // Expected as year-month; it is only used when crydate is empty.
        csdate = getIntent().getStringExtra("date");
        if (!TextUtils.isEmpty(crydate)) {
            // Expects three dash-separated numbers. Integer.valueOf throws NumberFormatException
            // on other text, and fewer parts throw ArrayIndexOutOfBoundsException.
            String[] split = crydate.split("-");
            calendarView.scrollToCalendar(Integer.valueOf(split[0]).intValue(), Integer.valueOf(split[1]).intValue(), Integer.valueOf(split[2]).intValue());
            tv_month_day.setText(split[0] + "年" + split[1] + "月");
            // curmonth keeps the parts exactly as given, so it is zero-padded only if crydate was.
            curmonth = split[0] + "-" + split[1];
            getdaka(crydate);
            choosday = crydate;
            getdata(curmonth);
        } else if (!TextUtils.isEmpty(csdate)) {
            String[] split = csdate.split("-");
            int i = Integer.valueOf(split[1]).intValue();
            // When the requested month is the current one, today is selected instead of the first
            // day.
            if (i == calendarView.getCurMonth() && Integer.valueOf(split[0]).intValue() == calendarView.getCurYear()) {
                calendarView.scrollToCurrent();
                tv_month_day.setText(split[0] + "年" + split[1] + "月");
                curmonth = split[0] + "-" + split[1];
                // getCurDay is not padded, so day 5 appends -5 while the month keeps whatever
                // padding the extra had.
                getdaka(csdate + "-" + calendarView.getCurDay());
                choosday = csdate + "-" + calendarView.getCurDay();
                getdata(csdate);
            } else {
                // 01 is the int 1, so any other month opens on its first day.
                calendarView.scrollToCalendar(Integer.valueOf(split[0]).intValue(), Integer.valueOf(split[1]).intValue(), 01);
                tv_month_day.setText(split[0] + "年" + split[1] + "月");
                curmonth = split[0] + "-" + split[1];
                getdaka(csdate + "-01");
                choosday = csdate + "-01";
                getdata(csdate);
            }
        } else {
            // No usable extras, so the screen opens on today.
            tv_month_day.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
            String month = calendarView.getCurMonth() + "";
            // Pads the month for curmonth only. For day 5 of month 3, curmonth ends in -03 while
            // choosday and the getdaka request end in -3-5.
            if (calendarView.getCurMonth() < 10) {
                month = 0 + month;
            }
            curmonth = calendarView.getCurYear() + "-" + month;
            getdaka(calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay());
            choosday = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
            getdata(curmonth);
        }

        // Day selection decides how the makeup row looks and what it does, then always loads that
        // day's records.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean b) {
                // Built from unpadded numbers, for example month 3 day 5 gives year-3-5; getbkzt
                // later sends this string.
                choosday = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                tv_month_day.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                // Only days given a marker by getdata have a scheme. Unmarked days clear the
                // status text and hide the icon and the makeup row.
                if (!TextUtils.isEmpty(calendar.getScheme())){
                     // Only 缺卡 markers are built with the bean's date, bkstatus, shiduan and bkid,
                     // which is why those getters are read only in this branch; bkstatus comes
                     // straight from the server and must be non-null here.
                     if (calendar.getScheme().equals("缺卡")){
                         buka.setVisibility(View.VISIBLE);
                        if (calendar.getBkstatus().equals("未申请")) {
                            // For 园长 the status is shown without the warning icon, and this branch
                            // attaches no click listener.
                            if (jobTitle.equals("园长")) {
                                bk_status.setText("补卡未申请");
                                gth.setVisibility(View.GONE);
                            } else {
                                bk_status.setText("补卡未申请");
                                gth.setVisibility(View.VISIBLE);
                            // The lambda captures this day's marker, so the dialog and the request
                            // use the day that was selected when the listener was attached.
                            buka.setOnClickListener(v -> {
                                View view = View.inflate(WddkActivity.this, R.layout.custom_dialog_layout, null);
                                final Dialog dialog = DialogUIUtils.showCustomAlert(WddkActivity.this, view, Gravity.CENTER, true, true).show();
                                final EditText text = (EditText) view.findViewById(R.id.bk_reason);
                                TextView content = view.findViewById(R.id.dialogui_content);
                                // The prompt joins the marker's date, its shiduan and 卡.
                                content.setText("补卡班次:"+calendar.getDate()+calendar.getShiduan()+"卡");
                                view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty reason keeps the dialog open and shows a toast.
                                        // Otherwise the request is sent and the dialog closes
                                        // without waiting for the reply.
                                        if (TextUtils.isEmpty(text.getText().toString())) {
                                            Toast toast = Toast.makeText(WddkActivity.this, "", Toast.LENGTH_SHORT);
                                            toast.setText("请填写补卡理由");
                                            toast.show();
                                        } else {
                                            // Files a new request through buka with the marker's
                                            // date and shift.
                                            buka(calendar.getDate(),text.getText().toString(),calendar.getShiduan());
                                            DialogUIUtils.dismiss(dialog);
                                        }
                                    }
                                });

                                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUIUtils.dismiss(dialog);
                                    }
                                });

                            });
                        }
                        }
                        else if (calendar.getBkstatus().equals("待审批")){
                            // Both roles end with the same text and a hidden icon. Clearing the
                            // listener stops a dialog attached for an earlier day from opening for
                            // a request that already awaits approval.
                            if (jobTitle.equals("园长")){
                                bk_status.setText("补卡待审批");
                                gth.setVisibility(View.GONE);
                            }
                            bk_status.setText("补卡待审批");
                            gth.setVisibility(View.GONE);
                            buka.setOnClickListener(null);
                        }else if (calendar.getBkstatus().equals("已驳回")){
                            if (jobTitle.equals("园长")){
                                bk_status.setText("补卡已驳回");
                                gth.setVisibility(View.GONE);
                            }else {
                                bk_status.setText("补卡已驳回");
                                gth.setVisibility(View.VISIBLE);
                            // A rejected request is resubmitted rather than created. This dialog
                            // filters emoji from the reason, and its ok button calls buka1 with
                            // the marker's bkid.
                            buka.setOnClickListener(v -> {
                                View view = View.inflate(WddkActivity.this, R.layout.custom_dialog_layout, null);
                                final Dialog dialog = DialogUIUtils.showCustomAlert(WddkActivity.this, view, Gravity.CENTER, true, false).show();
                                final EditText text = (EditText) view.findViewById(R.id.bk_reason);
                                setEditTextInhibitInputSpeChat(text);
                                TextView content = view.findViewById(R.id.dialogui_content);
                                content.setText("补卡班次:"+calendar.getDate()+calendar.getShiduan()+"卡");
                                view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(text.getText().toString())) {
                                            Toast toast = Toast.makeText(WddkActivity.this, "", Toast.LENGTH_SHORT);
                                            toast.setText("请填写补卡理由");
                                            toast.show();
                                        } else {
                                            buka1(text.getText().toString(), calendar.getBkid());
                                            Log.e("补卡id", "--" + calendar.getBkid());
                                            DialogUIUtils.dismiss(dialog);
                                        }
                                    }
                                });

                                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUIUtils.dismiss(dialog);
                                    }
                                });

                            });
                            }

                        }
                    }else{
                         // Marked days other than 缺卡 hide the row but leave the bk_status text as
                         // it was.
                         buka.setVisibility(View.GONE);
                    }

                }else{
                    bk_status.setText("");
                    gth.setVisibility(View.GONE);
                    buka.setVisibility(View.GONE);
                }

                // Records load for every selection, whether or not the day is marked.
                getdaka(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
            }
        });
        // Swiping to another month reloads that month's counts and markers and shows the first
        // day's records; choosday is not changed here. Example: month 3 sets curmonth to year-03
        // and requests year-03-01, while month 11 gives year-11 and year-11-01.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                if (month<10){
                    curmonth = year + "-0" + month;
                    tv_month_day.setText(year + "年" + 0 + month + "月");
                    getdata(year + "-0" + month);
                    getdaka(year + "-0" + month + "-01");
                }else {
                    curmonth = year + "-" + month;
                tv_month_day.setText(year + "年" + month + "月");
                getdata(year + "-" + month);
                getdaka(year + "-" + month + "-01");
                }
            }
        });

        // The request callbacks started above run on the main thread after onCreate returns, so
        // this layout manager is in place before getdaka sets an adapter.
        recyclerView = (RecyclerView) findViewById(R.id.dk_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Installs a filter that rejects any inserted text containing a code point in U+1F000 to
     * U+1F7FF or U+2600 to U+27FF and shows a toast. setFilters replaces any filters already on
     * the field. Only the 已驳回 dialog uses it.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojier = emoji.matcher(source);
                // Returning "" drops the whole inserted chunk, so pasting text with a single emoji
                // inserts nothing. Returning null keeps the input unchanged.
                if (emojier.find()) {
                    Toast toast = Toast.makeText(WddkActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Marker for one day with a color and label. getdata builds both the map key and the value
     * through these builders so that they describe the same day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme(color, text));
        return calendar;
    }

    /**
     * Variant for 缺卡 days that also copies date, makeup status, attendance status, shift and
     * makeup id from the bean. onCalendarSelect reads these to fill the dialog and to choose
     * between buka and buka1.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text,Jsgryb.YueChuQinBean yueChuQinBean) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.setDate(yueChuQinBean.getDate());
        calendar.setBkstatus(yueChuQinBean.getBk_status());
        calendar.setStatus(yueChuQinBean.getStatus());
        calendar.setShiduan(yueChuQinBean.getShiduan());
        calendar.setBkid(yueChuQinBean.getBkid());
        calendar.addScheme(new Calendar.Scheme(color, text));
        return calendar;
    }

    /**
     * Posts a new makeup request with the applicant's uid and nid from preferences (0 if missing),
     * the day, the reason and the shift. On a success status it updates the row and reloads
     * curmonth so the marker picks up the server's new status. Other statuses change nothing, and
     * a network failure shows a toast.
     */
    final void buka(String bkdate, String bkreason, String shiduan) {
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/buka/add");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("sqid", sharedPreferences.getParam("uid", 0));
        params1.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params1.addParameter("bk_date", bkdate);
        params1.addParameter("reason", bkreason);
        params1.addParameter("shiduan", shiduan);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                Log.e("补卡申请结果",files);
                try {
                    JSONObject jsonObject = new JSONObject(files);
                    if(jsonObject.getString("status").equals("success")){
                            // Shows plain 待审批 here, while the other paths show 补卡待审批.
                            bk_status.setText("待审批");
                            gth.setVisibility(View.GONE);
                            getdata(curmonth);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){
                Toast.makeText(WddkActivity.this, "补卡申请失败", Toast.LENGTH_SHORT).show();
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
     * Resubmits the existing request identified by bkid with a new reason, sending spid and status
     * as 0 and an empty bh_reason.
     */
    final void buka1(String bkreason,int bkid) {
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/buka/update");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("bkid", bkid);
        params1.addParameter("spid", 0);
        params1.addParameter("reason", bkreason);
        params1.addParameter("bh_reason", "");
        params1.addParameter("status", 0);
        Log.e("月汇总重新提交补卡","result"+bkid);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                Log.e("月汇总重新提交补卡",files);
                // The month reloads as soon as any reply arrives, before its status is checked.
                getdata(curmonth);
                try {
                    JSONObject jsonObject = new JSONObject(files);
                    if(jsonObject.getString("status").equals("success")){
                        bk_status.setText("补卡待审批");
                        gth.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){ Log.e("月汇总重新提交补卡错误",ex.toString());
                Toast.makeText(WddkActivity.this, "补卡申请失败", Toast.LENGTH_SHORT).show();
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
     * Full-day extra; when it is set, it decides the starting month and day.
     */
    String crydate;
    int hid;// 上个界面传过来的老师id
    /**
     * Month on screen as year-MM, zero-padded when set by onMonthChange or the no-extra path. It
     * is used by the row launches, by onResume and by both makeup reloads.
     */
    String curmonth;
    /**
     * Month extra, used only when crydate is empty.
     */
    String csdate;

    /**
     * Loads the month summary for hid and the given year-month, fills the count views and hands
     * the calendar a new marker map. The non-cancelable loading dialog stays until it is dismissed
     * by success, a non-success status, a JSON error or a network error.
     */
    private void getdata(String date) {
        LoadingDialog1 dialog1 = new LoadingDialog1(this);//数据加载时的loading
        dialog1.setMessage("数据加载中");
        dialog1.setCancelable(false);
        dialog1.show();
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/kqtj/teacherGeRenRecord2");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("hid", hid);
        Log.e("日报跳转时间",date+"-----"+hid);
        params1.addParameter("date", date);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                Log.e("个人当月记录",files);
                try {
                    JSONObject jsonObject = new JSONObject(files);
                    if(jsonObject.getString("status").equals("success")){
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        Gson gson = new Gson();
                        jsgryb = gson.fromJson(jsonObject1.toString(), Jsgryb.class);
                        if (jsgryb != null) {
                            ycq.setText(jsgryb.getYingChuQin() + "");
                            sjcq.setText(jsgryb.getChuQinCount() + "");
                            // Each count view gets its getter's value as text; zccq receives
                            // getBuKaCount.
                            zccq.setText(jsgryb.getBuKaCount() + "");
                            qj.setText(jsgryb.getQingJiaCount() + "");
                            kg.setText(jsgryb.getQueQinCount() + "");
                            cd.setText(jsgryb.getChiDaoCount() + "");
                            zt.setText(jsgryb.getZaoTuiCount() + "");
                            qk.setText(jsgryb.getQueKaCount() + "");
                            // Replaced only when parsing produced an object; otherwise the loop
                            // below reuses the previous list.
                            yueChuQin = jsgryb.getYueChuQin();
                        }
                        Log.e("个人当月记录日期个数",yueChuQin.size()+"--");
                        Map<String, Calendar> map = new HashMap<>();
                        // One marker per entry, keyed by the marker's toString. A later entry with
                        // the same key replaces the earlier one, and statuses other than the four
                        // below get no marker.
                        for (int i=0;i<yueChuQin.size();i++){
                            int year=0,month=0,day=0;
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // Dates must be yyyy-MM-dd. On a parse failure year, month and day
                                // stay 0, and a marker is still added for those zeros.
                                Date date = formats.parse(yueChuQin.get(i).getDate());
                                calendar.setTime(date);
                                year = calendar.get(calendar.YEAR);
                                month = calendar.get(calendar.MONTH)+1; //注意月份加一
                                day = calendar.get(calendar.DATE);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (yueChuQin.get(i).getStatus().equals("出勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "出勤").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "出勤"));
                            }else if (yueChuQin.get(i).getStatus().equals("缺勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FF6666"), "缺勤").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FF6666"), "缺勤"));
                            }else if (yueChuQin.get(i).getStatus().equals("缺卡")){
                                // Only this value is built with the bean, so only 缺卡 days carry
                                // makeup data for onCalendarSelect.
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#007AFF"), "缺卡").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#007AFF"), "缺卡",yueChuQin.get(i)));
                            }else if(yueChuQin.get(i).getStatus().equals("请假")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00"), "请假").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00"), "请假"));
                            }

                        }
                        Log.e("个人当月记录标记个数",map.size()+"--");
                        // The calendar receives the complete map built for this month.
                        calendarView.setSchemeDate(map);
                        dialog1.dismiss();
                    }else{
                        dialog1.setMessage("加载失败");
                        dialog1.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog1.dismiss();
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){ Log.e("map数量错误",ex.toString());
                // A network failure only logs and closes the loading dialog; the counts and
                // markers stay as they were.
                dialog1.setMessage("加载失败");
                dialog1.dismiss();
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
     * Same request and marker building as getdata. onResume calls it to refresh counts and markers
     * when the screen comes back, for example after LsYhzActivity.
     */
    private void getdata1(String date) {
        LoadingDialog1 dialog1 = new LoadingDialog1(this);//数据加载时的loading
        dialog1.setMessage("数据加载中");
        dialog1.setCancelable(false);
        dialog1.show();
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/kqtj/teacherGeRenRecord2");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("hid", hid);
        Log.e("日报跳转时间",date+"-----"+hid);
        params1.addParameter("date", date);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                Log.e("个人当月记录1",files);
                try {
                    JSONObject jsonObject = new JSONObject(files);
                    if(jsonObject.getString("status").equals("success")){
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        Gson gson = new Gson();
                        jsgryb = gson.fromJson(jsonObject1.toString(), Jsgryb.class);
                        ycq.setText(jsgryb.getYingChuQin() + "");
                        sjcq.setText(jsgryb.getChuQinCount() + "");
                        zccq.setText(jsgryb.getBuKaCount() + "");
                        qj.setText(jsgryb.getQingJiaCount() + "");
                        kg.setText(jsgryb.getQueQinCount() + "");
                        cd.setText(jsgryb.getChiDaoCount() + "");
                        zt.setText(jsgryb.getZaoTuiCount() + "");
                        qk.setText(jsgryb.getQueKaCount() + "");
                        yueChuQin = jsgryb.getYueChuQin();
                        Log.e("个人当月记录日期个数",yueChuQin.size()+"--");
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i=0;i<yueChuQin.size();i++){
                            int year=0,month=0,day=0;
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date = formats.parse(yueChuQin.get(i).getDate());
                                calendar.setTime(date);
                                year = calendar.get(calendar.YEAR);
                                month = calendar.get(calendar.MONTH)+1; //注意月份加一
                                day = calendar.get(calendar.DATE);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (yueChuQin.get(i).getStatus().equals("出勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "出勤").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "出勤"));
                            }else if (yueChuQin.get(i).getStatus().equals("缺勤")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FF6666"), "缺勤").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FF6666"), "缺勤"));
                            }else if (yueChuQin.get(i).getStatus().equals("缺卡")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#007AFF"), "缺卡").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#007AFF"), "缺卡",yueChuQin.get(i)));
                            }else if(yueChuQin.get(i).getStatus().equals("请假")){
                                map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00"), "请假").toString(),
                                        getSchemeCalendar(year, month, day, Color.parseColor("#FFCC00"), "请假"));
                            }
                        }
                        Log.e("个人当月记录标记个数",map.size()+"--");
                        calendarView.setSchemeDate(map);
                        dialog1.dismiss();
                    }else{
                        dialog1.setMessage("加载失败");
                        dialog1.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){ Log.e("map数量错误",ex.toString());
                dialog1.setMessage("加载失败");
                dialog1.dismiss();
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
     * Asks the server for the makeup status of choosday and mirrors it in bk_status and the
     * warning icon. An empty status clears both, the three known values set both, and any other
     * value leaves them unchanged. This method changes neither the buka row's visibility nor its
     * listener, does not check jobTitle, and ignores failures.
     */
    private void getbkzt() {
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/kqtj/getStatus");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("hid", hid);
        params1.addParameter("date", choosday);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                Log.e("补卡状态",files);
                try {
                    JSONObject jsonObject = new JSONObject(files);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        String status = jsonObject1.getString("status");
                            if (TextUtils.isEmpty(status)){
                                bk_status.setText("");
                                gth.setVisibility(View.GONE);
                            }else {
                                    if (status.equals("未申请")) {
                                        bk_status.setText("补卡未申请");
                                        gth.setVisibility(View.VISIBLE);
                                    } else if (status.equals("待审批")) {
                                        bk_status.setText("补卡待审批");
                                        gth.setVisibility(View.GONE);

                                    } else if (status.equals("已驳回")) {
                                        bk_status.setText("补卡已驳回");
                                        gth.setVisibility(View.VISIBLE);
                                    }

                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override public void onError(Throwable ex, boolean isOnCallback){ }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Also runs right after onCreate, so on first launch the month is requested by both getdata
     * and getdata1. On a return to the screen it refreshes the counts, the markers and the chosen
     * day's makeup status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata1(curmonth);
        getbkzt();
    }

    /**
     * Shows the day string at once, then loads that day's punch records for hid into a new
     * JsGrdkAdapter. The empty-state view appears for an empty list. A non-success status, a JSON
     * error or a network error leaves the previous records on screen.
     */
    final void getdaka(String fourday) {
        rq_dkjl.setText(fourday);
        RequestParams params1 =new RequestParams("http://attendance.example:8088/api/kqtj/getTeacherRecord");
        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params1.addParameter("hid", hid);
        Log.e("园丁当天打卡记录",fourday);
        params1.addParameter("date", fourday);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String files) {
                try {
                    Log.e("园丁当天打卡记录",files);
                    JSONObject jsonObject = new JSONObject(files);
                    if (jsonObject.getString("status").equals("success")) {
                        // Here data must be an array, while the month request reads it as an
                        // object.
                        JSONArray jsonObject1 = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonObject1.toString(),new TypeToken<List<Jsgrdk>>(){}.getType());
                        if (list.size() > 0) {
                            no_data.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // Each response creates a new adapter, which replaces the previous one.
                        adapter = new JsGrdkAdapter(WddkActivity.this, list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){ }
            @Override
            public void onFinished() {
            }
        });
    }

}
