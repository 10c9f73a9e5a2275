/*
 * Hosts two fragment pages, WdspFragment and TjspFragment, in a ViewPager tied to a TabLayout. The
 * page titles are built in the same order as the fragments. The add icon opens AddYzspActivity.
 * Every launch passes through checkDoubleClick, which refuses a second launch of the same target
 * class or action within 500 ms of uptime and records each attempt even when it refuses it.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.TjspFragment;
import com.ralteria.pes1.fragment.WdspFragment;

import java.util.ArrayList;
import java.util.List;

public class WdspActivity extends AppCompatActivity {
    private ImageView back,add_sp;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private long mClickTime;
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
     * An intent with neither a component nor an action returns true without touching the stored
     * target or time.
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
        setContentView(R.layout.activity_wdsp);
        back=(ImageView)findViewById(R.id.wdsp_back);
        back.setOnClickListener(v -> finish());
        viewPager=(ViewPager)findViewById(R.id.myViewPager);
        tabLayout=(TabLayout) findViewById(R.id.tab_layout);
        // Linked before the adapter is set. TabLayout listens for the adapter being attached, so
        // the tabs are filled when setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        add_sp=(ImageView) findViewById(R.id.add_sp);
        add_sp.setOnClickListener(v -> {
            // Runs through the startActivityForResult override, so quick repeated taps open
            // AddYzspActivity only once.
            startActivity(new Intent(WdspActivity.this,AddYzspActivity.class));
        });
        List<String>list_tab=new ArrayList<>();
        // Titles are added in the same order as the fragments below, index 0 and index 1 in each
        // list.
        list_tab.add("我的食谱");
        list_tab.add("推荐食谱");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new WdspFragment(WdspActivity.this));
        fragmentList.add(new TjspFragment(WdspActivity.this));
        // The fragments, the support FragmentManager and the titles are all handed to one adapter.
        MyViewPageAdapter adapter = new MyViewPageAdapter(fragmentList,getSupportFragmentManager(),list_tab);
        viewPager.setAdapter(adapter);
    }
}
