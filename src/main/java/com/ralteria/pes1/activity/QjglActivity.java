/*
 * Lists the current user's leave records for one month and shows them in a vertical RecyclerView.
 * A placeholder layout appears when the month has no records. onCreate wires the back button, an
 * add button that opens QjsqActivity, and a date label whose text is also the month sent in the
 * query. getdata sends that label text with the stored token and user id, then rebuilds the
 * adapter from the JSON reply. onResume fetches again, so the list reloads whenever the screen
 * returns to the front. Repeated launches of the same target within 500 ms are dropped in
 * startActivityForResult.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.QjlbAdapter1;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QjglActivity extends AppCompatActivity {

    int pageNumber = 1;
    private ImageView add_bbqj, back;
    private RecyclerView listView;
    /**
     * Replaced as a whole by each successful fetch, never appended to.
     */
    List<Qingjia> list = new ArrayList<>();
    QjlbAdapter1 adapter;
    /**
     * Month string in yyyy-MM form taken from the device clock at creation; it is used only to
     * seed the date label.
     */
    String currtdate;

    TextView riqi;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    private RelativeLayout layout;
    /**
     * Activity.startActivity also ends up in this overload, so the add button's launch passes
     * through the same filter.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(checkDoubleClick(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    //上次跳转的activity类名或action
    private String mActivityJumpTag;
    //上次点击的时间
    private long mClickTime;

    /**
     * 检查两次点击间隔不能少于500ms
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String currentActivityTag;
        // The tag is the explicit target class name, or the action for an implicit intent.
        ComponentName component = intent.getComponent();
        if (component != null) {
            currentActivityTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                // An intent with neither a component nor an action always passes and leaves the
                // stored tag and time unchanged.
                return flag;
            }
            currentActivityTag = intent.getAction();
        }

        long currentClickTime = SystemClock.uptimeMillis();
        // Example: the same tag launched at uptime 1000 and then at 1300 gives 1000 >= 800, so the
        // second launch is blocked; a different tag never matches and is never blocked.
        if (currentActivityTag.equals(mActivityJumpTag) && mClickTime >= (currentClickTime - 500)) {
            flag = false;
        }
        // Tag and time are stored even when the launch is blocked, so taps each under 500 ms apart
        // keep being rejected until a gap of more than 500 ms.
        mActivityJumpTag = currentActivityTag;
        mClickTime = currentClickTime;
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_qjgl);
        back = findViewById(R.id.qjgl_back);
        back.setOnClickListener(v -> finish());
        add_bbqj = findViewById(R.id.add_bbqj);
        add_bbqj.setOnClickListener(v -> startActivity(new Intent(QjglActivity.this,QjsqActivity.class)));


        // Placeholder made visible only when a fetch returns an empty list.
        layout = findViewById(R.id.no_laout);
        listView = findViewById(R.id.recycler_bbqj);

        //展示列表数据
        listView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        SimpleDateFormat timetamp = new SimpleDateFormat("yyyy-MM");
        currtdate = timetamp.format(new Date());
        riqi = findViewById(R.id.riqi);
        // getdata sends this label text as the date parameter, so the text must be set before the
        // first getdata call below.
        riqi.setText(currtdate);
        riqi.setOnClickListener(v -> {
            // The picker starts one minute ahead of now; the chosen value replaces the label text
            // and triggers a fetch for it.
            DialogUIUtils.showDatePick(QjglActivity.this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60 * 1000,0,0,
                    new DialogUIDateTimeSaveListener() {
                        @Override
                        public void onSaveSelectedDate(int what, String selectedDate, String fn) {
                            riqi.setText(selectedDate);
                            getdata();
                        }
                    }).show();
        });
        // Initial load; onResume runs after onCreate and calls getdata as well.
        getdata();
    }
    final void getdata() {

        RequestParams params = new RequestParams("http://school.example:8088/api/qj/userList");
        // When the keys are absent, the request still goes out with token "1" and user id 0.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("userid", sharedPreferences.getParam("sid",0));
        params.addParameter("jobtitle", "学生");
        // Sends whatever the label holds, either the yyyy-MM text set in onCreate or the picker's
        // value.
        params.addParameter("date",riqi.getText());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("请假列表",result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other status leaves the current list and adapter untouched; a missing
                    // key makes getString throw JSONException, which is caught below.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // Gson maps the data array to Qingjia objects; an empty array yields an
                        // empty list.
                        list = gson.fromJson(jArray.toString(), new TypeToken<List<Qingjia>>() {
                        }.getType());
                        adapter = new QjlbAdapter1(QjglActivity.this, list);
                        if (list.size()>0){
                            layout.setVisibility(View.GONE);
                            adapter = new QjlbAdapter1(QjglActivity.this, list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty result still gets a fresh adapter so rows from a previously
                            // shown month disappear behind the placeholder.
                            layout.setVisibility(View.VISIBLE);
                            listView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the previous list stays on screen.
                Log.e("请假列表错误",ex.toString());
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
    protected void onResume() {
        super.onResume();
        // Reloads after returning from another screen, such as the leave form opened by the add
        // button.
        getdata();
    }
}
