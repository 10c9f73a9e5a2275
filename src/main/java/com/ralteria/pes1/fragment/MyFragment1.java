/*
 * Builds a parent's home screen for the currently chosen child: nursery name, a scrolling notice
 * line, a picture banner, today's health-check figures, unread badges and tiles that open feature
 * activities. Nearly all shared state lives in the AppSharedPreferences singleton. Each xUtils
 * request reads keys such as token, sid, nid, uid and teamID from it, and choosing another child
 * in the popup rewrites those keys before the loaders are called again. onCreateView wires the
 * views and starts the first round of requests, onResume adds badges and the child list, and
 * pull-to-refresh repeats most of them. Requests are asynchronous, so fields such as list1 and
 * listcday stay null until their response is parsed.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BbysNewActivity;
import com.ralteria.pes1.activity.BabyZyActivity11;
import com.ralteria.pes1.activity.BjhdActivity11;
import com.ralteria.pes1.activity.ChenjianActivity;
import com.ralteria.pes1.activity.DakaActivity;
import com.ralteria.pes1.activity.DlspActivity;
import com.ralteria.pes1.activity.JzssglActivity;
import com.ralteria.pes1.activity.KeChengActivity;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.MzjhlbActivity;
import com.ralteria.pes1.activity.QjglActivity;
import com.ralteria.pes1.activity.ShddActivity;
import com.ralteria.pes1.activity.WysqActivity;
import com.ralteria.pes1.activity.XxtzActivity;
import com.ralteria.pes1.activity.XyjjActivity;
import com.ralteria.pes1.activity.YqsbActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.Grzx;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.bean.Xxtz;
import com.ralteria.pes1.listener.Dialoglistener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.InfoDialog1;
import com.sunfusheng.marqueeview.MarqueeView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.io.Serializable;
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
 * Implements BaseHeaderView.OnRefreshListener so the pull-down header found in onCreateView can
 * call onRefresh on this fragment.
 */
public class MyFragment1 extends Fragment implements BaseHeaderView.OnRefreshListener {
    View view;
    private ConvenientBanner convenientBanner;
    /**
     * Text views for today's check record; getdaydata and the tab listener fill them from one
     * element of listcday, and sy_sg only ever receives a placeholder.
     */
    private TextView sy_eye, sy_yachi, sy_sg, sy_tz, sy_szk, sy_kb, sy_wd, sy_tz_staut, sywd_staut;
    private ImageView tzlb;
    private LinearLayout gg_layout, xsqh, cjsj;
    private LinearLayout mPointContainer;
    /**
     * Children returned by getMyStudents, kept in the same order as studentNames, so a popup row
     * position is also an index into this list.
     */
    private List<MyBaby> list1;
    private static final String TAG = "MainActivity";
    private MarqueeView marqueeView;
    private TextView txt_topbar, jcsj;
    private RelativeLayout mrzy, shdd, aqjs, wysq, xyjj, mzjh, yqsb, bjhd, bzkc, bbxc, bbys, qjgl, yyfx_laout,rl_ssgl;
    BaseHeaderView headerView;
    private PopupWindow typeSelectPopup;
    private ListView mTypeLv;
    private ArrayAdapter<String> studentNamesAdapter;
    private MyBaby student;
    private TextView s_nanme;
    Badge badges, badges1;
    /**
     * Notices from the last initdata response; only their titles reach the marquee.
     */
    private List<Xxtz> xxtzList;
    private CurrentDay currentDay;
    /**
     * Student list handed in through the two-argument constructor and forwarded unchanged to
     * ChenjianActivity; it stays null with the no-argument constructor.
     */
    private List<Student> list;
    TabLayout tabLayout;
    /**
     * Set only by the two-argument constructor; the popup, the second badge, the version checker
     * and the banner holder all use it, and updateUI checks it for null before loading.
     */
    private Context context;
    /**
     * Number of homework dates in the last badge response that equal today's date; it is reset to
     * 0 before each count.
     */
    int todayCount;
    private DownloadBuilder builder;
    /**
     * Today's check records from getdaydata: index 0 belongs to the first tab and index 1, when
     * present, to the second.
     */
    List<CurrentDay> listcday;
    /**
     * Label of the selected tab. getdaydata and the cjsj click handler read it, so a reload keeps
     * showing the record for the tab the user picked.
     */
    private String cjtype = "晨检";//默认晨检

    public MyFragment1() {
    }

    /**
     * Keeps the caller's student list and context for later use by the popup, badges, banner and
     * ChenjianActivity.
     */
    public MyFragment1(List<Student> list, Context context) {
        this.list = list;
        this.context = context;

    }

    /**
     * Shared singleton; every request built in this class takes its token and ids from it at the
     * moment the request is made.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private boolean mIsTouch = false;
    /**
     * Starts true; initBanner2 sets it to false when there is at most one picture, which hides the
     * page dots and stops the banner from looping.
     */
    private boolean mCanLoop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fg_content, container, false);
        marqueeView = view.findViewById(R.id.marqueeView);
        shdd = view.findViewById(R.id.shdd);
        shdd.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), ShddActivity.class);
            // sid is stored as an Integer, and 0 is passed when no child has been saved yet.
            intent.putExtra("sid", ((Integer) sharedPreferences.getParam("sid", 0)).intValue());
            startActivity(intent);
        });
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // The banner is made non-focusable and non-clickable.
        convenientBanner.setFocusable(false);
        convenientBanner.setClickable(false);
        cjsj = view.findViewById(R.id.cjsj);
        tabLayout = view.findViewById(R.id.tab);
        // Tabs are made in code, and the listener tells them apart by their text, so these labels
        // must match the strings tested in onTabSelected, getdaydata and the cjsj click handler.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("晨检");
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("午检");
        tabLayout.addTab(tab);
        tabLayout.addTab(tab1);
        // Added after both tabs, so the selection made when the first tab is added does not reach
        // this listener; that matters because the sy_* views are looked up only further down.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals("晨检")) {
                    cjtype = "晨检";
                    // The first tab needs at least one record; with none, the views keep whatever
                    // they showed before.
                    if (listcday != null && listcday.size() > 0) {
                        sy_eye.setText(listcday.get(0).getRedeyedisease());
                        sy_szk.setText(listcday.get(0).getHefdisease());
                        sy_yachi.setText(listcday.get(0).getToothdisease());
                        sy_kb.setText(listcday.get(0).getMousedisease());
                        sy_tz.setText(listcday.get(0).getWeight() + "kg");
                        sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                        sy_tz_staut.setText(listcday.get(0).getWgStatus());
                        sywd_staut.setText(listcday.get(0).getTempStatus());
                    }
                } else if (tab.getText().equals("午检")) {
                    cjtype = "午检";
                    Log.e("午检点击", "455424354");
                    // The second tab needs a second record; with only one record, switching tabs
                    // changes cjtype but leaves the first record's values on screen.
                    if (listcday != null && listcday.size() > 1) {
                        sy_eye.setText(listcday.get(1).getRedeyedisease());
                        sy_szk.setText(listcday.get(1).getHefdisease());
                        sy_yachi.setText(listcday.get(1).getToothdisease());
                        sy_kb.setText(listcday.get(1).getMousedisease());
                        sy_tz.setText(listcday.get(1).getWeight() + "kg");
                        sy_wd.setText(listcday.get(1).getTemperature() + "℃");
                        sy_tz_staut.setText(listcday.get(1).getWgStatus());
                        sywd_staut.setText(listcday.get(1).getTempStatus());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        sy_yachi = view.findViewById(R.id.sy_yachi);
        tzlb = view.findViewById(R.id.tzlb);
        sy_sg = view.findViewById(R.id.sy_sg);
        sy_tz = view.findViewById(R.id.sy_tz);
        sy_kb = view.findViewById(R.id.sy_kb);
        sy_eye = view.findViewById(R.id.sy_eye);
        sy_szk = view.findViewById(R.id.sy_szk);
        sy_wd = view.findViewById(R.id.sywd);
        sy_tz_staut = view.findViewById(R.id.sy_tz_staut);
        sywd_staut = view.findViewById(R.id.sywd_staut);
        gg_layout = view.findViewById(R.id.gonggao_layout);
        // Any notice line opens the full notice list; the clicked position is not passed on.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getContext(), XxtzActivity.class);
                startActivity(intent);
            }
        });
        headerView = view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        txt_topbar = view.findViewById(R.id.txt_topbar);
        // Shows the saved nursery name, or an empty title before any child has been chosen.
        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
        xsqh = view.findViewById(R.id.laout_xsqh);
        qjgl = view.findViewById(R.id.qjgl);
        qjgl.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), QjglActivity.class);
            startActivity(intent);
        });
        xyjj = view.findViewById(R.id.xyjj);
        xyjj.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), XyjjActivity.class);
            startActivity(intent);
        });
        aqjs = view.findViewById(R.id.aqjs);
        aqjs.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DakaActivity.class);
            startActivity(intent);
        });
        wysq = view.findViewById(R.id.wysq);
        wysq.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), WysqActivity.class);
            startActivity(intent);
        });

        mzjh = view.findViewById(R.id.mzjh);
        mzjh.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), MzjhlbActivity.class);
            startActivity(intent);
        });
        yyfx_laout = view.findViewById(R.id.yyfx_laout);
        yyfx_laout.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DlspActivity.class);
            startActivity(intent);
        });
        //建筑设施设备管理
        rl_ssgl = view.findViewById(R.id.rl_ssgl);
        rl_ssgl.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), JzssglActivity.class);
            startActivity(intent);
        });
        bbys = view.findViewById(R.id.bbys);
        // Shared handler for tiles whose feature is not offered: it only shows a short toast. The
        // toast is created empty and given its text afterwards.
        View.OnClickListener noOpen = v -> {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("暂未开通，敬请期待！");
            toast.show();
        };
        bbys.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), BbysNewActivity.class);
            startActivity(intent);
        });
        s_nanme = view.findViewById(R.id.s_name);
        s_nanme.setText((String) sharedPreferences.getParam("s_name", ""));
        // The popup is rebuilt on each tap so its adapter uses the current studentNames list; it
        // drops 10 pixels below the switch row and is skipped while already showing.
        xsqh.setOnClickListener((v) -> {
            Log.e("点击了学生", "1111111111111");
            initSelectPopup();
            if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                typeSelectPopup.showAsDropDown(xsqh, 0, 10);
            }
        });
        mrzy = view.findViewById(R.id.mrzy);
        mrzy.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), BabyZyActivity11.class);
            startActivity(intent);
        });
        bjhd = view.findViewById(R.id.bjhd);
        bjhd.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), BjhdActivity11.class);
            startActivity(intent);
        });
        bzkc = view.findViewById(R.id.bzkc);
        bzkc.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), KeChengActivity.class);
            startActivity(intent);
        });
        bbxc = view.findViewById(R.id.bbxc);
        bbxc.setOnClickListener(noOpen);
        yqsb = view.findViewById(R.id.yqsb);
        yqsb.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), YqsbActivity.class);
            startActivity(intent);
        });
        // The first round of loads: nickname, banner, today's data, version check and notices. All
        // are asynchronous, so their responses may arrive in any order.
        updateNc();
        initpic();
        getdaydata();
        update();
        initdata();

        return view;
    }

    /**
     * Requests the first page of up to five notices for the saved nursery and user. Their titles
     * feed the marquee, and the notice strip is hidden when the page is empty.
     */
    private void initdata() {
        // Flipping stops before the reload, and startWithList restarts it only when at least one
        // title comes back.
        marqueeView.stopFlipping();
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/notice/query");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("nid", sharedPreferences.getParam("nid", 0));
        requestParams.addParameter("uid", sharedPreferences.getParam("uid", 0));
        requestParams.addParameter("phoneSystem", "Android");
        requestParams.addParameter("pageNumber", 1);
        requestParams.addParameter("pageSize", 5);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("消息列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    JSONArray content = data.getJSONArray("content");
                    Gson gson = new Gson();
                    xxtzList = gson.fromJson(content.toString(), new TypeToken<List<Xxtz>>() {
                    }.getType());
                    // With three notices, for example, three titles are collected in server order
                    // and scroll one after another.
                    if (xxtzList.size() > 0) {
                        gg_layout.setVisibility(View.VISIBLE);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < xxtzList.size(); i++) {
                            list.add(xxtzList.get(i).getTitle());
                        }
                        marqueeView.startWithList(list);
                    } else {
                        gg_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed notice request shows a short network-error toast; the strip keeps its
                // previous state.
                Log.e("通知错误", ex.toString());
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches unread counts for the saved team and user. A badge with the activity count goes on
     * the class-activity tile, and a badge with the number of today's homework dates goes on the
     * homework tile. Either badge is detached when its count is zero.
     */
    private void initBadge() {

        RequestParams requestParams = new RequestParams("http://server.example:8088/api/ca/weiDu");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        requestParams.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("查询未读", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Any status other than "success" leaves both badges as they are.
                    if (status.equals("success")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        int hdCount = data.getInt("hdCount");
                        int zyCount = data.getInt("zyCount");
                        JSONArray zyDates = data.getJSONArray("zyDates");
                        if (hdCount > 0) {
                            Log.e("添加活动标记", "123456789");
                            // The badge object is created once and reused; bindTarget attaches it
                            // to the tile again on every positive count.
                            if (badges == null) {
                                badges = new QBadgeView(getActivity());
                            }
                            badges.bindTarget(bjhd);
                            badges.setBadgeNumber(hdCount);
                            /**
                             * 是否在红点右边添加阴影
                             */
                            badges.setShowShadow(true);
                        } else {
                            // With a zero count, the badge view is removed from its parent but the
                            // field keeps the object, so a later positive count binds the same
                            // instance again.
                            if (badges != null) {
                                QBadgeView qBadgeView = (QBadgeView) badges;
                                if (qBadgeView != null) {
                                    ViewGroup parent = (ViewGroup) qBadgeView.getParent();
                                    if (parent != null) {
                                        parent.removeView((View) badges);
                                    }
                                }
                            }
                        }
                        // The badge shows only dates equal to today, not zyCount. For example,
                        // zyCount 3 with two dates equal to today and one other date gives
                        // todayCount 2.
                        if (zyCount > 0) {
                            todayCount = 0;
                            for (int i = 0; i < zyDates.length(); i++) {
                                // Today's date is formatted as yyyy-MM-dd in the device's default
                                // time zone, so it must match the server's date text exactly,
                                // character for character.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                String format = sdf.format(date);
                                // String.equals is given the raw JSONArray element, so only string
                                // elements can match.
                                if (format.equals(zyDates.get(i))) {
                                    todayCount++;
                                }
                            }
                            if (badges1 == null) {
                                badges1 = new QBadgeView(context);
                            }
                            badges1.bindTarget(mrzy);
                            badges1.setBadgeNumber(todayCount);
                            /**
                             * 是否在红点右边添加阴影
                             */
                            badges1.setShowShadow(true);
                        } else {
                            if (badges1 != null) {
                                QBadgeView qBadgeView = (QBadgeView) badges1;
                                if (qBadgeView != null) {
                                    ViewGroup parent = (ViewGroup) qBadgeView.getParent();
                                    if (parent != null) {
                                        parent.removeView((View) badges1);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("查询未读错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the server's version record and compares its v_number with the installed
     * versionName. Any difference, not only a newer number, starts the download dialog through
     * sendRequest.
     */
    private void update() {
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/vs/get?vid=1");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("版本更新666666", result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    String v_number = data.getString("v_number");
                    try {
                        String versionName = getContext().getPackageManager().
                                getPackageInfo(getActivity().getPackageName(), 0).
                                versionName;
                        // The installed version name is saved to preferences on every successful
                        // response, before the comparison.
                        sharedPreferences.saveParam("version", versionName);
                        if (!v_number.equals(versionName)) {
                            Log.e("版本更新", v_number + "111" + versionName);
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
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Replaced by a new list at the start of every getMyStudents call, so an adapter built earlier
     * still points at the older list.
     */
    private List<String> studentNames;

    /**
     * Loads the user's children into list1 and their names into studentNames in the same order.
     * For the child whose name matches the one on screen, it refreshes the saved icon, team and
     * sex. If the popup opens before the response arrives, it shows an empty list.
     */
    private void getMyStudents() {
        studentNames = new ArrayList<>();

        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/user/mystudents");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("我的孩子", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = (JSONArray) jsonObject.get("data");
                    Gson gson = new Gson();
                    list1 = gson.fromJson(data.toString(), new TypeToken<List<MyBaby>>() {
                    }.getType());
                    // Matching is by name, so with two children of the same name the later one's
                    // values are the ones left saved.
                    for (MyBaby stu : list1) {

                        studentNames.add(stu.getS_name());
                        if (stu.getS_name().equals(s_nanme.getText())) {
                            // An empty icon leaves the earlier saved picture URL in place.
                            if (!TextUtils.isEmpty(stu.getS_icon())) {
                                sharedPreferences.saveParam("s_url", stu.getS_icon());
                            }
                            sharedPreferences.saveParam("teamID", stu.getTeamID());
                            sharedPreferences.saveParam("s_sex", stu.getS_sex());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("我的孩子错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a drop-down list of child names as wide as the switch row. A tap sends the matching
     * list1 entry to Jcwszt and closes the popup. Because the popup is focusable and
     * outside-touchable, a tap outside it also closes it.
     */
    private void initSelectPopup() {

        mTypeLv = new ListView(context);
        studentNamesAdapter = new ArrayAdapter<>(context, R.layout.popup_text_item, studentNames);
        mTypeLv.setAdapter(studentNamesAdapter);
        studentNamesAdapter.notifyDataSetChanged();
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Jcwszt(list1.get(position).getS_sid(), position);
                typeSelectPopup.dismiss();
            }

        });
        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        typeSelectPopup = new PopupWindow(mTypeLv
                , xsqh.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_corner);
        typeSelectPopup.setBackgroundDrawable(drawable);
        typeSelectPopup.setFocusable(true);
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
            }
        });
    }


    /**
     * Each time the fragment is reported visible, the banner and the badges are fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            initpic();
            initBadge();
        }
    }

    /**
     * Asks the server for the chosen child's status before switching to that child. Status "1"
     * opens InfoDialog1, and the switch and reloads happen only when its callback runs. Any other
     * status switches at once and reloads nickname, day data, badges, notices and banner. position
     * must still be valid in list1 when the response arrives.
     */
    public void Jcwszt(int sid, int position) {
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/student/getStatus");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        requestParams.addParameter("sid", sid);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("验证完善信息", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    String status = data.getString("status");
                    if (status.equals("1")) {
                        student = list1.get(position);
                        new InfoDialog1.Builder(context, student, new Dialoglistener() {
                            @Override
                            public void refreshPriorityUI() {
                                // The chosen child's ids and names are written first because
                                // updateNc, getMyStudents and getdaydata read sid, uid and the
                                // token from preferences when they build their requests.
                                sharedPreferences.saveParam("sid", list1.get(position).getS_sid());
                                sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                                sharedPreferences.saveParam("teamID", list1.get(position).getTeamID());
                                sharedPreferences.saveParam("tname", list1.get(position).getTeam_name());
                                sharedPreferences.saveParam("nursery_name", list1.get(position).getNursery_name());
                                sharedPreferences.saveParam("s_name", list1.get(position).getS_name());
                                sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                                if (!TextUtils.isEmpty(list1.get(position).getS_icon())) {
                                    sharedPreferences.saveParam("s_url", list1.get(position).getS_icon());
                                }

                                sharedPreferences.saveParam("is_change", true);
                                s_nanme.setText(list1.get(position).getS_name());
                                sharedPreferences.saveParam("s_sex", list1.get(position).getS_sex());
                                updateNc();
                                // The child list is fetched again so teamID, sex and icon are
                                // refreshed for the name just shown.
                                getMyStudents();
                                getdaydata();
                                txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
                            }
                        })
                                .setButton("我填好了").create(context)
                                .show();
                    } else {
                        // This branch also saves the relation, which the dialog branch does not.
                        sharedPreferences.saveParam("relation", list1.get(position).getRelation());
                        Log.e("设置学生名字", list1.get(position).getS_name());
                        s_nanme.setText(list1.get(position).getS_name());
                        sharedPreferences.saveParam("sid", list1.get(position).getS_sid());
                        sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                        sharedPreferences.saveParam("teamID", list1.get(position).getTeamID());
                        sharedPreferences.saveParam("tname", list1.get(position).getTeam_name());
                        sharedPreferences.saveParam("s_sex", list1.get(position).getS_sex());
                        sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                        sharedPreferences.saveParam("nursery_name", list1.get(position).getNursery_name());
                        sharedPreferences.saveParam("s_name", list1.get(position).getS_name());
                        sharedPreferences.saveParam("is_change", true);
                        if (!TextUtils.isEmpty(list1.get(position).getS_icon())) {
                            sharedPreferences.saveParam("s_url", list1.get(position).getS_icon());
                        } else {
                            sharedPreferences.saveParam("s_url", "");
                        }
                        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
                        // Preferences are updated before these loads so each request is built with
                        // the new child's sid, nid and teamID.
                        updateNc();
                        getdaydata();
                        initBadge();
                        initdata();
                        initpic();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("验证完善信息错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询昵称并保存到本地
     */
    private void updateNc() {

        // Posts the saved child and user ids and stores the returned nickname under the key
        // "nikename", the same key initpic removes when the token is rejected.
        RequestParams requestParam = new RequestParams("http://server.example:8088/api//user/queryNickname ");
        requestParam.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParam.addParameter("sid", sharedPreferences.getParam("sid", 0));
        requestParam.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().post(requestParam, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改昵称", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String da = jsonObject.getString("data");
                    Gson gson = new Gson();
                    // The data field is read as a string and parsed by Gson into Grzx.
                    Grzx grzx = gson.fromJson(da, Grzx.class);
                    sharedPreferences.saveParam("nikename", grzx.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("修改昵称错误", ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Starts AllenVersionChecker in download-only mode with the dialog texts from crateUIData and
     * shows a progress dialog during the download.
     */
    private void sendRequest() {
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        crateUIData()
                );
        builder.setShowDownloadingDialog(true);
        //强制更新监听
        builder.setForceUpdateListener(new ForceUpdateListener() {
            // When the checker requests a forced update, the host activity is finished, so the app
            // cannot be used without updating.
            @Override
            public void onShouldForceUpdate() {
                //dialog消失强制更新，关闭应用
                getActivity().finish();
            }
        });


        // Uses the context field, so the check depends on the fragment having been built with the
        // two-argument constructor.
        builder.executeMission(context);
    }

    /**
     * Supplies the dialog title, message and APK download address for the update dialog.
     */
    private UIData crateUIData() {
        UIData uiData = UIData.create();
        uiData.setTitle("版本更新");
        uiData.setDownloadUrl("http://server.example:8088/app-release.apk");
        uiData.setContent("检测到新版本，请更新后使用");
        return uiData;
    }

    /**
     * Fills the banner with one page per picture URL, each built from item_localimage1 by
     * NetImageHolderView2. With one URL, mCanLoop becomes false, so the dots are hidden and the
     * page does not cycle; with three URLs, the dots show and the pages loop while mCanLoop is
     * still true.
     */
    private void initBanner2(ArrayList path) {
        if (path.size() <= 1) {
            mCanLoop = false;
        }
        convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolderView2(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_localimage1;
                    }
                }, path)
                //设置小圆点指示器
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                //设置指示器的方向（左、中、右）
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(mCanLoop)
                .setCanLoop(mCanLoop)
        ;

    }

    /**
     * 获取广告图片
     */
    private void initpic() {
        // Fetches banner picture URLs for the saved nursery. On "success" it builds the banner,
        // adding a placeholder picture when the list is empty so the banner always has a page. On
        // "fail" with the token error text, it clears the login data and opens the login screen.
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/cmap/getUrls");
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("nid", sharedPreferences.getParam("nid", 0));

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("轮播图", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray data = (JSONArray) jsonObject.get("data");
                        List<String> list = new ArrayList<>();

                        // Each element must be an object with a "url" string; URLs are kept in
                        // server order.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            String url = jsonObject1.getString("url");
                            list.add(url);
                        }
                        if (list.size()>0){
                            initBanner2((ArrayList) list);
                        }else {
                            list.add("http://server.example/upload/erro.png");
                            initBanner2((ArrayList) list);
                        }
                    } else if (status.equals("fail")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        String errMsg = data.getString("errMsg");
                        // Only this exact message logs the user out; any other failure message is
                        // ignored.
                        if (errMsg.equals("Token验证失败")) {
                            // Only the login-related keys are removed; child ids such as sid and
                            // nid stay in preferences.
                            sharedPreferences.remove("code");
                            sharedPreferences.remove("nikename");
                            sharedPreferences.remove("token");
                            sharedPreferences.remove("list");
                            Intent intent = new Intent(getContext(), LoginActivity2.class);
                            startActivity(intent);
                            // The host activity is finished so the user cannot return to this
                            // screen with the rejected token.
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called when a fragment transaction hides or shows this fragment; the marquee only scrolls
     * while the fragment is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * A non-static inner class so updateUI can reach the fragment's context field; each page holds
     * one URL string.
     */
    public class NetImageHolderView2 extends Holder<String> {
        private ImageView mImageView;

        public NetImageHolderView2(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The image view comes from the page layout set in initBanner2.
            mImageView = itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(String data) {
            if (context != null) {
                Glide.with(context).load(data).into(mImageView);
            }
        }
    }

    /**
     * 当天数据接口
     */

    public void getdaydata() {

        // Fetches today's check records for the saved child and shows the one that belongs to
        // cjtype. With no records, every field shows "- -" placeholders. Each response rebinds the
        // cjsj click handler, and that handler chooses which record to pass to ChenjianActivity.
        Log.e("当前学生", sharedPreferences.getParam("sid", 0) + "");
        RequestParams requestParams = new RequestParams("http://server.example:8088/api/dt/todayData2");
        // Same singleton as the field.
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        requestParams.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("当天数据", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    listcday = gson.fromJson(data, new TypeToken<List<CurrentDay>>() {
                    }.getType());
                    Log.e("检测类型", cjtype);
                    // For the second tab, exactly two records are required. With one record and
                    // the second tab selected, the fields keep their previous text.
                    if (listcday.size() > 0) {

                        if (cjtype.equals("晨检")) {
                            sy_eye.setText(listcday.get(0).getRedeyedisease());
                            sy_szk.setText(listcday.get(0).getHefdisease());
                            sy_yachi.setText(listcday.get(0).getToothdisease());
                            sy_kb.setText(listcday.get(0).getMousedisease());
                            sy_tz.setText(listcday.get(0).getWeight() + "kg");
                            sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                            sy_tz_staut.setText(listcday.get(0).getWgStatus());
                            sywd_staut.setText(listcday.get(0).getTempStatus());
                        } else if (cjtype.equals("午检")) {
                            Log.e("午检数据", "5634343");
                            if (listcday.size() == 2) {
                                sy_eye.setText(listcday.get(1).getRedeyedisease());
                                sy_szk.setText(listcday.get(1).getHefdisease());
                                sy_yachi.setText(listcday.get(1).getToothdisease());
                                sy_kb.setText(listcday.get(1).getMousedisease());
                                sy_tz.setText(listcday.get(1).getWeight() + "kg");
                                sy_wd.setText(listcday.get(1).getTemperature() + "℃");
                                sy_tz_staut.setText(listcday.get(1).getWgStatus());
                                sywd_staut.setText(listcday.get(1).getTempStatus());
                            }
                        }
                    } else {
                        // The height field is written only here; no record sets it.
                        sy_sg.setText("- -cm");
                        sy_tz.setText("- -kg");
                        sy_eye.setText("- -");
                        sy_szk.setText("- -");
                        sy_kb.setText("- -");
                        sy_wd.setText("- -");
                        sy_yachi.setText("- -");
                        sy_tz_staut.setText("- -");
                        sywd_staut.setText("- -");
                    }
                    // The handler reads listcday and cjtype when tapped, not when bound, so it
                    // follows later tab changes.
                    cjsj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), ChenjianActivity.class);
                            intent.putExtra("studentList", (Serializable) list);
                            // One record is passed whichever tab is selected. With two records,
                            // the tab picks index 0 or 1. With none, an empty CurrentDay is sent,
                            // and "type" is always added.
                            if (listcday.size() == 1) {
                                intent.putExtra("currentday", listcday.get(0));
                            } else if (listcday.size() == 2) {
                                if (cjtype.equals("晨检")) {
                                    intent.putExtra("currentday", listcday.get(0));
                                } else {
                                    intent.putExtra("currentday", listcday.get(1));
                                }
                            } else {
                                currentDay = new CurrentDay();
                                intent.putExtra("currentday", currentDay);
                            }
                            intent.putExtra("type", cjtype);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("当天数据错误", ex.toString());
                // On failure the handler sends an empty CurrentDay and no "type" extra.
                currentDay = new CurrentDay();
                cjsj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ChenjianActivity.class);
                        intent.putExtra("studentList", (Serializable) list);
                        intent.putExtra("currentday", currentDay);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Auto-turning stops while the fragment is paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Badges and the child list are fetched again on every resume, so counts and names catch up
     * after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBadge();
        getMyStudents();
        convenientBanner.startTurning();
    }

    /**
     * Marks one dot in mPointContainer as selected. That dot is 36×36 pixels and the others are
     * 28×28, each with a 20-pixel left margin. For example, position 2 among four dots enlarges
     * the third one.
     */
    private void setSelectPoint(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            View view = mPointContainer.getChildAt(i);
            if (i != position) {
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

    /**
     * Runs after a 500 ms delay: it reissues the banner, child, day-data, badge and notice
     * requests and then closes the header.
     */
    @Override
    public void onRefresh(final BaseHeaderView header) {
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                initpic();
                getMyStudents();
                getdaydata();
                initBadge();
                initdata();
                // The header closes as soon as the requests are sent, not when their responses
                // arrive.
                headerView.stopRefresh();
            }
        }, 500);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

}
