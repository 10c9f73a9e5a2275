/*
 * Hosts a two-tab pager: an ingredient-entry page (AddspFragment2) and an analysis page
 * (YyfxFragment2) that is given a private EventBus. When the analysis tab is picked, or the pager
 * settles on page 1, the entry page's current ingredient list is posted on that bus. A confirm
 * dialog behind the add button calls tjcy, which checks the entry page's name and ingredients,
 * posts them with the method text, and closes the screen when the status is "success". Jumps pass
 * through the same 500 ms double-jump guard as YqwjActivity1.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.fragment.AddspFragment2;
import com.ralteria.pes1.fragment.YyfxFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YyjsqActivity extends AppCompatActivity {
    private ImageView back;
    private ImageView tjsc;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<Fragment> data;
    /**
     * A new private bus rather than the default instance, so only objects handed this reference
     * see its events.
     */
    EventBus eventBus;
    AddspFragment2 addspFragment2;
    YyfxFragment2 yyfxFragment2;
    /**
     * Read at construction; type, token and nid all come from it.
     */
    AppSharedPreferences sharedPreferences= AppSharedPreferences.getInstance();
    TextView tjcy;
    private String mActivityJumpTag;
    private long mClickTime;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    //500毫秒内重复跳转同一目标时拦截
    protected boolean checkDoubleClick(Intent intent) {
        // Same rule as in YqwjActivity1: a jump to the same target within 500 ms of the last
        // request is refused, and the time is refreshed even when a jump is refused.
        boolean allowJump = true;
        String tempJumpTag;
        if (intent.getComponent() != null) {
            tempJumpTag = intent.getComponent().getClassName();
        }else if(intent.getAction() != null) {
            tempJumpTag = intent.getAction();
        }else {
            return allowJump;
        }
        if(tempJumpTag.equals(mActivityJumpTag)) {
            if (mClickTime >= SystemClock.uptimeMillis() - 500) {
                allowJump =  false;
            }
        }
        mActivityJumpTag = tempJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        //设置白色状态蓝，字体黑色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yyjsq);

        back=findViewById(R.id.tjcy_back);
        back.setOnClickListener(view -> {
            finish();
        });

        eventBus=new EventBus();

        // The stored value is cast straight to int, so it must be saved as an integer; type 1
        // hides the add button.
        int type=(int)sharedPreferences.getParam("type",0);
        tjcy=findViewById(R.id.tjcy);
        tjcy.setOnClickListener(v -> new MyAlertDialog1(YyjsqActivity.this).builder()
                .setTitle("确定要加入到【我的菜肴】吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tjcy();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show());
        if(type==1){
            tjcy.setVisibility(View.GONE);
        }else {
            tjcy.setVisibility(View.VISIBLE);
        }

        viewPager=findViewById(R.id.myViewPager);
        tabLayout=findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Tab titles and fragments are listed in matching order. The selection listener below
        // compares against the title text "营养分析", so renaming that title here breaks the hand-off
        // of the list.
        List<String> name=new ArrayList<>();
        name.add("营养计算器");
        name.add("营养分析");
        data=new ArrayList<>();
        yyfxFragment2=new YyfxFragment2(YyjsqActivity.this,eventBus);
        addspFragment2=new AddspFragment2(YyjsqActivity.this);
        data.add(addspFragment2);
        data.add(yyfxFragment2);
        MyViewPageAdapter viewPageAdapter=new MyViewPageAdapter(data,getSupportFragmentManager(),name);
        viewPager.setAdapter(viewPageAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getText().toString().equals("营养分析")){
                    // Posts the list object returned by getList each time the analysis tab is
                    // selected.
                    eventBus.post(addspFragment2.getList());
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, and checking the current item then
                // catches swipes onto the analysis page. The tab listener may also report the same
                // change, so the list can be posted twice.
                if (state == 2) {
                    if (viewPager.getCurrentItem() == 1) {
                        eventBus.post(addspFragment2.getList());
                    }
                }
            }
        });
    }

    //加入我的菜肴
    final void tjcy(){
        // Each failed check below shows a toast and returns before any request is sent; nid comes
        // from preferences, with a fallback of 0.
        String url="http://server.example:8088/api/cp/add";
        RequestParams params=new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        //菜谱名称
        if(TextUtils.isEmpty(addspFragment2.getName())){
            Toast toast= Toast.makeText(YyjsqActivity.this,"",Toast.LENGTH_SHORT);
            toast.setText("请输入菜肴名");
            toast.show();
            return;
        }else {
            params.addParameter("name",addspFragment2.getName());
        }
        //菜谱食材
        String clsc="";
        for(int i=0;i<addspFragment2.getList().size();i++){
            if(TextUtils.isEmpty(clsc)){
                clsc=addspFragment2.getList().get(i).getName()+","+addspFragment2.getList().get(i).getCount();
            }else{
                clsc+=";"+addspFragment2.getList().get(i).getName()+","+addspFragment2.getList().get(i).getCount();
            }
        }
        if(TextUtils.isEmpty(clsc)){
            Toast toast= Toast.makeText(YyjsqActivity.this,"",Toast.LENGTH_SHORT);
            toast.setText("请为该菜肴添加食材！");
            toast.show();
            return;
        }else {
            params.addParameter("material", clsc);
        }
        //菜谱做法
        params.addParameter("practice", addspFragment2.getZuofa());
        // Only a JSON body whose status field equals "success" closes the screen. Any other
        // status, an unparsable body or a network error shows the same failure toast.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加菜肴",result);
                try {
                    JSONObject js=new JSONObject(result);
                    String status=js.getString("status");
                    if(status.equals("success")){
                        finish();
                    }else {
                        Toast toast= Toast.makeText(YyjsqActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast= Toast.makeText(YyjsqActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast toast= Toast.makeText(YyjsqActivity.this,"",Toast.LENGTH_SHORT);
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
    }
}
