/*
 * Hosts the parent's home tabs in a MyViewPager switched by a bottom RadioGroup. onCreate hands
 * the login's student list and a shared EventBus to MyFragmentPagerAdapter, sets the first-show
 * flag, and selects the first tab. onResume turns the saved faquan flag into a one-time FirstEvent
 * for the pages.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyFragmentPagerAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.MyViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//家长主页：首页、园圈、我的四个页面，底部切换
public class MainActivity extends AppCompatActivity {
    private MyViewPager vpager;
    private RadioGroup rg_tab_bar;
    private MyFragmentPagerAdapter mAdapter;
    private EventBus eventBus = EventBus.getDefault();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        setContentView(R.layout.activity_main);
        // May be null when the extra is absent; it is passed on unchanged.
        List<Student> list = (List<Student>) getIntent().getSerializableExtra("studentList");
        //园圈第一次显示时刷新
        sharedPreferences.saveParam("isshouci", true);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this, list, eventBus);
        vpager = findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        // A limit of 3 keeps all four pages alive, so switching tabs does not rebuild them.
        vpager.setOffscreenPageLimit(3);
        rg_tab_bar = findViewById(R.id.rg_tab_bar);
        // Each tab id maps to a fixed page index from 0 to 3; any other id is ignored.
        rg_tab_bar.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_sy) {
                vpager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_yq) {
                vpager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_wd) {
                vpager.setCurrentItem(2);
            } else if (checkedId == R.id.rb_sz) {
                vpager.setCurrentItem(3);
            }
        });
        // Checking the first tab fires the listener above and shows page 0.
        rg_tab_bar.check(R.id.rb_sy);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发圈成功后刷新园圈
        if ((Boolean) sharedPreferences.getParam("faquan", false)) {
            // Cleared before posting so the event fires once for each time the flag is set.
            sharedPreferences.saveParam("faquan", false);
            eventBus.post(new FirstEvent("faquan"));
        }
    }
}
