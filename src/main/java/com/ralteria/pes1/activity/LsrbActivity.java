/*
 * Hosts three tabbed pages of arrival records for one shift group on one date: arrived, not yet
 * arrived, and on leave. onCreate titles the screen with the group name from the intent. It then
 * builds one fragment per page from the intent's date and group id and passes them, with titles in
 * matching order, to MyViewPageAdapter behind the ViewPager that the TabLayout is bound to.
 * Launches from this screen pass through checkDoubleClick, which drops a repeat of the same target
 * within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.LsryfbFragment;
import com.ralteria.pes1.fragment.LsryqjfbFragment;
import com.ralteria.pes1.fragment.LsrywqfbFragment;

import java.util.ArrayList;
import java.util.List;

public class LsrbActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back;
    private String mActivityJumpTag;
    private long mClickTime;//不能重复点击
    TextView biaoti;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Repeat detection uses the component class name, or the action when there is no component. A
     * match at most 500 ms after the previous attempt, by uptime, returns false. The timestamp
     * refreshes even when a launch is blocked, and intents with neither field are never blocked.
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
    //浅色状态栏(黑色字体)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(R.layout.activity_lsrb);
        back = (ImageView) findViewById(R.id.xsry_back);
        back.setOnClickListener(v -> finish());
        String fzname = getIntent().getStringExtra("fzname");
        biaoti = (TextView)findViewById(R.id.biaoti);
        // A missing fzname extra is concatenated as the text null before the fixed suffix.
        biaoti.setText(fzname+"班次入园统计");

        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_txl);
        tabLayout.setupWithViewPager(viewPager);//tablayout和view pager关联在一起

        List<String> titles = new ArrayList<>();
        titles.add("已入园");
        titles.add("未入园");
        titles.add("请假");
        // The group id defaults to 0 when there is no bcid extra, and the same id and date go to
        // every page fragment.
        int bcid = getIntent().getIntExtra("bcid",0);
        String date = getIntent().getStringExtra("date");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LsryfbFragment(this, date, bcid));
        fragments.add(new LsrywqfbFragment(this, date, bcid));
        fragments.add(new LsryqjfbFragment(this, date, bcid));
        // The page order must match the titles list, because the adapter pairs them by position.
        MyViewPageAdapter pageAdapter = new MyViewPageAdapter(fragments, getSupportFragmentManager(), titles);
        viewPager.setAdapter(pageAdapter);

    }
}
