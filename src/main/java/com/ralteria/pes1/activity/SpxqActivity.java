/*
 * Shows a saved meal plan passed in the "wdcp" extra and lets the user edit and resubmit it in a
 * two-tab pager: a plan editor fragment and a nutrition analysis fragment. The plan's nested meals
 * are copied into a list of Mzsp that the editor fragment receives, and results from dish-picking
 * screens rewrite entries in the editor adapter's list. Tapping add_sp first uploads compressed
 * local images as multipart, then xgsp posts the plan name, the non-empty meals as JSON and the
 * joined image string. The activity finishes once the server answers. Touches outside a focused
 * EditText hide the keyboard, and repeat launches of one target within 500 ms are dropped.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.bean.Wdsp;
import com.ralteria.pes1.fragment.AddspFragment3;
import com.ralteria.pes1.fragment.YyfxFragment3;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

public class SpxqActivity extends AppCompatActivity {

  private ViewPager viewPager;
  private TabLayout tabLayout;
  /**
   * Seeded from the plan's existing image URLs in onCreate and handed to the editor fragment
   * before the pager adapter is built.
   */
  List<LocalMedia> selectList=new ArrayList<>();
  private ImageView back;
  /**
   * Meals built in onCreate, one per plan content entry; onActivityResult may rebind it to the
   * adapter's list, which the add_sp check then reads.
   */
  List<Mzsp> list;
  Wdsp wdsp;
  List<Fragment> data;
  AddspFragment3 addspFragment;
  YyfxFragment3 yyfxFragment;
  TextView add_sp;
  EventBus eventBus;
  /**
   * Comma-joined image string for one submit: reset on each tap, filled with uncompressed paths
   * plus a trailing comma each, then the server's upload result is appended.
   */
  String scimgurl = "";
  String cyname;
  AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

  /**
   * Target class name or action of the last allowed launch, and its uptime in ms, used together by
   * checkDoubleClick.
   */
  private String mActivityJumpTag;
  private long mClickTime;

  @Override
  public void startActivityForResult(Intent intent, int requestCode,Bundle options) {
    // Plain startActivity calls from this activity also arrive here, so they get the same
    // double-launch filter.
    if (checkDoubleClick(intent)) {
      super.startActivityForResult(intent, requestCode, options);
    }
  }

  /**
   * Returns false to block a launch of the same target within 500 ms of the last allowed one,
   * using uptime. Example: allowed at 1000, then same target at 1300 gives 1000 >= 800, blocked;
   * at 1600 gives 1000 >= 1100 false, allowed and stamped 1600. Intents with neither component nor
   * action are always allowed and not recorded.
   */
  protected boolean checkDoubleClick(Intent intent) {
    String activityJumpTag = null;
    ComponentName component = intent.getComponent();
    if (component != null) {
      activityJumpTag = intent.getComponent().getClassName();
    } else if (intent.getAction() != null) {
      activityJumpTag = intent.getAction();
    } else return true;

    if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
      return false;
    }
    mActivityJumpTag = activityJumpTag;
    mClickTime = SystemClock.uptimeMillis();
    return true;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的

    // Dark status bar icons need API 23 or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View decorView = getWindow().getDecorView();
      int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      decorView.setSystemUiVisibility(option);
    }
    setContentView(R.layout.activity_spxq);
    back = (ImageView) findViewById(R.id.spxq_back);
    back.setOnClickListener(v -> {
      finish();
    });
    list = new ArrayList<>();

    // The launching intent must carry a Wdsp under "wdcp"; it is dereferenced right away.
    wdsp = (Wdsp) getIntent().getSerializableExtra("wdcp");
    if (wdsp.getImgs()!=null){
      for (int i = 0; i < wdsp.getImgs().size(); i++) {
        selectList.add(new LocalMedia(wdsp.getImgs().get(i),0,2,"image/jpeg"));
      }
    }
    // A private bus, not the default one, so only the analysis fragment built with it gets the
    // posted meal lists.
    eventBus   = new EventBus();

    add_sp=(TextView) findViewById(R.id.add_sp);
    add_sp.setOnClickListener(v -> {
      boolean b=false;
      // Submit only if at least one meal has dishes; otherwise the tap just closes the screen.
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getContent().size()>0){
          b=true;
        }
      }
      if (b){
        scimgurl = "";
        RequestParams params = new RequestParams("http://api.example:8088/api/wdcp/upload");
        List<LocalMedia> list2 = addspFragment.getSelectList();
        Log.e("返回图片长度",list2.size()+"==");
        List<KeyValue> params5 = new ArrayList<KeyValue>();
        for (int i = 0; i < list2.size(); i++) {
          // Images without a compress path go into scimgurl by path; compressed ones become "file"
          // parts. Example: a (uncompressed) and b (compressed) give scimgurl "a," and one part,
          // then "a," plus the server's data on success.
          if (TextUtils.isEmpty(list2.get(i).getCompressPath())){
            scimgurl = scimgurl + list2.get(i).getPath() + ",";
          }else {
            params5.add(new KeyValue("file",new File(list2.get(i).getCompressPath())));
          }

        }

        // Token falls back to "1" when none is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        RequestBody body = new MultipartBody(params5, "UTF-8");
        params.setRequestBody(body);
        params.setMultipart(true);
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String s) {
            Log.e("11111111111111111111111", s);
            try {
              JSONObject jsonObject = new JSONObject(s);
              if (jsonObject.getString("status").equals("success")) {
                scimgurl = scimgurl + jsonObject.getString("data");
                // xgsp runs only after a successful upload, so scimgurl holds both kept paths and
                // new ones.
                xgsp();
              } else {
                Toast toast = Toast.makeText(SpxqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Throwable throwable, boolean b) {
            Log.e("22222222222222222222222", throwable.toString());
            Toast toast = Toast.makeText(SpxqActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("添加失败");
            toast.show();
          }

          @Override
          public void onCancelled(Callback.CancelledException e) {
          }

          @Override
          public void onFinished() {

          }


        });
      }else {
          finish();
      }
    });

    viewPager=(ViewPager) findViewById(R.id.myViewPager);
    tabLayout=(TabLayout) findViewById(R.id.tab_layout);
    tabLayout.setupWithViewPager(viewPager);
    List<String> strings = new ArrayList<>();
    strings.add("一天食谱");
    strings.add("营养分析");

    data = new ArrayList<>();
    // Deep-copies each plan meal: dish names and each ingredient's scname and zl go into fresh
    // Mzsp beans.
    for (int i = 0; i < wdsp.getContent().size(); i++) {
      List<Mzsp.ContentBean> content = new ArrayList<>();
      for (int j = 0; j < wdsp.getContent().get(i).getContent().size(); j++) {
        Mzsp.ContentBean contentBean = new Mzsp.ContentBean();
        contentBean.setName(wdsp.getContent().get(i).getContent().get(j).getName());
        List<Mzsp.ContentBean.ShicaiBean> shicai = new ArrayList<>();
        for (int k = 0; k < wdsp.getContent().get(i).getContent().get(j).getShicai().size(); k++) {
          shicai.add(new Mzsp.ContentBean.ShicaiBean(wdsp.getContent().get(i).getContent().get(j).getShicai().get(k).getScname(), wdsp.getContent().get(i).getContent().get(j).getShicai().get(k).getZl()));
        }
        contentBean.setShicai(shicai);
        content.add(contentBean);
      }
      // The first argument is list.size(), so meals are numbered 0, 1, 2 in plan order.
      Mzsp mzsp = new Mzsp(list.size(), wdsp.getContent().get(i).getCandian(), content);
      mzsp.setCaiming(wdsp.getContent().get(i).getCaiming());
      list.add(mzsp);
    }
    // The publisher label is shown only when the plan has a tjr_name.
    if (TextUtils.isEmpty(wdsp.getTjr_name())){
      addspFragment=new AddspFragment3(this, list,wdsp.getName(),"");
    }else {
      addspFragment=new AddspFragment3(this, list,wdsp.getName(),"发布人："+wdsp.getTjr_name());
    }
    yyfxFragment=new YyfxFragment3(this,eventBus);
    // The fragment gets the image list before it is added to the pager.
    addspFragment.setSelectList(selectList);
    data.add(addspFragment);
    data.add(yyfxFragment);
    // Pages and tab titles pair by index: editor at 0, analysis at 1.
    MyViewPageAdapter myViewPageAdapter=new MyViewPageAdapter(data, getSupportFragmentManager(),strings);
    viewPager.setAdapter(myViewPageAdapter);

    tabLayout.setTabTextColors(Color.parseColor("#555555"),Color.parseColor("#037BFF"));
    tabLayout.setSelected(true);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        tabLayout.setTabTextColors(Color.parseColor("#555555"),Color.parseColor("#037BFF"));
        // Choosing the analysis tab posts the editor's current meal list so the analysis reflects
        // unsaved edits.
        if (tab.getText().toString().equals("营养分析")) {
          eventBus.post(addspFragment.getAdapter().getList());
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
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
      }

      @Override
      public void onPageScrollStateChanged(int i) {
        // Also posts when the pager settles on page 1, so the analysis fragment can get the same
        // list more than once.
        if ((i==ViewPager.SCROLL_STATE_SETTLING)&&(viewPager.getCurrentItem()==1)) {
          eventBus.post(addspFragment.getAdapter().getList());
        }

      }
    });


  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Checked only on ACTION_DOWN, once per gesture.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();    //获取当前有焦点的视图
      // 如果不是落在EditText区域，则需要关闭输入法
      if (isShouldHideKeyboard(v, ev)) {
        hideKeyboard(v.getWindowToken());
      }
    }
    // The event is always passed on, so hiding the keyboard never swallows the tap.
    return super.dispatchTouchEvent(ev);
  }


  /**
   * True only when the focused view is an EditText and the touch lies outside its window bounds;
   * edges count as outside. Example: field at (100,200) sized 300x50: touch (150,220) gives false,
   * (50,220) gives true.
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
        top = l[1],
        bottom = top + v.getHeight(),
        right = left + v.getWidth();
      return !(event.getX() > left && event.getX() < right
        && event.getY() > top && event.getY() < bottom);
    }
    return false;
  }

  private void hideKeyboard(IBinder token) {
    // A null token, from a view with no window, is ignored.
    if (token != null) {
      InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  final void xgsp() {
    RequestParams params;
    // No chosen day updates the saved plan using the stored nid; a chosen day posts to the other
    // endpoint with that date instead.
    if (TextUtils.isEmpty(addspFragment.getChooseday())){
      params = new RequestParams("http://api.example:8088/api/wdcp/wdUpdate");
      params.addParameter("nid", sharedPreferences.getParam("nid", 0));
    }else {
      params = new RequestParams("http://api.example:8088/api/wdcp/bjyyTjcp");
      params.addParameter("date",addspFragment.getChooseday());
    }
    // hid comes from the stored uid, defaulting to 0.
    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

    cyname= addspFragment.getcpname();
    // An empty name stops before any request, though images may already have been uploaded by this
    // tap.
    if (TextUtils.isEmpty(cyname)){
     Toast toast= Toast.makeText(this,"",Toast.LENGTH_SHORT);
     toast.setText("请输入食谱名");
     toast.show();
      return;
    }

    params.addParameter("name",cyname);

    Gson gson = new Gson();
    // Drop meals without dishes before sending
    List<Mzsp> list2=new ArrayList<>();
    // Filtering a copy keeps the list shared with the fragment intact, though the Mzsp objects are
    // shared.
    list2.addAll(list);
    for (int i=0;i<list2.size();i++){
      if (list2.get(i).getContent().size()==0){
        list2.remove(i);
        // Steps back so the element shifted into slot i is checked. Example: [empty, empty, C]
        // removes index 0, rechecks index 0, removes it again, and keeps C.
        i=i-1;
      }
    }
    if (list2.size()==0){
     Toast toast= Toast.makeText(this,"",Toast.LENGTH_SHORT);
     toast.setText("食谱内容不能为空");
     toast.show();
      return;
    }
    String str = gson.toJson(list2);
    if (!TextUtils.isEmpty(scimgurl)) {
      params.addParameter("imgs", scimgurl);
    }
    params.addParameter("content", str);
    // The plan's zdyid tells the server which saved plan this is.
    params.addParameter("id",wdsp.getZdyid());

    x.http().post(params, new Callback.CommonCallback<String>() {

      @Override
      public void onSuccess(String s) {
        Log.e("添加菜谱",s);
        try {
          JSONObject jsonObject = new JSONObject(s);
          // Success and a failure status both close the screen; only a parse error leaves it open.
          if(jsonObject.getString("status").equals("success")){
            finish();
          }else {
            Toast mtoast = Toast.makeText(SpxqActivity.this, "", Toast.LENGTH_SHORT);
            mtoast.setText("添加失败");
            mtoast.show();
           finish();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }


      @Override
      public void onError(Throwable throwable, boolean b) {
        Log.e("添加菜谱错误",throwable.toString());
        Toast mToast = Toast.makeText(SpxqActivity.this, "", Toast.LENGTH_SHORT);
        mToast.setText("添加失败");
        mToast.show();
       finish();
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {

      }
    });

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.e("选择菜肴集合","==");
    // 0x89 with 0xb6 replaces one meal's dishes; 0x8a with 0x66 edits a meal in place with a new
    // name.
    if (requestCode == 0x89) {
      if (resultCode == 0xb6) {
        int fhpos = data.getIntExtra("fhpos", 0);
        List<Mzsp.ContentBean> caiyao = (List<Mzsp.ContentBean>) data.getSerializableExtra("caiyao");
        // Rebinding list to the adapter's list makes later submits use the edited meals.
        list=addspFragment.getAdapter().getList();
        Log.e("选择菜肴集合",caiyao.size()+"=="+fhpos);
        String caiming="";
        // Joins dish names with commas: A and B give "A,B". An empty first name leaves caiming
        // empty, so the next name starts without a comma.
        for (int i=0;i<caiyao.size();i++){
          if (TextUtils.isEmpty(caiming)){
            caiming=caiyao.get(i).getName();
          }else {
            caiming=caiming+","+caiyao.get(i).getName();
          }
        }
        list.get(fhpos).setCaiming(caiming);
        list.get(fhpos).setContent(caiyao);
        addspFragment.getAdapter().setList(list);
        addspFragment.getAdapter().notifyDataSetChanged();
      }
    }else if (requestCode == 0x8a) {
      if (resultCode == 0x66) {
        List<Mzsp.ContentBean> bjlist = (List<Mzsp.ContentBean>) data.getSerializableExtra("bjlist");
        int pos = data.getIntExtra("pos",0);
        String candian=data.getStringExtra("candian");
        List<Mzsp> list1 = addspFragment.getAdapter().getList();
        // Clears and refills the meal's existing content list instead of replacing it.
        list1.get(pos).getContent().clear();
        list1.get(pos).getContent().addAll(bjlist);
        String caiming="";
        for (int i=0;i<bjlist.size();i++){
          if (TextUtils.isEmpty(caiming)){
            caiming=caiming+bjlist.get(i).getName();
          }else {
            caiming=caiming+","+bjlist.get(i).getName();
          }
        }
        // A colon is appended to the returned meal name: "Lunch" becomes "Lunch:".
        list1.get(pos).setCandian(candian+":");
        list1.get(pos).setCaiming(caiming);
        addspFragment.getAdapter().setList(list1);
        addspFragment.getAdapter().notifyDataSetChanged();
      }
    }
  }
}
