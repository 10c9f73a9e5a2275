/*
 * Shows a paged list of notices fetched from a notice query endpoint, with pull-to-refresh on the
 * header and load-more on the footer. initdata always requests page 1 and rebuilds the adapter
 * over list2, while initdata1 requests the next page and appends to that same list2, so both share
 * pageNumber, type and list2. onLoad asks for another page only while total exceeds the rows
 * already requested, and onResume reloads page 1, so returning from the add screen refreshes the
 * list. Activity launches pass through a 500 ms repeat-tap guard.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.XxtzAdapter;
import com.ralteria.pes1.bean.Xxtz;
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

public class XxtzActivity extends AppCompatActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    BaseFooterView footerView;
    BaseHeaderView headerView;
    private ImageView back, add;
    private ListView listView;
    /**
     * list holds only the rows parsed from the latest response; list2 accumulates the rows the
     * adapter shows.
     */
    List<Xxtz> list = new ArrayList<>();
    List<Xxtz> list2 = new ArrayList<>();
    private XxtzAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private RelativeLayout layout;
    /**
     * pageNumber is the last page requested, starting at 1; total is the row count read on the
     * last first-page load; type picks whether the stored uid is sent as uid (type 1) or as hid
     * (any other value).
     */
    int pageNumber = 1;
    int total = 0;
    int type;

    /**
     * Activity.startActivity ends up in this three-argument startActivityForResult, so the add
     * button's startActivity call is filtered here too, and a rejected launch is dropped without
     * any message.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    private String mActivityJumpTag;
    private long mClickTime;

    // 复写startActivity（）方法，防止快速点击出现多次跳转
    protected boolean checkDoubleClick(Intent intent) {
        boolean isEnableClick = true;
        // The tag for a target is the component class name, or the action when there is no
        // component; an intent with neither is always allowed and leaves the stored tag and time
        // unchanged.
        String activityJumpTag = null;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            return isEnableClick;
        }
        // A launch is refused when it has the same tag as the previous one and comes within 500 ms
        // of uptime. Example: first tap at 10000 ms, second at 10300: 10000 >= 9800, so the second
        // is refused.
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            isEnableClick = false;
        }

        // Tag and time are recorded even for a refused launch, so taps 300 ms apart keep being
        // refused: a third tap at 10600 is compared with 10300, not 10000.
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return isEnableClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xxtz);
        back = findViewById(R.id.xxtz_back);

        back.setOnClickListener(view -> finish());
        // jobTitle is read once at creation; only one exact jobTitle value makes the add button
        // visible, otherwise it keeps its layout visibility.
        String roleIdentity = (String) sharedPreferences.getParam("jobTitle","");
        add = findViewById(R.id.add_xxtz);
        add.setOnClickListener(view -> {
            Intent intent = new Intent(XxtzActivity.this, AddXxtzActivity.class);
            startActivity(intent);
        });
        if (roleIdentity.equals("园长")){
                add.setVisibility(View.VISIBLE);
        }

       layout = findViewById(R.id.no_xxtz);
        headerView = findViewById(R.id.header);
        footerView = findViewById(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        // type is read before initdata because both request methods branch on it.
        type= (int) sharedPreferences.getParam("type",0);
        listView = findViewById(R.id.list_xxtz);
        initdata();

    }
    private void initdata(){
        // Resetting pageNumber makes the next load-more continue from page 2 after any refresh.
        pageNumber=1;
        RequestParams params = new RequestParams("http://api.school.example:8088/api/notice/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("phoneSystem","Android");
        // Both branches send the stored uid preference; only the parameter name changes with type.
        if (type==1){
            params.addParameter("uid",sharedPreferences.getParam("uid",0));
        }else {
            params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        }
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize",20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                   Log.e("消息列表",result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  jsonObject2  = (JSONObject) jsonObject.get("data");
                        JSONArray jsonArray = jsonObject2.getJSONArray("content");
                         // total is set only here, never in initdata1, so onLoad's paging check
                         // uses the count from the last first-page load.
                         total = jsonObject2.getInt("total");
                        Gson gson = new Gson();
                    // Clearing list2 makes a refresh replace all rows; when the page comes back
                    // empty, notifying the existing adapter in the else branch removes the stale
                    // rows behind the placeholder layout.
                    list2.clear();
                     list = gson.fromJson(jsonArray.toString(),new TypeToken<List<Xxtz>>() {}.getType());
                        if (list.size()>0){
                            layout.setVisibility(View.GONE);
                            list2.addAll(list);
                        // Each non-empty refresh builds a new adapter on list2 itself, the same
                        // list initdata1 later appends to.
                        adapter = new XxtzAdapter(XxtzActivity.this,list2,type);//与加载更多共用一份，删除的不再随下一页回来
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        headerView.stopRefresh();
                        }else {
                            layout.setVisibility(View.VISIBLE);
                            if (adapter != null) adapter.notifyDataSetChanged();
                            headerView.stopRefresh();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    headerView.stopRefresh();
                    Toast.makeText(XxtzActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("通知错误",ex.toString());
                headerView.stopRefresh();
                Toast toast = Toast.makeText(XxtzActivity.this, "", Toast.LENGTH_SHORT);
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

    private void initdata1(){

        // pageNumber is advanced before the request so the new page number is sent; onError steps
        // it back so the same page is asked for again next time.
        pageNumber = pageNumber +1;
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        RequestParams params = new RequestParams("http://api.school.example:8088/api/notice/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("phoneSystem","Android");
        params.addParameter("pageSize",20);
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        if (type==1){
        params.addParameter("uid",sharedPreferences.getParam("uid",0));
        }else {
            params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  jsonObject2  = (JSONObject) jsonObject.get("data");
                    JSONArray jsonArray = jsonObject2.getJSONArray("content");
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonArray.toString(),new TypeToken<List<Xxtz>>() {}.getType());
                    if (list.size()>0){
                        // Unlike initdata, list2 is not cleared: the new page is appended and
                        // setData is given list2 again before notifying.
                        list2.addAll(list);
                        adapter.setData(list2);
                        adapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    }else {
                        footerView.stopLoad();
                        Toast toast = Toast.makeText(XxtzActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("没有更多数据了");
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("班级活动错误",ex.toString());
                // Step back so the failed page is requested again on the next pull.
                pageNumber = pageNumber - 1;
                footerView.stopLoad();
                Toast toast = Toast.makeText(XxtzActivity.this, "", Toast.LENGTH_SHORT);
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
        initdata();
    }

    @Override
    public void onLoad(final BaseFooterView footerView) {
        // Work starts 1000 ms after the footer triggers. With total 45: at pageNumber 1, 45 > 20
        // loads page 2; at 2, 45 > 40 loads page 3; at 3, 45 > 60 is false, so no request is made.
        footerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (total>pageNumber*20) {
                    initdata1();
                }
                // stopLoad runs right after the request is started, and also when no page was
                // requested, so the footer is released without waiting for the response.
                XxtzActivity.this.footerView.stopLoad();
            }
        }, 1000);
    }

    @Override
    public void onRefresh(final BaseHeaderView headerView) {

        // Refresh waits 1000 ms, then reloads page 1; initdata ends the header's refresh on
        // success, on a JSON error and on a network error.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initdata();
            }
        }, 1000);

    }
}
