/*
 * Lists the medication requests of one class for a chosen month. tid comes from the Intent,
 * defaulting to the stored teamID. riqi starts as the current month in yyyy-MM form, and its text
 * is the date parameter of every request. getdata runs on each onResume and after each date pick.
 * From a "success" reply it replaces the list and adapter and toggles the empty panel.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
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
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WysqAdapter;
import com.ralteria.pes1.bean.Wysq;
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

/**
 * 园丁的喂药申请列表（本班，按月）；园长从 YzwysqActivity 带 tid 进来。点一条去喂药（LswyxqActivity）
 */
public class LswysqActivity extends AppCompatActivity {
    private ImageView back;
    private TextView riqi;
    private RecyclerView recyclerView;
    /**
     * Read once in onCreate and kept for the life of the activity.
     */
    int tid;
    private RelativeLayout layout;
    List<Wysq> list = new ArrayList<>();
    WysqAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lswysq);
        back = findViewById(R.id.lswysq_back);
        back.setOnClickListener(v -> finish());
        layout = findViewById(R.id.no_laout);
        // An Intent tid takes priority; without it the teamID saved at login is used.
        tid = getIntent().getIntExtra("tid", (int) sharedPreferences.getParam("teamID", 0));
        riqi = findViewById(R.id.riqi);
        // This label's text is exactly what getdata sends as date, so it starts at the current
        // month.
        riqi.setText(new SimpleDateFormat("yyyy-MM").format(new Date()));
        // The picked string replaces the label text and reloads right away.
        riqi.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 0, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                riqi.setText(selectedDate);
                getdata();
            }
        }).show());
        recyclerView = findViewById(R.id.recycler_wysq);
        // No adapter is set here; the first one arrives with the load in onResume.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first show after onCreate, so the
        // list is fetched fresh each time.
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.LSWYLB);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", tid);
        // Sends the label's current text as the month.
        params.addParameter("date", riqi.getText());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("老师喂药列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Non-success replies leave the previous rows on screen.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Wysq>>() {
                        }.getType());
                        // The empty panel shows only when the month has no requests.
                        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        // A new adapter is built per load, so the list field and the adapter
                        // always hold the same data.
                        adapter = new WysqAdapter(LswysqActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged.
                Log.e("老师喂药列表错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
