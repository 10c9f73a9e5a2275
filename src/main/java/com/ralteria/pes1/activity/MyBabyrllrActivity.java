/*
 * Lists the same children as MyBabyActivity, from the same endpoint and with the same uid extra,
 * but binds them to MybabyAdapter1 for face enrolment. It fetches once in onCreate and again
 * whenever a result comes back under request code 1.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MybabyAdapter1;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//孩子的人脸录入：孩子列表，点击录入
public class MyBabyrllrActivity extends AppCompatActivity {
    private TextView back;
    private ListView listView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_babyrllr);
        back = findViewById(R.id.mybabyrllr_back);
        back.setOnClickListener(v -> finish());
        listView = findViewById(R.id.lv_mybabyrllr);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(Constants.WDHZ);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // The uid extra defaults to 0 when absent.
        params.addParameter("uid", getIntent().getIntExtra("uid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("宝宝人脸", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Parsed without a status check. A reply without a data array ends in the
                    // catch, which only logs, so the list keeps its previous adapter.
                    List<MyBaby> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MyBaby>>() {
                    }.getType());
                    listView.setAdapter(new MybabyAdapter1(MyBabyrllrActivity.this, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("宝宝人脸错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //录入返回后刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. RllrActivity sets RESULT_OK after a successful upload,
        // but any return under request code 1 refreshes the list.
        if (requestCode == 1) {
            getData();
        }
    }
}
