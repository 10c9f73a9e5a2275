/*
 * Shows a tree of records from the life/tree endpoint in an expandable list, with a back button
 * that closes the screen. onCreate binds the views and then calls getData. getData's xUtils
 * callback parses the JSON reply with Gson into Bjxs beans and installs a new YzShddAdapter on the
 * list. Activity launches pass through checkDoubleClick, which uses the two jump fields to drop a
 * repeat launch of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YzShddAdapter;
import com.ralteria.pes1.bean.Bjxs;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YzShddActivity extends AppCompatActivity {

    private ImageView back;

    /**
     * Replaced wholesale by each successful fetch, and the adapter is built on whichever list is
     * current at that moment.
     */
    List<Bjxs> list=new ArrayList<>();
    private YzShddAdapter adapter;
    private ExpandableListView listView;

    /**
     * Class name or action of the last launch that was let through, paired with mClickTime (uptime
     * millis) for the repeat-launch check.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Activity.startActivity also routes through this method, so every launch from this screen is
     * filtered by checkDoubleClick.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Returns false when the same target was let through at most 500 ms earlier on the uptime
     * clock. For example, a launch at 1000 ms and a second one at 1300 ms blocks the second, while
     * one at 1600 ms passes. An intent with neither a component nor an action always passes and
     * leaves the stored tag unchanged.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String className ;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }else {
            if (intent.getAction()==null){
                return true;
            }
            className = intent.getAction();
        }
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() -500))
            return false;
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return true;
    }



    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_yz_shdd);
        listView=(ExpandableListView)findViewById(R.id.team_list);

        back=(ImageView)findViewById(R.id.yzmrzy_back);
        back.setOnClickListener(v -> {
            finish();
        });
        getData();
    }

    private void getData(){
        RequestParams params = new RequestParams("http://server.example:8088/api/life/tree");
        // The token header falls back to "1" and nid falls back to 0 when preferences hold no
        // value.
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Any status other than "success" leaves the list as it was and shows no
                    // message; only a malformed reply, which throws JSONException, raises the
                    // failure toast.
                    if(jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray=(JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Bjxs>>(){}.getType());
                        adapter=new YzShddAdapter(YzShddActivity.this,list);
                        listView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YzShddActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(YzShddActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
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
