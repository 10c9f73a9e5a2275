/*
 * Shows one teacher's attendance summary for a month as an expandable list. onCreate reads the
 * teacher id hid, the month and an optional category label from the intent, then calls getdata.
 * Picking a month in the year-month picker updates the date field and calls getdata again. getdata
 * fetches the summary asynchronously with the stored token, fills the header texts and avatar,
 * builds six groups from the counts and per-category lists, and attaches a new LsYhzAdapter along
 * with the missing-punch list. The adapter's callback reruns getdata, the label picks which group
 * opens first, and checkDoubleClick drops a repeat launch of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.LsYhzAdapter;
import com.ralteria.pes1.bean.Jsyhz;
import com.ralteria.pes1.bean.Jsyhzlb;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LsYhzActivity extends AppCompatActivity {
    private ImageView back;
    private String mActivityJumpTag;
    private long mClickTime;//不能重复点击
    private TextView yhz_banji;
    private TextView yhz_name;
    TextView yhz_date;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Teacher id sent as the hid parameter, or 0 when the intent carries none.
     */
    int hid;
    /**
     * The month currently requested. The picker replaces it, and it is written back into yhz_date
     * after each successful load.
     */
    String date;
    private CircleImageView circleImageView;
    private ExpandableListView expandableListView;
    /**
     * Category label from the launching intent, matched in getdata to choose which group to
     * expand.
     */
    String content;
    List<Jsyhzlb> list;
    private LsYhzAdapter adapter;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A launch that checkDoubleClick blocks is dropped silently.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Compares the intent's component class name, or its action when there is no component, with
     * the last attempt. It reports a repeat when they match and the last attempt was no more than
     * 500 ms earlier by uptime: attempts at 2000 and 2400 ms give 2000 >= 1900, so the second is
     * blocked. The tag and time update on every attempt, blocked or not, and intents with neither
     * field always pass.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String flag;
        if (intent.getComponent() != null) {
            flag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            flag = intent.getAction();
        } else {
            return true;
        }

        boolean doubleFlag = flag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500;

        this.mActivityJumpTag = flag;
        this.mClickTime = SystemClock.uptimeMillis();

        return !doubleFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons need API 23, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(R.layout.activity_ls_yhz); //浅色状态栏(黑色字体)
        back = (ImageView) findViewById(R.id.yhz_back);
        back.setOnClickListener(v -> finish());
        hid = getIntent().getIntExtra("hid",0);
        date = getIntent().getStringExtra("date");
        circleImageView = (CircleImageView)findViewById(R.id.yhz_logo);
        expandableListView = (ExpandableListView)findViewById(R.id.expand_list);
        content = getIntent().getStringExtra("content");
        yhz_banji = (TextView)findViewById(R.id.yhz_banji);
        yhz_name = (TextView)findViewById(R.id.yhz_name);
        yhz_date = (TextView)findViewById(R.id.yhz_date);
        yhz_date.setOnClickListener(v->{
            DatePicker picker = new DatePicker(LsYhzActivity.this, DateTimePicker.YEAR_MONTH);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(LsYhzActivity.this, 10));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    yhz_date.setText(year+"-"+month);
                    // The picked month is stored in the field before getdata runs, because getdata
                    // reads the field rather than taking an argument.
                    date = year+"-"+month;
                    getdata();
                }
            });
            picker.show();

        });
        getdata();
    }

    /**
     * Reloads the whole summary for hid and date. Each call opens its own loading dialog, which
     * onSuccess and onError close.
     */
    final void getdata(){
        final LoadingDialog1 progressDialog = new LoadingDialog1(this);
        progressDialog.setMessage("数据加载中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/teacherYueHuiZong2");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("hid",hid);
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("园丁月汇总",result);
                    JSONObject object = new JSONObject(result);
                    // Any status other than success closes the dialog and leaves the previous
                    // screen content in place.
                    if (object.getString("status").equals("success")){
                        JSONObject jsonObject = (JSONObject) object.get("data");
                        Gson gson = new Gson();
                        Jsyhz yhz = gson.fromJson(jsonObject.toString(), Jsyhz.class);
                        yhz_banji.setText(yhz.getTeam_name());
                        yhz_name.setText(yhz.getName());
                        yhz_date.setText(date);
                        // The avatar is loaded only when the icon URL is non-empty, so an empty
                        // URL keeps whatever image the view already shows.
                        if(!TextUtils.isEmpty(yhz.getIcon())){
                            Glide.with(LsYhzActivity.this).load(yhz.getIcon())
                                    .into(circleImageView);
                        }
                        // The insertion order fixes the group indices used below: 0 attendance, 1
                        // leave, 2 absence, 3 late, 4 early leave, 5 made-up punches. Each title
                        // carries the count followed by a days or times unit.
                        list = new ArrayList<>();
                        list.add(0,new Jsyhzlb("出勤 "+yhz.getChuQinCount()+"天",yhz.getChuQinList()));
                        list.add(1,new Jsyhzlb("请假 "+yhz.getQingJiaCount()+"天",yhz.getQingJiaList()));
                        list.add(2,new Jsyhzlb("缺勤 "+yhz.getQueQinCount()+"天",yhz.getQueQinList()));
                        list.add(3,new Jsyhzlb("迟到 "+yhz.getChiDaoCount()+"次",yhz.getChiDaoList()));
                        list.add(4,new Jsyhzlb("早退 "+yhz.getZaoTuiCount()+"次",yhz.getZaoTuiList()));
                        list.add(5,new Jsyhzlb("已补卡 "+yhz.getBuKaCount()+"次",yhz.getYiBuKaList()));
                        List<Jsyhz.QueKaListBean> queKaList = yhz.getQueKaList();
                         // The missing-punch list is passed separately from the six groups, and
                         // upzy triggers a full reload that builds a new adapter.
                         adapter = new LsYhzAdapter(LsYhzActivity.this,list,queKaList, new UpzyListener1() {
                            @Override
                            public void upzy() {
                                getdata();
                            }
                        });
                        expandableListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Maps the launching label to a group index so the screen opens on that
                        // category. The mapping follows the group order above, not the order of
                        // the checks, and no label or an unmatched one leaves every group
                        // collapsed.
                        if (!TextUtils.isEmpty(content)){
                            if (content.equals("实际出勤")){
                                expandableListView.expandGroup(0);
                            }else if (content.equals("请假")){
                                expandableListView.expandGroup(1);
                            }else if(content.equals("缺勤")){
                                expandableListView.expandGroup(2);
                            }else if(content.equals("补卡")){
                                expandableListView.expandGroup(5);
                            }else if(content.equals("迟到")){
                                expandableListView.expandGroup(3);
                            }else if(content.equals("早退")){
                                expandableListView.expandGroup(4);
                            }else if(content.equals("缺卡")){
                                expandableListView.expandGroup(6);
                            }
                        }
                        progressDialog.dismiss();

                    }else {
                        progressDialog.setMessage("加载失败");
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.setMessage("加载失败");
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception text is logged before the dialog closes.
                Log.e("学生月汇总错误",ex.toString());
                progressDialog.setMessage("加载失败");
                progressDialog.dismiss();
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
