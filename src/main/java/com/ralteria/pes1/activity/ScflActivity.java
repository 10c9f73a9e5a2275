/*
 * Lets the user find a food either from a grid of categories or by searching for it by name.
 * onCreate first copies the date and label extras into preferences and only then builds the page.
 * It then loads the categories once into a four-column grid through ScflAdapter. A name search
 * opens SwssActivity for a result, and onActivityResult decides whether this page closes.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.ScflAdapter;
import com.ralteria.pes1.bean.Scfl;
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
 * 添加食材：按分类（SwflActivity）或按名称（SwssActivity）找食材，记到 extra "date" 那天；从某一餐（McjlActivity）
 * 进来时还带 "label"。两者存为 spdate、label，食材详情（SwxqActivity）记录时读取。食材页点返回查看（结果码 120）时关闭本页
 */
public class ScflActivity extends AppCompatActivity {
    private ImageView back;
    private EditText ss;
    private TextView ssbtn;
    private RecyclerView recyclerView;
    List<Scfl> list = new ArrayList<>();
    ScflAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_scfl);
        // Saved before anything else, so pages opened from here read this visit's date. The value
        // stays in preferences after this page closes.
        sharedPreferences.saveParam("spdate", getIntent().getStringExtra("date"));
        String label = getIntent().getStringExtra("label");
        // A null label is stored as empty. Opening without a label therefore clears a label left
        // by an earlier meal visit instead of keeping it.
        sharedPreferences.saveParam("label", label == null ? "" : label);
        back = findViewById(R.id.scfl_back);
        back.setOnClickListener(v -> finish());
        ss = findViewById(R.id.scfl_ss);
        ssbtn = findViewById(R.id.scfl_ssbtn);
        ssbtn.setOnClickListener(v -> {
            // An empty box shows a hint toast and starts nothing. Otherwise the text is sent as
            // typed, including any spaces.
            if (TextUtils.isEmpty(ss.getText())) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入食材名称");
                toast.show();
            } else {
                Intent intent = new Intent(this, SwssActivity.class);
                intent.putExtra("name", ss.getText().toString());
                // Request code 1200 is not checked when the page returns; only the result code
                // matters.
                startActivityForResult(intent, 1200);
            }
        });
        recyclerView = findViewById(R.id.recycler_scfl);
        // Categories are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        getdata();
    }

    private void getdata() {
        RequestParams params = new RequestParams(Constants.SCFL);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("食材分类", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status leaves the grid empty on first load, with no message
                    // shown.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Scfl>>() {
                        }.getType());
                        adapter = new ScflAdapter(ScflActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("食材分类错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code, so any child page returning 120 closes this one whatever
        // its request code. Any other result leaves the page open.
        if (resultCode == 120) {
            finish();
        }
    }
}
