/*
 * Builds a dashboard screen for nursery staff, choosing between a whole-nursery view and a
 * single-team view by comparing the stored job title with "园长". onCreateView wires the views and
 * click handlers, then fires independent xUtils GET requests: check-in counts, attendance
 * statistics, a notice marquee, banner images, a version check and unread counts. Each callback
 * writes its reply straight into the views. The unread-count requests form a chain: getqjbiaoji
 * passes its sum to getwybj, whose result goes with it to initls, which rebuilds the menu grid and
 * may refresh the job title and rerun jcxq. The fields jobtitle and sjzt are shared state read by
 * the request builders and click handlers. Rejected-session replies clear stored login data and
 * return to the login screen.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.github.ring.CircleProgress;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.JrcjActivity;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.WjcActivity;
import com.ralteria.pes1.activity.XskqActivity;
import com.ralteria.pes1.activity.XsryqdActivity;
import com.ralteria.pes1.activity.XxtzActivity;
import com.ralteria.pes1.activity.YcjlActivity;
import com.ralteria.pes1.activity.YzJrjcActivity;
import com.ralteria.pes1.activity.YzYcjlActivity;
import com.ralteria.pes1.adapter.MenuAdapter;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.GrzxLs;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.bean.Teacher;
import com.ralteria.pes1.bean.Xscqtj;
import com.ralteria.pes1.bean.Xsry;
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
 * Acts as the pull-to-refresh listener for its own header view, so onRefresh below runs when the
 * user pulls down.
 */
public class MyFragment41 extends Fragment implements BaseHeaderView.OnRefreshListener {
    private List<Student> list;
    /**
     * Used to start activities, build the menu layout and load banner images; onAttach overwrites
     * whatever value the constructor stored.
     */
    private Context context;
    /**
     * Key-value store for login and profile data; every request reads its "token" header from
     * here, with "1" as the default when nothing is stored.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private LinearLayout lv_cjsj, lv_xsry, jrcj_laout, ycjl_laout, wjc_layout;
    View view;
    private ConvenientBanner convenientBanner;
    private ImageView tzlb;
    private TextView jrcj_nub, xyfj_nub, wjc_nub;
    private TextView fg_sj, fg_bj, fg_cq, fg_wz;
    TextView cur_rs, z_rs;
    private CircleProgress demoMpc;
    private TextView txt_topbar;
    private static final String TAG = "MainActivity";
    private MarqueeView marqueeView;
    private LinearLayout gg_layout;
    BaseHeaderView headerView;
    TextView ry_datey, ry_datem, ry_dated;
    private TextView chenjian, wujian;
    /**
     * Role string compared with "园长" throughout: that value selects the nursery-wide requests and
     * screens, anything else selects the team-level ones. It is read from prefs in onCreateView
     * and replaced by initls when the profile reply carries a title.
     */
    String jobtitle;
    private RelativeLayout mzjh, mrzy, qjgl, bjhd, txl, bbys, bzkc, bbxc, xyjj, shdd, wysq, dlsp, yqsb, rl_xsry;
    TabLayout tabLayout;
    RecyclerView recyclerView;
    MenuAdapter adapter;
    Badge badges, badges1;
    private Handler mHandler = new Handler();
    /**
     * Whether the banner loops and shows indicator dots; initBanner2 recomputes it from the number
     * of images on each load.
     */
    private boolean mCanLoop = true;
    /**
     * Current check period, sent by jcxq and passed as the "sjzt" extra to the detail screens. It
     * starts on "晨检" to match the first tab, and the tab listener switches it.
     */
    String sjzt = "晨检";
    /**
     * Latest notice page parsed by initdata; its titles feed the marquee.
     */
    private List<Xxtz> xxtzList;
    /**
     * Day-level pattern shared by the date labels, getData and the "date" extra for the sign-in
     * screen.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the download job created by sendRequest.
     */
    private DownloadBuilder builder;
    private CurrentDay currentDay;

    /**
     * Stores a student list and a context; the context is replaced when the fragment attaches.
     */
    public MyFragment41(List<Student> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * No-argument constructor, which the framework calls when it recreates the fragment; in that
     * case list stays null and onAttach supplies the context.
     */
    public MyFragment41() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fg_content41, container, false);
        // Read here so the click handlers and the first jcxq call know the role before the profile
        // reply arrives; initls may replace it later.
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        recyclerView = view.findViewById(R.id.recycler_menu);
        rl_xsry = view.findViewById(R.id.rl_xsry);
        // The head of the nursery opens the nursery-wide attendance screen. Other roles open the
        // sign-in list for today, with their own team name taken from prefs.
        rl_xsry.setOnClickListener((View view) -> {
            if (jobtitle.equals("园长")) {
                Intent intent = new Intent(context, XskqActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, XsryqdActivity.class);
                intent.putExtra("date", df.format(new Date()));
                intent.putExtra("tname", (String) sharedPreferences.getParam("team_name", ""));
                context.startActivity(intent);
            }
        });
        ry_datey = view.findViewById(R.id.ry_date_y);
        ry_datem = view.findViewById(R.id.ry_date_m);
        ry_dated = view.findViewById(R.id.ry_date_d);
        // Splits today's date on '-' so that index 0 is the four-digit year and indexes 1 and 2
        // are the zero-padded month and day shown in the three labels.
        String[] date = df.format(new Date()).split("-");
        ry_datey.setText(date[0]);
        ry_datem.setText(date[1]);
        ry_dated.setText(date[2]);
        lv_cjsj = view.findViewById(R.id.lv_cjsj);
        lv_xsry = view.findViewById(R.id.lv_xsry);
        jrcj_nub = view.findViewById(R.id.jrcj_nub);
        xyfj_nub = view.findViewById(R.id.xyfj_nub);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        wjc_nub = view.findViewById(R.id.wjc_nub);
        txt_topbar = view.findViewById(R.id.txt_topbar);
        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
        String rolename = (String) sharedPreferences.getParam("rolename", "");
        fg_sj = view.findViewById(R.id.fg_sj);
        fg_bj = view.findViewById(R.id.fg_bj);
        fg_cq = view.findViewById(R.id.fg_cq);
        fg_wz = view.findViewById(R.id.fg_wz);
        cur_rs = view.findViewById(R.id.cur_rs);
        z_rs = view.findViewById(R.id.z_rs);
        demoMpc = view.findViewById(R.id.demo_mpc);

        tabLayout = view.findViewById(R.id.tab);
        // Tabs are created in code. "晨检" is added first, so TabLayout selects it by default, which
        // matches the initial value of sjzt.
        TabLayout.Tab tab_a = tabLayout.newTab();//声明一个标签
        tab_a.setText("晨检");
        TabLayout.Tab tab_b = tabLayout.newTab();//声明一个标签
        tab_b.setText("午检");
        tabLayout.addTab(tab_a);//将标签添加到标签栏目中
        tabLayout.addTab(tab_b);//将标签添加到标签栏目中
        // Switching tabs stores the period in sjzt and reloads the counts. The three tiles below
        // read sjzt when clicked, so they open the detail screen for whichever tab is showing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches on the tab's label text, so these literals must stay in step with the
                // labels set above.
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
        marqueeView = view.findViewById(R.id.marqueeView);
        gg_layout = view.findViewById(R.id.gonggao_layout);
        tzlb = view.findViewById(R.id.tzlb);
        // Any marquee item opens the full notice list; the clicked position is not passed on.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getContext(), XxtzActivity.class);
                startActivity(intent);
            }
        });
        headerView = view.findViewById(R.id.header);
        // Registers this fragment so a pull on the header triggers onRefresh.
        headerView.setOnRefreshListener(MyFragment41.this);
        jrcj_laout = view.findViewById(R.id.jrcj_linear);
        // Check-count tile: the head of the nursery gets the nursery-wide screen, and other roles
        // get the team screen with their teamID from prefs (0 if absent). Both screens receive the
        // current period.
        jrcj_laout.setOnClickListener((View view) -> {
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
        ycjl_laout = view.findViewById(R.id.ycjl_linear);
        // Abnormal-record tile, split by role like the tile above and carrying the current period.
        ycjl_laout.setOnClickListener((View view) -> {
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
        wjc_layout = view.findViewById(R.id.wjc_linear);
        // Both branches open the same screen with the same extra, so the role makes no difference
        // for this tile.
        wjc_layout.setOnClickListener((View view) -> {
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

        // Initial loads. Each call is an independent asynchronous request, so replies may arrive
        // in any order. getqjbiaoji starts the chain ending in initls, so the menu grid appears
        // only after both count requests succeed and the profile reply comes back.
        jcxq();
        update();
        initdata();
        initpic();
        getqjbiaoji();
        getData(df.format(new Date()));

        return view;
    }

    /**
     * Fetches attendance statistics for the given day and fills the progress ring and four count
     * labels. The head of the nursery sees the nursery totals from "studentRuYuan". Other roles
     * see the entry in "studentFenzuChuQin" whose team_name equals the stored "team_name".
     */
    private void getData(String date) {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/kqtj/studentTotal");
        // Falls back to token "1" and nid 0 when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    Log.e("学生统计111222", result);
                    JSONObject json = new JSONObject(result);
                    // A reply without a "data" object throws JSONException, which is caught below
                    // and leaves the views unchanged.
                    JSONObject data = (JSONObject) json.get("data");
                    JSONArray content = data.getJSONArray("studentFenzuChuQin");
                    Gson gson = new Gson();
                    // The nursery totals are parsed for every role but used only in the first
                    // branch.
                    Xsry xsry = gson.fromJson(data.getString("studentRuYuan"), Xsry.class);
                    if (jobtitle.equals("园长")) {
                        // Max is set before progress so the ring scales to the student count; for
                        // example, 40 students with 35 arrived gives a ring at 35 of 40 and labels
                        // reading "35" and "/40".
                        demoMpc.setMaxProgress(xsry.getStudentCount());
                        demoMpc.setProgress(xsry.getYiRuYuan());
                        fg_wz.setText("未入园 " + xsry.getWeiRuYuan());
                        fg_cq.setText("出勤 " + xsry.getYiRuYuan());
                        cur_rs.setText(xsry.getYiRuYuan() + "");
                        z_rs.setText("/" + xsry.getStudentCount());
                        fg_bj.setText("病假 " + xsry.getBingjia());
                        fg_sj.setText("事假 " + xsry.getShijia());
                    } else {
                        List<Xscqtj> xscqtj = gson.fromJson(content.toString(), new TypeToken<List<Xscqtj>>() {
                        }.getType());
                        // Scans every team. If none matches the stored team name the views keep
                        // their old text, and if several match, the last one wins.
                        for (int i = 0; i < xscqtj.size(); i++) {
                            // getParam yields an Object, so the String equals check fails for any
                            // stored value that is not a string.
                            if (xscqtj.get(i).getTeam_name().equals(sharedPreferences.getParam("team_name", ""))) {
                                demoMpc.setMaxProgress(xscqtj.get(i).getStudentCount());
                                demoMpc.setProgress(xscqtj.get(i).getChuQin());
                                fg_wz.setText("未入园 " + xscqtj.get(i).getQueQin());
                                fg_cq.setText("出勤 " + xscqtj.get(i).getChuQin());
                                cur_rs.setText(xscqtj.get(i).getChuQin() + "");
                                z_rs.setText("/" + xscqtj.get(i).getStudentCount());
                                fg_bj.setText("病假 " + xscqtj.get(i).getBingjia());
                                fg_sj.setText("事假 " + xscqtj.get(i).getShijia());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("学生统计错误", ex.toString());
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
     * Loads the staff profile by uid, caches its fields in prefs and rebuilds the horizontal menu
     * grid. type is the pending count summed in getqjbiaoji and v is the count from getwybj; both
     * go to MenuAdapter unchanged. A non-success status is handled as a rejected session.
     */
    private void initls(final int type, int v) {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/teacher/byHid");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("个人中心园丁", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        GrzxLs grzxLs = gson.fromJson(data, GrzxLs.class);
                        // Each string is saved only when non-empty, so a blank field in the reply
                        // keeps the previously stored value.
                        if (!TextUtils.isEmpty(grzxLs.getTeacher_nickname())) {
                            sharedPreferences.saveParam("teacher_nickname", grzxLs.getTeacher_nickname());
                        }
                        if (!TextUtils.isEmpty(grzxLs.getTeam_name())) {
                            sharedPreferences.saveParam("team_name", grzxLs.getTeam_name());
                        }
                        // The same nickname is stored again under "nikename", the key that the
                        // logout paths here and in initpic remove.
                        if (!TextUtils.isEmpty(grzxLs.getTeacher_nickname())) {
                            sharedPreferences.saveParam("nikename", grzxLs.getTeacher_nickname());
                        }
                        // Flags and counts are stored unconditionally, unlike the strings above.
                        sharedPreferences.saveParam("isShowYQ", grzxLs.isIsShowYQ());
                        if (!TextUtils.isEmpty(grzxLs.getSn_number())) {
                            sharedPreferences.saveParam("t_sn", grzxLs.getSn_number());
                        }
                        Log.e("个人中心园丁", "result");
                        sharedPreferences.saveParam("jinyan", grzxLs.getJinyan());
                        List<Teacher.MenusBean> list = new ArrayList<>();
                        // Both data panels start hidden and are shown only when the menus include
                        // "检测数据". That entry becomes the panels rather than a grid item.
                        lv_cjsj.setVisibility(View.GONE);
                        lv_xsry.setVisibility(View.GONE);
                        for (int i = 0; i < grzxLs.getMenus().size(); i++) {
                            if (grzxLs.getMenus().get(i).getName().equals("检测数据")) {
                                lv_cjsj.setVisibility(View.VISIBLE);
                                lv_xsry.setVisibility(View.VISIBLE);
                            } else {
                                list.add(new Teacher.MenusBean(grzxLs.getMenus().get(i).getRmid(),
                                        grzxLs.getMenus().get(i).getName(), grzxLs.getMenus().get(i).getNumber(),
                                        grzxLs.getMenus().get(i).getImg()));
                            }
                        }
                        GridLayoutManager gridLayoutManager = null;
                        // In a horizontal grid the span count is the number of rows. More than
                        // five items use two rows (six items give three columns); five or fewer
                        // use one scrolling row.
                        if (list.size() > 5) {
                            gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);

                        } else {
                            gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);

                        }
                        recyclerView.setLayoutManager(gridLayoutManager);
                        // A new adapter replaces the old one on every call, so each refresh
                        // rebuilds the grid from the latest reply.
                        adapter = new MenuAdapter(context, list, type, v);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // A job title in the reply overrides the one read in onCreateView, and
                        // jcxq reruns so the counts use the tid or nid that the role requires.
                        if (!TextUtils.isEmpty(grzxLs.getJobTitle())) {
                            sharedPreferences.saveParam("jobTitle", grzxLs.getJobTitle());
                            jobtitle = grzxLs.getJobTitle();
                            jcxq();
                        }
                    } else {
                        // getActivity is null once the fragment has detached. Navigation, cache
                        // clearing and finishing are then skipped, but the keys below are still
                        // removed.
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, LoginActivity2.class);
                            startActivity(intent);
                        }
                        // Removes the stored session and profile keys so later screens and
                        // launches do not reuse them.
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
                        if (activity != null) {
                            CacheDataManager.clearAllCache(activity);
                            activity.finish();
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
                Log.e("个人中心园丁错误", ex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the check summary for the current period and writes the sent, to-be-sent and
     * not-checked counts into the three tiles. Teams are queried by tid and the head of the
     * nursery by nid, so the result depends on jobtitle at call time. It reruns on tab change,
     * resume, refresh and after initls learns the title.
     */
    private void jcxq() {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/dt/appQueryDetails2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        if (!jobtitle.equals("园长")) {
            params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        } else {
            params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        }
        params.addParameter("period", sjzt);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {

                    Log.e("今日晨检总览", result);
                    JSONObject jsonObject = new JSONObject(result);

                    // Missing keys throw JSONException and the tiles keep their previous numbers;
                    // network errors are ignored entirely.
                    JSONObject state = (JSONObject) jsonObject.get("data");
                    int notSendCount = state.getInt("notSendCount");
                    int notDetectCount = state.getInt("notDetectCount");
                    int sendCount = state.getInt("sendCount");
                    // Appending "" turns the int into text; setText with a bare int would be read
                    // as a string resource id.
                    jrcj_nub.setText(sendCount + "");
                    xyfj_nub.setText(notSendCount + "");
                    wjc_nub.setText(notDetectCount + "");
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
     * Fetches this month's pending counts for the user and passes their sum to getwybj; for
     * example, qj_dspCount 2 and bk_dspCount 3 give 5. Only a "success" status continues the
     * chain, so any failure here leaves the menu grid unbuilt.
     */
    private void getqjbiaoji() {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/kqtj/weidu");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        // Month-level pattern, separate from df, because this request is made per month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("请假未读", result);
                try {

                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        JSONObject data = (JSONObject) json.get("data");

                        int qj_dspCount = data.getInt("qj_dspCount");
                        int bk_dspCount = data.getInt("bk_dspCount");
                        int v = qj_dspCount + bk_dspCount;

                        getwybj(v);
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
     * Second step of the chain: fetches this month's count for the team in prefs, then calls
     * initls with the count passed in as type and this reply's value as v.
     */
    private void getwybj(int type) {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/wy/count");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("喂药未读", result);
                try {

                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        // Here "data" is a bare integer, unlike the object replies elsewhere; any
                        // other shape throws and stops the chain before initls.
                        int data = json.getInt("data");
                        initls(type, data);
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
     * Pauses the marquee while the fragment is hidden and restarts it when it is shown again;
     * onPause does not touch the marquee.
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

    /**
     * Loads the first page of up to five notices and feeds their titles to the marquee, hiding the
     * notice strip when there are none. Flipping stops first so the old titles do not keep
     * scrolling during the request; startWithList restarts it with the new ones.
     */
    private void initdata() {
        marqueeView.stopFlipping();
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/notice/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("phoneSystem", "Android");
        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 5);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    Log.e("消息列表", result);
                    JSONObject json = new JSONObject(result);
                    JSONObject data = (JSONObject) json.get("data");

                    JSONArray content = data.getJSONArray("content");
                    Gson gson = new Gson();
                    xxtzList = gson.fromJson(content.toString(), new TypeToken<List<Xxtz>>() {
                    }.getType());
                    // Gson gives an empty list for an empty array, which takes the hiding branch.
                    if (xxtzList.size() > 0) {
                        gg_layout.setVisibility(View.VISIBLE);
                        List<String> list1 = new ArrayList<>();
                        for (int i = 0; i < xxtzList.size(); i++) {
                            list1.add(xxtzList.get(i).getTitle());
                        }
                        marqueeView.startWithList(list1);
                    } else {
                        gg_layout.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("通知错误", ex.toString());
                // This is the only request here whose failure is shown to the user; the others
                // just log errors or ignore them.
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
     * Compares the server's version string with the installed versionName and starts the download
     * dialog when they differ. The comparison is for string equality only, so a server version
     * lower than the installed one also triggers it. The installed version is cached under
     * "version" along the way.
     */
    private void update() {
        // The version id is part of the query string rather than added as a parameter.
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/vs/get?vid=1");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    Log.e("版本更新内容", result);
                    JSONObject json = new JSONObject(result);

                    JSONObject data = (JSONObject) json.get("data");
                    String v_number = data.getString("v_number");
                    String message = "";
                    try {
                        // Stops if the fragment has detached, since the package lookup needs the
                        // host activity.
                        if (getActivity() == null) {
                            return;
                        }
                        PackageManager manager = getContext().getPackageManager();
                        PackageInfo info = null;

                        info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                        message = info.versionName;
                        sharedPreferences.saveParam("version", message);
                        if (!v_number.equals(message)) {
                            Log.e("版本更新", v_number + "111" + message);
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
     * Starts an AllenVersionChecker download-only job, with the dialog text from crateUIData and a
     * download progress dialog. When the library reports a forced update, the host activity is
     * finished.
     */
    private void sendRequest() {
        builder = AllenVersionChecker.getInstance().downloadOnly(crateUIData());
        builder.setShowDownloadingDialog(true);
        builder.setForceUpdateListener(new ForceUpdateListener() {
            @Override
            public void onShouldForceUpdate() {
                getActivity().finish();
            }
        });
        // Runs against the stored context, which onAttach keeps current.
        builder.executeMission(context);
    }

    /**
     * Fixed dialog title, message and download location; the reply in update supplies only the
     * version string, not where to download from.
     */
    private UIData crateUIData() {
        UIData uiData = UIData.create();
        uiData.setTitle("版本更新");
        uiData.setDownloadUrl("https://app.schoolcare.example/app-release.apk");
        uiData.setContent("检测到新版本，请更新后使用");
        return uiData;
    }

    /**
     * Keeps the attaching context so requests, adapters and image loads created later use the live
     * host rather than the constructor's value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stops banner auto-scroll while the fragment is not in the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On each return to the screen, refreshes the check counts and restarts the unread chain,
     * which also rebuilds the menu grid through initls. Attendance, notices and banner images are
     * refreshed only by pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        jcxq();
        getqjbiaoji();
        convenientBanner.startTurning();
    }


    /**
     * After a 500 ms delay, reissues every data request except the version check, then ends the
     * refresh animation.
     */
    @Override
    public void onRefresh(BaseHeaderView header) {
        // postDelayed runs the block on the main thread, where the view updates in the callbacks
        // also happen.
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                initpic();
                jcxq();
                initdata();
                getData(df.format(new Date()));
                getqjbiaoji();
                // The requests above are asynchronous, so the indicator stops as soon as they are
                // sent, before any reply arrives.
                headerView.stopRefresh();
            }
        }, 500);
    }

    /**
     * Banner page holder: initView finds the image view in item_localimage, and updateUI loads the
     * page's URL with Glide, showing guide1 if loading fails. Being an inner class, it uses the
     * fragment's context field.
     */
    public class NetImageHolderView2 extends Holder<String> {
        private ImageView mImageView;

        public NetImageHolderView2(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.ivPost);

        }

        @Override
        public void updateUI(String data) {
            Glide.with(context).load(data).error(R.drawable.guide1).into(mImageView);
        }
    }

    /**
     * Configures the banner with rounded corners and one page per URL. With zero or one image,
     * looping and indicator dots are off, so a single fallback image stays still; two or more
     * images loop with centred dots.
     */
    private void initBanner2(ArrayList data) {
        if (data.size() <= 1) {
            mCanLoop = false;
        } else {
            mCanLoop = true;
        }
        // The rounded outline has a radius of 30 px and only clips because setClipToOutline is
        // enabled below.
        convenientBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //裁剪圆角
                int radius = 30;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        convenientBanner.setClipToOutline(true);
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View view) {
                        return new NetImageHolderView2(view);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_localimage;
                    }
                }, data)
                //设置指示器的图标
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})

                //设置指示器水平居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(mCanLoop)
                .setCanLoop(mCanLoop);
    }

    /**
     * Fetches the nursery's banner image URLs. An empty list is replaced by a single fallback
     * image so the banner always has a page. A "fail" reply whose errMsg is "Token验证失败" signs the
     * user out; other failure messages are ignored.
     */
    private void initpic() {
        RequestParams params = new RequestParams("http://app.schoolcare.example:8088/api/cmap/getUrls");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("轮播图", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        JSONArray data = (JSONArray) json.get("data");
                        List<String> list1 = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // getString throws JSONException when an element lacks "url", which
                            // abandons the whole list and leaves the banner as it was.
                            JSONObject data1 = (JSONObject) data.get(i);
                            list1.add(data1.getString("url"));
                        }
                        if (list1.size() > 0) {
                            initBanner2((ArrayList) list1);
                        } else {
                            // The fallback gives the banner one page, so initBanner2 turns looping
                            // and the dots off.
                            list1.add("http://app.schoolcare.example/upload/erro.png");
                            initBanner2((ArrayList) list1);
                        }
                    } else if (status.equals("fail")) {
                        JSONObject data = (JSONObject) json.get("data");
                        String errmsg = data.getString("errMsg");
                        if (errmsg.equals("Token验证失败")) {
                            // Only these four keys are removed here, fewer than on the logout path
                            // in initls.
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
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("轮播图错误", ex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
