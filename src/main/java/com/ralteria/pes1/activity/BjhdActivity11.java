/*
 * Shows a paged list of class activity records fetched from a remote query endpoint, with
 * pull-to-refresh on the header view and load-more on the footer view. The team id sent with each
 * query starts from the stored preference, and initData may replace it with push payload data on
 * create and on each new intent. initdata resets to page one and rebuilds the adapter over list2.
 * initdata1 appends the next page into that same list2, so the two share pageNumber, total and
 * list2. The add button appears only when the stored type is 2 and opens a creation screen; a
 * positive result from that screen triggers a reload.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.pushsdk.MobPushUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.BjhdAdapter;
import com.ralteria.pes1.bean.Bjhd;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.xiaomi.mipush.sdk.MiPushMessage;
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

public class BjhdActivity11 extends AppCompatActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    private ImageView back;

    private RecyclerView listView;

    /**
     * list holds only the latest page parsed from a response and is replaced on every request;
     * list2 accumulates every page shown and is the list handed to the adapter.
     */
    List<Bjhd> list = new ArrayList<>();
    List<Bjhd> list2 = new ArrayList<>();
    BjhdAdapter adapter;

    BaseHeaderView headerView;
    BaseFooterView footerView;

    /**
     * pageNumber is reset to 1 by initdata and incremented by initdata1; total is the server's
     * record count from the first-page response, which onLoad uses to decide whether another page
     * of 10 exists.
     */
    int pageNumber = 1;
    int total = 0;

    private ImageView add;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Stored user type; 2 shows the add button, and the value is also passed to each adapter
     * built.
     */
    int type;

    /**
     * Read at construction from stored preferences, defaulting to 0; initData may overwrite it
     * from push data before the first query is sent.
     */
    int tid = (int) sharedPreferences.getParam("teamID", 0);

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // Requests that checkDoubleClick rejects are dropped silently, so a quick second tap on
        // the add button does not open two creation screens.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Returns false when the same target is requested within 500 ms of the previous attempt. The
     * time is updated on every call, blocked or not: a tap at 1000 ms then 1300 ms is blocked, a
     * third at 1700 ms is blocked too (1300 ≥ 1200), and one at 1900 ms passes. Intents with
     * neither component nor action are always allowed.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        // 1.获取点击跳转标识
        String tag = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        if (tag == null) return true;
        // 2.短时间内相同点击判定
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            allowJump = false;
        }
        // 3.记录跳转标识
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are only available from API 23, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                           // android M
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bjhd1);


        back=findViewById(R.id.bjhd_back);
        back.setOnClickListener(v->{
            finish();
        });

        // Empty-state view, shown when the first page comes back with no rows.
        layout=findViewById(R.id.no_laout);


        headerView = findViewById(R.id.header);
        footerView = findViewById(R.id.footer);

        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        add=findViewById(R.id.add_bjhd);
        add.setOnClickListener(v->{
            Intent intent=new Intent(BjhdActivity11.this,AddhdActivity.class);
            startActivityForResult(intent,1);
        });


        type=(int) sharedPreferences.getParam("type",0);

        if(type==2){
            add.setVisibility(View.VISIBLE);
        }else{
            add.setVisibility(View.GONE);
        }

        listView=findViewById(R.id.list_bjhd);



        // initData runs before initdata so that the first query already uses any team id carried
        // by the push intent that launched this screen.
        initData();
        initdata();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initData reads getIntent(); without it the old launch intent
        // would be parsed again. The following onResume reloads with the updated tid.
        setIntent(intent);
        //解析intent信息，获取消息内容
        initData();
    }

    //从推送传递的数据中解析tid
    private void initData(){
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        JSONArray jsonArray = new JSONArray();
        try {
            if (data != null) {
                String str = (String) data.get("pushData");
                // A missing or empty pushData string falls through to the brand-specific branches
                // below.
                if (!TextUtils.isEmpty(str)) {
                    Log.e("MobPush", str);
                    JSONObject jsonObject = new JSONObject(str);
                    String tid1 = jsonObject.getString("tid");
                    if (!TextUtils.isEmpty(tid1)) {
                        tid= Integer.valueOf(tid1);
                    }
                } else if("oppo".equalsIgnoreCase(Build.BRAND)){
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String query = uri.getQueryParameter("pushData");
                        if (!TextUtils.isEmpty(query)) {
                            JSONObject jsonObject = new JSONObject(query);
                            String tid1 = jsonObject.getString("tid");
                            tid= Integer.valueOf(tid1);
                        }
                    }
                }
                else if("xiaomi".equalsIgnoreCase(android.os.Build.BRAND)){
                    // Class.forName throws ClassNotFoundException if the push message class is not
                    // on the classpath; that is caught below and leaves tid unchanged.
                    Class<?> cls = Class.forName("com.xiaomi.mipush.sdk.MiPushMessage");

                    if(cls != null){

                        MiPushMessage message = (MiPushMessage) data.getSerializable("key_message");
                        if (message != null && message.getExtra() != null) {
                            String pushData=message.getExtra().get("pushData");
                            JSONObject jsonObject = new JSONObject(pushData);
                            String tid1 = jsonObject.getString("tid");
                            tid= Integer.valueOf(tid1);
                        }
                    }
                }else{
                    Class<?> cls = Class.forName("com.xiaomi.mipush.sdk.MiPushMessage");
                    if(cls != null){
                        MiPushMessage message = (MiPushMessage) data.getSerializable("key_message");
                        if (message != null && message.getExtra() != null) {
                            String pushData=message.getExtra().get("pushData");
                            JSONObject jsonObject = new JSONObject(pushData);
                            String tid1 = jsonObject.getString("tid");
                            tid= Integer.valueOf(tid1);
                        }
                    }else{
                        jsonArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
                    }
                }
            } else {
                // No extras at all: the scheme parser's first element supplies tid as a number. An
                // empty array makes get(0) throw JSONException, which is caught.
                jsonArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                int tid1=jsonObject.getInt("tid");
                tid=tid1;
            }
        }catch (JSONException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one every time the screen becomes visible, including right after onCreate
        // and on return from another screen.
        initdata();
    }

    @Override
    public void finish() {
        // After finishing, broadcasts a refresh message both through the local manager and
        // system-wide, so screens listening for this action can reload.
        super.finish();
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and the custom result code 10 trigger a page-one reload.
        if(resultCode==RESULT_OK){
            initdata();
        }
        if(resultCode==10){
            initdata();
        }
    }

    RelativeLayout layout;

    /**
     * Requests page one, size 10, with the stored token header, tid and uid. On success it records
     * data.total, clears list2, and parses data.content into Bjhd objects with Gson. It then
     * builds a fresh adapter over list2 so that later load-more appends land in the same list.
     * Every result path stops the header's refresh animation.
     */
    private void initdata(){
        // Resetting here makes the next onLoad count pages from 1 again.
        pageNumber=1;
        RequestParams requestParams1 = new RequestParams("http://api.example:8088/api/ca/query");
        requestParams1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams1.addParameter("pageNumber",pageNumber );
        requestParams1.addParameter("pageSize",10 );
        Log.e("学生ID",tid+"---");
        requestParams1.addParameter("tid",tid);
        requestParams1.addParameter("uid", sharedPreferences.getParam("uid", 0));

        x.http().get(requestParams1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("班级活动",result);
                    JSONObject shengr=new JSONObject(result);
                    JSONObject jsonArray= (JSONObject) shengr.get("data");
                    JSONArray jsonArray1=jsonArray.getJSONArray("content");
                    // total drives onLoad: with total 25, a page is requested while 25 >
                    // pageNumber*10, so pages 2 and 3 are fetched and loading stops at page 3.
                    total=jsonArray.getInt("total");
                    Gson gson=new Gson();
                    // Cleared before refilling so a refresh replaces the earlier pages instead of
                    // appending to them.
                    list2.clear();
                    list=gson.fromJson(jsonArray1.toString(),new TypeToken<List<Bjhd>>(){}.getType());

                    if(list.size()>0){
                        layout.setVisibility(View.GONE);

                        list2.addAll(list);

                        adapter=new BjhdAdapter(BjhdActivity11.this, list2, type, new UpzyListener() {//与加载更多共用一份，删除的不再随下一页回来
                            @Override
                            public void upzy(String msg) {
                                Log.e("删除活动后","刷新页面");
                            }
                        });
                        listView.setLayoutManager(new LinearLayoutManager(BjhdActivity11.this,LinearLayoutManager.VERTICAL,false));
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        headerView.stopRefresh();
                    }else{
                        layout.setVisibility(View.VISIBLE);
                        // The first page was empty: notifies the adapter from an earlier load, if
                        // one exists, after list2 was cleared above.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        headerView.stopRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    headerView.stopRefresh();
                    Toast toast=Toast.makeText(BjhdActivity11.this,"",Toast.LENGTH_SHORT);
                    toast.setText("数据错误");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e("班级活动错误",ex.toString());
                headerView.stopRefresh();
               Toast toast=Toast.makeText(BjhdActivity11.this,"",Toast.LENGTH_SHORT);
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



    /**
     * Fetches the next page. pageNumber is incremented before the request. Non-empty rows are
     * appended to list2 and pushed to the existing adapter through setData, so initdata must have
     * created the adapter first. total is not updated here, and an empty page only shows a
     * no-more-data toast.
     */
    private void initdata1(){

        pageNumber++;
        AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
        RequestParams requestParams1 = new RequestParams("http://api.example:8088/api/ca/query");
        requestParams1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams1.addParameter("pageNumber",pageNumber );
        requestParams1.addParameter("pageSize",10 );
        requestParams1.addParameter("tid",tid);
        requestParams1.addParameter("uid",sharedPreferences.getParam("uid",0));

        x.http().get(requestParams1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("班级活动加载更多",pageNumber+"");
                    JSONObject shengr=new JSONObject(result);
                    JSONObject jsonArray= (JSONObject) shengr.get("data");
                    JSONArray jsonArray1=jsonArray.getJSONArray("content");
                    Gson gson=new Gson();
                    list= gson.fromJson(jsonArray1.toString(),new TypeToken<List<Bjhd>>(){}.getType());

                    if(list.size()>0){
                        list2.addAll(list);
                        adapter.setData(list2);
                        adapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    }else{
                        footerView.stopLoad();
                        Toast toast=Toast.makeText(BjhdActivity11.this,"",Toast.LENGTH_SHORT);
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
                footerView.stopLoad();
                Toast toast=Toast.makeText(BjhdActivity11.this,"",Toast.LENGTH_SHORT);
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

    /**
     * After a 1 s delay, requests another page only while total exceeds the rows already covered
     * (pageNumber*10). The footer's loading state is stopped at once either way, and initdata1
     * stops it again when its response arrives.
     */
    @Override
    public void onLoad(final BaseFooterView view) {

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
               if(total>pageNumber*10){
                   initdata1();
               }
                footerView.stopLoad();
            }
        }, 1000);
    }

    /**
     * After a 1 s delay, reloads page one; initdata stops the header animation in its success,
     * parse-error and network-error paths.
     */
    @Override
    public void onRefresh(final BaseHeaderView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
               initdata();
            }
        }, 1000);
    }
}
