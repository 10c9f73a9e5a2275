/*
 * Shows a tabbed screen of three fragments for one date and name, both taken from the launching
 * intent's "date" and "tname" extras. onCreate wires a back button, links the TabLayout to the
 * ViewPager, and builds three titles and three fragments. It hands both lists to one adapter.
 * checkDoubleClick keeps the last launch target and its time in two fields, and
 * startActivityForResult uses it to drop repeated launches.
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
import com.ralteria.pes1.fragment.XsryFragment;
import com.ralteria.pes1.fragment.XsryqjFragment;
import com.ralteria.pes1.fragment.XsrywqFragment;

import java.util.ArrayList;
import java.util.List;

public class XsryqdActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back;
    // Ignore repeated launches of the same target within 500 ms
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Last launch target (component class name or action) and its uptime in milliseconds, shared
     * across calls to checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Returns true to allow a launch. Each call that finds a target, blocked or not, restarts the
     * window, so steady tapping stays blocked. Example: allowed at 1000 ms, blocked at 1300,
     * blocked at 1700 (1300 is not below 1200), allowed at 1900 (1300 is below 1400).
     */
    protected boolean checkDoubleClick(Intent intent) {
        String activityJumpTag;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            // With neither component nor action there is nothing to compare, so the launch passes
            // and the stored state is left as is.
            return true;
        }
        if (!activityJumpTag.equals(mActivityJumpTag) || mClickTime < (SystemClock.uptimeMillis() - 500)) {
            mActivityJumpTag = activityJumpTag;
            mClickTime = SystemClock.uptimeMillis();
            return true;
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// dark status bar icons
        }
        setContentView(R.layout.activity_xsryqd);
        back=findViewById(R.id.xsry_back);
        back.setOnClickListener(v -> finish());
        viewPager =findViewById(R.id.myViewPager);
        tabLayout=findViewById(R.id.tab_txl);
        // Linked before the adapter exists, so the tabs are filled from the adapter set at the end
        // of onCreate.
        tabLayout.setupWithViewPager(viewPager);
        // Either extra is null if the launcher did not supply it, and it is passed on unchanged to
        // every fragment.
        String riqi=getIntent().getStringExtra("date");
        String tname=getIntent().getStringExtra("tname");
        List<String> types=new ArrayList<>();
        types.add("\u5df2\u5165\u56ed");
        types.add("\u672a\u5165\u56ed");
        types.add("\u8bf7\u5047");

        // Fragments are added in the same order as the three titles above, so index i of each list
        // describes the same page.
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(new XsryFragment(this,riqi,tname));
        fragmentList.add(new XsrywqFragment(this,riqi,tname));
        fragmentList.add(new XsryqjFragment(this,riqi,tname));
        MyViewPageAdapter myViewPageAdapter=new MyViewPageAdapter(fragmentList,getSupportFragmentManager(),types);
        viewPager.setAdapter(myViewPageAdapter);

    }



}
