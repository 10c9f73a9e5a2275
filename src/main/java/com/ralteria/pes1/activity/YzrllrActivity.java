/*
 * Shows two expandable lists, students grouped by class and staff grouped by job, with two tabs
 * that toggle which list is visible. Both lists are reloaded in onResume through one shared GET
 * helper that passes the reply's data array to a callback. Each callback parses the array with
 * Gson, sets a new adapter and re-expands the group whose index is stored in shared preferences
 * under "xspos" or "zgpos".
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzrlAdapter;
import com.ralteria.pes1.adapter.YzrlAdapter1;
import com.ralteria.pes1.bean.Jsrllb;
import com.ralteria.pes1.bean.Xsrllb;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//园长的人脸管理：按班级的学生、按职务的园丁
public class YzrllrActivity extends AppCompatActivity {
    private TextView back;
    private TabLayout tabLayout;
    private ExpandableListView xsList, lsList;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Receives the reply's "data" array; it is called only when the reply parses and contains that
     * array.
     */
    private interface Data {
        void data(JSONArray array);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzrllr);
        back = findViewById(R.id.yzrllr_back);
        back.setOnClickListener(v -> finish());
        xsList = findViewById(R.id.yzrllr_xs);
        lsList = findViewById(R.id.yzrllr_ls);
        tabLayout = findViewById(R.id.yzrllr_tab);
        tabLayout.addTab(tabLayout.newTab().setText("学生"));
        tabLayout.addTab(tabLayout.newTab().setText("园丁"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the student tab and 1 the staff tab, matching the order in which
                // the tabs were added above.
                xsList.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                lsList.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //录入后返回时刷新，并展开刚才点击的分组
    @Override
    protected void onResume() {
        super.onResume();
        get(Constants.RLXSLB, array -> {
            List<Xsrllb> list = new Gson().fromJson(array.toString(), new TypeToken<List<Xsrllb>>() {
            }.getType());
            xsList.setAdapter(new YzrlAdapter(this, list));
            int pos = (int) sharedPreferences.getParam("xspos", -1);
            // The bounds check covers the -1 default when nothing is stored and a stale index: for
            // example, 5 saved but only 3 classes returned now skips expanding.
            if (pos >= 0 && pos < list.size()) {
                xsList.expandGroup(pos);
            }
        });
        get(Constants.RLLSLB, array -> {
            List<Jsrllb> list = new Gson().fromJson(array.toString(), new TypeToken<List<Jsrllb>>() {
            }.getType());
            lsList.setAdapter(new YzrlAdapter1(this, list));
            // Same rule for the staff list under its own key, so the two lists remember their open
            // groups separately.
            int pos = (int) sharedPreferences.getParam("zgpos", -1);
            if (pos >= 0 && pos < list.size()) {
                lsList.expandGroup(pos);
            }
        });
    }

    /**
     * Adds the stored token header and nid parameter, then hands the reply's "data" array to the
     * callback; a reply without that array throws JSONException, which is logged and the callback
     * skipped.
     */
    private void get(String url, Data data) {
        RequestParams params = new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("人脸管理", result);
                try {
                    data.data(new JSONObject(result).getJSONArray("data"));
                } catch (JSONException e) {
                    // On a malformed reply the list keeps its previous adapter.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("人脸管理错误", ex.toString());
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
