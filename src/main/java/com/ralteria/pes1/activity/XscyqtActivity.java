/*
 * Shows one of three student check-out lists for a chosen date: left, not yet left, or on leave.
 * The selected tab index is kept in type and picks both the tab title and the API path from the
 * parallel TITLES and PATHS arrays. The date starts from the "date" intent extra and can be
 * changed with a date picker. Tab selection, date picking and onResume all call getData, which
 * stamps each request with an increasing sequence number so that only the newest response updates
 * the RecyclerView and the empty-state view.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.XsryAdapter;
import com.ralteria.pes1.bean.Xscry;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生签退：已出园、未出园、出园请假三个列表
 */
public class XscyqtActivity extends AppCompatActivity {
    /**
     * TITLES and PATHS are index-aligned with the tab positions and both are indexed by type, so a
     * new tab needs an entry at the same place in each array.
     */
    private static final String[] TITLES = {"已出园", "未出园", "请假"};
    private static final String[] PATHS = {"studentYiChuYuan", "studentWeiChuYuan", "studentChuQingJia"};

    private ImageView back;
    private TabLayout tabLayout;
    private RecyclerView xsry_recycle;
    private XsryAdapter adapter;
    List<Xscry> list;
    RelativeLayout no_data;
    TextView riqi;
    String chooseday;
    int type;
    /**
     * Count of requests issued by getData; a callback whose captured number no longer equals it
     * belongs to an older request and is ignored.
     */
    private int requestSeq;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xscyqt);
        back = findViewById(R.id.xscy_back);
        back.setOnClickListener(v -> finish());
        // Holds the date string sent with every request; it is replaced whenever a date is picked.
        chooseday = getIntent().getStringExtra("date");
        no_data = findViewById(R.id.no_data);
        xsry_recycle = findViewById(R.id.xsry_recycle);
        xsry_recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        riqi = findViewById(R.id.riqi);
        riqi.setText(chooseday);
        riqi.setOnClickListener(v -> {
            DatePicker datePicker = new DatePicker(this);
            datePicker.setTitleText("请选择日期");
            datePicker.setCanceledOnTouchOutside(true);
            datePicker.setUseWeight(true);
            datePicker.setTopPadding(ConvertUtils.toPx(this, 10));
            datePicker.setResetWhileWheel(false);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The picker's year, month and day strings are joined with hyphens unchanged,
                    // and the result is both displayed and used as the request date.
                    chooseday = year + "-" + month + "-" + day;
                    riqi.setText(chooseday);
                    // Refetches the currently selected tab for the new date.
                    getData();
                }
            });
            datePicker.show();
        });
        tabLayout = findViewById(R.id.tab_xscy);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is registered after the tabs are added, so adding them triggers no fetch;
        // the first load comes from onResume with type still 0.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 map straight onto TITLES and PATHS.
                type = tab.getPosition();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab and date on every resume, including the first one right after
        // onCreate.
        getData();
    }

    final void getData() {
        // Captures the date so the adapter gets the date this request was made for, even if
        // chooseday changes before the response arrives.
        final String nowday = chooseday;
        // Example: a tab switch sends seq 4, then a date pick sends seq 5; when the response for 4
        // arrives requestSeq is 5, so it is dropped.
        final int seq = ++requestSeq;
        // The path comes from PATHS[type], so type must stay within 0 to 2.
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/" + PATHS[type]);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", nowday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Drops responses from superseded requests so an older result cannot overwrite the
                // newer one on screen.
                if (seq != requestSeq) {
                    return;
                }
                Log.e("学生" + TITLES[type], result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status leaves the previous list and empty-state view
                    // untouched.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Xscry>>() {
                        }.getType());
                        // The empty-state view is shown exactly when the returned list has no
                        // items.
                        no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter = new XsryAdapter(XscyqtActivity.this, list, nowday);
                        xsry_recycle.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same staleness check as in onSuccess, so an old failure cannot clear a newer
                // list.
                if (seq != requestSeq) {
                    return;
                }
                // A network failure clears the list and shows the empty state, unlike a
                // non-success status, which changes nothing.
                xsry_recycle.setAdapter(null);
                no_data.setVisibility(View.VISIBLE);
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
