/*
 * Lists every record of one period for one day through an editable adapter, with no paging.
 * onCreate reads the day and period from the intent extras "date" and "sjzt" and calls getData.
 * getData requests the records and replaces the adapter on each successful response, and the
 * adapter's callback calls getData again with the string it passes in.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YcjlAdapter;
import com.ralteria.pes1.bean.Ycjl;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YcjlxgActivity extends AppCompatActivity {

    private ImageView jrcj_back;//返回
    private RecyclerView recyclerView;//列表控件
    String sjzt;
    private YcjlAdapter adapter;//列表适配器
    List<Ycjl> list = new ArrayList<>();
    /**
     * Refilled from each response, but the adapter is built from list, not from this copy.
     */
    List<Ycjl> list2 = new ArrayList<>();
    int pageNumber = 1;
    String chooseday;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断Android版本大于6.0 更改通知栏为白色背景黑色字
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ycjlxg);
        jrcj_back = findViewById(R.id.ycjl_back);
        jrcj_back.setOnClickListener(view -> {
            finish();
        });

        //获取日期
        chooseday = getIntent().getStringExtra("date");
        recyclerView = findViewById(R.id.jrcj_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        sjzt = getIntent().getStringExtra("sjzt");
        getData(chooseday);
    }
    /**
     * Unlike the paged list screen, this endpoint returns "data" as the record array itself, with
     * no total or content wrapper.
     */
    private void getData(String date){
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/appNotSend3");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        params.addParameter("date",date);
        params.addParameter("period",sjzt);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("数据审核",result);
                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject(result);
                    // If "data" is missing or not valid JSON, the JSONException branch below
                    // leaves the current adapter in place.
                    JSONArray user = (JSONArray) jsonobject.get("data");
                    Gson gson = new Gson();
                    list2.clear();
                    list = gson.fromJson(user.toString(),new TypeToken<List<Ycjl>>(){}.getType());
                    // An empty array still passes this check, so the adapter is replaced with an
                    // empty list rather than keeping old rows.
                    if (list != null){
                        list2.addAll(list);
                        adapter = new YcjlAdapter(YcjlxgActivity.this, list, new UpzyListener() {
                            @Override
                            public void upzy(String status) {
                                getData(status);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the previous list stays on screen and no retry is made.
                Log.e("数据审核",ex.toString());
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
