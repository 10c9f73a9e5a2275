/*
 * Edits a plan made of blocks, each holding Dalei entries, plus a start and an end date, and posts
 * the result to the plan update endpoint. The plan arrives as a JSON string extra, Gson parses it
 * into a list, and BkAdapter shows it in a vertical RecyclerView. Adding a block appends to that
 * list and refreshes the adapter. On save, senddata serializes adapter.getList() together with the
 * two dates and the pid from the intent.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.BkAdapter;
import com.ralteria.pes1.bean.Mzjh;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ycuwq.datepicker.date.DatePickerDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditzjhActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    BkAdapter adapter;
    /**
     * The two date fields are read back as text when saving, so whatever they display is what the
     * server receives.
     */
    TextView add_zjh, ksrq_et, jsrq_et;
    LinearLayout lv_tjdl;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    //整体板块
    List<Mzjh> list;
    //单个板块
    List<Mzjh.Dalei> list2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //改变字体状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_editzjh);
        back = findViewById(R.id.zjh_back);
        back.setOnClickListener(v -> finish());
        add_zjh = findViewById(R.id.add_zjh);
        add_zjh.setOnClickListener(v -> {
            senddata();
        });
        ksrq_et = findViewById(R.id.ksrq_et);
        ksrq_et.setOnClickListener(v -> {
            DatePickerDialogFragment dialog = new DatePickerDialogFragment();
            dialog.setOnDateChooseListener(new DatePickerDialogFragment.OnDateChooseListener() {
                @Override
                public void onDateChoose(int year, int month, int day) {
                    // The parts are joined without zero padding, so single-digit months and days
                    // are sent with one digit.
                    String str = year + "-" + month + "-" + day;
                    ksrq_et.setText(str);
                }
            });
            dialog.show(getSupportFragmentManager(), "DatePickerDialogFragment");
        });
        jsrq_et = findViewById(R.id.jsrq_et);
        jsrq_et.setOnClickListener(v -> {
            DatePickerDialogFragment dialog = new DatePickerDialogFragment();
            dialog.setOnDateChooseListener(new DatePickerDialogFragment.OnDateChooseListener() {
                @Override
                public void onDateChoose(int year, int month, int day) {
                    String str = year + "-" + month + "-" + day;
                    jsrq_et.setText(str);
                }
            });
            dialog.show(getSupportFragmentManager(), "DatePickerDialogFragment");
        });
        String jh = getIntent().getStringExtra("mzjh");
        // Defaults to 0 when the intent has no "pid"; it is sent unchanged to identify the plan
        // being updated.
        pid = getIntent().getIntExtra("pid", 0);
        String stdate = getIntent().getStringExtra("stdate");
        String edate = getIntent().getStringExtra("edate");
        ksrq_et.setText(stdate);
        jsrq_et.setText(edate);
        Gson gson = new Gson();
        // The TypeToken keeps the list's element type at runtime so Gson builds Mzjh objects
        // rather than generic maps.
        list = gson.fromJson(jh, new TypeToken<List<Mzjh>>() {
        }.getType());
        recyclerView = findViewById(R.id.recycler_bk);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BkAdapter(this, list);
        recyclerView.setAdapter(adapter);
        lv_tjdl = findViewById(R.id.lv_tjbk);
        lv_tjdl.setOnClickListener(v -> {
            // A new block starts with one empty Dalei, so it has a row to fill in as soon as it is
            // shown.
            List<Mzjh.Dalei> dl = new ArrayList<>();
            dl.add(new Mzjh.Dalei());
            list.add(new Mzjh(dl));
            Log.e("添加一个版块", "666--" + list.size());
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Set in onCreate and read only by senddata.
     */
    int pid;

    /**
     * Serializes whatever the adapter currently holds, including blocks added on this screen, as
     * the "content" parameter.
     */
    private void senddata() {
        //修改周计划
        RequestParams params = new RequestParams("http://api.example:8088/api/plan/update");
        // Falls back to the string "1" when no token is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        Gson gson = new Gson();
        params.addParameter("stdate", ksrq_et.getText());
        params.addParameter("edate", jsrq_et.getText());
        params.addParameter("content", gson.toJson(adapter.getList()));
        params.addParameter("pid", pid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改周计划", result);
                // The screen closes on any reply the request delivers; the body is logged but not
                // checked.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the screen stays open with its edits, so the user can tap
                // save again.
                Log.e("修改周计划", "error", ex);
                Toast.makeText(EditzjhActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
