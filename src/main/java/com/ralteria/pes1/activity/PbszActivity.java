/*
 * Loads the teacher list and then the shift list from the server, and combines both into one
 * PbszAdapter on the RecyclerView. The shift request is started only from the teacher request's
 * success handler, so the adapter never sees a teacher list older than the shifts. The adapter's
 * callback reruns the whole chain. onCreate and onResume both start the chain, so a first launch
 * makes two request chains. Returning from the bulk-edit screen reloads the data.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.PbszAdapter;
import com.ralteria.pes1.bean.Banc;
import com.ralteria.pes1.bean.Yuand;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PbszActivity extends AppCompatActivity {
    private ImageView back;
    private TextView plpb;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private RecyclerView recyclerView;
    PbszAdapter adapter;
    /**
     * Teachers from getdata; read when getbanci builds the adapter.
     */
    List <Yuand> list;

    /**
     * Shifts from getbanci; replaced on every reload.
     */
    List<Banc> list1;
    /**
     * 点击防抖动
     */
    private String mActivityJumpTag;
    /**
     * Debounce state: the last launch target and its uptime in milliseconds, updated on every
     * checked attempt.
     */
    private long mClickTime;

    /**
     * 点击防抖动
     *
     * @param intent
     * @param requestCode
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Blocks a launch when the same component class or action was attempted within the last 500
     * ms. For example, attempts at 2000 and 2400 ms fail the second, and attempts at 2000 and 2600
     * ms pass both. Intents with neither a component nor an action pass unchecked.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String ac = "";
        if (intent.getComponent() != null) {
            ac = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            ac = intent.getAction();
        } else {
            return allowJump;
        }
        if (ac.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500l)) {
            allowJump = false;
        }
        mActivityJumpTag = ac;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    /**
     * 点击防抖动
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_pbsz);
        back=findViewById(R.id.pbsz_back);
        back .setOnClickListener((v)->  finish());
        plpb=findViewById(R.id.plpb);
        // startActivity routes through the overridden startActivityForResult, so rapid double taps
        // open only one bulk-edit screen.
        plpb.setOnClickListener((v)->  startActivity(new Intent(this, PlxgbcActivity.class)));
        recyclerView=findViewById(R.id.pblb);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getdata();

    }

    private void getdata() {
        RequestParams params=new RequestParams("http://api.example:8088/api/bc/getTeachers");
        // Without a stored token the header carries "1", and nid below defaults to 0.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));//header携带token
        params.addParameter("nid",sharedPreferences.getParam("nid",0));

        x.http().get(params, new  Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("园丁列表",result);
                    JSONObject json=new JSONObject(result);
                    // A status other than "success" is dropped silently. A JSONException is only
                    // printed, so the list keeps whatever it held before.
                    if (json.getString("status").equals("success")){
                        JSONArray jsonary=(JSONArray) json.get("data"); //得到data里面的内容
                        Gson gson=new Gson();
                        list=gson.fromJson(jsonary.toString(),new TypeToken<List<Yuand>>(){}.getType());//将数组转换成集合
                        // Chaining here guarantees list is set before getbanci builds the adapter.
                        getbanci();


                    }
                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the teacher request reports failure to the user. The shift request's
                // failures are silent.
                Log.e("园丁列表", "加载失败", ex);
                Toast.makeText(PbszActivity.this, "园丁列表加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void getbanci() {
        RequestParams params=new RequestParams("http://api.example:8088/api/bc/getBanCis");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));//header携带token
        params.addParameter("nid",sharedPreferences.getParam("nid",0));

        x.http().get(params, new  Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("success")){
                        JSONArray jsonary=(JSONArray) json.get("data"); //得到data里面的内容
                        Gson gson=new Gson();
                        list1=gson.fromJson(jsonary.toString(),new TypeToken<List<Banc>>(){}.getType());//将数组转换成集合
                        // A new adapter is built on every load. Its upzy callback restarts from
                        // getdata, so a change made in a row refetches both lists.
                        adapter=new PbszAdapter(PbszActivity.this,list,list1,new  UpzyListener1(){

                            @Override
                            public void upzy() {
                                getdata();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, and again whenever this screen returns to the front.
        getdata();
    }
}
