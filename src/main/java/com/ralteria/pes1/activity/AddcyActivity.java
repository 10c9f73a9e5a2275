/*
 * Screen for adding a dish, with a dish page (AddspFragment6) and a nutrition page (YyfxFragment2)
 * under two tabs. Selecting the nutrition tab posts the dish page's current ingredient list on the
 * EventBus instance that YyfxFragment2 was built with. The save button checks the name and
 * ingredients, flattens the list into one string and posts it with the method text to
 * Constants.ADDCY, closing the screen on a success status.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.AddspFragment6;
import com.ralteria.pes1.fragment.YyfxFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 添加菜肴（与 EditCyActivity 同一布局）：菜肴名、食材、做法，第二页是营养分析
 */
public class AddcyActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    EventBus eventBus;
    YyfxFragment2 yyfxFragment2;
    AddspFragment6 addspFragment;
    private ImageView back;
    TextView tjcy;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_cy);
        back = findViewById(R.id.tjcy_back);
        back.setOnClickListener(view -> finish());
        // A private EventBus instance, not the default one, so posts reach only subscribers
        // registered on this instance.
        eventBus = new EventBus();
        tjcy = findViewById(R.id.tjcy);
        tjcy.setOnClickListener(view -> tjcy());
        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are filled from the adapter's page titles once it is set below, and selecting a tab
        // also switches pages.
        tabLayout.setupWithViewPager(viewPager);
        List<String> title = new ArrayList<>();
        title.add("菜肴");
        title.add("营养分析");
        List<Fragment> data = new ArrayList<>();
        yyfxFragment2 = new YyfxFragment2(AddcyActivity.this, eventBus);
        addspFragment = new AddspFragment6(AddcyActivity.this);
        // Pages are added in the same order as the title list.
        data.add(addspFragment);
        data.add(yyfxFragment2);
        viewPager.setAdapter(new MyViewPageAdapter(data, getSupportFragmentManager(), title));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matched by tab text, so changing the title string above silently stops the post;
                // swiping to the page selects the tab and triggers it too.
                if (tab.getText().toString().equals("营养分析")) {
                    eventBus.post(addspFragment.getList());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void tjcy() {
        RequestParams params = new RequestParams(Constants.ADDCY);
        // Token, nid and uid (sent as hid) come from shared preferences.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        // Checked after params are started; returning just discards them, and nothing is sent.
        if (TextUtils.isEmpty(addspFragment.getName())) {
            Toast toast = Toast.makeText(AddcyActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入菜肴名");
            toast.show();
            return;
        }
        params.addParameter("name", addspFragment.getName());
        // Worked example: ingredients (egg, 2) and (tomato, 1) become "egg,2;tomato,1": the first
        // entry starts the string and each later one is prefixed with a semicolon.
        String material = "";
        for (int i = 0; i < addspFragment.getList().size(); i++) {
            if (TextUtils.isEmpty(material)) {
                material = addspFragment.getList().get(i).getName() + "," + addspFragment.getList().get(i).getCount();
            } else {
                material = material + ";" + addspFragment.getList().get(i).getName() + "," + addspFragment.getList().get(i).getCount();
            }
        }
        // Only an empty ingredient list leaves material empty, since every entry adds at least a
        // comma.
        if (TextUtils.isEmpty(material)) {
            Toast toast = Toast.makeText(AddcyActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请为该菜肴添加食材！");
            toast.show();
            return;
        }
        params.addParameter("material", material);
        // The method text is not checked, so it may be empty.
        params.addParameter("practice", addspFragment.getZuofa());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("添加菜肴", o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    // A failure status shows a toast and keeps the form; a reply that is not JSON
                    // or lacks status is only printed, with no message to the user.
                    if (jObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddcyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast toast = Toast.makeText(AddcyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
