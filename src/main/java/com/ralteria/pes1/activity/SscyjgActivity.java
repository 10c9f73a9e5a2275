/*
 * Searches dishes by the name passed in as "cyname" and lists the matches. Tapping a match returns
 * it to the caller as "sscy" with result code 66 and closes this screen. An empty result or a
 * network error shows the no_laout empty-state view instead of the list. The add button opens
 * AddcyActivity and closes this screen without setting a result, so the caller gets no dish from
 * that path.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WdcyAdapter;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.listener.UpzyListener3;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//食谱搜索菜肴
public class SscyjgActivity extends AppCompatActivity {

    RelativeLayout no_laout;
    private ImageView back;
    private ImageView addcy;
    RecyclerView recyclerView;
    WdcyAdapter adapter;
    /**
     * Search results from the latest response; the adapter is built over this list.
     */
    List<Wdcy> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Name to search for, taken from the launching intent and sent as the "name" query parameter.
     */
    String cyname;

    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Launch requests are filtered by checkDoubleClick, which blocks a repeat launch of the same
     * target within 500 ms.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        ComponentName component = intent.getComponent();
        String className = "";
        if (component != null) {
            className = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() != null) {
                className = intent.getAction();
            } else {
                return flag;//intent的component和action都为null，此时默认不拦截
            }
        }
        // Example: a launch of AddcyActivity at uptime 5000 and a repeat at 5400; 5000 >= 4900, so
        // the repeat is dropped. Tag and time are updated either way.
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_sscyjg);
        back = findViewById(R.id.sscyjg_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SscyjgActivity.this.finish();
            }
        });
        no_laout = findViewById(R.id.no_laout);
        addcy = findViewById(R.id.addcy);
        addcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes with no result set, so the caller receives RESULT_CANCELED
                // and adds nothing.
                startActivity(new Intent(SscyjgActivity.this, AddcyActivity.class));
                finish();
            }
        });
        cyname = getIntent().getStringExtra("cyname");
        recyclerView = findViewById(R.id.recycler_cyssjg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getdata();
    }

    private void getdata() {
        // The token header and nid default to "1" and 0 when not stored. The search name is sent
        // as-is.
        RequestParams params = new RequestParams("http://server.example:8088/api/cp/getCaiyao");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("name", cyname);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    Log.e("我的菜肴", result);
                    JSONObject object = new JSONObject(result);
                    JSONArray y_larray = object.getJSONArray("data");
                    Gson gson = new Gson();
                    // Unlike the custom-list fetch, no status field is checked here; the "data"
                    // array is read directly.
                    list = gson.fromJson(y_larray.toString(), new TypeToken<List<Wdcy>>() {
                    }.getType());
                    // With no matches, the empty-state view is shown and no adapter is attached.
                    if (list.size() > 0) {
                        no_laout.setVisibility(View.GONE);
                        adapter = new WdcyAdapter(SscyjgActivity.this, list, new UpzyListener3() {
                            @Override
                            public void upzy(Wdcy wtcy) {
                                // The picked dish is returned serialized as "sscy" with code 66.
                                // The intent's target class does not matter to the result, since
                                // it is delivered only to the caller's onActivityResult.
                                Intent intent = new Intent(SscyjgActivity.this, SscyActivity.class);
                                intent.putExtra("sscy", wtcy);
                                setResult(66, intent);
                                finish();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        no_laout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is treated like an empty result: the empty-state view is shown.
                Log.e("我的菜肴", "request failed", ex);
                no_laout.setVisibility(View.VISIBLE);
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
