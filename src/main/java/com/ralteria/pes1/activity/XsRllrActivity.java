/*
 * Loads the face-enrollment student list for the team id kept in shared preferences and shows it
 * in an expandable list with every group opened. onCreate only binds the views; the request is
 * sent from onResume, so the list is fetched again each time the screen comes back to the
 * foreground, such as after an enrollment screen closes. The response's "data" array is turned
 * into Xsrllb objects by Gson and handed to a new YzrlAdapter.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzrlAdapter;
import com.ralteria.pes1.bean.Xsrllb;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//园丁为本班学生录入人脸
public class XsRllrActivity extends AppCompatActivity {
    private TextView back;
    private ExpandableListView listView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xs_rllr);
        back = findViewById(R.id.xsrllr_back);
        back.setOnClickListener(v -> finish());
        listView = findViewById(R.id.xsrllr_list);
    }

    //录入后返回时刷新
    @Override
    protected void onResume() {
        super.onResume();
        // The token falls back to "1" and teamID to 0 when nothing has been stored, and the
        // request is still sent with those values.
        RequestParams params = new RequestParams(Constants.RLXSLB);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("学生人脸列表", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Reads "data" without checking any status field; a missing or non-array
                    // "data" throws JSONException, which is only printed, so the list keeps its
                    // previous adapter.
                    List<Xsrllb> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<Xsrllb>>() {
                    }.getType());
                    listView.setAdapter(new YzrlAdapter(XsRllrActivity.this, list));
                    // Opens groups 0 through size-1, one per list element; with three elements,
                    // groups 0, 1 and 2 are expanded.
                    for (int i = 0; i < list.size(); i++) {
                        listView.expandGroup(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the list view keeps whatever adapter it already had.
                Log.e("学生人脸列表错误", ex.toString());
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
