/*
 * Lets the user compose a one-day meal plan on two tabbed pages, an editing page and a
 * nutrition-analysis page, and submit it in two network steps. The submit button first uploads the
 * images selected in the editing fragment as a multipart request. Only when the server reports
 * success is the returned image address stored and the plan itself posted by tjsp. Meal slots
 * chosen in picker screens come back through onActivityResult, which rewrites the chosen slot in
 * the editing fragment's adapter. Switching to the analysis page posts the current slot list on an
 * event bus so that page can refresh.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.fragment.AddspFragment;
import com.ralteria.pes1.fragment.YyfxFragment3;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Also drops repeated launches of the same target within 500 ms, and hides the soft keyboard when
 * a touch lands outside the focused text field.
 */
public class AddYzspActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Pages for the ViewPager in tab order: index 0 is the editing fragment and index 1 the
     * analysis fragment, matched to the titles by position.
     */
    List<Fragment> data;
    AddspFragment addspFragment;
    YyfxFragment3 yyfxFragment;
    TextView add_sp;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Cleared at each submit click and filled only from a successful upload response, so tjsp
     * sends the address from the latest upload.
     */
    String scimgurl = "";//上传图片的地址
    /**
     * Meal slots sent by tjsp; it is assigned from the editing adapter only in the 137 branch of
     * onActivityResult, and tjsp removes empty slots from it in place.
     */
    List<Mzsp> list;

    String cyname;

    /**
     * Private bus handed to the analysis fragment; tab selection posts here, while page settling
     * posts to EventBus.getDefault() instead.
     */
    EventBus eventBus;
    private ImageView back;
    private ImageView add_yzys;
    LinearLayout lv_tjcd;

    /**
     * Uptime of the last launch attempt and the name of its target, read and updated together by
     * checkDoubleClick.
     */
    private long mClickTime;
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A launch refused by the repeat check is dropped silently, with no result or error.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 防止500毫秒内重复跳转同一目标
     *
     * @param intent
     * @return false  连续点击
     * true  第一次点击
     */
    protected boolean checkDoubleClick(Intent intent) {
        String className = "";
        if (null != intent.getComponent()) {
            className = intent.getComponent().getClassName();
        } else {
            if (null != intent.getAction()) {
                className = intent.getAction();
            } else {
                return true;
            }
        }
        boolean result = true;
        if (className.equals(mActivityJumpTag) && (mClickTime >= (SystemClock.uptimeMillis() - 500))) {
            result = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status-bar icons are requested only on API 23 and later, where that flag
            // exists.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_add_yzsp);
        back = (ImageView) findViewById(R.id.bjyzsp_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty; until a 137 result arrives, tjsp finds no slots and stops with the
        // empty-content toast.
        list = new ArrayList<>();
        eventBus = new EventBus();


        add_sp = (TextView) findViewById(R.id.add_sp);
        add_sp.setOnClickListener(view -> {
            // Cleared before each attempt; tjsp runs only from the success branch below, after the
            // address is set again.
            scimgurl = "";
            RequestParams params = new RequestParams("http://server.example:8088/api/wdcp/upload");
            List<LocalMedia> selectList = addspFragment.getSelectList();
            // This local list shadows the slot field; each selected image adds one "file" part
            // read from its compressed path.
            List<KeyValue> list = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
            // The token falls back to "1" when none is stored.
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.setRequestBody(new MultipartBody(list, "UTF-8"));
            params.setMultipart(true);
            // Connect timeout is 2 * 60 * 1000 = 120000 ms.
            params.setConnectTimeout(2 * 60 * 1000);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("11111111111111111111111", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "success" proceeds, and its data string becomes the image
                        // address sent by tjsp. Any other status, an unparsable body or a
                        // transport error shows the failure toast and leaves the screen open.
                        if (jsonObject.getString("status").equals("success")) {
                            scimgurl = jsonObject.getString("data");
                            tjsp();
                        } else {
                            Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("添加失败");
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("22222222222222222222222", ex.toString());
                    Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        });

        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        List<String> titles = new ArrayList<>();
        titles.add("一天食谱");
        titles.add("营养分析");
        data = new ArrayList<>();

        // The editing fragment is kept in a field because submit, tab switches and picker results
        // all read its selection and adapter.
        addspFragment = new AddspFragment(this);
        yyfxFragment = new YyfxFragment3(this, eventBus);
        data.add(addspFragment);
        data.add(yyfxFragment);
        // Titles line up with data by index, so the first tab shows the editing page.
        MyViewPageAdapter myViewPageAdapter = new MyViewPageAdapter(data, getSupportFragmentManager(), titles);
        viewPager.setAdapter(myViewPageAdapter);
        tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));
        //对tablayout设置默认条选中
        tabLayout.setSelected(true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));
                // Matched by the tab's title text, so this string must stay equal to the second
                // title for the refresh to run.
                if (tab.getText().toString().equals("营养分析")) {
                    // Sends the editing adapter's slot list to the private bus the analysis
                    // fragment was given.
                    eventBus.post(addspFragment.getAdapter().getList());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // viewPager 开始滑动
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // viewPager 正在自动滑向目标页
                        if (viewPager.getCurrentItem() == 1) {
                            EventBus.getDefault().post(addspFragment.getAdapter().getList());
                        }

                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }


        });
    }


    /**
     * On each finger-down, hides the keyboard when the focused view is a text field and the touch
     * falls outside it; the event is passed on in every case.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断点击的是否是输入框
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the event coordinates with the field's window position using strict bounds, so
        // a touch exactly on an edge counts as outside. Example: a field at left 100, top 200, 300
        // wide and 50 high keeps the keyboard for 100 < x < 400 and 200 < y < 250. A null or
        // non-text focus returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 隐藏软件盘
    private void hideKeyboard(IBinder token) {
        // A null window token skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @description 提交添加菜谱接口
     */
    final void tjsp() {
        RequestParams params = new RequestParams("http://server.example:8088/api/wdcp/add");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // nid and hid come from the stored "nid" and "uid" values, each defaulting to 0.
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        cyname = addspFragment.getcpname();
        if (TextUtils.isEmpty(cyname)) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入食谱名");
            toast.show();
            return;
        }
        params.addParameter("name", cyname);
        Gson gson = new Gson();
        Log.e("提交菜谱的餐段数量", "=" + list.size());

        // 去掉没有菜品的餐段
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContent().size() == 0) {
                list.remove(i);
                i--;
            }
        }
        Log.e("修改后提交菜谱的餐段数量", "=" + list.size());
        if (list.size() == 0) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("食谱内容不能为空");
            toast.show();
            return;
        }

        // Gson serialises the whole remaining slot list, including each slot's dishes.
        params.addParameter("content", gson.toJson(list));
        params.addParameter("imgs", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加菜谱", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status shows the failure toast but still closes the screen, as
                    // a transport error does; only an unparsable body leaves it open.
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加菜谱错误", ex.toString());
                Toast toast = Toast.makeText(AddYzspActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                finish();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("选择菜肴集合", "==");
        if (requestCode == 137) {
            if (resultCode == 182) {
                int position = data.getIntExtra("fhpos", 0);
                List<Mzsp.ContentBean> list2 = (List<Mzsp.ContentBean>) data.getSerializableExtra("caiyao");
                list = addspFragment.getAdapter().getList();
                Log.e("选择菜肴集合", list2.size() + "==" + position);
                String caimings = "";
                // Dish names are joined with commas; example: names A and B give "A,B".
                for (int i = 0; i < list2.size(); i++) {
                    if (TextUtils.isEmpty(caimings)) {
                        caimings = list2.get(i).getName();
                    } else {
                        caimings = caimings + "," + list2.get(i).getName();
                    }
                }
                list.get(position).setCaiming(caimings);
                list.get(position).setContent(list2);
                addspFragment.getAdapter().setList(list);
                addspFragment.getAdapter().notifyDataSetChanged();
            }

        } else if (requestCode == 138) {
            if (resultCode == 102) {
                String caimings = "";
                List<Mzsp.ContentBean> list2 = (List<Mzsp.ContentBean>) data.getSerializableExtra("bjlist");
                int position = data.getIntExtra("pos", 0);
                String candian = data.getStringExtra("candian");
                List<Mzsp> list3 = addspFragment.getAdapter().getList();
                // The slot's content list is cleared and then refilled from the returned dishes.
                list3.get(position).getContent().clear();
                list3.get(position).getContent().addAll(list2);
                for (int i = 0; i < list2.size(); i++) {
                    if (TextUtils.isEmpty(caimings)) {
                        caimings = caimings + list2.get(i).getName();
                    } else {
                        caimings = caimings + "," + list2.get(i).getName();
                    }
                }
                // A colon is appended to the returned meal name before it is stored as the slot
                // label.
                list3.get(position).setCandian(candian + ":");
                list3.get(position).setCaiming(caimings);
                addspFragment.getAdapter().setList(list3);
                addspFragment.getAdapter().notifyDataSetChanged();


            }
        }

    }
}
