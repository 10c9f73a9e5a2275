/*
 * Loads the shift list from the server and shows it in a ListView through DkszAdapter. The add row
 * opens BcszActivity, and onResume runs the query again, so the list is rebuilt on each return to
 * this screen. Failed requests and non-success replies are only logged, and the list keeps
 * whatever adapter it last had. Activity launches pass through a 500 ms repeat guard keyed on the
 * target class or action.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.DkszAdapter;
import com.ralteria.pes1.bean.BanCi;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DkszActivity extends AppCompatActivity{
    private ImageView back;
    private  LinearLayout add_banci;
    private ListView list_bc;
    List<BanCi> list; // 班次列表
    DkszAdapter adapter;
    AppSharedPreferences sharedPreferences= AppSharedPreferences.getInstance();
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Activity.startActivity calls end here too, so the add-row launch is guarded.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * A repeat launch of the same target within 500 ms of the last attempt is rejected, and each
     * attempt resets the timer. For example, attempts at 0, 400 and 800 ms are allowed, blocked
     * and blocked.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean click = true;
        ComponentName componentName = intent.getComponent();
        String className = componentName == null ? intent.getAction() : intent.getComponent().getClassName();
        if (className == null) {
            return click;
        }
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            click = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return click;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android 6.0以上设置浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_dksz);
        back = (ImageView)findViewById(R.id.lsdksz_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        add_banci=findViewById(R.id.add_banci);
        add_banci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the override above, so a double tap opens BcszActivity only once.
                startActivity(new Intent(DkszActivity.this, BcszActivity.class));
            }
        });

        list_bc=findViewById(R.id.list_bc);
        getbc();
    }

    /**
     * Sends the token and nid from shared preferences, passing "1" and 0 as the defaults. Only a
     * "success" status replaces the adapter.
     */
    private void getbc() {

        RequestParams params = new RequestParams("http://school.example:8088/api/bc/query");
        params.addHeader("token",  (String)sharedPreferences.getParam("token","1"));
        params.addParameter("nid",  sharedPreferences.getParam("nid",0));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("班次列表",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        JSONArray app_list= (JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(app_list.toString(),new TypeToken<List<BanCi>>(){}.getType());
                        // A new adapter is made for each reply rather than updating the old one.
                        adapter=new DkszAdapter(DkszActivity.this,list);
                        list_bc.setAdapter(adapter);
                        // 刷新列表
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("班次列表错误",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs again after any return to this screen, for example after BcszActivity closes, so
     * changes made there appear here.
     */
    protected void onResume() {
        super.onResume();
        getbc();
    }
}
