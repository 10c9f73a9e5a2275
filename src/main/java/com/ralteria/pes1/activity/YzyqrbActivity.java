/*
 * Shows one day's epidemic reports for every class as an expandable list grouped by class,
 * starting with today. The date label is both the display and the source of the request's "date"
 * parameter: picking a date writes it into the label and reloads, and onResume reloads for
 * whatever the label shows. A success reply replaces the list and adapter and toggles an
 * empty-state layout; every failure path shows an empty list, that layout and a toast.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzYqrbAdapter;
import com.ralteria.pes1.bean.Yzyqrb;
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
 * 园长看全园各班学生某天的疫情日报，按班分组，点学生看详情（YqrbxqActivity）
 */
public class YzyqrbActivity extends AppCompatActivity {
    private ImageView back;
    private TextView riqi;
    private ExpandableListView listView;
    /**
     * Empty-state view, shown when the current list has no rows or loading failed.
     */
    private RelativeLayout layout;
    List<Yzyqrb> list = new ArrayList<>();
    YzYqrbAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yzyqrb);
        back = findViewById(R.id.yzyqrb_back);
        back.setOnClickListener(v -> finish());
        layout = findViewById(R.id.no_laout);
        riqi = findViewById(R.id.riqi);
        // Seeds the label with today's device date as yyyy-MM-dd, the same text the request later
        // sends.
        riqi.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // DialogUIUtils' date picker opens from the bottom; the chosen date replaces the label
        // text, and getdata then reads that text as the new query date.
        riqi.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                riqi.setText(selectedDate);
                getdata();
            }
        }).show());
        listView = findViewById(R.id.list_yqrb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, using the date already in the label rather than
        // resetting to today.
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.YZYQRB);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        // Sends the label's text, so the query date is always whatever is displayed.
        params.addParameter("date", riqi.getText());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("疫情日报列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Yzyqrb>>() {
                        }.getType());
                        // Zero rows shows the empty-state layout; any rows hide it.
                        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter = new YzYqrbAdapter(YzyqrbActivity.this, list);
                        listView.setAdapter(adapter);
                    } else {
                        // A non-success status is treated like a network error, clearing the list
                        // instead of leaving the previous day's reports under the new date.
                        showFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("疫情日报列表错误", ex.toString());
                showFailed();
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
     * Sets a new empty list and adapter so rows from an earlier date do not stay on screen, then
     * shows the empty layout and a short toast.
     */
    private void showFailed() {
        list = new ArrayList<>();
        layout.setVisibility(View.VISIBLE);
        adapter = new YzYqrbAdapter(YzyqrbActivity.this, list);
        listView.setAdapter(adapter);
        Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
    }
}
