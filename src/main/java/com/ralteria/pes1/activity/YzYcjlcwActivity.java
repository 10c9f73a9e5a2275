/*
 * Shows a tab bar bound to a ViewPager, whose adapter receives two tab titles and a fragment list.
 * It suppresses repeat launches of the same target within 500 ms through checkDoubleClick.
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

import java.util.ArrayList;
import java.util.List;

public class YzYcjlcwActivity extends AppCompatActivity {

    private ImageView yzycjl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Activity.startActivity routes through this override too, so every launch from the screen is
     * filtered.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Returns false for a repeat of the same class name or action within 500 ms of uptime. An
     * intent with neither a component nor an action is always allowed and is not recorded.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String className ;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }else {
            if (intent.getAction()==null){
                return true;
            }
            className = intent.getAction();
        }
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() -500))
            return false;
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_yz_ycjlcw);

        viewPager=(ViewPager)findViewById(R.id.myViewPager);
        tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        // Binding before setAdapter still fills the tabs, because setupWithViewPager by default
        // listens for the pager's adapter being set later.
        tabLayout.setupWithViewPager(viewPager);
        List<String> list=new ArrayList<>();
        list.add("晨检");
        list.add("午检");
        ArrayList<Fragment> list1=new ArrayList<>();
        MyViewPageAdapter adapter=new MyViewPageAdapter(list1,getSupportFragmentManager(),list);
        viewPager.setAdapter(adapter);
    }
}
