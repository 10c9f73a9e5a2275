/*
 * Shows one month of clock-in records as a letter-indexed list, one row per Txluser, which can be
 * narrowed to a single shift. On creation it sets the month label to the current year-month and
 * loads records with no shift filter, then loads the shift names that fill a drop-down. Picking a
 * month or a shift stores the choice in riqi's text or in bcid and calls getdata again. Each load
 * rebuilds the adapter and rewires the side index bar and the scroll listener over the freshly
 * sorted list.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.DkjlAdapter2;
import com.ralteria.pes1.bean.Banc;
import com.ralteria.pes1.bean.Txluser;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.ContactBar;
import com.ralteria.pes1.view.LoadingDialog1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师月打卡记录
 */
public class DkjlActivity extends AppCompatActivity{
    LinearLayoutManager linearLayoutManager;
    private ImageView back;
    private TextView zm;
    private ImageView arrowImageView;
    /**
     * Replaced on each successful getdata; the side-bar and scroll listeners read this field
     * rather than a copy, so they always see the latest load.
     */
    List<Txluser> list;//通讯录列表
    /**
     * Shift beans in server order; index i here matches row i+1 of listfz and of the drop-down,
     * because row 0 is the "all shifts" entry.
     */
    List<Banc> list1;//班次列表
    List<String> listfz; // 分组列表
    TextView riqi;
    TextView fenzu;
    private ArrayAdapter<String> listfzAdapter;
    RecyclerView recyclerView;
    //分组选择
    private ContactBar sideBar1;
    private ListView mTypeLv;
    private PopupWindow typeSelectPopup;
    LinearLayout rl_fenzu;
    String currtdate;//当前日期
    AppSharedPreferences sharedPreferences= AppSharedPreferences.getInstance();
    DkjlAdapter2 adapter;
    /**
     * Target class name (or intent action) and uptime of the most recent launch attempt, used by
     * checkDoubleClick to reject fast repeats.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Selected shift value; 0 means no filter, and getdata then leaves out the bcid query
     * parameter.
     */
    int bcid;
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise every
     * reload would stack another listener.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Activity.startActivity routes through this overload, so plain startActivity calls get the
     * same repeat guard.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Identifies the target by component class name, or by action when the intent has no
     * component; if both are null the launch always goes ahead. The stored time is updated even
     * when a launch is blocked, so steady tapping stays blocked: launch at 1000 ms, tap at 1300 ms
     * (1000 >= 800, blocked, time becomes 1300), tap at 1700 ms (1300 >= 1200, blocked again).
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
        setContentView(R.layout.activity_dkjl);

        back = (ImageView)findViewById(R.id.dkjl_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        zm=findViewById(R.id.zm);
        arrowImageView=findViewById(R.id.arrowImageView);
        rl_fenzu=findViewById(R.id.rl_fenzu);
        recyclerView = findViewById(R.id.recycler_dkjl);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        riqi=findViewById(R.id.riqi);
        sideBar1=findViewById(R.id.side_bar);
        fenzu=findViewById(R.id.fenzu);
        //当前日期
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM");
        Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
        // Gives a year-month string; riqi's text is the date sent to the server, so this becomes
        // the first query's date.
        currtdate = formatter.format(curDate);
        riqi.setText(currtdate);

        //选择日期
        riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the current time plus 60*1000 ms, one minute ahead.
                DialogUIUtils.showDatePick(DkjlActivity.this, Gravity.BOTTOM,"选择日期", System.currentTimeMillis()+60*1000, 0, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String year, String month) {
                        // The first text value from the picker becomes both the label and the date
                        // passed to getdata; the second value is not used.
                        riqi.setText(year);
                        getdata(riqi.getText().toString());
                    }
                }).show();
            }
        });

        // The first load runs with bcid still 0, so it covers all shifts; getbanci then fetches
        // the names for the filter menu.
        getdata(riqi.getText().toString());
        getbanci();
    }
    /**
     * Both requests are asynchronous, so the order of the two replies is not fixed. Only a
     * "success" status builds the menu; any other reply or a JSON error leaves the filter row
     * without a click handler.
     */
    private void getbanci() {
        RequestParams params = new RequestParams("http://school.example:8088/api/bc/getBanCis");
        params.addHeader("token",  (String)sharedPreferences.getParam("token","1"));
        params.addParameter("nid",  sharedPreferences.getParam("nid",0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("获取班次",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        JSONArray app_list= (JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list1=gson.fromJson(app_list.toString(),new TypeToken<List<Banc>>(){}.getType());
                        // The listener is registered only after listfz is filled, so
                        // initSelectPopup never sees a null list; each tap builds a new popup.
                        listfz=new ArrayList<>();
                        listfz.add("全部班次");
                        for(int i=0;i<list1.size();i++){
                            listfz.add(list1.get(i).getName());
                        }

                        //分组点击
                        rl_fenzu.setOnClickListener(view -> {
                            Log.e("点击了学生","1111111111111");
                            initSelectPopup();
                            if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                                typeSelectPopup.showAsDropDown(fenzu, 0, 10);
                            }

                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("获取班次错误",ex.toString());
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
     * Builds a new ListView and PopupWindow on each call, sized to the filter row's current width,
     * and turns the arrow to 180 degrees; the dismiss listener turns it back to 0.
     */
    private void initSelectPopup() {
        mTypeLv = new ListView(this);
        listfzAdapter = new ArrayAdapter<String>(this, R.layout.popup_text_item, listfz);
        mTypeLv.setAdapter(listfzAdapter);
        listfzAdapter.notifyDataSetChanged();
        //点击了那一项 可以获取值
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 clears the filter; other rows are shifted by one. For example, tapping row
                // 3 uses list1.get(2) for both bcid and the label.
                if(position==0){
                    bcid=0;
                    getdata(riqi.getText().toString());
                    fenzu.setText("全部班次");
                }else{
                    bcid=list1.get(position-1).getValue();
                    getdata(riqi.getText().toString());
                    fenzu.setText(list1.get(position-1).getName());
                }
                typeSelectPopup.dismiss();
            }
        });
        // 创建弹出窗口
        typeSelectPopup = new PopupWindow(mTypeLv,
                rl_fenzu.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 点击窗口外消失窗口
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);
        typeSelectPopup.setBackgroundDrawable(drawable);
        // 设置能否聚焦弹出窗口
        typeSelectPopup.setFocusable(true);
        // 设置点击外部消失窗口
        typeSelectPopup.setOutsideTouchable(true);

        // 监听弹出窗口：
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImageView.animate().setDuration(500).rotation(0).start();
                typeSelectPopup.dismiss();
            }
        });
        // 箭头旋转动画
        arrowImageView.animate().setDuration(500).rotation(180).start();
    }

    /**
     * Shows a new non-cancelable loading dialog on each call and closes it on success, on a
     * non-success status, on a JSON error and on a network error. The month and bcid are read at
     * call time, so the caller must set them first.
     */
    final void getdata(String date){
        LoadingDialog1 dialog= new LoadingDialog1(DkjlActivity.this);
        dialog.setMessage("数据加载中");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://school.example:8088/api/kqtj/teacherAllRecord3");
        params.addHeader("token",  (String)sharedPreferences.getParam("token","1"));
        params.addParameter("nid",  sharedPreferences.getParam("nid",0));
        // 0 is the "all shifts" marker, so no shift parameter is sent for it.
        if(bcid!=0){
            params.addParameter("bcid",bcid);
        }
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("教师月打卡记录",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        JSONArray app_list= (JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(app_list.toString(),new TypeToken<List<Txluser>>(){}.getType());
                        Log.e("教师月打卡记录数量",list.size()+"---");
                        new ArrayList<>();
                        new LinkedList<>();
                        // Sorts in the order Txluser's compareTo defines. The side bar and the
                        // scroll sync both assume that rows sharing a getSzm value sit together in
                        // this order.
                        Collections.sort(list);
                        //索引条点击
                        sideBar1.setOnBarChangeListener(new ContactBar.OnBarChangeListener() {
                            @Override
                            public void onBarChange(String text) {
                                // Jumps to the first row whose getSzm equals the tapped letter; if
                                // no row matches, the list does not move.
                                if(list.size()>0){
                                    for(int i = 0; i< list.size(); i++){
                                        if(list.get(i).getSzm().equals(text)){
                                            moveToPosition(linearLayoutManager, i);
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                        //排序之后左侧索引条可联动
                        recyclerView.removeOnScrollListener(scrollListener);
                        scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // findFirstVisibleItemPosition gives -1 when nothing is laid out,
                                // so the bounds check below skips the side-bar update for an empty
                                // list.
                                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                                // 列表为空时没有可见项
                                if (firstVisibleItem >= 0 && firstVisibleItem < list.size()) {
                                    sideBar1.scrollLetter(list.get(firstVisibleItem).getSzm());
                                }

                            }
                        };
                        // Registered before the new adapter is set, so the side bar follows
                        // scrolling from the first frame of the new data.
                        recyclerView.addOnScrollListener(scrollListener);

                        // A new adapter is built on each load instead of updating the old one, so
                        // adapter state from an earlier month or shift is lost.
                        adapter = new DkjlAdapter2(DkjlActivity.this, list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }else{
                        dialog.setMessage("加载失败");
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("教师月打卡记录错误",ex.toString());
                dialog.setMessage("加载失败");
                dialog.dismiss();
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
     * 移动到指定位置
     */
    private void moveToPosition(LinearLayoutManager manager, int n) {
        /**
         * RecyclerView 的特点是为了优化滚动的效果，会根据其实际布局添加一些监测的参数，以达到更好的滚动效果，所以直接通过 scrollToPosition(n) 会使一些参数错乱。
         * 滑动前若为RecyclerView.SCROLL_STATE_IDLE状态，那么滑动多个item则选择scrollToPositionWithOffset或者scrollToPosition，只滑动当前界面可见item，
         * 则可以选择smoothScrollToPosition
         */
        //使用下面这两个方法，是将想要置顶的项显示在屏幕的第一个
        manager.scrollToPositionWithOffset(n, 0);
        // Put alongside the scroll above so that row n shows at the top of the screen.
        manager.setStackFromEnd(true);
    }
}
