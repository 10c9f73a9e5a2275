/*
 * Shows a two-page feedback screen: a tab bar bound to a ViewPager with a submit page and a
 * history page, both created fresh in onCreate. The submit page's listener links the two, so a
 * successful submission jumps to the history page and reloads it.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.TblsFragment;
import com.ralteria.pes1.fragment.WyhsFragment;

import java.util.ArrayList;
import java.util.List;

//用户反馈：我要反馈、提报历史
public class YhfkActivity extends AppCompatActivity {
    private TextView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WyhsFragment wyhsFragment;
    private TblsFragment tblsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        setContentView(R.layout.activity_yhfk);
        back = findViewById(R.id.yhfk_back);
        back.setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.yhfk_viewpager);
        tabLayout = findViewById(R.id.yhfk_tab);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so the titles
        // list must stay in the same order as the fragments list.
        tabLayout.setupWithViewPager(viewPager);
        List<String> titles = new ArrayList<>();
        titles.add("我要反馈");
        titles.add("提报历史");
        wyhsFragment = new WyhsFragment(this);
        tblsFragment = new TblsFragment(this);
        //提交成功后切到历史并刷新
        wyhsFragment.setListener(() -> {
            // Index 1 is the history fragment, the second entry added to the fragments list below.
            viewPager.setCurrentItem(1);
            tblsFragment.onRefresh(tblsFragment.getView().findViewById(R.id.header));
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(wyhsFragment);
        fragments.add(tblsFragment);
        viewPager.setAdapter(new MyViewPageAdapter(fragments, getSupportFragmentManager(), titles));
    }
}
