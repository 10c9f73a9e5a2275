/*
 * Hosts two pages in a ViewPager under a TabLayout, with AddspFragment2 first and YyfxFragment2
 * second. The activity and YyfxFragment2 share a private EventBus created here. Whenever the
 * second page becomes current, by tapping its tab or by a swipe, the activity posts
 * addspFragment2.getList() on that bus so the second page computes from the current entries.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.AddspFragment2;
import com.ralteria.pes1.fragment.YyfxFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class JzYyjsqActivity extends AppCompatActivity {
    private ImageView back;
    private ImageView tjsc;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    AddspFragment2 addspFragment2;
    List<Fragment> data;
    YyfxFragment2 yyfxFragment2;
    EventBus eventBus;


    private long mClickTime;
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Same guard as the other screens: a repeat launch of one target class or action within 500 ms
     * returns false and is dropped.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return result;
        }
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_jz_yyjsq);
        back=findViewById(R.id.tjcy_back);
        back.setOnClickListener((view)->{
            finish();
        });

        // A separate instance rather than EventBus.getDefault(), so only subscribers registered on
        // this object receive the posted list.
        eventBus=new EventBus();
        //获取数据
        viewPager=findViewById(R.id.myViewPager);
        tabLayout=findViewById(R.id.tab_layout);
        // Linked before the adapter is set; TabLayout builds its tabs once the pager's adapter
        // arrives, taking titles from it.
        tabLayout.setupWithViewPager(viewPager);
        // Title order must match the fragment order in data; the listeners below rely on "营养分析"
        // being the title at index 1.
        List<String> titleList = new ArrayList<>();
        titleList.add("营养计算器");
        titleList.add("营养分析");
        data =new ArrayList<>();
        yyfxFragment2=new YyfxFragment2(this,eventBus);
        addspFragment2=new AddspFragment2(this);
        data.add(addspFragment2);
        data.add(yyfxFragment2);
        MyViewPageAdapter viewPageAdapter=new MyViewPageAdapter(data,getSupportFragmentManager(),titleList);
        viewPager.setAdapter(viewPageAdapter);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //点击切换到营养分析时进行数据计算
                if(tab.getText().toString().equals("营养分析")){
                    eventBus.post(addspFragment2.getList());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动时进行切换营养分析时进行进行计算
                if (state == 2){
                    if(viewPager.getCurrentItem() == 1){
                        eventBus.post(addspFragment2.getList());
                    }
                }
            }
        });
    }
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();

}
