/*
 * Edits the ingredient list of one entry identified by the "pos" intent extra. The "oldlist" of
 * Mzsp.ContentBean.ShicaiBean items is shown through CyAdapter4; a name search lists Swfl results
 * via XzcyAdapter, and picking one appends a new ShicaiBean built from the callback's two values.
 * Confirm returns the adapter's list plus the unchanged pos with RESULT_OK, tying the result to
 * the index the caller sent; back finishes with no result, so the caller gets RESULT_CANCELED.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CyAdapter4;
import com.ralteria.pes1.adapter.XzcyAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.bean.Swfl;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 为第 "pos" 道菜选择食材：已选的在上面（CyAdapter4），按名称搜索食材、填重量后加入；确定后以 RESULT_OK 交回 "list" 和 "pos"
 */
public class XzscActivity1 extends AppCompatActivity {
    private ImageView back;
    private TextView qd, ssbtn;
    private EditText ss;
    private RecyclerView recycler_yxsc, recycler_sslb;
    CyAdapter4 adapter;
    /**
     * Latest search results, replaced rather than merged on each successful search.
     */
    List<Swfl> sslist = new ArrayList<>();
    /**
     * Index received from the caller; it is never modified here, only returned with the result.
     */
    int pos;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xzsc1);
        back = findViewById(R.id.xzsc_back);
        back.setOnClickListener(v -> finish());
        // Unchecked cast of the caller's list; a missing extra yields null, which is replaced by
        // an empty list so that new entries can be appended.
        List<Mzsp.ContentBean.ShicaiBean> list = (List<Mzsp.ContentBean.ShicaiBean>) getIntent().getSerializableExtra("oldlist");
        if (list == null) {
            list = new ArrayList<>();
        }
        // A missing extra falls back to 0, which cannot be told apart from a real index 0.
        pos = getIntent().getIntExtra("pos", 0);
        recycler_yxsc = findViewById(R.id.recycler_yxsc);
        recycler_yxsc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This adapter's list is the shared state that the search callback appends to and the
        // confirm handler returns.
        adapter = new CyAdapter4(this, list);
        recycler_yxsc.setAdapter(adapter);
        recycler_sslb = findViewById(R.id.recycler_sslb);
        recycler_sslb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ss = findViewById(R.id.xzsc_ss);
        ssbtn = findViewById(R.id.xzsc_ssbtn);
        ssbtn.setOnClickListener(v -> {
            // Empty input shows a toast and sends no request; whitespace-only text has a nonzero
            // length and is searched.
            if (TextUtils.isEmpty(ss.getText())) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入食材名称");
                toast.show();
            } else {
                getdata(ss.getText().toString());
            }
        });
        qd = findViewById(R.id.xzsc_qd);
        qd.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Returns every entry currently in the adapter, both those loaded from oldlist and
            // those added by searches.
            intent.putExtra("list", (Serializable) adapter.getList());
            // pos travels back beside the list so the result can be matched to the entry it was
            // opened for.
            intent.putExtra("pos", pos);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    //按名称搜索食材，填了重量的加入已选食材
    private void getdata(String name) {
        RequestParams params = new RequestParams(Constants.SSSC);
        // The token falls back to "1" when none has been stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("name", name);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("搜索食材", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status leaves the previous search results on screen.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        sslist = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Swfl>>() {
                        }.getType());
                        // Each search installs a new result adapter whose callback feeds the
                        // selected list above.
                        recycler_sslb.setAdapter(new XzcyAdapter(XzscActivity1.this, sslist, (first, second) -> {
                            // No duplicate check is made, so picking the same item twice adds two
                            // entries.
                            adapter.getList().add(new Mzsp.ContentBean.ShicaiBean(first, second));
                            // A full refresh is needed because the list is changed directly,
                            // outside the adapter.
                            adapter.notifyDataSetChanged();
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the results list keeps its previous contents.
                Log.e("搜索食材错误", ex.toString());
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
