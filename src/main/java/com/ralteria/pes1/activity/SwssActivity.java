/*
 * Shows a vertical list of Swfl items fetched from the server for the name passed in the launch
 * intent. onCreate wires the views, reads the "name" extra into type, then calls getdata, which
 * sends a GET request carrying the stored token and fills the RecyclerView when the JSON reply
 * arrives. The fhck button hands result code 120 back to the caller before closing.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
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
import com.ralteria.pes1.adapter.SwflAdapter;
import com.ralteria.pes1.bean.Swfl;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SwssActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    private SwflAdapter adapter;
    TextView fhck;
    /**
     * Search name from the launch intent's "name" extra; it is null when the extra is absent and
     * is sent as the request's name parameter.
     */
    String type;

    List<Swfl> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_swss);
        back = findViewById(R.id.ssjg_back);
        back.setOnClickListener(view -> finish());
        fhck = findViewById(R.id.fhck);
        fhck.setOnClickListener(view -> {
            // Result code 120 reaches whichever activity started this one for a result, while the
            // back arrow finishes without setting any result.
            setResult(120,new Intent(this,ScflActivity.class));
            finish();
        });
        recyclerView = findViewById(R.id.recycler_swfl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // type has to be read before getdata runs, because getdata sends it as the query
        // parameter.
        type = getIntent().getStringExtra("name");
        getdata();
    }

    private void getdata(){
        String url = "http://app.example:8088/api/yy/findShiCai";
        RequestParams params = new RequestParams(url);
        // getParam falls back to "1" when no token has been stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("name",type);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("分类列表",result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must have a top-level "data" array; without it a JSONException is
                    // thrown and only printed, so the RecyclerView never gets an adapter.
                    JSONArray date = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    // Gson maps each array element onto Swfl through a TypeToken, because a raw
                    // List class would lose the element type.
                    list = gson.fromJson(date.toString(), new TypeToken<List<Swfl>>(){}.getType());
                    adapter = new SwflAdapter(SwssActivity.this,list);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors, cancellation and completion have empty handlers, so a failed request leaves
            // the list blank without any message.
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
