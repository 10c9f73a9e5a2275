/*
 * Hosts three tabbed pages of exit records for one date: already left, not yet left, and on leave.
 * onCreate reads the date from the intent and builds one fragment per page with that date. It
 * hands the fragments and titles to MyViewPageAdapter in matching order, and the TabLayout is
 * bound to the ViewPager so the tab labels come from that adapter. Launches from this screen pass
 * through checkDoubleClick, which drops a repeat of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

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
import com.ralteria.pes1.fragment.LscyFragment;
import com.ralteria.pes1.fragment.LscyqjFragment;
import com.ralteria.pes1.fragment.LscywqFragment;

import java.util.ArrayList;
import java.util.List;

public class LscyActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView back;
    private String mActivityJumpTag;
    private long mClickTime;//不能重复点击

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the component class or action equals the previous attempt's and that
     * attempt was 500 ms ago or less: 3000 ms and then 3450 ms gives 3000 >= 2950, so the second
     * is blocked. Both fields update on every call.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String flag;
        if (intent.getComponent() != null) {
            flag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            flag = intent.getAction();
        } else {
            return true;
        }

        boolean doubleFlag = flag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500;

        this.mActivityJumpTag = flag;
        this.mClickTime = SystemClock.uptimeMillis();

        return !doubleFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        // 浅色状态栏(黑色字体)
        setContentView(R.layout.activity_lscy);
        back = (ImageView) findViewById(R.id.xsry_back);
        back.setOnClickListener(v -> finish());


        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_txl);
        // The TabLayout is bound before the ViewPager has an adapter, and the tabs fill from the
        // adapter's titles once it is set below.
        tabLayout.setupWithViewPager(viewPager);

        List<String> titles = new ArrayList<>();
        titles.add("已出园");
        titles.add("未出园");
        titles.add("请假");
        // The same date, which is null if the intent has none, goes to all three fragments.
        String date = getIntent().getStringExtra("date");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LscyFragment(this, date));
        fragments.add(new LscywqFragment(this, date));
        fragments.add(new LscyqjFragment(this, date));
        // Titles and fragments are paired by position, so both lists must keep the same order and
        // length.
        MyViewPageAdapter pageAdapter = new MyViewPageAdapter(fragments, getSupportFragmentManager(), titles);
        viewPager.setAdapter(pageAdapter);
    }

}
