/*
 * Hosts the growth screen as three tabs (records, height curve and weight curve) over a paging
 * view, with a header built from the stored child name. It also throttles repeated launches of the
 * same activity. Every launch that reaches startActivityForResult, including the add button's
 * startActivity, passes through checkDoubleClick. That check compares each launch with the target
 * and time of the previous launch, kept in two fields.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.MyscrollViewPager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.SdjlFragment;
import com.ralteria.pes1.fragment.SgqxFragment;
import com.ralteria.pes1.fragment.TzqxFragment;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CzqxhzActivity extends AppCompatActivity {

    private MyscrollViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView back;
    private TextView czjvbt;

    private ImageView add_sdjl;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Target of the last checked launch (class name or action) and its uptime in milliseconds;
     * both are updated on every checked launch, including blocked ones.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A launch judged to be a repeat is dropped without any feedback.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 检测是否存在快速点击现象
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 默认检测通过
        boolean result = true;
        // 判断这次启动的 Activity 和上次启动的 Activity 是不是同一个
        // 如果都不相同就说明不是频繁操作
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        } else {
            // Intents with neither a component nor an action always pass and leave the recorded
            // target and time unchanged.
            return result;
        }
        if (className.equals(mActivityJumpTag)) {
            // 当前时间
            long nowTime = SystemClock.uptimeMillis();
            // 两次间隔
            long spaceTime = 500;
            // Example: taps on the same target at 0, 300 and 600 ms. The first passes; the second
            // is blocked because 0 ≥ 300−500; the third is blocked too, because 300 ≥ 600−500.
            if (mClickTime >= (nowTime - spaceTime)) {
                // 如果两次操作时间间隔小于规定时间的话，就认为是重复操作
                result = false;
            }
        }
        // 记录启动标记和启动时间
        mActivityJumpTag = className;
        // The time is refreshed even when the launch is blocked, so steady fast tapping keeps
        // being blocked until a 500 ms gap occurs.
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //设置状态栏字色黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_czqxhz);
        back = findViewById(R.id.back_czqxhz);
        back.setOnClickListener(v -> finish());
        czjvbt = findViewById(R.id.czjvbt);
        String s_name = (String) sharedPreferences.getParam("s_name", "");
        czjvbt.setText(s_name+"的成长曲线");

        add_sdjl = findViewById(R.id.add_sdjl);

        add_sdjl.setOnClickListener(v -> {
            Intent intent = new Intent(this, JlsgtzActivity.class);
            startActivity(intent);
        });

        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // Tab titles are matched to fragments by index, so both lists must keep the same order and
        // length.
        tabLayout.setupWithViewPager(viewPager);
        List<String> hazeTabTitle = new ArrayList<>();
        hazeTabTitle.add("成长记录");
        hazeTabTitle.add("身高曲线");
        hazeTabTitle.add("体重曲线");
        List<Fragment> hazeTabFragments = new ArrayList<>();
        SdjlFragment sdjlFragment = new SdjlFragment(this);
        SgqxFragment sgqxFragment= new SgqxFragment(this);
        TzqxFragment tzqxFragment = new TzqxFragment(this);
        hazeTabFragments.add(sdjlFragment);
        hazeTabFragments.add(sgqxFragment);
        hazeTabFragments.add(tzqxFragment);
        //创建ViewPager的适配器

        MyViewPageAdapter tabAdapter = new MyViewPageAdapter(hazeTabFragments,getSupportFragmentManager(),hazeTabTitle);
        viewPager.setAdapter(tabAdapter);

    }


}
