/*
 * Shows three tabbed pages, each a fragment given the same date string from the launching intent,
 * plus a back button that closes the screen. Activity launches started from here pass through a
 * filter that drops a repeat start of the same target within half a second.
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
import com.ralteria.pes1.fragment.LsryFragment;
import com.ralteria.pes1.fragment.LsryqjFragment;
import com.ralteria.pes1.fragment.LsrywqFragment;

import java.util.ArrayList;
import java.util.List;

public class LsryActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back;
    /**
     * Uptime in milliseconds of the last launch attempt that checkDoubleClick saw. It works with
     * mActivityJumpTag to detect a quick repeat of the same target.
     */
    private long mClickTime;
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also goes through this overload, so ordinary launches are
        // filtered too. A rejected launch is dropped without any notice.
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String activityTag;
        // The target is identified by its component class name, or by its action if there is no
        // component. An intent with neither is always allowed and leaves the recorded tag and time
        // unchanged.
        if (intent.getComponent() != null) {
            activityTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return allowJump;
            }

            activityTag = intent.getAction();
        }

        // Example: a launch at uptime 10000 ms followed by one to the same target at 10300 gives
        // 10000 >= 9800, so the second is blocked. The time is refreshed below even when a launch
        // is blocked, so a third try at 10700 (10300 >= 10200) is blocked as well.
        if (activityTag.equals(this.mActivityJumpTag) && this.mClickTime >= SystemClock.uptimeMillis() - 500L) {
            allowJump = false;
        }

        this.mActivityJumpTag = activityTag;
        this.mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lsry);

        back = (ImageView)findViewById(R.id.xsry_back);
        back.setOnClickListener(v -> finish());

        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_txl);

        // The tabs follow the pager's adapter, which is attached at the end of onCreate.
        tabLayout.setupWithViewPager(viewPager);
        List<String> titleList = new ArrayList<>();
        titleList.add("已签到");
        titleList.add("未签到");
        titleList.add("请假");
        Intent intent = getIntent();
        // This is null if the launcher put no date extra. It is passed unchanged to all three
        // pages.
        String date = intent.getStringExtra("date");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LsryFragment(LsryActivity.this, date));
        fragments.add(new LsrywqFragment(LsryActivity.this, date));
        fragments.add(new LsryqjFragment(LsryActivity.this, date));

        // Titles and fragments are added in the same order, so keep the two lists aligned when you
        // add or move a tab.
        MyViewPageAdapter myAdapter = new MyViewPageAdapter(fragments, getSupportFragmentManager(), titleList);
        viewPager.setAdapter(myAdapter);
    }
}
