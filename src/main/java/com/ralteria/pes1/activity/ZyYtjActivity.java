/*
 * Shows the homework that has been handed in for one assignment, chosen by the int extra "hwid",
 * as Zypf rows. onCreate wires the views and reads the id. onResume calls getdata each time the
 * screen comes to the front, so the list is fetched again when the user comes back, for example
 * after grading an entry. getdata sends a GET request with the stored token and hwid. On a
 * "success" reply it swaps in a new list, a new adapter and the empty-state visibility.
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
import com.ralteria.pes1.adapter.ZyYtjAdapter;
import com.ralteria.pes1.bean.Zypf;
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
 * 某次作业（extra "hwid"）已提交的作业，点一条去评分（ZypfActivity）
 */
public class ZyYtjActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    int hwid;
    private RelativeLayout layout;
    List<Zypf> list = new ArrayList<>();
    ZyYtjAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_zy_ytj);
        back = findViewById(R.id.zyytj_back);
        back.setOnClickListener(v -> finish());
        layout = findViewById(R.id.no_laout);
        // If the extra is missing, hwid is 0 and that 0 is still sent.
        hwid = getIntent().getIntExtra("hwid", 0);
        recyclerView = findViewById(R.id.recycler_zyytj);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume keeps the list current after other pages change it.
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.ZYYTJLB);
        // The token comes from shared preferences and falls back to "1" when none was saved.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hwid", hwid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("作业已提交", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "success" leaves the current rows in place. A missing
                    // "status" key throws JSONException.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The field is replaced by Gson's new list rather than filled, so a new
                        // adapter is built below.
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Zypf>>() {
                        }.getType());
                        // With 0 entries the empty-state layout shows; with one or more entries it
                        // is hidden.
                        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter = new ZyYtjAdapter(ZyYtjActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed; the screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged and the screen is left unchanged.
                Log.e("作业已提交错误", ex.toString());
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
