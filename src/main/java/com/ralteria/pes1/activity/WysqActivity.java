/*
 * Hosts two fragment tabs, titled 待喂药 and 已喂药, in a ViewPager linked to a TabLayout, plus a back
 * button and a button that opens AddwysqActivity. Activity starts pass through a 500 ms repeat-tap
 * guard keyed by the target class name or action.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.DwyFragment;
import com.ralteria.pes1.fragment.YwyFragment;
import com.ralteria.pes1.utils.IndicatorLineUtil;

import java.util.ArrayList;
import java.util.List;

public class WysqActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back,add_wysq;
    private String mActivityJumpTag;
    private long mClickTime;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // startActivity from add_wysq reaches this override, so a quick double tap opens
        // AddwysqActivity only once.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    protected boolean checkDoubleClick(Intent intent) {
        ComponentName component = intent.getComponent();
        String tag;
        if (component != null) {
            tag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return true;
            }
            tag = intent.getAction();
        }
        boolean allowJump = true;
        // A start to the same target within 500 ms of the previous attempt is dropped; the attempt
        // time is updated either way.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            allowJump = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有在SDK 23及以上这个方法才会起作用
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_wysq);
        //返回
        back=findViewById(R.id.wysq_back);
        back.setOnClickListener(view -> finish());

        //跳转到新增页面
        add_wysq=findViewById(R.id.add_wysq);
        add_wysq.setOnClickListener(view -> startActivity(new Intent(WysqActivity.this,AddwysqActivity.class)));

        //设置viewpager和tabLayout
        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // Linked before the adapter exists; setupWithViewPager listens for the adapter being set
        // later in getdata and builds the tabs then.
        tabLayout.setupWithViewPager(viewPager);

        //设置标题和页面
        getdata();

    }

    private void getdata() {
        //用于互相进行切换
        List<String> titles = new ArrayList<>();
        titles.add("待喂药");
        titles.add("已喂药");
        //用于切换的页面
        List<Fragment> fragments = new ArrayList<>();
        //add到碎片中
        fragments.add(new DwyFragment(WysqActivity.this));
        // Fragment order must match the titles order, since position 0 gets the first title and
        // the first fragment.
        fragments.add(new YwyFragment(WysqActivity.this));

        MyViewPageAdapter adapter = new MyViewPageAdapter(fragments, getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // 然后通过这个方法来对指示器进行控制设置宽度。
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from tabLayout.post, so it happens after onCreate returns, once the tabs
                // built from the adapter exist.
                IndicatorLineUtil.setIndicator(tabLayout, 50, 50);
            }
        });
    }
}
