/*
 * Shows a team's daily entry statistics as three swipeable pages (entered, not signed in, on
 * leave), whose titles and fragments are built in matching order and bound to a TabLayout through
 * a ViewPager. Team name, id and date come from the intent: the name sets the header and goes to
 * the first and third fragments, and the id goes to the second. It also overrides
 * startActivityForResult, which Activity.startActivity routes through, so that launching the same
 * target twice within 500 ms is dropped.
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
import com.ralteria.pes1.fragment.XsryFragment;
import com.ralteria.pes1.fragment.XsryqjFragment;
import com.ralteria.pes1.fragment.XsrywqfbFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级日报：本班已入园、未签到、请假
 */
public class XsrbActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back;
    /**
     * Target of the last launch attempt (component class name or action), compared with the next
     * one.
     */
    private String mActivityJumpTag;
    /**
     * Uptime in milliseconds of the last launch attempt.
     */
    private long mClickTime;//不能重复点击
    TextView biaoti;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Identifies the target by component class name, otherwise by action; an intent with neither
     * is always allowed and leaves the stored tag and time unchanged.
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

        // Example: a launch to the same target at 1000 ms and again at 1300 ms gives 1000 >= 800,
        // so the second is blocked; at 1600 ms, 1000 >= 1100 fails and it is allowed.
        boolean doubleFlag = flag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500;

        // Updated even when the launch is blocked, so each rapid repeat restarts the 500 ms
        // window: taps at 1000, 1300 and 1700 ms block both later ones.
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
        String tname = getIntent().getStringExtra("tname");
        biaoti = (TextView)findViewById(R.id.biaoti);
        // If "tname" is absent, string concatenation puts the word null before the suffix.
        biaoti.setText(tname+"入园统计");

        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_txl);
        // Linked before the adapter is set; the TabLayout takes its tab titles from the adapter
        // once it is attached below.
        tabLayout.setupWithViewPager(viewPager);//tablayout和view pager关联在一起

        // Titles must stay in the same order as the fragments list, since both are indexed by page
        // position.
        List<String> titles = new ArrayList<>();
        titles.add("已入园");
        titles.add("未签到");
        titles.add("请假");
        // tid defaults to 0 and date is null when the extras are absent; both are passed on to the
        // fragments as they are.
        int tid = getIntent().getIntExtra("tid",0);
        String date = getIntent().getStringExtra("date");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new XsryFragment(this, date, tname));
        fragments.add(new XsrywqfbFragment(this, tid, date));
        fragments.add(new XsryqjFragment(this, date, tname));
        MyViewPageAdapter pageAdapter = new MyViewPageAdapter(fragments, getSupportFragmentManager(), titles);
        viewPager.setAdapter(pageAdapter);

    }
}
