/*
 * A home-screen fragment for the selected student: a scrolling notice marquee, an image banner, a
 * horizontal module menu with badge counts, and today's health-check readings, plus a popup for
 * switching students. Nearly every method sends an asynchronous xUtils HTTP request whose callback
 * updates views and writes values to AppSharedPreferences. Keys stored there, such as "sid",
 * "nid", "teamID", "uid" and "token", are read back when later requests are built, so the student
 * saved as current decides what every other request fetches. onCreateView binds the views and
 * starts the first requests, onResume and pull-to-refresh reload them, and the selected tab, kept
 * in cjtype, decides which record of listcday is shown.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ChenjianActivity;
import com.ralteria.pes1.activity.ChenjianActivity2;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.XxtzActivity;
import com.ralteria.pes1.adapter.MenuAdapter1;
import com.ralteria.pes1.bean.CurrentDay;
import com.ralteria.pes1.bean.Grzx;
import com.ralteria.pes1.bean.Jzmk;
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
 * Implementing BaseHeaderView.OnRefreshListener lets the pull-down header in the layout call
 * onRefresh on this fragment directly.
 */
public class MyFragment11 extends Fragment implements BaseHeaderView.OnRefreshListener{

    private MarqueeView marqueeView;//公告
    private  ConvenientBanner convenientBanner;//轮播图
    View view;
    TabLayout tabLayout;
    private LinearLayout cjsj;
    private TextView s_nanme;
    private LinearLayout gg_layout;//公告
    private static final String TAG = "MainActivity";
    private PopupWindow typeSelectPopup;//学生切换
    private Context context;
    /**
     * Starts true. The only assignment, in initBanner2, sets it to false, and that one flag drives
     * both the indicator dots and banner looping.
     */
    private boolean mCanLoop = true;
    /**
     * Student list handed in by the two-argument constructor. Its only use is being forwarded as
     * the "studentList" extra when a check screen is opened.
     */
    private List<Student> list;
    private  TextView txt_topbar;
    private LinearLayout xsqh;
    private ImageView tzlb;
    /**
     * Period currently selected. It holds the text of whichever of the two tabs was last selected
     * and is compared with CurrentDay.getPeriod() to decide which record is shown. Its start value
     * matches the first tab, which TabLayout selects by default.
     */
    private String cjtype="晨检";
    private TextView sy_sg,sy_tz,sy_eye,sy_kb,sy_yachi,sy_szk,sy_wd,sy_tz_staut,sywd_staut;//晨检数据
    private CurrentDay currentDay;
    BaseHeaderView headerView;
    RecyclerView recyclerView;//模块菜单
    MenuAdapter1 adapter;
    /**
     * Student display names, built by getMyStudents in the same order as list1. A popup row's
     * position is therefore also the index into list1.
     */
    private List<String> studentNames;
    /**
     * Today's check records from getdaydata. Only index 0 and index 1 are ever read, and the code
     * expects at most two.
     */
    List<CurrentDay> listcday;//当前日期数据
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private ArrayAdapter<String> studentNamesAdapter;
    private ListView mTypeLv;
    /**
     * Full student records from the last getMyStudents response. The popup click and Jcwszt index
     * into it by position.
     */
    private List<MyBaby> list1;
    private DownloadBuilder builder;
    private List<Xxtz> xxtzList;//消息通知
    /**
     * The record passed to InfoDialog1 when the chosen student's profile status is "1".
     */
    private MyBaby student;
    /**
     * Stores the list and the Context used later for adapters, Glide, dialogs and the version
     * checker. The no-argument constructor below leaves both fields null.
     */
    public MyFragment11(List<Student> list, Context context) {
        this.list=list;
        this.context=context;
    }
    public MyFragment11() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        view = inflater.inflate(R.layout.fg_content11, container, false);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
      convenientBanner = (ConvenientBanner)view.findViewById(R.id.convenientBanner);
      cjsj=(LinearLayout) view.findViewById(R.id.cjsj);
       tabLayout=(TabLayout) view.findViewById(R.id.tab);
       sy_yachi=(TextView) view.findViewById(R.id.sy_yachi);
       // Two tabs are added before the listener is registered. TabLayout selects the first tab
       // added, and because no listener exists yet, that initial selection triggers no callback.
       TabLayout.Tab tab1 = tabLayout.newTab().setText("晨检");
       TabLayout.Tab tab2 = tabLayout.newTab().setText("午检");
      tabLayout.addTab(tab1);
      tabLayout.addTab(tab2);
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
              // For the first period, index 0 is shown only when its period matches; otherwise
              // placeholders are shown. A null or empty listcday leaves the views unchanged.
              if(tab.getText().equals("晨检")) {
                  cjtype = "晨检";
                  if(listcday != null && listcday.size()>0) {
                      if (listcday.get(0).getPeriod().equals("晨检")) {
                          // The height view sy_sg is never filled with record data here or in
                          // getdaydata. It only receives the placeholder from showNoCheck.
                          sy_eye.setText(listcday.get(0).getRedeyedisease());
                          sy_szk.setText(listcday.get(0).getHefdisease());
                          sy_yachi.setText(listcday.get(0).getToothdisease());
                          sy_kb.setText(listcday.get(0).getMousedisease());
                          sy_tz.setText(listcday.get(0).getWeight() + "kg");
                          sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                          sy_tz_staut.setText(listcday.get(0).getWgStatus());
                          sywd_staut.setText(listcday.get(0).getTempStatus());
                      } else {
                          showNoCheck();
                      }
                  }
              }else  if(tab.getText().equals("午检")){
                  cjtype = "午检";
                  Log.e("午检点击","455424354");
                  if(listcday != null && listcday.size()>0) {
                      if (listcday.get(0).getPeriod().equals("午检")) {
                          sy_eye.setText(listcday.get(0).getRedeyedisease());
                          sy_szk.setText(listcday.get(0).getHefdisease());
                          sy_yachi.setText(listcday.get(0).getToothdisease());
                          sy_kb.setText(listcday.get(0).getMousedisease());
                          sy_tz.setText(listcday.get(0).getWeight() + "kg");
                          sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                          sy_tz_staut.setText(listcday.get(0).getWgStatus());
                          sywd_staut.setText(listcday.get(0).getTempStatus());

                      } else {
                          showNoCheck();
                      }
                  }
                  // Runs after the index 0 check, so a matching second record always wins over
                  // whatever index 0 produced.
                  if(listcday != null && listcday.size()>1){//判断是否有午检数据
                      if((listcday.get(1).getPeriod().equals("午检"))) {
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
          }
          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
          }
          @Override
          public void onTabReselected(TabLayout.Tab tab) {
          }
      });
        new SimpleDateFormat("yyyy-MM-dd HH:mm ");//设置日期格式
        recyclerView =(RecyclerView)view.findViewById(R.id.recycler_mulu);
        tzlb=(ImageView)view.findViewById(R.id.tzlb);
        sy_sg=(TextView)view.findViewById(R.id.sy_sg);
        sy_tz=(TextView)view.findViewById(R.id.sy_tz);
        sy_kb=(TextView)view.findViewById(R.id.sy_kb);
        sy_eye=(TextView)view.findViewById(R.id.sy_eye);
        sy_szk=(TextView)view.findViewById(R.id.sy_szk);
        sy_wd=(TextView)view.findViewById(R.id.sywd);
        sy_tz_staut=(TextView)view.findViewById(R.id.sy_tz_staut);
        sywd_staut=(TextView)view.findViewById(R.id.sywd_staut);
        gg_layout=(LinearLayout) view.findViewById(R.id.gonggao_layout);
        // Every notice row opens the same notice screen; the clicked position and text are not
        // passed on.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
             Intent intent=new Intent(getContext(), XxtzActivity.class);
              startActivity(intent);
            }
        });
        // Registers this fragment so a pull on the header calls onRefresh.
        headerView = (BaseHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        txt_topbar = (TextView) view.findViewById(R.id.txt_topbar);
        // The top bar shows the nursery name saved for the current student, or an empty string if
        // none has been saved yet.
        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
        xsqh=(LinearLayout) view.findViewById(R.id.laout_xsqh);
        s_nanme=(TextView) view.findViewById(R.id.s_name);
        s_nanme.setText((String) sharedPreferences.getParam("s_name", ""));
        // The popup is rebuilt on every click, so it reflects whatever studentNames holds at that
        // moment. It is then shown below the student row, 10 pixels down.
        xsqh.setOnClickListener(v -> {
            Log.e("点击了学生","1111111111111");
            initSelectPopup();
            if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                typeSelectPopup.showAsDropDown(xsqh, 0, 10);
            }
        });
        // These requests start one after another but all complete asynchronously, in any order.
        // Each one reads the stored sid or nid at the moment it is built.
        updateNc();//查询昵称
        initpic();//轮播图
        getdaydata();//当天晨间数据
        update();//版本更新
        initdata();//消息公告查询
        return view;
    }

    /**
     * Called when the fragment is hidden or shown with hide/show, so the marquee only scrolls
     * while the fragment is visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
         marqueeView.stopFlipping();
        }else{
            marqueeView.startFlipping();
        }
    }

    /**
     * Loads the first page of five notices and puts their titles into the marquee. An empty result
     * hides the whole notice bar.
     */
    private void initdata() {
        // Stops the marquee before the request so the old titles do not keep scrolling while the
        // new list loads.
        marqueeView.stopFlipping();
        RequestParams params=new RequestParams("http://app.example:8088/api/notice/query");
        //添加头信息
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
        params.addParameter("uid",sharedPreferences.getParam("uid", 0));
        params.addParameter("phoneSystem","Android");
        params.addParameter("pageNumber",1);
        params.addParameter("pageSize",5);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("消息列表",result);
                    JSONObject object = new JSONObject(result);
                    // The response must have a "data" object with a "content" array. Any other
                    // shape throws JSONException, which is only printed, and the marquee then
                    // stays stopped.
                    JSONObject dataobject = (JSONObject) object.get("data");
                    JSONArray jsonList=dataobject.getJSONArray("content");
                    Gson gson=new Gson();
                    xxtzList = gson.fromJson(jsonList.toString(), new TypeToken<List<Xxtz>>() {}.getType());
                    // Titles are copied in response order. startWithList both replaces the marquee
                    // content and restarts it, undoing the stop done above.
                    if(xxtzList.size()>0){
                        gg_layout.setVisibility(View.VISIBLE);
                        List<String> info = new ArrayList<>();
                        for (int i = 0; i < xxtzList.size(); i++) {
                            info.add(xxtzList.get(i).getTitle());
                        }
                        marqueeView.startWithList(info);
                    }else{
                        gg_layout.setVisibility(View.GONE);
                    }
                   } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("通知错误", ex.toString());
                // The toast is created with empty text and then given its message with setText
                // before it is shown.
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
     * Fetches unread counts for the stored teamID and uid. On a "success" status it passes hdCount
     * and the number of today's dates to initmk, which then builds the module menu.
     */
    private void  initBadge(){
        RequestParams params = new RequestParams("http://app.example:8088/api/ca/weiDu");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid",sharedPreferences.getParam("teamID", 0));
        params.addParameter("uid",sharedPreferences.getParam("uid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("查询未读",result);
               JSONObject object= null;
                try {
                    object = new JSONObject(result);
                    if(object.getString("status").equals("success")) {
                        JSONObject dataobject = (JSONObject) object.get("data");
                        int hdCount= dataobject.getInt("hdCount");
                        dataobject.getInt("zyCount");
                        // Each zyDates entry is matched against today's date, formatted
                        // yyyy-MM-dd, using exact string equality. An entry with a time part or
                        // another format is therefore not counted.
                        JSONArray dateList=dataobject.getJSONArray("zyDates");
                        String time1=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // Reset to 0 before counting so that repeated calls, from onResume,
                        // refresh or a student switch, do not add to the previous total. Example:
                        // three entries, two of which equal today's string, give 2.
                        todayZyCount=0;//今天执药人数
                        for(int i=0;i<dateList.length();i++){
                            if(time1.equals(dateList.get(i))){
                                todayZyCount++;
                            }
                        }
                        // Only a "success" status reaches here. Any other status skips the menu
                        // build, leaving the previous menu in place.
                        initmk(hdCount,todayZyCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("查询未读错误",ex.toString());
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
      * Kept as a field but fully recomputed on every initBadge success; nothing else in this code
      * reads it.
      */
     int todayZyCount;//今天执药人数
    /**
     * Loads the module list for the stored nid and installs a new MenuAdapter1 with both counts.
     * As a result, the menu is built only after a successful badge response.
     */
    private void initmk(int hdcount,int zycount) {
        RequestParams params = new RequestParams("http://app.example:8088/api/user/getMk");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("初始化图标",result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray array= jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Jzmk> mkList = gson.fromJson(array.toString(), new TypeToken<List<Jzmk>>() {}.getType());
                    //创建布局管理
                    GridLayoutManager gridLayoutManager;
                    // With a horizontal GridLayoutManager, the span count is the number of rows.
                    // Example: six modules give two rows of three that scroll sideways, while five
                    // or fewer give a single row.
                    if (mkList.size()>5) {
                        gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
                    } else {
                        gridLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false); }
                    // A new adapter and layout manager replace the old ones on every call, so the
                    // menu is rebuilt from scratch rather than updated in place.
                    adapter = new MenuAdapter1(context,mkList,hdcount,zycount);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
     * Fetches the server's current version number and compares it with the installed versionName.
     * It also saves the installed version under "version".
     */
    private void update() {
        RequestParams params = new RequestParams("http://app.example:8088/api/vs/get?vid=1");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("版本更新666666",result);
                    JSONObject object = new JSONObject(result);
                    JSONObject dataobject = (JSONObject) object.get("data");
                    String v_number= dataobject.getString("v_number");
                    try {
                        String version = getContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                        sharedPreferences.saveParam("version",version );
                        // The comparison is plain string inequality, not an ordering. Any
                        // difference, including a server number lower than the installed one,
                        // opens the update flow.
                        if(!v_number.equals(version)){
                            Log.e("版本更新",v_number+"111"+version);
                            sendRequest();//版本更新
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
     * Reloads the user's students into list1 and studentNames, and saves the current student's
     * details to preferences.
     */
    private void getMyStudents() {
        // studentNames is replaced by an empty list immediately and filled only when the response
        // arrives. A popup built in between shows no rows.
        studentNames = new ArrayList<>();
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        RequestParams params = new RequestParams("http://app.example:8088/api/user/mystudents");
        //添加头信息
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("我的孩子",result);
                 JSONObject jsonObject = new JSONObject(result);
                 JSONArray  JsonLIst = (JSONArray) jsonObject.get("data");
                   Gson gson = new Gson();
                   list1 = gson.fromJson(JsonLIst.toString(), new TypeToken<List<MyBaby>>() {
                    }.getType());
                   // The whole list is saved under "slist" as well as being kept in list1.
                   sharedPreferences.saveParam("slist",list1);//将学生保存下来
                   // Names are added in response order, which keeps studentNames index-aligned
                   // with list1.
                   for (MyBaby baby : list1) {
                    studentNames.add(baby.getS_name()) ;//获取学生名字
                    // 将学生名字和sid对应起来，然后把sid保存下来
                      if(baby.getS_name().equals(s_nanme.getText())){
                          // The stored avatar URL is only replaced when the new one is non-empty,
                          // so an empty icon keeps the earlier value.
                          if(!TextUtils.isEmpty(baby.getS_icon())) {
                              sharedPreferences.saveParam("s_url",baby.getS_icon());//学生头像
                          }
                          sharedPreferences.saveParam("teamID",baby.getTeamID());//学生班级
                          sharedPreferences.saveParam("sid",baby.getS_sid());//学生sid
                          sharedPreferences.saveParam("tname",baby.getTeam_name());//班级

                          sharedPreferences.saveParam("s_sex",baby.getS_sex());//学生的性别

                          Log.e("禁言状态",baby.getJinyan());
                          sharedPreferences.saveParam("jinyan",baby.getJinyan());////禁言状态
                      }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("我的孩子错误",ex.toString());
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
     * Builds a focusable dropdown listing studentNames. Picking a row sends that position's sid
     * from list1 to Jcwszt and closes the popup.
     */
    private void initSelectPopup() {
        // 初始化学生列表
        mTypeLv = new ListView(context);
        // 设置适配器
        studentNamesAdapter = new ArrayAdapter<String>(context, R.layout.popup_text_item, studentNames);
        mTypeLv.setAdapter(studentNamesAdapter);
        studentNamesAdapter.notifyDataSetChanged();
        // 设置item的点击监听
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on list1 and studentNames being in the same order, which
                // getMyStudents maintains.
                Jcwszt(list1.get(position).getS_sid(),position);
                typeSelectPopup.dismiss();
            }
        });
        // The width is taken from the student row at the time of the call, which is why the popup
        // is built only on click, after layout. Passing true makes the popup focusable.
        typeSelectPopup = new PopupWindow(mTypeLv, xsqh.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_corner);

        typeSelectPopup.setBackgroundDrawable(drawable);
        // 设置好参数之后再show
        typeSelectPopup.setFocusable(true);     //设置PopupWindow可获得焦点
        // Together with the background drawable, this lets a touch outside the popup close it.
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
            }
        });
    }
    /**
     * Used by pager-style hosts: each time the fragment becomes visible to the user, the banner
     * and badge counts are reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initpic();
            initBadge();
        }
    }
    //先验证完善状态
    public void  Jcwszt(int sid,final int position) {
        RequestParams params = new RequestParams("http://app.example:8088/api/student/getStatus");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("验证完善信息",result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject dataobject = (JSONObject) object.get("data");
                    String status= dataobject.getString("status");
                    // The status is compared as the string "1", so a numeric or differently
                    // formatted value takes the immediate-switch branch.
                    if(status.equals("1")) {
                        student=list1.get(position);
                        new InfoDialog1.Builder(context,student,new Dialoglistener() {
                            @Override
                            public void refreshPriorityUI() {
                                // The keys are written before the requests below are started,
                                // because updateNc, getdaydata and initBadge read sid, nid and
                                // teamID from preferences when they build their requests.
                                sharedPreferences.saveParam("sid", list1.get(position).getS_sid());
                                sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                                sharedPreferences.saveParam("teamID", list1.get(position).getTeamID());
                                sharedPreferences.saveParam("tname", list1.get(position).getTeam_name());
                                sharedPreferences.saveParam("nursery_name", list1.get(position).getNursery_name());
                                sharedPreferences.saveParam("s_name", list1.get(position).getS_name());
                                sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());//学生的幼儿园id
                                // In this branch, an empty icon leaves the old "s_url" in place.
                                // The branch also does not save relation or jinyan, and it reloads
                                // the student list instead of notices and the banner.
                                if (!TextUtils.isEmpty(list1.get(position).getS_icon())) {
                                    sharedPreferences.saveParam("s_url", list1.get(position).getS_icon());//学生头像
                                }
                                sharedPreferences.saveParam("is_change", true);//判断数据是否有改变
                                s_nanme.setText(list1.get(position).getS_name());
                                sharedPreferences.saveParam("s_sex", list1.get(position).getS_sex());//学生的性别

                                updateNc();//查询昵称
                                getMyStudents();
                                getdaydata();//当天晨间数据
                                initBadge();
                                txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
                            }
                        }).setButton("我填好了").create(context).show();
                    }else{
                        // The immediate-switch path also stores relation and jinyan, which the
                        // dialog path does not.
                        sharedPreferences.saveParam("relation", list1.get(position).getRelation());
                        Log.e("设置学生名字",list1.get(position).getS_name());
                        s_nanme.setText(list1.get(position).getS_name());
                        sharedPreferences.saveParam("sid", list1.get(position).getS_sid());
                        sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                        Log.e("选择后禁言状态",list1.get(position).getJinyan());
                        sharedPreferences.saveParam("jinyan",list1.get(position).getJinyan());////禁言状态
                        sharedPreferences.saveParam("teamID", list1.get(position).getTeamID());
                        sharedPreferences.saveParam("tname", list1.get(position).getTeam_name());
                        sharedPreferences.saveParam("s_sex", list1.get(position).getS_sex());//学生的性别
                        sharedPreferences.saveParam("nid", list1.get(position).getNursery_id());
                        sharedPreferences.saveParam("nursery_name", list1.get(position).getNursery_name());
                        sharedPreferences.saveParam("s_name", list1.get(position).getS_name());
                        sharedPreferences.saveParam("is_change", true);//判断数据是否有改变
                        // Unlike the dialog path, an empty icon clears "s_url" to an empty string
                        // so the previous student's avatar is not kept.
                        if(!TextUtils.isEmpty(list1.get(position).getS_icon())) {
                            sharedPreferences.saveParam("s_url", list1.get(position).getS_icon());
                        }else {
                            sharedPreferences.saveParam("s_url", "");
                        }

                        // The top bar is re-read from preferences, which now hold the new
                        // student's nursery name.
                        txt_topbar.setText((String) sharedPreferences.getParam("nursery_name", ""));
                      // Reloads run after every key has been saved, so each request is built with
                      // the new student's sid and nid.
                      updateNc();
                      getdaydata();//当天晨间数据
                      initBadge();
                      initdata();//查询通知
                      initpic();//查询轮播图
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("验证完善信息错误",ex.toString());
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
     * Posts the stored sid and uid and saves the returned nickname under "nikename". Nothing in
     * this fragment displays it.
     */
    private void  updateNc() {
        RequestParams params = new RequestParams("http://app.example:8088/api//user/queryNickname ");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid",sharedPreferences.getParam("sid", 0));
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改昵称",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String  JsonList = jsonObject.getString("data");
                    Gson gson=new Gson();
                    // The "data" field is read as a string and then parsed by Gson into Grzx, so
                    // it must hold a JSON object.
                    Grzx grzx=gson.fromJson(JsonList,Grzx.class);
                    sharedPreferences.saveParam("nikename", grzx.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("修改昵称错误",ex.toString());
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
     * 手动请求版本
     */
    private void sendRequest() {
        // Uses download-only mode: the UI data already carries the download link, so the library
        // does not make its own version request.
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(crateUIData());
        // Shows a progress dialog while the file downloads.
        builder.setShowDownloadingDialog(true);
        builder
                .setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        getActivity().finish();
                    }
                });
        builder.executeMission(context);
    }

    /**
     * Supplies the title, download link and message for the update dialog built by sendRequest.
     */
    private UIData crateUIData() {
        UIData uiData = UIData.create();
        uiData.setTitle("版本更新");
        uiData.setDownloadUrl("https://app.example/app-release.apk");
        uiData.setContent("检测到新版本，请更新后使用");

        return uiData;
    }

    /**
     * Configures the banner with one page per image URL. Zero or one image turns off looping and
     * the indicator dots.
     */
    private void initBanner2(ArrayList images) {
        if (images.size() <= 1) {
            mCanLoop = false;
        }
        // 设置圆角
        convenientBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the corners with a 30-pixel radius, using the view's size at the time the
                // outline is requested.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        // 开始裁切
        convenientBanner.setClipToOutline(true);
        // Each page is inflated from item_localimage and bound through NetImageHolderView2.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolderView2(itemView);
            }
            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, images)
                // 设置指示器图标
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                // 设置指示器居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //指示器是否可见
                .setPointViewVisible(mCanLoop)
                .setCanLoop(mCanLoop)
        ;
    }
    /**
     * Inner, non-static class, so it can use the fragment's stored Context when loading images.
     */
    public class NetImageHolderView2 extends Holder<String> {
        private ImageView mImageView;
        public NetImageHolderView2(View itemView) {
            super(itemView);
        }
        @Override
        protected void initView(View itemView) {
            // Called by the banner library with the inflated item view; it looks up the ImageView
            // that updateUI fills.
            mImageView = (ImageView) itemView.findViewById(R.id.ivPost);
        }
        @Override
        public void updateUI(String data) {
            // Loads the URL string for this page. If loading fails, the guide1 drawable is shown
            // instead.
            Glide.with(context).load(data).error(R.drawable.guide1) .into(mImageView);
        }
    }
    //轮播图
    private void  initpic() {
        RequestParams params = new RequestParams("http://app.example:8088/api/cmap/getUrls");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("轮播图",result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status= object.getString("status");
                    if(status.equals("success")) {
                        JSONArray dataobject = (JSONArray) object.get("data");
                        List<String> images = new ArrayList<>();
                        // Each element of the data array must be an object with a "url" string;
                        // any other shape throws and leaves the banner unchanged.
                        for (int i = 0; i < dataobject.length(); i++) {
                            JSONObject joo = (JSONObject) dataobject.get(i);
                            images.add(joo.getString("url"));
                        }
                        if (images.size() > 0) {
                            initBanner2((ArrayList) images);
                        }else{
                            images.add("http://app.example/upload/guide1.png");
                            initBanner2((ArrayList) images);
                        }
                    }else if(status.equals("fail")){
                        JSONObject JsonObj = (JSONObject) object.get("data");
                        String message=JsonObj.getString("errMsg");
                        // Only this exact message triggers logout. Other failure messages are
                        // ignored.
                        if(message.equals("Token验证失败")){
                            // The login keys are removed before the login screen opens, and the
                            // host activity is finished so the user cannot go back to it.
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
                } }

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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    //没有这一时段的检查数据
    private void showNoCheck() {
        sy_sg.setText("- -cm");
        sy_tz.setText("- -kg");
        sy_eye.setText("- -");
        sy_szk.setText("- -");
        sy_kb.setText("- -");
        sy_wd.setText("- -℃");
        sy_yachi.setText("- -");
        sy_tz_staut.setText("- -");
        sywd_staut.setText("- -   ");
    }
    //当天数据
    public void getdaydata() {
        Log.e("当前学生", sharedPreferences.getParam("sid", 0)+"");
        RequestParams params = new RequestParams("http://app.example:8088/api/dt/todayData2");
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("当天数据", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String JsonList = jsonObject.getString("data");
                    Gson gson = new Gson();
                    // data is read as a string and then parsed into a list, so the field must hold
                    // a JSON array of records.
                    listcday = gson.fromJson(JsonList, new TypeToken<List<CurrentDay>>() {
                    }.getType());


                    Log.e("检测类型",cjtype);

                         // An empty list shows placeholders. The click listener is still installed
                         // below and then passes an empty CurrentDay.
                         if (listcday.size() > 0) {//判断是否有数据
                           if(cjtype .equals("晨检")){//如果是晨检
                               if (listcday.get(0).getPeriod().equals("晨检")) {
                                   sy_eye.setText(listcday.get(0).getRedeyedisease());
                                   sy_szk.setText(listcday.get(0).getHefdisease());
                                   sy_yachi.setText(listcday.get(0).getToothdisease());
                                   sy_kb.setText(listcday.get(0).getMousedisease());
                                   sy_tz.setText(listcday.get(0).getWeight() + "kg");
                                   sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                                   sy_tz_staut.setText(listcday.get(0).getWgStatus());
                                   sywd_staut.setText(listcday.get(0).getTempStatus());
                               } else {
                                   showNoCheck();
                               }
                           }else if(cjtype.equals("午检")) {
                               Log.e("午检数据","5634343");
                               if (listcday.get(0).getPeriod().equals("午检")) {
                                   sy_eye.setText(listcday.get(0).getRedeyedisease());
                                   sy_szk.setText(listcday.get(0).getHefdisease());
                                   sy_yachi.setText(listcday.get(0).getToothdisease());
                                   sy_kb.setText(listcday.get(0).getMousedisease());
                                   sy_tz.setText(listcday.get(0).getWeight() + "kg");
                                   sy_wd.setText(listcday.get(0).getTemperature() + "℃");
                                   sy_tz_staut.setText(listcday.get(0).getWgStatus());
                                   sywd_staut.setText(listcday.get(0).getTempStatus());
                               } else {
                                   showNoCheck();
                               }
                              // When there are exactly two records, index 1 overwrites whatever
                              // index 0 or the placeholders set. Here its period is not checked,
                              // whereas the tab listener checks it.
                              if( listcday.size()==2){//判断是否有午检数据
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
                      }else{
                        showNoCheck();
                    }
                    // The listener is replaced after each successful parse, so it always uses the
                    // latest listcday and the cjtype at click time. A parse failure skips this,
                    // and the previous listener, if any, stays.
                    cjsj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            intent = new Intent(getContext(), ChenjianActivity2.class);
                            intent.putExtra("studentList", (Serializable) list);
                            // One record is passed whatever the tab. With two records the tab
                            // decides: the first-tab value gives index 0 and any other gives index
                            // 1. Zero, or more than two, records pass a new empty CurrentDay.
                            if (listcday.size()==1){
                                intent.putExtra("currentday",listcday.get(0));
                            } else if(listcday.size()==2){
                                if(cjtype.equals("晨检")) {
                                    intent.putExtra("currentday",listcday.get(0));
                                }else{
                                    intent.putExtra("currentday",listcday.get(1));
                                }
                            }else{
                                currentDay=new CurrentDay();
                                intent.putExtra("currentday",currentDay);
                            }
                            // The period is passed as "type" so the next screen knows which tab
                            // was active.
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
                // On a network error, the row instead opens ChenjianActivity with an empty
                // CurrentDay and no "type" extra.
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



    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-scrolling stops while the fragment is paused and restarts in onResume.
        convenientBanner.stopTurning();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the badge counts, and through initBadge the module menu, and it
        // rebuilds the student list used by the popup.
        initBadge();
        getMyStudents();
        convenientBanner.startTurning();

    }
    /**
     * Reloads the banner, students, today's data, badges and notices 500 ms after the pull.
     */
    @Override
    public void onRefresh(BaseHeaderView headerView) {
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initpic();
                getMyStudents();
                getdaydata();
                initBadge();
                initdata();
                BaseHeaderView headerView = MyFragment11.this.headerView;
                // stopRefresh runs right after the requests are sent, so the header closes before
                // their responses arrive. It uses the header stored in onCreateView, which is the
                // one that was registered.
                headerView.stopRefresh();
            }
        }, 500);
    }

}
