/*
 * Lists custom dishes from the server in a vertical RecyclerView. getdata sends a GET with the
 * stored token and nid, parses the "data" array with Gson into Wdcy items and sets a new
 * WdcyAdapter2. It runs from onCreate and from every onResume, so the list reloads after returning
 * from AddcyActivity. A first start runs both, sending two requests. Touches are inspected so that
 * a press outside the focused EditText hides the soft keyboard.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WdcyAdapter2;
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

public class WdcyActivity extends AppCompatActivity {
     private ImageView back;
      private ImageView addcy;
      RecyclerView recyclerView;
      List<Wdcy>list;
      WdcyAdapter2 adapter;
      AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
      LinearLayout lv_tjcy;
    private long mClickTime;
    /**
     * Together with mClickTime, this records the target and uptime of the last launch attempt for
     * checkDoubleClick.
     */
    private String mActivityJumpTag;
    /**
     * 点击按钮间隔时间内不能重复点击启动下一个相同页面
     *
     * @param intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * Example: two attempts to open the same target at uptime 2000 and 2400 give 2000 >= 1900, so
     * the second returns false. An intent with no component and no action always passes.
     */
    protected boolean checkDoubleClick(Intent intent) {

        //默认的最小间隔时长
        int minClickDelayTime = 500;
        //默认启动的页面
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction()==null){
            return true;
        }else{
            className = intent.getAction();
        }
        boolean flag = true;
        if (className.equals(mActivityJumpTag)
                && mClickTime >= (SystemClock.uptimeMillis() - minClickDelayTime)) { // 两次点击时间间隔小于minClickDelayTime启动Activity无效
            flag = false;
        }
        // These are written even for a blocked attempt, so rapid taps spaced under 500 ms apart
        // keep being refused.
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
        setContentView(R.layout.activity_wdcy);
        back=(ImageView)findViewById(R.id.sscy_back);
        back.setOnClickListener(v -> finish());
        lv_tjcy=(LinearLayout)findViewById(R.id.lv_tjcy);
        // This launch goes through the startActivityForResult override, so a double tap within 500
        // ms opens only one AddcyActivity.
        lv_tjcy.setOnClickListener(v -> {
            startActivity(new Intent(WdcyActivity.this,AddcyActivity.class));
        });
        recyclerView=(RecyclerView)findViewById(R.id.recycler_zdycy);
        recyclerView.setLayoutManager(new LinearLayoutManager(WdcyActivity.this,RecyclerView.VERTICAL,false));
        getdata();

    }
    /**
     * Only ACTION_DOWN is inspected. The event is always passed on to super, so views still
     * receive the touch that hides the keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //获得触屏事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获得焦点
            View v = getCurrentFocus();
            //判断view是否需要隐藏键盘
            if (isShouldHideKeyboard(v, event)) {
                //隐藏键盘
                hideKeyboard(v.getWindowToken());
            }
        }
        //分发
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the focused EditText's rectangle from its window location and size, and reports a
     * touch outside it. Example: left 100, top 200, width 300, height 50 give right 400 and bottom
     * 250, so a touch at (150, 260) is outside. Because the comparisons are strict, a touch
     * exactly on an edge also counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //event.getX event.getY 是触屏位置的坐标，如果不在View中，隐藏键盘
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, as returned by a detached view, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getdata() {
        RequestParams requestParams=new RequestParams("http://api.example:8088/api/cp/zdyCyList");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        // nid defaults to 0 when nothing is stored.
        requestParams.addParameter("nid", sharedPreferences.getParam("nid",0));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("我的菜肴",result);
                    JSONObject root=new JSONObject(result);
                    // A non-success status keeps the adapter and items already shown.
                    if (root.getString("status").equals("success")){
                        JSONArray data=root.getJSONArray("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(data.toString(),new TypeToken<List<Wdcy>>(){}.getType());
                        adapter=new WdcyAdapter2(WdcyActivity.this, list, new UpzyListener3() {
                            @Override
                            public void upzy(Wdcy wdcy) {
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, leaving the current list on screen.
                Log.e("我的菜肴", "请求失败", ex);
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
        getdata();
    }
}
