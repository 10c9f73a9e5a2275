/*
 * Hosts a two-page menu screen: a chosen day's menu page and a nutrition-analysis page in a tabbed
 * ViewPager. Two event buses are used: the default bus delivers Yzspzh events here, which show or
 * hide the edit button, while a private bus made in onCreate is handed to the analysis fragment
 * and carries the chosen day whenever that tab is selected. The default-bus registration from
 * onCreate is undone in onDestroy.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Yzspzh;
import com.ralteria.pes1.fragment.JrssFragment;
import com.ralteria.pes1.fragment.YyfxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 食谱：日历上选一天看当天的食谱（JrssFragment），第二页是这天食谱的营养分析（YyfxFragment）；
 * 园丁看到的那天有食谱时可编辑（EditspActivity）
 */
public class YzspActivity extends AppCompatActivity {
    private ImageView back;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Private bus, separate from the default one, so events posted on it reach only what holds
     * this instance, here the analysis fragment.
     */
    EventBus eventBus;
    JrssFragment jrssFragment;
    YyfxFragment yyfxFragment;
    TextView edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yzsp);
        back = findViewById(R.id.yzsp_back);
        back.setOnClickListener(v -> finish());
        edit = findViewById(R.id.edit_sp);
        EventBus.getDefault().register(this);
        eventBus = new EventBus();
        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        List<String> title = new ArrayList<>();
        title.add("今日食谱");
        title.add("营养分析");
        List<Fragment> data = new ArrayList<>();
        jrssFragment = new JrssFragment(this);
        yyfxFragment = new YyfxFragment(this, eventBus);
        data.add(jrssFragment);
        data.add(yyfxFragment);
        viewPager.setAdapter(new MyViewPageAdapter(data, getSupportFragmentManager(), title));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matched by the tab's visible text, so this string must stay equal to the title
                // added above; the day picked on the menu page is posted on selection.
                if (tab.getText().toString().equals("营养分析")) {
                    eventBus.post(new FirstEvent(jrssFragment.getChooseday()));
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

    @Subscribe
    public void onEventMainThread(Yzspzh yzspzh) {
        // A null date hides the edit button; otherwise a tap opens the editor with this event's
        // Yzspzh as the "yzspzh" extra, replacing any earlier listener.
        edit.setVisibility(yzspzh.getDate() == null ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(v -> startActivity(new Intent(this, EditspActivity.class).putExtra("yzspzh", yzspzh)));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
