/*
 * Drives a home dashboard: it fetches data over HTTP with xUtils and fills a banner pager, a
 * scrolling notice list, the morning and noon check counts, and number badges on two tiles. Taps
 * on the tiles open activities chosen by the job title held in shared preferences. onCreateView
 * inflates the layout, wires every listener and then fires its requests, which complete in any
 * order; onResume and pull-to-refresh repeat most of them. The jobtitle and sjzt fields pick
 * request parameters and intent extras. mHandler runs the banner auto-scroll, which starts only
 * when two or more images arrive and is removed in onPause.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.MyViewPager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BabyZyActivity11;
import com.ralteria.pes1.activity.BabyqdActivity;
import com.ralteria.pes1.activity.BjhdActivity11;
import com.ralteria.pes1.activity.DlspActivity;
import com.ralteria.pes1.activity.JrcjActivity;
import com.ralteria.pes1.activity.KeChengActivity;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.LsQjglActivity;
import com.ralteria.pes1.activity.LswysqActivity;
import com.ralteria.pes1.activity.LsyqrbActivity;
import com.ralteria.pes1.activity.MzjhlbActivity;
import com.ralteria.pes1.activity.TxlActivity;
import com.ralteria.pes1.activity.WjcActivity;
import com.ralteria.pes1.activity.XslbActivity;
import com.ralteria.pes1.activity.XxtzActivity;
import com.ralteria.pes1.activity.XyjjActivity;
import com.ralteria.pes1.activity.YcjlActivity;
import com.ralteria.pes1.activity.YinshiActivity;
import com.ralteria.pes1.activity.YzBjhdActivity;
import com.ralteria.pes1.activity.YzJrjcActivity;
import com.ralteria.pes1.activity.YzMrzyActivity;
import com.ralteria.pes1.activity.YzMzjhActivity;
import com.ralteria.pes1.activity.YzMzkcActivity;
import com.ralteria.pes1.activity.YzQjglActivity;
import com.ralteria.pes1.activity.YzShddActivity;
import com.ralteria.pes1.activity.YzYcjlActivity;
import com.ralteria.pes1.activity.YzwysqActivity;
import com.ralteria.pes1.activity.YzyqrbActivity;
import com.ralteria.pes1.adapter.LooperPagerAdapter;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.GrzxLs;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.bean.Xxtz;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CacheDataManager;
import com.sunfusheng.marqueeview.MarqueeView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own listener for three sources: the pull-to-refresh header, touches on the banner
 * pager, and banner page changes. The list field is set only by the two-argument constructor.
 */
public class MyFragment4 extends Fragment implements BaseHeaderView.OnRefreshListener,  MyViewPager.OnViewPagerTouchListener,ViewPager.OnPageChangeListener { private List<Student> list;

    /**
     * Holds the Context given to the two-argument constructor; sendRequest passes it to
     * executeMission. TAG is only a log tag.
     */
    private Context context; private static final String TAG = "MainActivity";

    /**
     * Single shared store that every request reads for its token header and its ids (uid, nid,
     * teamID), and that initls and the logout paths write to.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    View view;
    private MyViewPager mLoopPager;
    private LinearLayout mPointContainer;
    private LooperPagerAdapter mLooperPagerAdapter;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; mLooperTask reposts itself through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by onPagerTouch; while true the auto-scroll task skips advancing a page but keeps
     * rescheduling itself.
     */
    private boolean mIsTouch = false;
    private RelativeLayout qjgl, yqsb, bbys, mzjh, wysq, txl, shdd, bbxc, mrzy, dlsp, bjhd, bzkc, bbqd;
    private TextView  txt_topbar, chenjian, wujian, jrcj_nub, xyfj_nub, wjc_nub;
    /**
     * jobtitle is compared with "园长" throughout to choose director or teacher screens and
     * parameters. sjzt defaults to "晨检", the label of the first tab; the first tab added is
     * selected before the listener is attached, so no callback sets it.
     */
    String jobtitle, sjzt = "晨检";
    BaseHeaderView headerView;
    private LinearLayout jrcj_laout, ycjl_laout, wjc_layout, gg_layout, cjsj;
    private MarqueeView marqueeView;
    private List<Xxtz> xxtzList;
    private RelativeLayout xyjj;
    TabLayout tabLayout;
    /**
     * Lazily created badge views for the qjgl and wysq tiles, kept between responses so the same
     * view can be rebound or detached.
     */
    Badge badges, badges1;
    /**
     * Kept from the latest sendRequest call so the download mission is reachable from the
     * fragment.
     */
    private DownloadBuilder builder;
    //自动轮播任务
    private Runnable mLooperTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page every 3000 ms unless a finger is down, and always reposts itself,
            // so it runs until removed in onPause. Because initView starts at a large index, the
            // index only grows, e.g. 300, 301, 302 with three images, and onPageSelected maps it
            // back with a modulo.
            if (!mIsTouch) {
                //当前第几项
                int currentItem = mLoopPager.getCurrentItem();
                //下一项
                mLoopPager.setCurrentItem(currentItem + 1, true);
            }
            //循环自己
            mHandler.postDelayed(this, 3000);
        }
    };
    /**
     * tzlb is looked up in onCreateView, but no handler is attached to it here.
     */
    private ImageView  tzlb;
    private CurrentDay currentDay;
    /**
     * Stores the student list and a Context; the fragment gets its own Context from getContext()
     * everywhere except sendRequest.
     */
    public MyFragment4(List<Student> list, Context context) {

        this.list = list;
        this.context = context;
    }

    /**
     * No-argument constructor used when the framework recreates the fragment; list and context
     * then stay null.
     */
    public MyFragment4() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fg_content4, container, false);
        // Defaults to "" when no title is stored, which sends every role check below to the
        // teacher branch until initls stores a title.
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        bbqd = view.findViewById(R.id.bbqd);
        // Forwards the currentDay field as the "currentday" extra to the check-in screen.
        bbqd.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), BabyqdActivity.class);
            intent.putExtra("currentday", currentDay);
            startActivity(intent);
        });
        jrcj_nub = view.findViewById(R.id.jrcj_nub);
        xyfj_nub = view.findViewById(R.id.xyfj_nub);
        wjc_nub = view.findViewById(R.id.wjc_nub);
        txt_topbar = view.findViewById(R.id.txt_topbar);
        // The top bar shows the stored nursery_name, or stays blank when none is saved.
        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
        xyjj = view.findViewById(R.id.xyjj);
        xyjj.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), XyjjActivity.class));
        });

        txl = view.findViewById(R.id.rl_txl);
        txl.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), TxlActivity.class));
        });
        tabLayout = view.findViewById(R.id.tab);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("晨检");
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("午检");
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        // Each tab switch sets sjzt and re-requests the counts for that period. The labels
        // compared here must match the tab texts set above, because sjzt is also sent as the
        // "period" parameter and the "sjzt" extra.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals("晨检")) {
                    sjzt = "晨检";
                    jcxq();
                } else if (tab.getText().equals("午检")) {
                    sjzt = "午检";
                    jcxq();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        gg_layout = (LinearLayout) view.findViewById(R.id.gonggao_layout);
        tzlb = view.findViewById(R.id.tzlb);

        // Any notice in the marquee opens the same notice list screen; the position of the clicked
        // item is not used.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getContext(), XxtzActivity.class);
                startActivity(intent);
            }
        });
        // Pull-to-refresh reports to onRefresh on this fragment.
        headerView = (BaseHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        qjgl = view.findViewById(R.id.qjgl);
        qjgl.setOnClickListener(v -> {
            // Directors ("园长") open the nursery-wide leave screen and everyone else the teacher
            // one; most tiles below follow the same rule.
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzQjglActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LsQjglActivity.class);
                startActivity(intent);
            }

        });
        yqsb = view.findViewById(R.id.yqsb);
        yqsb.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                startActivity(new Intent(getContext(), YzyqrbActivity.class));
            } else {
                startActivity(new Intent(getContext(), LsyqrbActivity.class));
            }

        });
        bbys = view.findViewById(R.id.bbys);
        // A shared "not open yet" toast. It is built with empty text and then setText, and only
        // bbxc uses it.
        View.OnClickListener listener = v -> {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("暂未开通，敬请期待！");
            toast.show();
        };
        wysq = view.findViewById(R.id.wysq);
        wysq.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzwysqActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LswysqActivity.class);
                startActivity(intent);
            }

        });
        // Opens YinshiActivity for every role, so the bbys tile is not split by job title.
        bbys.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), YinshiActivity.class));
        });
        mrzy = view.findViewById(R.id.mrzy);

        shdd = view.findViewById(R.id.shdd);
        shdd.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzShddActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), XslbActivity.class);
                // For teachers the class id is passed as "tid". The (int) cast unboxes the stored
                // value, so teamID must be saved as an Integer or the cast throws.
                intent.putExtra("tid", (int) sharedPreferences.getParam("teamID", 0));
                startActivity(intent);
            }

        });
        dlsp = view.findViewById(R.id.rl_dlsp);
        dlsp.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DlspActivity.class);
            startActivity(intent);
        });
        mrzy.setOnClickListener(v -> {

            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzMrzyActivity.class);

                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), BabyZyActivity11.class);

                startActivity(intent);
            }

        });
        bjhd = view.findViewById(R.id.bjhd);
        bjhd.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                startActivity(new Intent(getContext(), YzBjhdActivity.class));
            } else {
                startActivity(new Intent(getContext(), BjhdActivity11.class));
            }

        });
        bzkc = view.findViewById(R.id.bzkc);
        // This lambda's parameter is also named view and hides the field; the body does not use
        // it.
        bzkc.setOnClickListener(view ->
        {
            if (jobtitle.equals("园长")) {
                startActivity(new Intent(getContext(), YzMzkcActivity.class));
            } else {
                startActivity(new Intent(getContext(), KeChengActivity.class));
            }

        });
        // Detail screens for the three counts receive sjzt so they open on the same period as the
        // selected tab; the teacher variant also gets the class id.
        jrcj_laout = (LinearLayout) view.findViewById(R.id.jrcj_linear);
        jrcj_laout.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzJrjcActivity.class);
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), JrcjActivity.class);
                intent.putExtra("tid", (int) sharedPreferences.getParam("teamID", 0));
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            }

        });

        ycjl_laout = (LinearLayout) view.findViewById(R.id.ycjl_linear);

        ycjl_laout.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), YzYcjlActivity.class);
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), YcjlActivity.class);
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            }

        });
        wjc_layout = (LinearLayout) view.findViewById(R.id.wjc_linear);
        // Both roles open WjcActivity with the current period, so only the extras matter here.
        wjc_layout.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(getContext(), WjcActivity.class);
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), WjcActivity.class);
                intent.putExtra("sjzt", sjzt);
                startActivity(intent);
            }

        });
        mzjh = view.findViewById(R.id.mzjh);
        mzjh.setOnClickListener(v -> {
            if (jobtitle.equals("园长")) {
                startActivity(new Intent(getContext(), YzMzjhActivity.class));
            } else {
                startActivity(new Intent(getContext(), MzjhlbActivity.class));
            }

        });

        // bbxc only shows the "not open yet" toast.
        bbxc = view.findViewById(R.id.bbxc);
        bbxc.setOnClickListener(listener);
        // initpic1 loads the banner and may start auto-scroll. jcxq uses the title read above.
        // initls may later replace that title and call jcxq again. Badge counts for the wysq tile
        // are fetched only for non-director titles. All of these calls are asynchronous, so their
        // responses can arrive in any order.
        initpic1(view);
        jcxq();
        update();
        initdata();
        initls();
        getqjbiaoji();
        if(!jobtitle.equals("园长")){
            getwybj();
        }
        return view;
    }

    /**
     * Fetches the profile of the logged-in user (hid = uid) and refreshes the stored nickname,
     * class name and job title. A missing token is sent as "1".
     */
    private void initls() {
        RequestParams params1 = new RequestParams("http://server.example:8088/api/teacher/byHid");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params1.addParameter("hid", sharedPreferences.getParam("uid", 0));

        x.http().get(params1, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {

                    Log.e("个人中心园丁", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Each field is saved only when it is non-empty, so a blank value in the
                    // response keeps the stored one. A new job title also updates jobtitle and
                    // re-requests the counts, so a director switches from teamID to nid.
                    if (status.equals("success")) {
                        String data = jsonObject.getString("data");
                        GrzxLs grzxLs = new Gson().fromJson(data, GrzxLs.class);
                        if (!TextUtils.isEmpty(grzxLs.getTeacher_nickname())) {
                            sharedPreferences.saveParam("teacher_nickname", grzxLs.getTeacher_nickname());
                        }
                        if (!TextUtils.isEmpty(grzxLs.getTeam_name())) {
                            sharedPreferences.saveParam("team_name", grzxLs.getTeam_name());

                        }
                        if (!TextUtils.isEmpty(grzxLs.getJobTitle())) {
                            sharedPreferences.saveParam("jobTitle", grzxLs.getJobTitle());
                            jobtitle = grzxLs.getJobTitle();
                            jcxq();
                        }

                    } else {

                        // Any status other than "success" is treated as a lost session: the login
                        // screen starts, the session keys listed here are removed, the cache is
                        // cleared and the host activity finishes.
                        Intent intent = new Intent(getContext(), LoginActivity2.class);
                        startActivity(intent);
                        sharedPreferences.remove("code");
                        sharedPreferences.remove("nikename");
                        sharedPreferences.remove("teacher_name");
                        sharedPreferences.remove("token");
                        sharedPreferences.remove("list");
                        sharedPreferences.remove("icon");
                        sharedPreferences.remove("s_name");
                        sharedPreferences.remove("is_change");
                        sharedPreferences.remove("jobTitle");
                        sharedPreferences.remove("sid");
                        sharedPreferences.remove("uid");
                        sharedPreferences.remove("s_url");
                        sharedPreferences.remove("ismain");
                        sharedPreferences.remove("iswanshan");
                        CacheDataManager.clearAllCache(getContext());
                        getActivity().finish();

                    }
                } catch (JSONException e) {
                    // A body that fails to parse is only printed, and the stored profile stays
                    // unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("个人中心园丁错误", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 晨检/午检总览请求
     */
    private void jcxq() {
        // Directors query by nursery id (nid) and everyone else by class id (teamID). The period
        // is the current tab label, so the numbers always follow the selected tab.
        RequestParams params2 = new RequestParams("http://server.example:8088/api/dt/appQueryDetails2");
        params2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        if (jobtitle.equals("园长")) {
            params2.addParameter("nid", sharedPreferences.getParam("nid", 0));
        } else {
            params2.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        }

        params2.addParameter("period", sjzt);
        x.http().get(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("今日晨检总览", s);
                    JSONObject jsonObject = new JSONObject(s);

                    // The status field is not checked. The data object must hold all three integer
                    // counts, otherwise getInt throws and the old numbers stay on screen.
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    int notSendCount = data.getInt("notSendCount");
                    int notDetectCount = data.getInt("notDetectCount");
                    int sendCount = data.getInt("sendCount");
                    // The counts map as sendCount to jrcj_nub, notSendCount to xyfj_nub and
                    // notDetectCount to wjc_nub. Appending "" makes a String, because setText(int)
                    // would treat the number as a resource id.
                    jrcj_nub.setText(sendCount + "");
                    xyfj_nub.setText(notSendCount + "");
                    wjc_nub.setText(notDetectCount + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches this month's pending leave and make-up counts for the user and shows their total as
     * a badge on the leave tile.
     */
    private void getqjbiaoji() {
        RequestParams params1 = new RequestParams("http://server.example:8088/api/kqtj/weidu");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params1.addParameter("hid", sharedPreferences.getParam("uid", 0));
        // The pattern gives the year and month only, e.g. four digits, a dash and two digits. It
        // uses the default locale and time zone.
        SimpleDateFormat days = new SimpleDateFormat("yyyy-MM");

        String creatTime = days.format(new Date());

        params1.addParameter("date", creatTime);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e("请假未读", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        JSONObject data = (JSONObject) jsonObject.get("data");
                         // The badge shows the sum of the two pending counts, e.g. qj_dspCount 2
                         // plus bk_dspCount 3 shows 5.
                         int bk_dspCount = data.getInt("qj_dspCount") + data.getInt("bk_dspCount");
                        if (bk_dspCount > 0) {
                            if (badges == null) {

                                // Created once with the activity and rebound on every positive
                                // count, so repeated refreshes reuse one badge view.
                                badges = new QBadgeView(getActivity());
                            }
                            badges.bindTarget(qjgl);
                            badges.setBadgeNumber(bk_dspCount);

                            badges.setShowShadow(true);

                        } else {
                            // A zero or negative count only detaches the badge view from its
                            // parent. The object is kept so a later positive count can bind it
                            // again.
                            if (badges != null) {
                                Badge badge = badges;
                                // 从父布局中移除角标
                                if (badge != null) {
                                    ViewParent parent = ((QBadgeView) badge).getParent();
                                    if (parent != null)
                                        ((ViewGroup) parent).removeView((View) badge);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Teacher-only request for this month's count for the wysq tile, using the class id. It
     * mirrors getqjbiaoji with the second badge.
     */
    private void getwybj() {
        RequestParams params1 = new RequestParams("http://server.example:8088/api/wy/count");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params1.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        SimpleDateFormat days1 = new SimpleDateFormat("yyyy-MM");

        String creatTime = days1.format(new Date());
        params1.addParameter("date", creatTime);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e("请假未读", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        // Here data is a bare integer rather than an object, so getInt reads it
                        // directly.
                        int bk_dspCount = jsonObject.getInt("data");
                        if (bk_dspCount > 0) {
                            if (badges1 == null) {

                                badges1 = new QBadgeView(getActivity());
                            }
                            badges1.bindTarget(wysq);
                            badges1.setBadgeNumber(bk_dspCount);

                            badges1.setShowShadow(true);

                        } else {
                            if (badges1 != null) {
                                Badge badge = badges1;
                                // 从父布局中移除角标
                                if (badge != null) {
                                    ViewParent parent = ((QBadgeView) badge).getParent();
                                    if (parent != null)
                                        ((ViewGroup) parent).removeView((View) badge);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 通知列表
     */
    private void initdata() {
        // Requests the first page of five notices for this nursery and user and shows their titles
        // in the marquee.
        RequestParams params = new RequestParams("http://server.example:8088/api/notice/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("phoneSystem", "Android");
        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 5);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("消息列表", s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("content");
                    Gson gson = new Gson();
                    xxtzList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Xxtz>>() {
                    }.getType());
                    // A non-empty list shows the notice bar and restarts the marquee with one
                    // title per notice. An empty list hides the whole bar.
                    if (xxtzList.size() > 0) {

                        gg_layout.setVisibility(View.VISIBLE);

                        List<CharSequence> info = new ArrayList<>();
                        for (int i = 0; i < xxtzList.size(); i++) {
                            info.add(xxtzList.get(i).getTitle());
                        }

                        marqueeView.startWithList(info);
                    } else {
                        gg_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only this request tells the user about a network failure; the other requests in this
            // class log errors or ignore them.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("通知错误", throwable.toString());
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
            }
            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });

    }

    private void update() {

        // Reads the published version number and compares it with the installed versionName by
        // string equality, not by ordering. Any difference starts the download dialog, e.g. "1.2"
        // against an installed "1.3".
        RequestParams params = new RequestParams("http://server.example:8088/api/vs/get?vid=1");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("版本更新内容", s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                    String v_number = jsonObject1.getString("v_number");
                    try {
                        PackageInfo packageInfo = getContext().getPackageManager()
                                .getPackageInfo(getActivity().getPackageName(), 0);
                        String version = packageInfo.versionName;
                        // The installed versionName is stored under "version" on every successful
                        // check, whether or not an update follows.
                        sharedPreferences.saveParam("version", version);
                        if (!v_number.equals(version)) {

                            Log.e("版本更新", v_number + "111" + version);
                            sendRequest();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("", e.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Starts a download-only mission with the dialog built by crateUIData and shows download
     * progress. When the library calls onShouldForceUpdate, the host activity is finished.
     */
    private void sendRequest() {
        builder = AllenVersionChecker.getInstance().downloadOnly(crateUIData());
        builder.setShowDownloadingDialog(true);
        builder.setForceUpdateListener(new ForceUpdateListener(){
            @Override
            public void onShouldForceUpdate() {

                getActivity().finish();
            }
        });
        builder.executeMission(context);
    }

    // downloadOnly
    private UIData crateUIData() {
        // The dialog's title, message and APK download address are fixed here rather than taken
        // from the version response.
        UIData uiData = UIData.create();

        uiData.setTitle("版本更新");
        uiData.setDownloadUrl("http://server.example/app-release.apk");
        uiData.setContent("检测到新版本，请更新后使用");


        return uiData;

    }

    /**
     * Same banner request as initpic1, but it never posts mLooperTask. Pull-to-refresh uses it, so
     * refreshing replaces the images and dots without starting another copy of the auto-scroll
     * task.
     */
    private void initpic(View view) {
        RequestParams params2 = new RequestParams("http://server.example:8088/api/cmap/getUrls");
        params2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params2.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params2, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                Log.e("轮播图", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray data = (JSONArray) jsonObject.get("data");
                        List<String> bannerImg = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            String url = jsonObject1.getString("url");
                            bannerImg.add(url);
                        }

                        // An empty image list is replaced by one placeholder image, so the pager
                        // and dots always get at least one entry.
                        if (bannerImg.size() > 0) {
                            initView(view, bannerImg);
                        } else {
                            bannerImg.add("http://server.example/upload/erro.png");
                            initView(view, bannerImg);
                        }
                    } else if (status.equals("fail")) {
                        // Only the "Token验证失败" error message logs the user out. It removes four
                        // keys, opens login and finishes the host activity; any other failure
                        // message is ignored.
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        String errMsg = data.getString("errMsg");
                        if (errMsg.equals("Token验证失败")) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(getContext(), LoginActivity2.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                Log.e("轮播图错误", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The banner loader used at first display. It differs from initpic only in posting the
     * auto-scroll task when two or more images arrive.
     */
    private void initpic1(View view) {

        RequestParams params2 = new RequestParams("http://server.example:8088/api/cmap/getUrls");
        params2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params2.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e("轮播图", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray data = (JSONArray) jsonObject.get("data");
                        List<String> bannerImg = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            String url = jsonObject1.getString("url");
                            bannerImg.add(url);
                        }
                        if (bannerImg.size() > 0) {
                            // A single image, or the placeholder, gets no auto-scroll. Two or more
                            // start the task at once through post, and it then repeats every 3000
                            // ms.
                            if (bannerImg.size() == 1) {

                                initView(view, bannerImg);
                            } else {
                                initView(view, bannerImg);
                                //三秒自动轮播之业务
                                mHandler.post(mLooperTask);
                            }
                        } else {
                            bannerImg.add("http://server.example/upload/erro.png");
                            initView(view, bannerImg);
                        }
                    } else if (status.equals("fail")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        String errMsg = data.getString("errMsg");
                        if (errMsg.equals("Token验证失败")) {
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(getContext(), LoginActivity2.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("轮播图错误", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }



    /**
     * Sets up the pager with a new adapter for the given URLs and registers this fragment for
     * touch and page-change callbacks. It runs from a banner response, so mLoopPager and
     * mPointContainer stay null until then.
     */
    private void initView(View view, List<String> poiList) {

        mLoopPager = view.findViewById(R.id.looper_pager);
        mLooperPagerAdapter = new LooperPagerAdapter();
        mLooperPagerAdapter.setData(poiList);
        mLoopPager.setAdapter(mLooperPagerAdapter);
        mLoopPager.setOnViewPagerTouchListener(this);
        mLoopPager.addOnPageChangeListener(this);


        // The dots are cleared before insertPoint so their count matches this image list. The
        // start index is getDataRealSize() × 100, e.g. 400 when that returns 4, which leaves room
        // to swipe backward; 400 % 4 = 0 maps to the first dot in onPageSelected.
        mPointContainer = view.findViewById(R.id.points_container);
        //清空
        mPointContainer.removeAllViews();
        //添加底部的小圆点
        insertPoint(poiList);

        //从靠后的位置开始，以便向两侧循环滑动
        mLoopPager.setCurrentItem(mLooperPagerAdapter.getDataRealSize() * 100, false);
    }


    /**
     * Adds one dot per image, 40 by 40 pixels with a 20-pixel left margin; setSelectPoint later
     * resizes them.
     */
    private void insertPoint(List<String> list) {

        int size = list.size();

        for (int i = 0; i < size; i++) {

            //实例化小圆点
            View point = new View(getContext());
            //设置宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 40);

            // setBackground needs API 16 (JELLY_BEAN), so on older releases the dots have no
            // background until setSelectPoint sets one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //设置背景
                point.setBackground(getResources().getDrawable(R.drawable.shape_point_normal));

            }
            //距离左边的距离
            layoutParams.leftMargin = 20;
            point.setLayoutParams(layoutParams);
            //添加到容器中
            mPointContainer.addView(point);
        }
    }


    /**
     * Deprecated Activity overload; like the Context overload it only calls super.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    /**
     * Stops the auto-scroll while the fragment is not in the foreground, so the handler does not
     * keep paging a hidden view.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mLooperTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-requests notices, counts and badges each time the fragment returns. jobtitle was already
     * read in onCreateView, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initdata();
        jcxq();
        getqjbiaoji();
        if(!jobtitle.equals("园长")){
            getwybj();
        }
    }

    /**
     * 切换选中的小红点
     */
    @Override
    public void onPageSelected(int position) {

        // Maps the ever-growing pager position back to an image index, e.g. position 401 with
        // getDataRealSize() 4 gives dot 1. The zero check avoids a modulo by zero.
        int currentPosition;
        if (mLooperPagerAdapter.getDataRealSize() != 0) {
            currentPosition = position % mLooperPagerAdapter.getDataRealSize();
        } else {
            currentPosition = 0;
        }
        setSelectPoint(currentPosition);
    }


    //设置选中位置的小圆点
    private void setSelectPoint(int currentPosition) {
        // New layout params are set on every dot each time: the selected one becomes 36 by 36 with
        // the selected drawable and the others 28 by 28. An index at or past the dot count leaves
        // every dot unselected.
        int count = mPointContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mPointContainer.getChildAt(i);
            if (i != currentPosition) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(28, 28);
                layoutParams.leftMargin = 20;
                view.setLayoutParams(layoutParams);

                view.setBackgroundResource(R.drawable.shape_point_normal);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(36, 36);
                layoutParams.leftMargin = 20;
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.shape_point_selected);
            }
        }
    }

    @Override
    public void onPagerTouch(boolean isTouch) {
        // Called by MyViewPager while the pager is touched, pausing the auto-advance in
        // mLooperTask.
        mIsTouch = isTouch;
    }

    @Override
    public void onRefresh(BaseHeaderView headerView) {

        // After a 500 ms delay it re-issues the requests and stops the refresh header at once,
        // without waiting for any response. The MyFragment4.this qualifier is needed because the
        // parameter headerView hides the field. initpic is used here, so no second auto-scroll
        // task is posted.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {


                initpic(view);
                initls();
                jcxq();
                initdata();
                getqjbiaoji();
                if(!jobtitle.equals("园长")){
                    getwybj();
                }

                MyFragment4.this.headerView.stopRefresh();
            }
        }, 500);
    }

    /**
     * Required by OnPageChangeListener; scroll progress and state changes are not used, only
     * onPageSelected.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
