/*
 * Loads an existing one-day recipe passed in the intent, shows it for editing in two tabs, and
 * saves it back to the server. The first tab (AddspFragment5) holds the meals, name, date and
 * images, and the second (YyfxFragment3) gets the meal list through a private EventBus whenever it
 * is shown. Saving takes two requests in a fixed order: the image upload runs first and builds
 * scimgurl, and only its success callback calls xgsp, which sends the meal list and the image
 * string. Results from the dish pickers are written straight into the first tab's adapter list, so
 * they become part of what xgsp sends.
 */
package com.ralteria.pes1.activity;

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
import com.ralteria.pes1.bean.Yzspzh;
import com.ralteria.pes1.fragment.AddspFragment5;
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

public class EditspActivity extends AppCompatActivity {
    //返回上一页
    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView add_sp;
    /**
     * Read from the "yzspzh" intent extra; supplies the starting images, meals, name and date, and
     * later the wdid sent by xgsp.
     */
    Yzspzh yzspzh;
    //料理名,时间,详细列表
    List<Mzsp> list;
    //序列化的图片列表
    List<LocalMedia> selectList = new ArrayList<>();
    //上传的图片地址
    String scimgurl="";
    /**
     * Filled by xgsp from the first tab just before the update request; empty means the save
     * stops.
     */
    String cyname;
    /**
     * A separate instance rather than the default bus, so only subscribers registered on this
     * object, such as the nutrition fragment it is passed to, receive the posted lists.
     */
    EventBus eventBus;
    List<Fragment> data;
    /**
     * Holds the edited state: xgsp and the upload read the name, date, image list and meal adapter
     * from it, so it must exist before either can run.
     */
    AddspFragment5 addspFragment;
    YyfxFragment3 yyfxFragment;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    //防止500毫秒内重复跳转同一页面
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Platform startActivity calls also end up here, so every jump from this screen goes
        // through the double-click filter.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Target and uptime of the last jump attempt, kept between calls so checkDoubleClick can
     * compare against them.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Returns false when the same target was tried within the last 500 ms of uptime. The target is
     * the component class name, or the action if there is no component.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isAllowClick = true;
        String tag = null;

        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action is always allowed and leaves the
            // stored tag and time unchanged.
            return isAllowClick;
        }

        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            isAllowClick = false;
        }

        // Updated even when the jump is refused, so repeated taps keep pushing the window forward:
        // tries at 0, 400 and 800 ms give allowed, refused, refused, and the next one is allowed
        // only at 1301 ms or later.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();

        return isAllowClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//旋转后不恢复旧的分页（它们缺少构造时传入的数据），用下面新建的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //改变字体状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_editsp);
        back = findViewById(R.id.spxq_back);
        back.setOnClickListener(v -> finish());
        list = new ArrayList<>();
        // Assumed non-null: its images and content are read directly below.
        yzspzh = (Yzspzh) getIntent().getSerializableExtra("yzspzh");
        if (yzspzh.getImgs()!=null){
            for (int i = 0; i < yzspzh.getImgs().size(); i++) {
                // Existing images are wrapped as media items that carry only a path, so the upload
                // loop treats them as already on the server instead of re-sending them.
                LocalMedia localMedia = new LocalMedia(yzspzh.getImgs().get(i),0,2,"image/jpeg");
                selectList.add(localMedia);
            }
        }
        eventBus = new EventBus();

        add_sp = findViewById(R.id.add_sp);
        add_sp.setOnClickListener(v -> {
            // Cleared on every tap so that paths from an earlier attempt are not added twice.
            scimgurl = "";
            //上传图片到服务器
            RequestParams params2 = new RequestParams("http://api.example:8088/api/wdcp/upload");
            List<LocalMedia> media = addspFragment.getSelectList();
            Log.e("返回图片长度",media.size()+"==");
            List<KeyValue> fileslist = new ArrayList<>();
            // Items without a compressed path keep their path followed by a comma; the rest are
            // uploaded as "file" parts. For example, two kept images a and b plus one new photo
            // give "a,b," and one file part, and the server's reply is added to that string.
            for (int i = 0; i < media.size(); i++) {
                //判断图片是否被压缩，没有压缩过表示用来默认图片，不需要再次添加到files数组中一起上传，而是直接获取路径加到imsurl中
                if (TextUtils.isEmpty(media.get(i).getCompressPath())){
                    scimgurl += media.get(i).getPath()+",";
                    continue;
                }
                KeyValue keyValue = new KeyValue("file", new File(media.get(i).getCompressPath()));
                fileslist.add(keyValue);
            }
            // Falls back to the string "1" when no token is stored.
            params2.addHeader("token",(String) sharedPreferences.getParam("token","1"));
            params2.setRequestBody(new MultipartBody(fileslist,"UTF-8"));
            params2.setMultipart(true);
            // 120-second connect timeout, to allow for several image files in one request.
            params2.setConnectTimeout(1000*120);
            x.http().post(params2, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("11111111111111111111111", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("success")) {
                            // The server's "data" value goes after the kept paths, and xgsp is
                            // called only from here, so the update always sees the finished image
                            // string.
                            scimgurl = scimgurl + jsonObject.getString("data");
                            xgsp();
                        } else {
                            Toast toast = Toast.makeText(EditspActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText("添加失败");
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EditspActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("22222222222222222222222",ex.toString());
                    Toast.makeText(EditspActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        });


        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        List<String> titles = new ArrayList<>();
        titles.add("一天食谱");
        titles.add("营养分析");
        data = new ArrayList<>();
        //将解析到数据进行转化
        for (int i = 0; i < yzspzh.getContent().size(); i++) {
            List<Mzsp.ContentBean> datalist;
            datalist = new ArrayList<>();
            for (int j = 0; j < yzspzh.getContent().get(i).getContent().size(); j++) {
                Mzsp.ContentBean data = new Mzsp.ContentBean();
                data.setName(yzspzh.getContent().get(i).getContent().get(j).getName());
                List<Mzsp.ContentBean.ShicaiBean> shicai = new ArrayList<>();
                for (int k = 0; k < yzspzh.getContent().get(i).getContent().get(j).getShicai().size(); k++) {
                    shicai.add(new Mzsp.ContentBean.ShicaiBean(
                            yzspzh.getContent().get(i).getContent().get(j).getShicai().get(k).getScname(),
                            yzspzh.getContent().get(i).getContent().get(j).getShicai().get(k).getZl()));
                }
                data.setShicai(shicai);
                datalist.add(data);
            }
            // The id is the list size before adding, so meals are numbered 0, 1, 2 in order.
            Mzsp mzsp = new Mzsp(list.size(),yzspzh.getContent().get(i).getCandian(),datalist);
            mzsp.setCaiming(yzspzh.getContent().get(i).getCaiming());
            list.add(mzsp);
        }

        // The fragment receives the same list the loop built; its image list is set before the
        // pager adds it.
        addspFragment = new AddspFragment5(EditspActivity.this,list,yzspzh.getName(),yzspzh.getDate());
        yyfxFragment = new YyfxFragment3(EditspActivity.this,eventBus);
        addspFragment.setSelectList(selectList);
        data.add(addspFragment);
        data.add(yyfxFragment);

        MyViewPageAdapter adapter = new MyViewPageAdapter(data, getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        //定义TabLayout的文字颜色判断
        tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));
        tabLayout.setSelected(true);
        //tabLayout的TAB选择监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(Color.parseColor("#555555"), Color.parseColor("#037BFF"));
                if (tab.getText().toString().equals("营养分析")) {
                    // Sends the meal list as it stands in the adapter, so the nutrition tab
                    // reflects any edits made since the screen opened.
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

        //ViewPage的页面监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @param state 1拖动中,2自动滑向目标页,0滑动结束
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is the settling phase; when the pager is heading to index 1, the
                // nutrition page, the current list is posted.
                if (state==2){
                    int now = viewPager.getCurrentItem();
                    if (now == 1) {
                        eventBus.post(addspFragment.getAdapter().getList());
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    //点击输入框以外的区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on finger down, and the event is always passed on afterward, so touches
        // still reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //焦点在输入框上且点击位置在输入框外时返回true
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges count as outside because the comparisons are strict: for a field at left 100
            // and width 200, a touch at x 100 or x 300 hides the keyboard, and x 150 does not.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Sends the edited recipe to the update endpoint. It needs scimgurl from the upload step, and
     * it stops with a toast if the name is empty or no meal has any dishes.
     */
    final void xgsp() {
        RequestParams params2 = new RequestParams("http://api.example:8088/api/wdcp/yzUpdate");
        params2.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        //取出料理名称
        cyname = addspFragment.getcpname();
        if (TextUtils.isEmpty(cyname)) {
            Toast toast = Toast.makeText(EditspActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入食谱名");
            toast.show();
            return;
        } else {
            params2.addParameter("name", cyname);
        }
        //Json序列化转换,将食谱列表转成json的形式
        Gson gson = new Gson();
        // Loops over a copy so that removing empty meals from list does not shift the indexes
        // being walked.
        List<Mzsp> mlist = new ArrayList<>();
        mlist.addAll(list);
        for (int j = 0; j < mlist.size(); j++) {
            if (mlist.get(j).getContent().size() == 0) {
                list.remove(mlist.get(j));
            }
        }
        if (list.size() == 0) {
            Toast toast = Toast.makeText(EditspActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("食谱内容不能为空");
            toast.show();
            return;
        } else {
            // Only meals that still have dishes are serialized; images are sent only when the
            // upload produced a string.
            String content = gson.toJson(list);
            if (!TextUtils.isEmpty(scimgurl)) {
                params2.addParameter("imgs", scimgurl);
            }
            params2.addParameter("content", content);
        }
        // hid takes the stored "uid" value, and both ids default to 0 when nothing is stored.
        params2.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params2.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params2.addParameter("date", addspFragment.getChooseday());
        params2.addParameter("wdid", yzspzh.getWdid());
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("编辑菜谱", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Any reply with a "status" field closes the screen, whether the status is
                    // success or not.
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(EditspActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    // An unparseable reply shows a toast and leaves the screen open, unlike the
                    // other failure paths.
                    e.printStackTrace();
                    Toast.makeText(EditspActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("添加菜谱错误", ex.toString());
                Toast toast = Toast.makeText(EditspActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                // A network error also closes the screen after the toast.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("选择菜肴集合", "==");
        // 137 with result 182 is the dish-selection return: it replaces the dishes of the meal at
        // "fhpos".
        if (requestCode == 137) {
            //接收菜肴界面的集合
            if (resultCode == 182) {
                List<Mzsp.ContentBean> caiyao;
                int pos;
                //菜名
                String caiming = "";
                pos = data.getIntExtra("fhpos", 0);
                caiyao = (List<Mzsp.ContentBean>) data.getSerializableExtra("caiyao");
                // list now points at the adapter's list, so later saves serialize this edited
                // list.
                list = addspFragment.getAdapter().getList();
                Log.e("选择菜肴集合", caiyao.size() + "==" + pos);
                // Dish names are joined with commas, with no leading comma: dishes A and B give
                // "A,B".
                for (int i = 0; i < caiyao.size(); i++) {
                    if (TextUtils.isEmpty(caiming)){
                        caiming = caiyao.get(i).getName();
                    }else {
                        caiming = caiming + "," + caiyao.get(i).getName();
                    }
                }
                list.get(pos).setCaiming(caiming);
                list.get(pos).setContent(caiyao);
                addspFragment.getAdapter().setList(list);
                addspFragment.getAdapter().notifyDataSetChanged();
            }
        }else if (requestCode==138){
            // Result 102 for request 138 replaces the dishes of the meal at "pos" in place and
            // renames its meal slot.
            if (resultCode==102){
                String addname = "";
                List<Mzsp.ContentBean> selectedBk;
                selectedBk = (List<Mzsp.ContentBean>) data.getSerializableExtra("bjlist");
                int pos = data.getIntExtra("pos",0);
                String candian = data.getStringExtra("candian");
                List<Mzsp> slist = addspFragment.getAdapter().getList();
                // The meal's own dish list is cleared and refilled rather than replaced, so any
                // other reference to it sees the new dishes.
                slist.get(pos).getContent().clear();
                slist.get(pos).getContent().addAll(selectedBk);
                for (int i = 0; i < selectedBk.size(); i++) {
                    if (TextUtils.isEmpty(addname)){
                        addname = addname + selectedBk.get(i).getName();
                    }else {
                        addname = addname + "," + selectedBk.get(i).getName();
                    }
                }
                // A colon is appended to the returned meal name before it is stored.
                slist.get(pos).setCandian(candian+":");
                slist.get(pos).setCaiming(addname);
                addspFragment.getAdapter().setList(slist);
                addspFragment.getAdapter().notifyDataSetChanged();
            }
        }

    }
}
