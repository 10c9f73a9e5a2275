/*
 * Shows the weekly plans of one class. onCreate fixes the class id once, from the tid extra or
 * else the saved teamID, and every fetch in getdata uses it. onResume runs getdata, so the list
 * reloads on first display and after returning from AddZjhActivity. The adapter also receives
 * getdata as a callback so it can ask for a reload.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ZjhlbAdapter;
import com.ralteria.pes1.bean.Mzjhlb;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 每周计划列表：家长、园丁看本班（teamID），园长从 YzMzjhActivity 带 tid 进来；园丁可新增计划（AddZjhActivity）
 */
public class MzjhlbActivity extends AppCompatActivity {
    private ImageView back;
    private ImageView add;
    private RecyclerView recyclerView;
    /**
     * Class whose plans are listed. It is set once in onCreate and sent as the tid parameter.
     */
    int tid;
    private RelativeLayout layout;
    /**
     * Replaced as a whole by each successful fetch rather than appended to.
     */
    List<Mzjhlb> list = new ArrayList<>();
    ZjhlbAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mzjhlb);
        back = findViewById(R.id.mzjhlb_back);
        back.setOnClickListener(v -> finish());
        layout = findViewById(R.id.no_laout);
        // The teamID default is read from preferences even when tid is present, but it is used
        // only when the extra is absent. With neither available the class id is 0.
        tid = getIntent().getIntExtra("tid", (int) sharedPreferences.getParam("teamID", 0));
        recyclerView = findViewById(R.id.recycler_zjhlb);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        add = findViewById(R.id.add_zjh);
        // AddZjhActivity is started without any extras from this page.
        add.setOnClickListener(v -> startActivity(new Intent(this, AddZjhActivity.class)));
        // Same rule as the meal page: only type 2 with a jobTitle other than 园长 shows the add
        // button. Anyone else sees it hidden, including a 园长 arriving with a tid.
        int type = (int) sharedPreferences.getParam("type", 0);
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (type == 2 && !jobTitle.equals("园长")) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.TJZLB);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", tid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("周计划列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status leaves the previous list and the empty-state layout
                    // untouched.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Mzjhlb>>() {
                        }.getType());
                        // The empty-state layout appears only when the returned list is empty.
                        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        // The reload callback refetches for the same tid.
                        adapter = new ZjhlbAdapter(MzjhlbActivity.this, list, () -> getdata());
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("周计划列表错误", ex.toString());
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
