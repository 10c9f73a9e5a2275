/*
 * Edits an existing dish using a two-tab pager. The first page, AddspFragment4, is seeded with the
 * Wdcy passed under "caiyao" and holds the dish name, ingredient list and method; the second page,
 * YyfxFragment2, shows nutrition analysis. The two pages are linked only through a private
 * EventBus: when the nutrition tab is selected, or a page change settles on page 1, the first
 * page's ingredient list is posted on that bus. The confirm button checks the first page's fields,
 * joins the ingredients into one string and posts an update request, and closes the screen when
 * the server answers "success".
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.fragment.AddspFragment4;
import com.ralteria.pes1.fragment.YyfxFragment2;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditCyActivity extends AppCompatActivity{
    private ViewPager viewPager;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private TabLayout tabLayout;
    List<Fragment> data;
    /**
     * A new EventBus instance rather than the library's default one, so posts from the listeners
     * in onCreate reach only the nutrition fragment that is given this same instance.
     */
    EventBus eventBus;
    YyfxFragment2 yyfxFragment2;
    private ImageView back;
    AddspFragment4 addspFragment2;
    private ImageView tjsc;
    /**
     * The dish being edited; its id goes into the update request and the whole object seeds the
     * first page.
     */
    Wdcy wdcy;
    TextView tjcy;

    /**
     * 时间间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * 最后一次点击的时间
     */
    private long mClickTime;

    /**
     * 启动activity标记
     */
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        /**
         * 500毫秒内不重复启动相同的Activity
         */
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Allows a launch unless the same target was launched less than MIN_CLICK_DELAY_TIME ago. The
     * target is keyed by the component class name, or by the action when there is no component.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isAllowClick = true;

        ComponentName componentName = intent.getComponent();
        String tempJumpTag = null;

        if (componentName != null){
            tempJumpTag = intent.getComponent().getClassName();
        }else if (intent.getAction() != null){
            tempJumpTag = intent.getAction();
        }else {
            // An intent with neither a component nor an action is always allowed, and it leaves
            // the stored tag and time untouched.
            return isAllowClick;
        }

        // Example: the same target is launched at uptime 1000 and again at 1300; 1000 >= 1300 -
        // 500 = 800, so the second launch is blocked. At 1600 it would pass, because 1300 < 1100
        // is false.
        if (tempJumpTag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - MIN_CLICK_DELAY_TIME){
            isAllowClick = false;
        }

        // Tag and time are updated even when a launch is blocked, so taps repeated faster than 500
        // ms keep being rejected until a 500 ms gap occurs.
        mActivityJumpTag = tempJumpTag;
        mClickTime = SystemClock.uptimeMillis();

        return isAllowClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //设置状态栏字体为深色
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_cy);
        back=findViewById(R.id.tjcy_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        eventBus=new EventBus();
        tjcy=findViewById(R.id.tjcy);
        tjcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tjcy();
            }
        });
        wdcy=(Wdcy) getIntent().getSerializableExtra("caiyao");
        viewPager=findViewById(R.id.myViewPager);
        tabLayout=findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        List<String> title=new ArrayList<>();
        title.add("菜肴");
        title.add("营养分析");
        data= new ArrayList<>();
        // The nutrition page receives the same bus that the tab and page listeners below post to.
        yyfxFragment2=new YyfxFragment2(EditCyActivity.this,eventBus);
        addspFragment2=new AddspFragment4(EditCyActivity.this,wdcy);

        // Insertion order must match the title list: index 0 is the dish page and index 1 the
        // nutrition page, and the getCurrentItem() == 1 check below relies on this.
        data.add(addspFragment2);
        data.add(yyfxFragment2);
        MyViewPageAdapter p = new MyViewPageAdapter(data, getSupportFragmentManager(), title);
        viewPager.setAdapter(p);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {     //监听
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matching is done on the tab text, so the string here must stay identical to the
                // second entry in the title list.
                if (tab.getText().toString().equals("营养分析")) {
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {    //监听滑动
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 2 is ViewPager.SCROLL_STATE_SETTLING, so the post fires while a swipe is
                // settling and getCurrentItem already reports the target page.
                if (state == 2) {
                    if (viewPager.getCurrentItem() == 1) {
                        eventBus.post(addspFragment2.getList());
                    }
                }
            }
        });

    }

    /**
     * Validates the name and then the ingredients, stopping at the first empty one with a toast.
     * It then posts id, name, material and practice, with the stored token as a header.
     */
    private void tjcy() {
        RequestParams params1=new RequestParams("http://server.example:8088/api/cp/update");
        // If no token has been stored, the literal "1" is sent instead.
        params1.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params1.addParameter("id",wdcy.getId());
        if (TextUtils.isEmpty(addspFragment2.getName())) {
            Toast toast = Toast.makeText(EditCyActivity.this, "",
                    Toast.LENGTH_SHORT);
            toast.setText("请输入菜肴名");
            toast.show();
            return;
        } else
            params1.addParameter("name",addspFragment2.getName());
        // Ingredients are joined as name,count pairs separated by semicolons. For example, rice
        // 100 and egg 2 become "rice,100;egg,2".
        String material="";
        for(int i=0;i<addspFragment2.getList().size();i++){
            if(TextUtils.isEmpty(material)){
                material=addspFragment2.getList().get(i).getName()+","+addspFragment2.getList().get(i).getCount();
            }else {
                material=material+";"+addspFragment2.getList().get(i).getName()+","+addspFragment2.getList().get(i).getCount();
            }
        }
        // Empty only when the list has no items, because each pair contains at least a comma.
        if (TextUtils.isEmpty(material)) {
            Toast toast = Toast.makeText(EditCyActivity.this, "",
                    Toast.LENGTH_SHORT);
            toast.setText("请为该菜肴添加食材！");
            toast.show();
            return;
        }else
            params1.addParameter("material",material);
        // The method text is sent as is, without any emptiness check.
        params1.addParameter("practice",addspFragment2.getZuofa());
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("编辑菜肴",o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    // Only an exact "success" status closes the screen. A JSON parse failure is
                    // just printed, and no toast is shown.
                    if (jObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(EditCyActivity.this, "",
                                Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast toast = Toast.makeText(EditCyActivity.this, "",
                        Toast.LENGTH_SHORT);
                toast.setText("添加失败");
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

}
