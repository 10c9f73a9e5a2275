/*
 * Shows a contact book in an ExpandableListView under two tabs. Selecting a tab sets type and
 * calls getdata, which sends an HTTP GET carrying the stored token and uid. It parses the "data"
 * array with Gson into Txl or Txll objects and installs a new MyExtendableListViewAdapter.
 * Pull-to-refresh runs getdata again after 500 ms. Every activity launch passes through
 * checkDoubleClick, which drops a repeat launch of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyExtendableListViewAdapter;
import com.ralteria.pes1.bean.Txl;
import com.ralteria.pes1.bean.Txll;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TxlActivity extends AppCompatActivity implements BaseHeaderView.OnRefreshListener{
      ImageView txl_back;
      TabLayout tab_txl;
      BaseHeaderView headerView;
      ExpandableListView expand_list;
      MyExtendableListViewAdapter adapter;
      AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
      List<Txl>list;
      List<Txll>list1;
      /**
       * Value sent as the "type" query parameter and compared again when a response arrives. It
       * starts as "家长", matching the first tab, so the load in onCreate fills that tab. The "园丁"
       * tab sends "职工".
       */
      String type="家长";
    /**
     * Together with mActivityJumpTag, this holds the uptime and target key of the last launch
     * attempt that checkDoubleClick saw.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    /**
     * 点击按钮间隔时间内不能重复点击启动下一个相同页面
     *
     * @param intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls also reach this method through the framework, so the guard
        // covers them as well.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * Returns false when the same target class name (or action, for implicit intents) was
     * attempted less than 500 ms ago by uptime. Otherwise it returns true.
     */
    protected boolean checkDoubleClick(Intent intent) {

        //默认的最小间隔时长
        int minClickDelayTime = 500;
        //默认启动的页面
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction()==null){
            // With neither a component nor an action there is no key to compare, so the launch is
            // allowed and the stored state is left unchanged.
            return true;
        }else{
            className = intent.getAction();
        }
        boolean flag = true;
        // Example: attempts at uptime 1000 and 1300 give 1000 >= 1300 - 500 = 800, so the second
        // is blocked.
        if (className.equals(mActivityJumpTag)
                && mClickTime >= (SystemClock.uptimeMillis() - minClickDelayTime)) { // 两次点击时间间隔小于minClickDelayTime启动Activity无效
            flag = false;
        }
        // The state is updated even when the launch is blocked. After a blocked attempt at 1300, a
        // third attempt at 1600 compares against 1300 and is blocked too.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_txl);
        txl_back=(ImageView)findViewById(R.id.txl_back);
        txl_back.setOnClickListener(v -> finish());
        tab_txl=(TabLayout)findViewById(R.id.tab_txl);
        headerView=(BaseHeaderView)findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        TabLayout.Tab tab1=tab_txl.newTab();
        tab1.setText("家长");
        TabLayout.Tab tab2=tab_txl.newTab();
        tab2.setText("园丁");

        tab_txl.addTab(tab1);
        tab_txl.addTab(tab2);
        tab_txl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is identified by its displayed text, so these strings must match the
                // ones set on tab1 and tab2.
                if (tab.getText().equals("家长")){
                    type="家长";
                    getdata();
                } else if (tab.getText().equals("园丁")){
                    type="职工";
                    getdata();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        expand_list=(ExpandableListView)findViewById(R.id.expand_list);
        // Runs after expand_list is assigned because the response callback writes to it. Adding
        // the tabs before the listener fires no selection callback, so this call is the first
        // load.
        getdata();
    }

    private void getdata() {
        RequestParams requestParams=new RequestParams("http://api.example:8088/api/teacher/getPhoneBook2");
        // If nothing is stored, the token defaults to "1" and the uid to 0.
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        requestParams.addParameter("hid", sharedPreferences.getParam("uid",0));
        requestParams.addParameter("type",type);
        // Captures the type at send time. If the user switches from "园丁" to "家长" before the "职工"
        // reply arrives, that reply no longer matches type and is dropped, so it cannot overwrite
        // the newer tab.
        final String reqType=type;
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("通讯录",result);
                if (!reqType.equals(type)){
                    return;
                }
                try {
                    JSONObject root=new JSONObject(result);
                    // Any status other than "success" leaves the current list unchanged and shows
                    // nothing.
                    if (root.getString("status").equals("success")){
                        JSONArray data=(JSONArray)root.get("data");
                        Gson gson=new Gson();
                        if (type.equals("家长")){
                            list=gson.fromJson(data.toString(),new TypeToken<List<Txl>>(){}.getType());
                            // A fresh adapter is built on every load rather than updating the old
                            // one.
                            adapter=new MyExtendableListViewAdapter(list,TxlActivity.this,"家长");
                            expand_list.setAdapter(adapter);
                            // The first group is opened automatically only when the stored
                            // jobTitle is "教师".
                            if (((String)sharedPreferences.getParam("jobTitle","")).equals("教师")){
                                expand_list.expandGroup(0);
                            }

                            adapter.notifyDataSetChanged();
                        }else if (type.equals("职工")){
                            list1=gson.fromJson(data.toString(),new TypeToken<List<Txll>>(){}.getType());
                            // The extra int argument selects the constructor that takes the Txll
                            // list.
                            adapter=new MyExtendableListViewAdapter(list1,TxlActivity.this,"教师",0);
                            expand_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure keeps the previous list and shows a short toast.
                    Toast.makeText(TxlActivity.this,"数据解析失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged. The list keeps what it showed before.
                Log.e("通讯录错误",ex.toString());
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
    public void onRefresh(BaseHeaderView headerView) {
        // After the 500 ms delay, getdata only queues the request, so stopRefresh closes the
        // header before the response arrives. The field headerView is the same view registered in
        // onCreate.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //手动设置刷新结束
                getdata();
                TxlActivity.this.headerView.stopRefresh();
            }
        },500);
    }
}
