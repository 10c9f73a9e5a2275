/*
 * Fetches the student list of one team, whose id comes from the "tid" intent extra, and shows it
 * grouped in an expandable list through YzShddAdapter. onCreate binds the views and makes a single
 * request; Gson converts the response's "data" array into Bjxs objects, which replace the list
 * field, and only the first group is opened. Nothing refetches later, so the list reflects the
 * moment the screen was created.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzShddAdapter;
import com.ralteria.pes1.bean.Bjxs;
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
 * 老师的学生列表（本班学生，点学生看生活点滴）；园长看全园的是 YzShddActivity
 */
public class XslbActivity extends AppCompatActivity {

    private ImageView back;
    /**
     * Starts empty and is replaced, not appended to, by each successful response.
     */
    List<Bjxs> list = new ArrayList<>();
    private YzShddAdapter adapter;
    private ExpandableListView listView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xslb);
        listView = findViewById(R.id.team_list);
        back = findViewById(R.id.xslb_back);
        back.setOnClickListener(v -> finish());
        // A missing extra falls back to team id 0, which is still sent to the server.
        getData(getIntent().getIntExtra("tid", 0));
    }

    private void getData(int tid) {
        RequestParams params = new RequestParams("http://server.example:8088/api/life/studentList");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", tid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" status fills the list; any other status or a failed request
                    // leaves the list view with no adapter.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Bjxs>>() {
                        }.getType());
                        adapter = new YzShddAdapter(XslbActivity.this, list);
                        listView.setAdapter(adapter);
                        // Expanding group 0 is guarded by the size check, so an empty response
                        // expands nothing.
                        if (list.size() > 0) {
                            listView.expandGroup(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored without logging or any message to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
