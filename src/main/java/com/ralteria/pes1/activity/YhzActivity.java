/*
 * Shows one student's monthly attendance summary for the student id and month passed in the
 * launching intent, fetched from a server endpoint with the stored token. getdata sends the
 * request, fills the header views and avatar, and builds three expandable groups (attended,
 * absent, leave), each with a day count and its list. A year-month picker on the date label
 * replaces date and reloads. An optional content extra picks which group opens after a load, and
 * startActivityForResult drops a repeated jump to the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YhzAdapter;
import com.ralteria.pes1.bean.Xsyhz;
import com.ralteria.pes1.bean.Xsyhzlb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YhzActivity extends AppCompatActivity {

    private ExpandableListView expandableListView;
    private YhzAdapter adapter;
    /**
     * Three groups, rebuilt from scratch on each successful load.
     */
    List<Xsyhzlb> list;
    private ImageView back;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private CircleImageView circleImageView;
    /**
     * date starts from the intent and later becomes the picker's "year-month" text; content only
     * selects which group to expand.
     */
    String date, content;
    /**
     * Defaults to 0 when the intent has no "sid" extra, and is sent to the server unchanged.
     */
    int sid;
    TextView yhz_date;
    private TextView yhz_banji, yhz_name;
    /**
     * Uptime of the last attempted jump, shared with mActivityJumpTag by checkDoubleClick.
     */
    private long mClickTime;
    private String mActivityJumpTag;

    // 判断是否快速点击
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls also arrive here, so every launch from this screen goes
        // through the double-click check.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }


    /**
     * Keys a jump by target class name, or by action for implicit intents, and refuses it when it
     * matches the previous key within 500 ms of uptime.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        ComponentName componentName = intent.getComponent();
        String name;
        if (componentName != null) { //显示跳转
            name = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) { //隐式跳转
            name = intent.getAction();
        } else { //未知跳转不处理
            // Intents with neither component nor action always pass and leave the stored key and
            // time untouched.
            return allowJump;
        }
        if (name.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            allowJump = false;
        }
        // Key and time update even when the jump is refused, so steady taps keep blocking: taps at
        // 1000, 1300 and 1700 ms allow only the first.
        mActivityJumpTag = name;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yhz);

        back = findViewById(R.id.yhz_back);
        back.setOnClickListener(view -> finish());

        sid = getIntent().getIntExtra("sid", 0);
        date = getIntent().getStringExtra("date");
        circleImageView = findViewById(R.id.yhz_logo);
        expandableListView = findViewById(R.id.expand_list);

        content = getIntent().getStringExtra("content");

        yhz_banji = findViewById(R.id.yhz_banji);
        yhz_name = findViewById(R.id.yhz_name);
        yhz_date = findViewById(R.id.yhz_date);
        yhz_date.setOnClickListener(view -> {
            DatePicker picker = new DatePicker(YhzActivity.this, DatePicker.YEAR_MONTH);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // Display and request both use the picker's year and month strings joined by
                    // "-".
                    yhz_date.setText(year + "-" + month);
                    date = year + "-" + month;
                    getdata();
                }
            });
            picker.show();
        });

        // The first load uses the month from the intent, which may be null if the extra is absent.
        getdata();
    }


    /**
     * Each call makes its own non-cancelable dialog, which the callback captures and dismisses on
     * every success, status or parse failure, and error path.
     */
    final void getdata() {
        LoadingDialog1 progressDialog = new LoadingDialog1(this);
        progressDialog.setMessage("数据加载中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestParams params = new RequestParams("http://server.example:8088/api/kqtj/studentYueHuiZong2");
        // Uses the stored token, or "1" if none was saved.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sid);
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("学生月汇总", s);
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "success" status updates the screen; any other status leaves the
                    // previous list and header as they were.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject jsonObjecta = (JSONObject) jsonObject.get("data");
                        Xsyhz xsyhz = new Gson().fromJson(jsonObjecta.toString(), Xsyhz.class);
                        yhz_banji.setText(xsyhz.getTeam_name());
                        yhz_name.setText(xsyhz.getName());
                        yhz_date.setText(date);

                        if (!TextUtils.isEmpty(xsyhz.getIcon())) {
                            Glide.with(YhzActivity.this).load(xsyhz.getIcon()).into(circleImageView);
                        }

                        // Order fixes the group indices that the content check below relies on: 0
                        // attended, 1 absent, 2 leave.
                        list = new ArrayList<>();
                        list.add(new Xsyhzlb("出勤 " + xsyhz.getChuQinCount() + "天", xsyhz.getChuQinList()));
                        list.add(new Xsyhzlb("缺勤 " + xsyhz.getQueQinCount() + "天", xsyhz.getQueQinList()));
                        list.add(new Xsyhzlb("请假 " + xsyhz.getQingJiaCount() + "天", xsyhz.getQingJiaList()));

                        // A new adapter replaces the old one, so stale expansion state from a
                        // previous month is dropped.
                        adapter = new YhzAdapter(YhzActivity.this, list);
                        expandableListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // For example, content "请假" opens group 2 and content "缺勤" opens group 1;
                        // any other value leaves all groups closed.
                        if (!TextUtils.isEmpty(content)) {
                            if (content.equals("实际出勤")) {
                                expandableListView.expandGroup(0);
                            } else if (content.equals("请假")) {
                                expandableListView.expandGroup(2);
                            } else if (content.equals("缺勤")) {
                                expandableListView.expandGroup(1);
                            }
                        }

                        progressDialog.dismiss();

                    } else {
                        progressDialog.setMessage("加载失败");
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A malformed body only closes the dialog; the views keep their previous
                    // contents.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server failures are logged and end the dialog with no retry.
                Log.e("学生月汇总错误", throwable.toString());
                progressDialog.setMessage("加载失败");
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
