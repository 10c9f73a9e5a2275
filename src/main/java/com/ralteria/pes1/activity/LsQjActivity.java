/*
 * Shows three request lists on tabs of a ViewPager linked to a TabLayout. The tab titles mean
 * approved, rejected and pending approval. An add button opens LsQjsqActivity. Every launch passes
 * the same 500 ms repeat-launch guard used by the sibling activities.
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
import com.ralteria.pes1.fragment.WdqjFragment;
import com.ralteria.pes1.fragment.WdqjybhFragment;
import com.ralteria.pes1.fragment.WdqjytyFragment;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LsQjActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ImageView back, add_lsqj;

    /**
     * startActivity calls from this activity, such as the add button's, also reach this override,
     * so repeat taps within 500 ms are dropped.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Returns false only when the same class name or action was launched within the last 500 ms of
     * uptime. The stored time is refreshed on every call, including blocked ones.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // Prevent the user from clicking the same button too fast to start two activities
        String tag = null;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }
        boolean result = true;
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ls_qj);
        back = (ImageView) findViewById(R.id.lsqj_back);
        back.setOnClickListener(view -> finish());
        add_lsqj = (ImageView) findViewById(R.id.add_lsqj);
        add_lsqj.setOnClickListener(view -> {
            startActivity(new Intent(this,LsQjsqActivity.class));
        });
        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // This links the tabs before any adapter exists. TabLayout listens for adapter changes on
        // the pager, so the tabs fill in when setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);

        // Titles are matched to pages by position, so this list must stay in the same order as
        // fragmentList.
        List<String> titles = new ArrayList<>();
        titles.add("已同意");
        titles.add("已驳回");
        titles.add("待审批");

        // Page order is approved, rejected, then pending, matching the titles above.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new WdqjytyFragment(this));
        fragmentList.add(new WdqjybhFragment(this));
        fragmentList.add(new WdqjFragment(this));

        MyViewPageAdapter adapter = new MyViewPageAdapter(fragmentList,getSupportFragmentManager(),titles);
        viewPager.setAdapter(adapter);
    }

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
}
