/*
 * Shows the students who have not handed in one homework assignment, chosen by the int extra
 * "hwid". onCreate only wires the views and reads the id. onResume calls getdata each time the
 * screen comes to the front, so the list is fetched again after the user returns from another
 * page. getdata sends a GET request with the stored token and hwid. On a "success" reply it
 * replaces the list, the adapter and the empty-state visibility together.
 */
package com.ralteria.pes1.activity;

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
import com.ralteria.pes1.adapter.ZyWtjAdapter;
import com.ralteria.pes1.bean.Zywtj;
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
 * 某次作业（extra "hwid"）未提交的学生
 */
public class ZyWtjActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    int hwid;
    private RelativeLayout layout;
    List<Zywtj> list = new ArrayList<>();
    ZyWtjAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_zy_wtj);
        back = findViewById(R.id.zywtj_back);
        back.setOnClickListener(v -> finish());
        layout = findViewById(R.id.no_laout);
        // If the extra is missing, hwid is 0 and that 0 is still sent to the server.
        hwid = getIntent().getIntExtra("hwid", 0);
        recyclerView = findViewById(R.id.recycler_zywtj);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list every time the activity resumes.
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.ZYWTJ);
        // The token comes from shared preferences; if none was saved, the header carries "1".
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hwid", hwid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("作业未提交", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other status leaves the rows already shown unchanged. A reply without a
                    // "status" key throws JSONException, which is caught below.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Gson builds a new list and the field points to it. The old adapter still
                        // holds the previous list, so a new adapter is made below instead of
                        // notifying the old one.
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Zywtj>>() {
                        }.getType());
                        // The empty-state layout is shown only for an empty result: 0 students
                        // gives VISIBLE, 3 gives GONE.
                        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter = new ZyWtjAdapter(ZyWtjActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed; the views keep their earlier
                    // state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server errors are only logged; nothing on screen changes.
                Log.e("作业未提交错误", ex.toString());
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
