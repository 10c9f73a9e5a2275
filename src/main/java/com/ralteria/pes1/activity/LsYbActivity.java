/*
 * Shows one month of sign-in records for a single shift group. onCreate reads the group id, the
 * month and the group name from the launching intent, sets the title, and calls getdata for that
 * month. Picking another month in the year-month picker stores it in choosedate and calls getdata
 * again. getdata sends an asynchronous GET with the stored token, the month and the group id, then
 * either turns the JSON data array into Lsfzycq records for a new LsqdYbAdapter or shows the
 * no-data view. startActivityForResult goes through checkDoubleClick, so a repeat launch of the
 * same target within 500 ms is dropped.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.LsqdYbAdapter;
import com.ralteria.pes1.bean.Lsfzycq;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LsYbActivity extends AppCompatActivity {
    private ImageView back;
    /**
     * Class name or action of the last launch attempt, which checkDoubleClick compares with the
     * next one.
     */
    private String mActivityJumpTag;
    private long mClickTime;//不能重复点击
    RelativeLayout no_data;
    private RecyclerView recyclerView;
    List<Lsfzycq> list;
    private LsqdYbAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    TextView riqi;
    int fzid;
    String  choosedate;
    TextView biaoti;
    private String date;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The launch is forwarded only when checkDoubleClick does not report a repeat, so a
        // suppressed launch never produces a result callback.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the intent targets the same component class as the previous attempt (or,
     * with no component, the same action) and that attempt was at most 500 ms earlier by uptime.
     * Example: the same class at 1000 ms and then at 1300 ms gives 1000 >= 800, so the second
     * launch is blocked. The tag and time are updated even for a blocked attempt, so taps kept
     * under 500 ms apart stay blocked. Intents with neither a component nor an action always pass.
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
        // The light status bar flag (dark icons) only exists from API 23, so older versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(R.layout.activity_ls_yb); //浅色状态栏(黑色字体)
        back = (ImageView) findViewById(R.id.xsyb_back);
        back.setOnClickListener(v -> finish());
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        // The group id is 0 when the launcher sent no bcid, and it is sent unchanged as the
        // request parameter.
        fzid = getIntent().getIntExtra("bcid",0);
        date = getIntent().getStringExtra("date");
        String fzname = getIntent().getStringExtra("fzname");
        biaoti = (TextView)findViewById(R.id.biaoti);
        biaoti.setText(fzname+"班次签到记录月报");
        // choosedate starts as the launched month and is both the text shown in riqi and the month
        // requested on each reload.
        choosedate = date;
        riqi = (TextView)findViewById(R.id.riqi);
        riqi.setText(choosedate);
        riqi.setOnClickListener(v -> {
            DatePicker picker = new DatePicker(LsYbActivity.this, DateTimePicker.YEAR_MONTH);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(LsYbActivity.this, 10));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // The picked year and month are joined with a hyphen, the same text form that
                    // riqi shows and that is sent as the date parameter.
                    choosedate = year+"-"+month;
                    riqi.setText(choosedate);
                    getdata(choosedate);

                }
            });
            picker.show();

        });

        recyclerView = (RecyclerView)findViewById(R.id.yb_recycle);
        // The layout manager is set here, before getdata attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(LsYbActivity.this, LinearLayoutManager.VERTICAL,false));
        getdata(choosedate);
    }

    /**
     * Each call shows its own non-cancelable loading dialog, which onSuccess and onError dismiss.
     */
    final void getdata(String date){
        final LoadingDialog1 progressDialog = new LoadingDialog1(this);
        progressDialog.setMessage("数据加载中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/teacherFenZuRecord2");
        // The stored token is sent as a header, and the month and group id are sent as query
        // parameters.
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("date",date);
        params.addParameter("bcid",fzid);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("教师分组出勤月记录",result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // Only a status of success is parsed. Any other status, or JSON that fails to
                    // parse, just closes the dialog and leaves the list as it was.
                    if (jsonObject1.getString("status").equals("success")){
                        JSONArray jsonArray = (JSONArray) jsonObject1.get("data");
                        Gson gson = new Gson();
                        // Gson maps each element of the data array to an Lsfzycq, and the result
                        // replaces the list field on every load.
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Lsfzycq>>(){}.getType());
                            // A new adapter, which also gets the requested month, is built for
                            // each non-empty result. On an empty result the adapter already
                            // attached stays, and only the no-data view is shown.
                            if (list.size() >0){
                                no_data.setVisibility(View.GONE);
                                adapter = new LsqdYbAdapter(LsYbActivity.this, list, date);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else {
                                no_data.setVisibility(View.VISIBLE);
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
