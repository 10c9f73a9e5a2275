/*
 * Shows approval items in two tabs, pending and done, over a ViewPager, and marks the pending tab
 * with a badge holding a count from the server. The "buka" intent extra picks the fragment pair:
 * BkdspFragment and BkspFragment when true, DwspFragment and XsqjFragment otherwise. getbiaoji
 * fetches the count for the current month and binds, updates or detaches one reused badge; it runs
 * from onCreate and again from every onResume. The add button opens LsQjsqActivity, and launches
 * pass through the 500 ms repeat guard in checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.fragment.BkdspFragment;
import com.ralteria.pes1.fragment.BkspFragment;
import com.ralteria.pes1.fragment.DwspFragment;
import com.ralteria.pes1.fragment.XsqjFragment;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LsSpActivity extends AppCompatActivity {

    private ImageView back;
    private ImageView add_lsqj;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private long mClickTime;
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Plain startActivity calls, such as the add button's, also land here through Activity's
        // delegation, so a second tap that opens the same screen within 500 ms is dropped.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 检查是否点击过快
     * @param intent 意图
     * @return 不是点击过快返回true，反之返回false
     */
    protected boolean checkDoubleClick(Intent intent) {
        String activity_tag;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            activity_tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activity_tag = intent.getAction();
        } else {
            return true;
        }
        // A repeat of the same tag passes only if the previous attempt was over 500 ms ago. The
        // time is refreshed even on a rejected attempt, so tries at 1000, 1300 and 1600 ms let
        // only the first through.
        boolean isOK = !activity_tag.equals(mActivityJumpTag) || mClickTime < SystemClock.uptimeMillis() - 500;
        mActivityJumpTag = activity_tag;
        mClickTime = SystemClock.uptimeMillis();
        return isOK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ls_sp);

        back = (ImageView) findViewById(R.id.lsqj_back);
        back.setOnClickListener(view -> finish());
        add_lsqj = (ImageView) findViewById(R.id.add_lsqj);
        add_lsqj.setOnClickListener(view -> {
            startActivity(new Intent(this, LsQjsqActivity.class));
        });
        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are linked before the adapter is set, and the TabLayout builds its tabs from the
        // adapter's page titles once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        List<String> title = new ArrayList<>();
        title.add("待审批");
        title.add("已审批");

        // Titles and fragments are added in the same order, so tab 0 is the pending list and tab 1
        // the done list; getbiaoji's badge targets tab 0.
        List<Fragment> fragments = new ArrayList<>();
        boolean buka = getIntent().getBooleanExtra("buka", false); // 园长的补卡审批
        fragments.add(buka ? new BkdspFragment(this) : new DwspFragment(this));
        fragments.add(buka ? new BkspFragment(this) : new XsqjFragment(this));
        MyViewPageAdapter adapter = new MyViewPageAdapter(fragments,
                getSupportFragmentManager(), title);
        viewPager.setAdapter(adapter);
        getbiaoji();
    }
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    private void getbiaoji() {
        RequestParams params = new RequestParams("http://school.example:8088/api/kqtj/weidu");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // hid is the stored uid (default 0) and date is the current year-month, so the count
        // covers this month only.
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("date", new SimpleDateFormat("yyyy-MM").format(new Date()));

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("请假未读", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        qj_dspCount = data.getInt("qj_dspCount");
                        // The badge view is created once and reused; each positive count rebinds
                        // it to the first tab's first child view and sets the number.
                        if (qj_dspCount > 0) {
                            if (badges == null) {
                                badges = new QBadgeView(LsSpActivity.this);

                            }
                            //绑定到第一个标签上。
                            badges.bindTarget(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0));
                            badges.setBadgeNumber(qj_dspCount);
                            badges.setShowShadow(true);
                        } else {
                            // A count of zero or less detaches the badge view from its parent but
                            // keeps the instance, so a later positive count can bind it again.
                            if (badges != null) {
                                View view = (View) badges;
                                QBadgeView badges_in = (QBadgeView) view;
                                if (badges_in!= null) {
                                    ViewGroup parentViewGroup = (ViewGroup) badges_in.getParent();
                                    if (parentViewGroup != null) {
                                        parentViewGroup.removeView(view);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Network errors and non-success statuses leave the current badge as it is.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Lazily created badge shared across refreshes; null until the first positive count.
     */
    Badge badges;
    int qj_dspCount;

    @Override
    protected void onResume() {
        // Refreshing on every resume keeps the badge current after returning from another screen;
        // on first start, onCreate and onResume each send a request.
        super.onResume();
        getbiaoji();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
