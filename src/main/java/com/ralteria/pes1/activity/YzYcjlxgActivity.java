/*
 * Shows the records for one day and check period, passed in by YzYcjlActivity's modify button
 * through the date and sjzt extras. onCreate reads both extras and calls getData once. getData
 * fetches the appNotSend3 endpoint, parses the data array into YzYcjl beans with Gson and shows
 * them through a YzYcjlAdapter.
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
import com.ralteria.pes1.adapter.YzYcjlAdapter;
import com.ralteria.pes1.bean.YzYcjl;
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

public class YzYcjlxgActivity extends AppCompatActivity {
    /**
     * Replaced by each successful parse, and the adapter is built on it directly.
     */
    List<YzYcjl> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView jrcj_back;
    String chooseday;
    private YzYcjlAdapter adapter;
    String sjzt;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    int pageNumber=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_yz_ycjlxg);
        jrcj_back=(ImageView)findViewById(R.id.ycjl_back);
        jrcj_back.setOnClickListener(v -> {
            finish();
        });
        // Read before getData runs and sent as given, so a missing extra leaves the field null.
        chooseday=getIntent().getStringExtra("date");
        recyclerView=(RecyclerView)findViewById(R.id.jrcj_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        sjzt=getIntent().getStringExtra("sjzt");

        getData(chooseday);



    }

    //园长异常当日健康记录
    private void getData(String date){
        RequestParams params = new RequestParams("http://server.example:8088/api/dt/appNotSend3");
        params.addHeader("token",(String)sharedPreferences.getParam("token","1") );
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",date);
        params.addParameter("period",sjzt);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("数据审核", result);
                try {
                    JSONObject jsonObject1=new JSONObject(result);
                    // Unlike the paged list screen, this reply carries the rows directly as the
                    // data array, with no total or paging.
                    JSONArray jsonArray=(JSONArray)jsonObject1.get("data");
                    Gson gson=new Gson();
                    list=gson.fromJson(jsonArray.toString(),new TypeToken<List<YzYcjl>>(){}.getType());

                    // An empty result installs no adapter, so the list stays blank with no
                    // message.
                    if (list.size()>0){
                        // The change callback is empty, so adapter change notifications cause no
                        // reload on this screen.
                        adapter=new YzYcjlAdapter(YzYcjlxgActivity.this,list, new UpzyListener() {
                            @Override
                            public void upzy(String newss) {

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

                // Network failures, like parse failures above, are only logged, and the user sees
                // no message.
                Log.e("数据审核", ex.toString());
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
