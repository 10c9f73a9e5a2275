/*
 * Lets the user build the dish list for one recipe slot and hand it back to the screen that opened
 * it. The caller supplies the current dishes (extra "oldcylist") and a slot index (extra "pos").
 * Each dish is shown as a removable label in autoLabelUI, and contentBeanList holds the matching
 * data. Dishes can be added by tapping an entry in the user's custom dish list, which is fetched
 * from the server, or by searching by name in SscyjgActivity, which answers with result code 66.
 * Each add path appends a label and a ContentBean together, and removing a label drops the bean.
 * Tapping wancheng returns contentBeanList and the slot index with result code 182.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WdcyAdapter1;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.listener.UpzyListener3;
import com.ralteria.pes1.tag.AutoLabelUI;
import com.ralteria.pes1.tag.Label;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//食谱手动添加菜肴
public class SscyActivity extends AppCompatActivity {

    private ImageView back;
    private ImageView addcy;
    TextView wancheng;
    EditText flss;
    TextView xzcy_ss;
    LinearLayout lv_tjcy;
    RecyclerView recyclerView;
    WdcyAdapter1 adapter;
    /**
     * Custom dishes returned by the server; it is replaced by a new list on every successful
     * fetch.
     */
    List<Wdcy> list;
    /**
     * The working dish list: it is received from the caller, changed in place by every add and
     * remove path, and sent back on completion.
     */
    List<Mzsp.ContentBean> contentBeanList;
    List<Wdcy> tjlist;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Slot index received from the caller; it is only echoed back unchanged as "fhpos".
     */
    int pos;

    /**
     * The last launched target (class name or action) and its uptime timestamp, used by
     * checkDoubleClick to drop repeat launches.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    AutoLabelUI autoLabelUI;

    /**
     * Launches are filtered through checkDoubleClick. Activity.startActivity also delegates to
     * this three-argument form, so plain launches from this screen are filtered as well as the
     * request-code-88 searches.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target was launched less than 500 ms ago (uptime clock). The
     * target is named by component class name, or by action when there is no component. With
     * neither, the launch is always allowed and nothing is recorded.
     */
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
        // Example: a first launch of the search screen at uptime 10000 and a second at 10300;
        // 10000 >= 10300 - 500 = 9800, so the second launch is blocked. A tap at 10600 would pass.
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        // The tag and time are updated even when a launch is blocked, so a run of taps less than
        // 500 ms apart keeps being blocked.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag (dark icons) exists only from API 23, hence the version check.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_sscy);
        back = findViewById(R.id.sscy_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SscyActivity.this.finish();
            }
        });
        wancheng = findViewById(R.id.wancheng);
        lv_tjcy = findViewById(R.id.lv_tjcy);
        lv_tjcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; onResume refetches the custom list when this screen
                // comes back to the foreground.
                startActivity(new Intent(SscyActivity.this, AddcyActivity.class));
            }
        });
        // Defaults to slot 0 when the caller passes no index.
        pos = getIntent().getIntExtra("pos", 0);

        // The label loop, the removal listener, both add paths and the completion handler all use
        // this list directly, so the caller is expected to supply it.
        contentBeanList = (List<Mzsp.ContentBean>) getIntent().getSerializableExtra("oldcylist");

        tjlist = new ArrayList<>();
        flss = findViewById(R.id.flss);
        // Only a key-down of the Enter key is handled, and it is consumed by returning true. Other
        // editor actions, including ones with a null event, fall through with false.
        flss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*判断是否是回车键*/
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()==KeyEvent.ACTION_DOWN) {
                    // An empty name shows a prompt instead of starting the search. The name is
                    // sent to SscyjgActivity as "cyname".
                    if (TextUtils.isEmpty(flss.getText())) {
                        Toast toast = Toast.makeText(SscyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("请输入菜肴名");
                        toast.show();
                    } else {
                        Intent intent = new Intent(SscyActivity.this, SscyjgActivity.class);
                        intent.putExtra("cyname", flss.getText().toString());
                        startActivityForResult(intent, 88);
                    }
                    // The keyboard is hidden after Enter whether or not a search was started.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        autoLabelUI = findViewById(R.id.label_view);
        autoLabelUI.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onRemoveLabel(Label label, int position) {
                // Removes only the first bean whose name equals the label text. If two dishes
                // share a name, one label removal drops one of them.
                for (int i = 0; i <contentBeanList.size() ; i++) {
                    if (contentBeanList.get(i).getName().equals(label.getText())){
                        contentBeanList.remove(i);
                        return;
                    }
                }
            }
        });
        // Seeds one label per incoming dish, so the labels and contentBeanList start in step.
        for (int i = 0; i < contentBeanList.size(); i++) {
            autoLabelUI.addLabel(contentBeanList.get(i).getName(), 2);
        }
        xzcy_ss = findViewById(R.id.xzcy_ss);
        // The search button repeats the Enter-key logic: it checks for an empty name, then starts
        // SscyjgActivity with request code 88.
        xzcy_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(flss.getText())) {
                    Toast toast = Toast.makeText(SscyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入菜肴名");
                    toast.show();
                } else {
                    Intent intent = new Intent(SscyActivity.this, SscyjgActivity.class);
                    intent.putExtra("cyname", flss.getText().toString());
                    startActivityForResult(intent, 88);
                }

            }
        });
        recyclerView = findViewById(R.id.recycler_zdycy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // First fetch of the custom dish list. onResume fetches it again right after creation, and
        // on every later return.
        getdata();
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 182 carries the edited list as "caiyao" and the unchanged slot index
                // as "fhpos". The Serializable cast needs the list object received from the caller
                // to be serializable at runtime.
                Intent intent = new Intent(SscyActivity.this, AddYzspActivity.class);
                intent.putExtra("fhpos", pos);
                intent.putExtra("caiyao", (Serializable) contentBeanList);
                Log.e("返回时菜肴集合",contentBeanList.size()+"=="+pos );
                SscyActivity.this.setResult(182, intent);
                finish();

            }
        });
    }


    /**
     * 监听触摸事件,触摸时调用hideKeyboard()方法隐藏软键盘
     * 重写dispatchTouchEvent方法保证每次触摸事件都会传递到View, 不影响其他事件的处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is inspected. The event is always passed on to super, so views still
        // receive every touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据触摸位置与面积判断是否隐藏软键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // bounds in window coordinates. Example: a field at left 40 and top 200, 300 wide and 80
        // high, gives right 340 and bottom 280. A touch at (50, 300) fails y < 280, so the
        // keyboard is hidden. The strict comparisons treat a touch on the exact edge as outside.
        if (null != v && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to detach the keyboard from, so nothing is done.
        if (null != token) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void getdata() {
        // GETs the user's custom dish list. The stored token is sent as a header and nid as a
        // query parameter.
        RequestParams params = new RequestParams("http://server.example:8088/api/cp/zdyCyList");
        // When nothing is stored, the defaults "1" for the token and 0 for nid are sent.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("我的菜肴", result);
                    JSONObject object = new JSONObject(result);
                    // The list and adapter are rebuilt only when status is "success". Any other
                    // status leaves the current list on screen.
                    if (object.getString("status").equals("success")) {
                        JSONArray y_larray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(y_larray.toString(), new TypeToken<List<Wdcy>>() {
                        }.getType());
                        // A new adapter is created on every fetch. Its tap callback adds the
                        // tapped dish both as a label and as a ContentBean.
                        adapter = new WdcyAdapter1(SscyActivity.this, list, new UpzyListener3() {
                            @Override
                            public void upzy(Wdcy wtcy) {

                                autoLabelUI.addLabel(wtcy.getName(),2);
                                Mzsp.ContentBean contentBean=new Mzsp.ContentBean();
                                contentBean.setName(wtcy.getName());
                                List<Mzsp.ContentBean.ShicaiBean> shicaiBeanList=new ArrayList<>();
                                // Material text is split on ';' into entries and each entry on
                                // ','. The first two fields become one ShicaiBean. For example,
                                // "a,b;c,d" yields two beans, (a,b) and (c,d).
                                String[] smaterial = wtcy.getMaterial().split(";");
                                for (int i = 0; i <smaterial.length ; i++) {
                                    String[] sdata = smaterial[i].split(",");
                                    shicaiBeanList.add(new Mzsp.ContentBean.ShicaiBean(sdata[0],sdata[1]));
                                }
                                contentBean.setShicai(shicaiBeanList);
                                contentBeanList.add(contentBean);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(SscyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("数据解析失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a toast and leaves the current list unchanged.
                ex.printStackTrace();
                Toast toast = Toast.makeText(SscyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("网络请求失败");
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
        // Refreshes the custom dish list each time the screen resumes, so the list reflects the
        // server state after returning from another screen.
        getdata();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 66, the one SscyjgActivity sets when a dish is picked, is handled. The
        // request code is not checked. A cancelled search returns another code and adds nothing.
        if (resultCode == 66) {
            Wdcy wtcy = (Wdcy) data.getSerializableExtra("sscy");
            autoLabelUI.addLabel(wtcy.getName(),2);
            Mzsp.ContentBean contentBean=new Mzsp.ContentBean();
            contentBean.setName(wtcy.getName());
            List<Mzsp.ContentBean.ShicaiBean> shicaiBeanList=new ArrayList<>();
            // Converts the picked dish exactly as the adapter callback does, so both add paths
            // keep the labels and contentBeanList in step.
            String[] smaterial = wtcy.getMaterial().split(";");
            for (int i = 0; i <smaterial.length ; i++) {
                String[] sdata = smaterial[i].split(",");
                shicaiBeanList.add(new Mzsp.ContentBean.ShicaiBean(sdata[0],sdata[1]));
            }
            contentBean.setShicai(shicaiBeanList);
            contentBeanList.add(contentBean);
            Log.e("新增后菜肴集合",contentBeanList.size()+"=="+pos);
        }

    }
}
