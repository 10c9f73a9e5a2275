/*
 * Lists items of one category, named by the "type" extra, and shows that name as the title. The
 * items are fetched from the server with the type as a query parameter and displayed through
 * SwflAdapter. The fhck button closes the screen with result code 120, and the back arrow closes
 * it without a result. Launches from this screen have no double-tap filter.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

//按类型查询的分类列表
public class SwflActivity extends AppCompatActivity {

    private ImageView back;
    TextView fhck;
    TextView swlb;
    /**
     * Category received from the caller; it is used both as the title text and as the request
     * parameter.
     */
    String type;
    private RecyclerView recyclerView;
    private SwflAdapter adapter;
    List<Swfl> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_swfl);
        back = findViewById(R.id.swfl_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwflActivity.this.finish();
            }
        });
        fhck = findViewById(R.id.fhck);
        fhck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 120 lets the caller tell this exit from the back arrow, which
                // finishes without a result. The intent's target class does not route the result
                // anywhere.
                setResult(120, new Intent(SwflActivity.this, ScflActivity.class));
                finish();
            }
        });
        swlb = findViewById(R.id.swlb);
        recyclerView = findViewById(R.id.recycler_swfl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A missing extra leaves type null, so the title is set from null and the request is sent
        // with a null type.
        type = getIntent().getStringExtra("type");
        swlb.setText(type);
        getdata();
    }

    private void getdata() {
        // Only the token header and the type are sent, with no nid. The token defaults to "1" when
        // none is stored.
        RequestParams params = new RequestParams("http://server.example:8088/api/yy/getListByType");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("type", type);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    Log.e("分类列表", result);
                    JSONObject object = new JSONObject(result);
                    JSONArray yy_camarray=object.getJSONArray("data");
                    Gson gson = new Gson();
                    // The whole "data" array is mapped to Swfl objects, and a new adapter is
                    // attached on each response. No status field is checked first.
                    list = gson.fromJson(yy_camarray.toString(), new TypeToken<List<Swfl>>() {
                    }.getType());
                    adapter = new SwflAdapter(SwflActivity.this, list);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    // A malformed body is only logged, and the list stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is logged with its cause and shown as a short toast; the list
                // is left as it was.
                Log.e("分类列表", "请求失败", ex);
                Toast.makeText(SwflActivity.this, "获取分类列表失败", Toast.LENGTH_SHORT).show();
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
