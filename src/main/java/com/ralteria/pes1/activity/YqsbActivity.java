/*
 * Lists the user's daily reports in pages of 20, with pull-to-refresh and load-more. initdata
 * resets to page 1, builds a new adapter over the first page and toggles the empty-state layout.
 * initdata1 fetches the next page, appends it to list2 and passes list2 to the adapter. onResume
 * and onRefresh reload the first page, while onLoad asks for another page only while total shows
 * that more rows exist. The add button opens YqwjActivity behind a guard that drops a repeat
 * launch within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YqrbAdapter;
import com.ralteria.pes1.bean.YqrbBean;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YqsbActivity extends AppCompatActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    private ImageView add_yqrb;
    private YqrbAdapter yqrbAdapter;
    /**
     * Holds the rows of the most recently fetched page only.
     */
    List<YqrbBean> list;
    private ListView list_yqrb;
    private ImageView back;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    RelativeLayout layout;
    /**
     * 1-based number of the last page requested; initdata1 raises it before sending and lowers it
     * again on either failure path.
     */
    private int pageNumber = 1;
    /**
     * Row count reported by the last first-page response; onLoad compares it with pageNumber*20.
     */
    private int total=0;
    /**
     * Collects every loaded page in order. After a load-more it is the adapter's data.
     */
    List<YqrbBean> list2 = new ArrayList<>();
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Plain startActivity calls also arrive here, so the add button's launch is guarded too.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 防止短时间内重复跳转
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false only when the same class name or action was launched within the last 500 ms of
     * uptime. An intent with no component and no action always passes. The stored tag and time are
     * updated even for a blocked launch.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String jumpTag;
        if (intent.getComponent() != null) {
            jumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            jumpTag = intent.getAction();
        } else {
            return result;
        }
        if (jumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        } else {
            result = true;
        }
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uiOptions=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_yqsb);
        add_yqrb = findViewById(R.id.add_yqrb);
        headerView = findViewById(R.id.header1);
        footerView = findViewById(R.id.footer1);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        layout = findViewById(R.id.laout_zwsj);
        // startActivity passes through the override above, so a quick double tap opens only one
        // YqwjActivity.
        add_yqrb.setOnClickListener(v->{
            Intent i = new Intent(this,YqwjActivity.class);
            startActivity(i);
        });
        back = findViewById(R.id.yqrb_back);
        back.setOnClickListener((v->{
            finish();
        }));
        list_yqrb = findViewById(R.id.list_yqrb);
        initdata();
    }
    private void initdata() {
        pageNumber=1;
        RequestParams params = new RequestParams("http://api.example:8088/api/er/query");
        AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        // uid and sid are read from preferences with a default of 0, not taken from the intent.
        params.addParameter("uid",sharedPreferences.getParam("uid",0));
        params.addParameter("sid",sharedPreferences.getParam("sid",0));
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize",20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("疫情日报",result);
                    JSONObject json=new JSONObject(result);
                    // The response must hold a data object with a content array and a total int.
                    // If any of these keys is missing, a JSONException is thrown, which only stops
                    // the refresh and keeps the old list.
                    JSONObject data = (JSONObject) json.get("data");
                    JSONArray content = (JSONArray) data.get("content");
                    total = data.getInt("total");
                    Gson gson = new Gson();
                    // list2 is cleared before refilling, so a refresh restarts the collected rows
                    // from page 1.
                    list2.clear();
                    list = gson.fromJson(content.toString(), new TypeToken<List<YqrbBean>>(){}.getType());
                    // The empty-state layout shows only when the first page has no rows.
                    if (list.size()==0){
                        layout.setVisibility(View.VISIBLE);
                    }else {
                        layout.setVisibility(View.GONE);
                    }
                    list2.addAll(list);
                    // The new adapter receives list, and list2 holds the same items through
                    // addAll. Later pages are appended to list2 and given to the adapter with
                    // setData.
                    yqrbAdapter = new YqrbAdapter(YqsbActivity.this,list);
                    list_yqrb.setAdapter(yqrbAdapter);
                    yqrbAdapter.notifyDataSetChanged();
                    // stopRefresh is called on the success path and on both failure paths, so the
                    // header indicator ends however the request finishes.
                    headerView.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    headerView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("疫情日报",ex.toString());
                headerView.stopRefresh();
                Toast toast = Toast.makeText(YqsbActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initdata1() {
        // Because the page is advanced before the request and rolled back on failure, a retry asks
        // for the same page. Example: after page 2 loads, a failed request for page 3 leaves
        // pageNumber at 2.
        pageNumber+=1;
        RequestParams params = new RequestParams("http://api.example:8088/api/er/query");
        AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("uid",sharedPreferences.getParam("uid",0));
        params.addParameter("sid",sharedPreferences.getParam("sid",0));
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize",20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("疫情日报更多成功",result);
                    JSONObject json=new JSONObject(result);
                    JSONObject data = (JSONObject) json.get("data");
                    JSONArray content = (JSONArray) data.get("content");
                    Gson gson = new Gson();
                    list = gson.fromJson(content.toString(), new TypeToken<List<YqrbBean>>(){}.getType());
                    // An empty page leaves list2 and the adapter unchanged and only shows the
                    // no-more-data toast.
                    if (list.size()>0){
                        list2.addAll(list);
                        yqrbAdapter.setData(list2);
                        yqrbAdapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    }else {
                        footerView.stopLoad();
                        Toast toast = Toast.makeText(YqsbActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("没有更多数据了");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageNumber-=1;
                    footerView.stopLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("疫情日报更多失败",ex.toString());
                pageNumber-=1;
                footerView.stopLoad();
                Toast toast = Toast.makeText(YqsbActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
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
        // onResume also runs right after onCreate, and it requests page 1 again every time the
        // screen returns, for example after YqwjActivity closes.
        initdata();
    }
    @Override
    public void onLoad(final BaseFooterView footerView) {
        // postDelayed runs the check on the main thread one second after the load gesture.
        footerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A page is requested only when total is greater than the rows already covered.
                // Example: with total 45 and pageNumber 2, 45 > 40, so page 3 loads; at page 3, 45
                // > 60 is false. stopLoad is called right afterwards in either case.
                if (total>pageNumber*20){
                    initdata1();
                }
                YqsbActivity.this.footerView.stopLoad();
            }
        }, 1000);
    }

    @Override
    public void onRefresh(final BaseHeaderView headerView) {
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("疫情日报123", "111111111111111");
                // A refresh goes through initdata, which resets to page 1 and drops the pages
                // collected so far.
                initdata();
            }
        }, 1000);
    }
}
