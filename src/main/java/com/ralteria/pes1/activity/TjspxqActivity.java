/*
 * Shows a recommended recipe passed in the intent, lets the user edit it as their own recipe, and
 * submits it. onCreate converts the Tjsp extra into a list of Mzsp meals, gives that list to the
 * editing fragment, and gives the analysis fragment a private EventBus. The analysis fragment
 * receives the adapter's current list whenever its page is reached. Submitting first uploads any
 * picked images and keeps the returned string in scimgurl, then posts the name and the JSON of the
 * meals. onActivityResult writes dishes chosen in child screens back into the adapter's list, and
 * that list is the one submitted.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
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
import com.ralteria.pes1.bean.Tjsp;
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
import org.xutils.x;

public class TjspxqActivity extends AppCompatActivity {
    int aa;
    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    Tjsp tjsp;
    /**
     * Meals built from the tjsp extra. onActivityResult replaces this with the adapter's list, so
     * later submission serializes the edited meals.
     */
    List<Mzsp> list;
    List<Mzsp> cslist;
    /**
     * A separate EventBus instance rather than the default one, so posts reach only subscribers
     * registered on this instance, which is handed to YyfxFragment3.
     */
    EventBus eventBus;
    List<Fragment> data;
    AddspFragment3 addspFragment;
    TextView add_sp;
    YyfxFragment3 yyfxFragment;
    /**
     * Holds the "data" string from a successful image upload. It is sent as "imgs" only when
     * non-empty.
     */
    String scimgurl="";
    List<LocalMedia> selectList= new ArrayList<>();
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    String cyname;
    /**
     * Built in onCreate as "name,weight;" pairs, e.g. ingredients A 100 and B 50 give
     * "A,100;B,50;".
     */
    String cscontent = "";

    //手机快速点击解决方案
    private long mClickTime;
    /**
     * Target of the last attempted jump. With mClickTime, it is used by checkDoubleClick to detect
     * repeats.
     */
    private String mActivityJumpTag;

    /**
     * activity startActivityForResult 方法跳转时，快速点击连续跳转问题
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Launches that checkDoubleClick marks as repeats are dropped.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The tag is the target class name, else the action; intents with neither always pass. The tag
     * and time are recorded even for blocked calls, so steady fast tapping stays blocked: taps at
     * 1000, 1300 and 1700 ms pass, block, block, because 1300 ≥ 1700 − 500.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String jumpTag;
        if (intent.getComponent() != null) {
            jumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            jumpTag = intent.getAction();
        } else {
            return true;
        }

        boolean ret = true;
        // uptimeMillis is used because it is monotonic and unaffected by changes to the wall
        // clock.
        if (jumpTag.equals(mActivityJumpTag) && mClickTime >=
                (SystemClock.uptimeMillis() - 500)){
            ret = false;
        }
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return ret;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_tjspxq);

        back=findViewById(R.id.tjspxq_back);
        back.setOnClickListener(v->{
            finish();
        });

         // The "tjsp" extra is required, since the loop below calls getContent() on it.
         tjsp=(Tjsp)getIntent().getSerializableExtra("tjsp");
        list = new ArrayList<>();
        cslist = new ArrayList<>();
        eventBus = new EventBus();
        add_sp = findViewById(R.id.add_sp);
        add_sp.setOnClickListener(v->{

            // A local list from the fragment, not the field of the same name. Each upload uses the
            // compressed path.
            List<LocalMedia> selectList=addspFragment.getSelectList();
            if (selectList.size()>0){
                // Cleared so a value from an earlier upload is not reused.
                scimgurl="";
                RequestParams params = new RequestParams("http://server.example:8088/api/wdcp/upload");

                List<KeyValue> list=new ArrayList<>();
                for (int i = 0; i <selectList.size() ; i++) {
                    // All files go under the same form field "file".
                    list.add(new KeyValue("file",new File(selectList.get(i).getCompressPath())));
                }

                // Token from shared preferences, with "1" as the default.
                params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
                params.setRequestBody(new MultipartBody(list,"UTF-8"));
                params.setMultipart(true);
                // 120000 ms is a two-minute connect timeout for the image upload.
                params.setConnectTimeout(120000);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("11111111111111111111111",result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Only a "success" status continues to the recipe submission. Any
                            // other status shows a toast and closes the screen.
                            if (jsonObject.getString("status").equals("success")){
                                scimgurl=jsonObject.getString("data");
                                addRecipeAfterUpload();
                            }else {
                                Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                                toast.setText("添加失败");
                                toast.show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("22222222222222222222222",ex.toString());
                        Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }


                });
            }else{
                // With no images picked, the recipe is submitted directly without an "imgs"
                // parameter.
                addRecipe();
            }
        });
        viewPager=(ViewPager)findViewById(R.id.myViewPager);
        tabLayout=(TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager follows later adapter changes, so the tabs fill in once the adapter
        // is set below. The tab listener matches the second title's text, so renaming it means
        // changing that check too.
        tabLayout.setupWithViewPager(viewPager);
        List<String> list0 = new ArrayList<>();
        list0.add("一天食谱");
        list0.add("营养分析");

        data = new ArrayList<>();
        // Each Tjsp meal is copied into new Mzsp beans (dish names and scname/zl ingredient
        // pairs). list.size() before each add becomes the meal's id, giving 0, 1, 2….
        for (int i = 0; i < tjsp.getContent().size(); i++) {
            List<Mzsp.ContentBean> bean=new ArrayList<>();
            for (int k = 0; k < tjsp.getContent().get(i).getContent().size(); k++) {
                Mzsp.ContentBean contentBean=new Mzsp.ContentBean();
                contentBean.setName(tjsp.getContent().get(i).getContent().get(k).getName());
                List<Mzsp.ContentBean.ShicaiBean> shicaiBeans=new ArrayList<>();
                for (int j = 0; j <tjsp.getContent().get(i).getContent().get(k).getShicai().size() ; j++) {
                    shicaiBeans.add(new Mzsp.ContentBean.ShicaiBean(tjsp.getContent().get(i).getContent().get(k).getShicai().get(j).getScname(),tjsp.getContent().get(i).getContent().get(k).getShicai().get(j).getZl()));
                }
                contentBean.setShicai(shicaiBeans);
                bean.add(contentBean);
            }
            Mzsp mzsp =new Mzsp(list.size(),tjsp.getContent().get(i).getCandian(),bean);
            mzsp.setCaiming(tjsp.getContent().get(i).getCaiming());
            list.add(mzsp);
        }

        // Dishes from every meal are flattened, then their ingredients, to build cscontent.
        List<Mzsp.ContentBean> tjlist = new ArrayList<>();
        for(int i = 0;i < list.size();i++){
            tjlist.addAll(list.get(i).getContent());
        }

        List<Mzsp.ContentBean.ShicaiBean> cslists = new ArrayList<>();
        for(int i = 0;i < tjlist.size();i++){
            cslists.addAll(tjlist.get(i).getShicai());
        }

        for(int i = 0;i < cslists.size();i++){
            cscontent += cslists.get(i).getScname() + "," + cslists.get(i).getZl() + ";";
        }

        addspFragment = new AddspFragment3(this,list,"","");

        // The analysis fragment receives eventBus, the channel used by the tab and page listeners
        // below.
        yyfxFragment = new YyfxFragment3(this,eventBus);
        data.add(addspFragment);
        data.add(yyfxFragment);

        MyViewPageAdapter adapter = new MyViewPageAdapter(data,getSupportFragmentManager(),list0);
        viewPager.setAdapter(adapter);
        tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));//设置tab上的字体默认颜色和选中颜色
        tabLayout.setSelected(true);//设置Tab可被选中

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));//设置tab上的字体默认颜色和选中颜色

                // Picking the analysis tab posts the adapter's current list, so the analysis
                // reflects edits made on the first tab.
                if (tab.getText().toString().equals("营养分析")){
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
            public void onPageScrollStateChanged(int state) {
                // State 2 is SCROLL_STATE_SETTLING. A swipe that settles on page 1, the analysis
                // page, posts the current list in the same way as a tab tap.
                if (state==2&&viewPager.getCurrentItem()==1){
                    eventBus.post(addspFragment.getAdapter().getList());
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. super is always called, so the touch still reaches its
        // target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's window rectangle, using strict bounds,
     * so a touch exactly on an edge counts as outside. Example: EditText at (20,100), size 300x50
     * keeps the keyboard for a touch at (50,120) and hides it for (50,200).
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * A null token, meaning the view is not attached, is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Submits without images. Empty meals are removed before the name check, so a missing name
     * still leaves the list pruned.
     */
    private void addRecipe() {

        // 去掉没有菜品的餐次
       for (int i=0;i<list.size();i++){
           if (list.get(i).getContent().size()==0){
               list.remove(i);
               // The removal shifts the next meal into index i, and the decrement makes it get
               // checked. For [empty, empty, X], both empties go and X stays.
               i--;
           }
       }


        cyname=addspFragment.getcpname();

        RequestParams params=null;
        // With no chosen day, the plain add endpoint is used. Otherwise the other endpoint is used
        // and the day is sent as "date".
        if (TextUtils.isEmpty(addspFragment.getChooseday())){
            params = new RequestParams("http://server.example:8088/api/wdcp/add");
        }else{
            params = new RequestParams("http://server.example:8088/api/tjsp/bjyyTjsp");
            params.addParameter("date",addspFragment.getChooseday());
        }

        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        // The stored "uid" is sent as "hid". Both ids default to 0.
        params.addParameter("nid", sharedPreferences.getParam("nid",0));
        params.addParameter("hid",sharedPreferences.getParam("uid",0));
        if (!TextUtils.isEmpty(scimgurl)){
            params.addParameter("imgs",scimgurl);
        }
        // A blank name returns before any request is made.
        if (TextUtils.isEmpty(cyname)){
            Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
            toast.setText("请添加食谱名称");
            toast.show();
            return;
        }else {
            params.addParameter("name",cyname);

        }

        Gson gson=new Gson();

        if (list.size()==0){
            Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
            toast.setText("食谱内容不能为空");
            toast.show();
            return;
        }

        // The whole remaining meal list is serialized by Gson as "content".
        params.addParameter("content",gson.toJson(list));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加菜谱",result);

                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(result);
                    // The screen closes on any parsed response. A non-success status adds a toast
                    // first.
                    if(jsonObject.getString("status").equals("success")){
                        finish();
                    }else{
                        Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加菜谱错误",ex.toString());

                Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                finish();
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
     * Called only from the upload's success callback, with scimgurl already set. It differs from
     * addRecipe in pruning empty meals after the name check.
     */
    final void addRecipeAfterUpload() {



        cyname=addspFragment.getcpname();

        RequestParams params=null;
        if (TextUtils.isEmpty(addspFragment.getChooseday())){
            params = new RequestParams("http://server.example:8088/api/wdcp/add");
        }else{
            params = new RequestParams("http://server.example:8088/api/tjsp/bjyyTjsp");
            params.addParameter("date",addspFragment.getChooseday());
        }

        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid", sharedPreferences.getParam("nid",0));
        params.addParameter("hid",sharedPreferences.getParam("uid",0));
        if (!TextUtils.isEmpty(scimgurl)){
            params.addParameter("imgs",scimgurl);
        }
        if (TextUtils.isEmpty(cyname)){
            Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
            toast.setText("请添加食谱名称");
            toast.show();
            return;
        }else {
            params.addParameter("name",cyname);

        }

        Gson gson=new Gson();

        // 去掉没有菜品的餐次
        for (int i=0;i<list.size();i++){
            if (list.get(i).getContent().size()==0){
                list.remove(i);
                i--;
            }
        }

        if (list.size()==0){
            Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
            toast.setText("食谱内容不能为空");
            toast.show();
            return;
        }

        params.addParameter("content",gson.toJson(list));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加菜谱",result);

                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("success")){
                        finish();
                    }else{
                        Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加菜谱错误",ex.toString());

                Toast toast=Toast.makeText(TjspxqActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                finish();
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
     * Handles two result pairs: 137/182 carries "fhpos" and "caiyao", and 138/102 carries "pos",
     * "bjlist" and "candian". Both need a non-null data intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("选择菜肴集合","==");
        if (requestCode==137){
            if (resultCode==182){
                int fhpos=data.getIntExtra("fhpos",0);
                List<Mzsp.ContentBean> caiyao=(List<Mzsp.ContentBean>)data.getSerializableExtra("caiyao");
                // The field now points at the adapter's list, so any submission after this
                // serializes the edited meals.
                list=addspFragment.getAdapter().getList();

                Log.e("选择菜肴集合", caiyao.size()+"=="+fhpos);

                String caiming="";
                // Joins the dish names with commas, e.g. dishes A and B give "A,B".
                for (int i = 0; i <caiyao.size() ; i++) {
                    if (TextUtils.isEmpty(caiming)){
                        caiming=caiyao.get(i).getName();
                    }else{
                        caiming=caiming+","+caiyao.get(i).getName();
                    }
                }
                // fhpos defaults to 0, so a missing extra updates the first meal.
                list.get(fhpos).setCaiming(caiming);
                list.get(fhpos).setContent(caiyao);
                addspFragment.getAdapter().setList(list);
                addspFragment.getAdapter().notifyDataSetChanged();
            }
        }else if (requestCode==138){
            if (resultCode==102){
                List<Mzsp.ContentBean> bjlist=(List<Mzsp.ContentBean>)data.getSerializableExtra("bjlist");
                int pos=data.getIntExtra("pos",0);
                String candian=data.getStringExtra("candian");
                List<Mzsp> list0=addspFragment.getAdapter().getList();
                // Content is replaced inside the existing list object (clear then addAll) rather
                // than swapped for a new list.
                list0.get(pos).getContent().clear();
                list0.get(pos).getContent().addAll(bjlist);
                // ":" is appended to the returned meal name before it is stored.
                list0.get(pos).setCandian(candian+":");
                String caiming="";
                for (int i = 0; i <bjlist.size() ; i++) {
                    if (TextUtils.isEmpty(caiming)){
                        caiming=caiming+bjlist.get(i).getName();
                    }else{
                        caiming=caiming+","+bjlist.get(i).getName();
                    }
                }
                list0.get(pos).setCaiming(caiming);
                addspFragment.getAdapter().setList(list0);
                addspFragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
