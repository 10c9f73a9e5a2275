package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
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
 * 园长的每日作业：先选班级，再看该班的作业（BabyZyActivity2）
 */
public class YzMrzyActivity extends AppCompatActivity {
    private ImageView back;
    private ListView listView;
    List<Integer> tids = new ArrayList<>();
    List<String> names = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yz_mrzy);
        back = findViewById(R.id.yzmrzy_back);
        back.setOnClickListener(v -> finish());
        listView = findViewById(R.id.yzmrzy_bjlb);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(YzMrzyActivity.this, BabyZyActivity2.class);
            intent.putExtra("tid", tids.get(position));
            startActivity(intent);
        });
        getdata();
    }

    //班级列表
    private void getdata() {
        RequestParams params = new RequestParams(Constants.BJLB);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("班级列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        tids.clear();
                        names.clear();
                        for (int i = 0; i < data.length(); i++) {
                            tids.add(data.getJSONObject(i).getInt("tid"));
                            names.add(data.getJSONObject(i).getString("team_name"));
                        }
                        listView.setAdapter(new ArrayAdapter<>(YzMrzyActivity.this, android.R.layout.simple_list_item_1, names));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("班级列表错误", ex.toString());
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
