/*
 * Fetches the current user's member list and shows it in a ListView. onCreate wires the back
 * button and fires an asynchronous GET that carries the stored token as a header and the stored
 * uid as a parameter. When the response arrives, its JSON "data" array is parsed by Gson into the
 * list field, and only then is initview called to attach a CyglAdapter over it. The error, cancel
 * and finish callbacks do nothing, so in those cases no adapter is attached.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CyglAdapter;
import com.ralteria.pes1.bean.Jiaren;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CyglActivity extends AppCompatActivity {

    private ImageView back_cygl;
    private ListView listView;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Same repeat-launch filter as the other screens: a launch at uptime 4000 followed by one at
     * 4200 to the same target gives 4000 >= 3700, so the second is blocked. Intents with no
     * component and no action always pass.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean ret = true;
        String activityJumpTag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return ret;
            }
            activityJumpTag = intent.getAction();
        }
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            ret = false;
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return ret;
    }

    private String mActivityJumpTag;
    private long mClickTime;


    /**
     * Stays null until onSuccess parses the response; initview reads it, so it must not run
     * earlier.
     */
    private List<Jiaren> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_cygl);
        back_cygl=findViewById(R.id.cygl_back);
        back_cygl.setOnClickListener((v)->finish());

        RequestParams requestParams=new RequestParams("http://api.example:8088/api/user/memberlist");
        // When nothing is stored, the token defaults to "1" and the uid to 0. The cast requires
        // the stored token to be a String.
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        requestParams.addParameter("uid",sharedPreferences.getParam("uid",0));

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // getJSONArray throws JSONException when "data" is missing or is not an array;
                    // the catch then only prints it, so list stays unset and initview is never
                    // called.
                    JSONArray array=object.getJSONArray("data");
                    Gson gson=new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Jiaren objects rather than untyped maps.
                    list=gson.fromJson(array.toString(),new TypeToken<List<Jiaren>>(){}.getType());
                    // Runs only after list has been assigned, because the adapter is built from
                    // that field.
                    initview();
                } catch (JSONException e) {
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

    /**
     * Looks up the list view and binds a CyglAdapter over the parsed members; it also re-attaches
     * the back button handler.
     */
    private void initview() {
        back_cygl=findViewById(R.id.cygl_back);
        back_cygl.setOnClickListener((v)->finish());
        listView=findViewById(R.id.list_cygl);
        CyglAdapter adapter=new CyglAdapter(CyglActivity.this,list);
        listView.setAdapter(adapter);
    }
}
