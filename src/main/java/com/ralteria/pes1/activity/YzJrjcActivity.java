/*
 * Shows each class's collection summary for today, for one collection period passed in as the
 * "sjzt" extra. onCreate reads the period, puts it in the title and sets up a vertical
 * RecyclerView; onResume requests the per-class data every time the screen comes to the front. The
 * reply's data array is parsed with Gson into YzJrcj objects and shown through a new adapter that
 * also receives the period.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzJrcjAdapter;
import com.ralteria.pes1.bean.YzJrcj;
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
 * 园长的今日采集：各班正常、复检、未检人数，点一个班看该班的采集数据
 */
public class YzJrjcActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private YzJrcjAdapter adapter;
    List<YzJrcj> list = new ArrayList<>();
    /**
     * Period from the launching Intent; it builds the title, is sent as the "period" parameter and
     * is handed to the adapter.
     */
    String sjzt;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yz_jrjc);
        back = findViewById(R.id.yzjrjc_back);
        back.setOnClickListener(v -> finish());
        sjzt = getIntent().getStringExtra("sjzt");
        title = findViewById(R.id.yzjrjc_title);
        title.setText("今日" + sjzt);
        recyclerView = findViewById(R.id.yzjrjc_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so coming back from another screen
        // reloads the counts.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/teams");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        // Today's date on the device clock, formatted yyyy-MM-dd.
        params.addParameter("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        params.addParameter("period", sjzt);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("各班采集", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list field is replaced by the parsed list and a fresh adapter is
                        // set, so no old rows survive a reload; a non-success status leaves the
                        // previous adapter showing.
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<YzJrcj>>() {
                        }.getType());
                        adapter = new YzJrcjAdapter(YzJrjcActivity.this, list, sjzt);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged and the screen keeps what it showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("各班采集错误", ex.toString());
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
