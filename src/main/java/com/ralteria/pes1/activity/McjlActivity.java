/*
 * Shows the foods recorded for one meal on one day, with energy, protein, carbohydrate and fat
 * totals above the list. The date and meal label come in as extras in onCreate and are reused by
 * every fetch. onResume calls getdata, so the page reloads when it first appears and again each
 * time the user returns, for example from ScflActivity after adding a food. Each new adapter is
 * handed getdata as a callback, so the list can ask this page to reload it.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.McjlAdapter;
import com.ralteria.pes1.bean.Mcjl;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 每餐记录：某天（extra "spdate"）某一餐（"splable"）记下的食材和营养合计；园丁可修改、删除（McjlAdapter）或再添加食材（ScflActivity）
 */
public class McjlActivity extends AppCompatActivity {
    private ImageView back, add;
    private TextView title, rl, dbz, shhf, zf;
    private RecyclerView recyclerView;
    private RelativeLayout layout;
    McjlAdapter adapter;
    /**
     * Meal date and label taken from the extras. Both are sent with every fetch and passed on to
     * ScflActivity as its date and label extras.
     */
    String date, label;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mcjl);
        date = getIntent().getStringExtra("spdate");
        label = getIntent().getStringExtra("splable");
        back = findViewById(R.id.mcjl_back);
        back.setOnClickListener(v -> finish());
        title = findViewById(R.id.mcjl_title);
        title.setText(label);
        rl = findViewById(R.id.mcjl_rl);
        dbz = findViewById(R.id.mcjl_dbz);
        shhf = findViewById(R.id.mcjl_shhf);
        zf = findViewById(R.id.mcjl_zf);
        layout = findViewById(R.id.no_laout);
        recyclerView = findViewById(R.id.recycler_mcjl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        add = findViewById(R.id.add_sc);
        // Sends the same date and label, so a food added from here is recorded against this meal.
        add.setOnClickListener(v -> {
            Intent intent = new Intent(this, ScflActivity.class);
            intent.putExtra("date", date);
            intent.putExtra("label", label);
            startActivity(intent);
        });
        // The add button appears only for accounts of type 2 whose jobTitle is not 园长. A missing
        // type reads as 0 and a missing title as empty, and 0 hides the button.
        int type = (int) sharedPreferences.getParam("type", 0);
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (type == 2 && !jobTitle.equals("园长")) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
    }

    /**
     * Fetching here rather than in onCreate keeps the list and totals current after coming back
     * from the add flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.SCLB);
        // The token falls back to "1" and nid to 0 when nothing has been saved yet.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);
        params.addParameter("label", label);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("每餐记录", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // On any other status the totals and the list keep whatever they showed
                    // before.
                    if (jsonObject.getString("status").equals("success")) {
                        Mcjl mcjl = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Mcjl.class);
                        // #0.0 gives exactly one decimal and at least one integer digit, so 5
                        // shows as 5.0, 0.4 as 0.4 and 123.46 as 123.5.
                        DecimalFormat df = new DecimalFormat("#0.0");
                        rl.setText("热量：" + df.format(mcjl.getRl()) + "千卡");
                        dbz.setText("蛋白质：" + df.format(mcjl.getDbz()) + "克");
                        shhf.setText("碳水：" + df.format(mcjl.getShhf()) + "克");
                        zf.setText("脂肪：" + df.format(mcjl.getZf()) + "克");
                        // The empty-state layout is visible only when the meal has no foods.
                        layout.setVisibility(mcjl.getList().size() > 0 ? View.GONE : View.VISIBLE);
                        // A fresh adapter is built on every successful fetch, and the lambda lets
                        // it call getdata to refresh this same page.
                        adapter = new McjlAdapter(McjlActivity.this, mcjl.getList(), date, () -> getdata());
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("每餐记录错误", ex.toString());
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
